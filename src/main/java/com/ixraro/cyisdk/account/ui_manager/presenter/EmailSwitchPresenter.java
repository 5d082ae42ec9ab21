/*
 * Backs the saved-account history dialog. It loads locally stored accounts from CYISDKDBHelper
 * when constructed, switches to a saved email account on a worker thread, and deletes saved
 * accounts. A successful switch closes the dialog, logs the switch and forwards the login result
 * to the callback, while a failure shows a notice. The dialog passed in must be an
 * EmailSwitchHistoryDialog, because the switch callbacks cast it without a check.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;
import android.util.Log;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailSwitchHistoryDialog;
import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import java.util.List;

public class EmailSwitchPresenter {
    /**
     * Set together with accountInfos in getAccountInfo. clickDelEmail refreshes neither, so both
     * keep their pre-delete contents until getAccountInfo runs again.
     */
    public int localAccountSize;//本地账号数量
    public List<ISDK_AccountInfo> accountInfos;//本地所有账号

    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;
    ISDKCallback<String> callback;
    public EmailSwitchPresenter(Context context, BaseDialog baseDialog, ISDKCallback callback) {
        this.baseDialog = baseDialog;
        this.isdk_accountInfo = AccountManager.isdk_accountInfo;
        // Runs before callback is assigned, which is fine because it only reads the database.
        getAccountInfo(context);
        this.callback = callback;
    }

    void getAccountInfo(Context context){
        Log.e("TAG","=========== queryData ===========");
        accountInfos = CYISDKDBHelper.getInstance(context).queryData();
        localAccountSize = accountInfos.size();
    }

    /**
     * 邮箱点击事件
     * @param context
     */
    public void clickEmailEvent(final Context context,final String emailName){
        // The switch request and its page log start on a new thread, so this method returns before
        // any result arrives; which thread runs the callbacks depends on AccountManager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MBILogManager.printPageButLog(context,"emai_login","saved_email",emailName,"-1");
                AccountManager.getInstance().emailSwitchWithOutLogin(context, emailName, new ISDKCallback<String>() {
                    @Override
                    public void onSuccess(String loginInfo) {
                        ((EmailSwitchHistoryDialog)baseDialog).dealClose();
                        // The dialog is closed before the logs and the caller's callback run, and
                        // the switch log reads the cyId from AccountManager at callback time.
                        MBILogManager.printPageButLog(context,"emai_login","success_savedemail",emailName,"-1");
                        MBILogManager.printSwitchLog(context,"email",AccountManager.isdk_accountInfo.getCyId(),"1");
                        callback.onSuccess(loginInfo);
                    }

                    @Override
                    public void onError(ISDKException e) {
                        MBILogManager.printPageButLog(context,"emai_login","fail_savedemail",emailName,"-1");
                        ((EmailSwitchHistoryDialog)baseDialog).dealBindOrLoginNotice(context,false,e.getMessage()+"("+e.getErrCode()+")");
                    }
                });
            }
        }).start();

    }

    /**
     * 删除按钮点击事件
     * @param context
     */
    public void clickDelEmail(Context context ,String emailName){
        // The success event is logged after the delete, so a failing delete logs only fail.
        try{
            // The email is first resolved to a stored account, and that account's cyId is then
            // deleted; a null lookup result or any other exception lands in the catch.
            CYISDKDBHelper.getInstance(context).delete(CYISDKDBHelper.getInstance(context).
                    queryData(emailName).getCyId());
            MBILogManager.printPageButLog(context,"history","success",emailName,"-1");
        }catch (Exception e){
            MBILogManager.printPageButLog(context,"history","fail",emailName,"-1");
        }
    }

}
