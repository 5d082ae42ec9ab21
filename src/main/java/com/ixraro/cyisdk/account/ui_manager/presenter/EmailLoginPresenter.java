/*
 * Handles the email login dialog's actions: Facebook, Google and email login. Each method starts
 * the request through ISDKThird, forwards a successful result string to the callback given at
 * construction, and then asks the dialog to react, but only when that dialog is an
 * EmailLoginDialog. Failures reach the dialog as a notice built from the exception's message and
 * error code. The exception is email error 101, which opens the registration dialog instead.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailLoginDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginPresenter{
    /**
     * Any BaseDialog is accepted; every dialog call below is guarded by an instanceof
     * EmailLoginDialog check.
     */
    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;
    public ISDKCallback callback;
    public EmailLoginPresenter(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        this.baseDialog = baseDialog;
        // Holds the object that AccountManager.isdk_accountInfo referred to at construction; a
        // later reassignment of that static field is not seen here.
        this.isdk_accountInfo = AccountManager.isdk_accountInfo;
        this.callback = callback;
    }

    /**
     * Facebook
     * @param context
     */
    public void fbLoginEvent(final Context context){
        System.out.println("点击Facebook登录 验证日志 newmail_login facebook_login");
        // The click event is logged before the request, and the success and fail events are logged
        // in the callbacks below.
        MBILogManager.printPageButLog(context,"newmail_login","facebook_login","-1","-1");
        ISDKThird.FBLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context,"newmail_login","success","-1","-1");
                // The outer callback runs before the dialog's dealFBLogin, so the caller sees the
                // result first.
                callback.onSuccess(resultJson);
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealFBLogin();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context,"newmail_login","fail","-1","-1");
                // The notice text joins message and code with a dash, e.g. message "X" and code 7
                // give "X-7".
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                }
            }
        });

    }

    /**
     * Google +
     * @param context
     */
    public void googleLoginEvent(final Context context){
        // Follows the same flow as Facebook login, with dealGoogleLogin as the dialog's reaction.
        MBILogManager.printPageButLog(context,"newmail_login","google_login","-1","-1");
        ISDKThird.GoogleLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context,"newmail_login","success","-1","-1");
                callback.onSuccess(resultJson);
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealGoogleLogin();
                }
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context,"newmail_login","fail","-1","-1");
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                }
            }
        });
    }

    /**
     * EmailLogin
     * @param context
     */
    public void emailLoginEvent(final Context context,final boolean isLogin, final String emailName, String password){

        // No page logs are written here because ISDKThird.EmailLogin writes the login or bind logs
        // itself, chosen by isLogin.
        ISDKThird.EmailLogin(context,isLogin, emailName, password, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                callback.onSuccess(resultJson);
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealEmailLogin();
                }
            }
            @Override
            public void onError(ISDKException e) {
                // Code 101 hands the email to the registration dialog with false and the code in
                // parentheses, e.g. "X(101)"; any other code becomes a dash-joined notice.
                if (e != null && 101 == e.getErrCode()){ //邮箱未注册过
                    if (baseDialog instanceof EmailLoginDialog){
                        ((EmailLoginDialog) baseDialog).dealGoToRegDialog(context,emailName,false,e.getMessage()+"("+e.getErrCode()+")");
                    }
                }else{
                    if (baseDialog instanceof EmailLoginDialog){
                        ((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                    }
                }
            }
        });
    }




}
