/*
 * Drives the registration and password reset dialog: sign-up or bind by email, password reset,
 * verification code requests, and the same Facebook and Google login paths as the login presenter.
 * Each email action logs a page event through MBILogManager, calls ISDKThird, and reports the
 * outcome to the dialog as a notice or a dialog switch. Only registration success and the social
 * logins forward to the callback given at construction; a successful reset or code request just
 * shows a notice. Most dialog calls in the email methods check for EmailRegOrSetPasswordDialog,
 * while the social login methods check for EmailLoginDialog.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailLoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailRegOrSetPasswordDialog;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

public class EmailRegOrSetPassWordPresenter {
    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;
    /**
     * Passed on to the login dialog when a code request finds the email already registered, so
     * that dialog reports to the same caller.
     */
    public ISDKCallback callback;
    public EmailRegOrSetPassWordPresenter(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        this.baseDialog = baseDialog;
        this.isdk_accountInfo = AccountManager.isdk_accountInfo;
        this.callback = callback;
    }

    /**
     * Facebook
     * @param context
     */
    public void fbLoginEvent(Context context){
        System.out.println("点击Facebook登录");
        // Follows the same flow as EmailLoginPresenter's Facebook login but without page logs, and
        // the dialog reacts only if it is an EmailLoginDialog.
        ISDKThird.FBLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                callback.onSuccess(resultJson);
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealFBLogin();
                }
            }

            @Override
            public void onError(ISDKException e) {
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
    public void googleLoginEvent(Context context){
        ISDKThird.GoogleLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                callback.onSuccess(resultJson);
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealGoogleLogin();
                }
            }

            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof EmailLoginDialog){
                    ((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                }
            }
        });
    }

    /**
     * 邮箱注册并登入(或者作为绑定操作)
     * @param context
     */
    public void emailRegLogin(final Context context,final boolean isLogin, final String emailName, String verifyCode, String password){
        // The register event is logged before the request, and the outcome events follow in the
        // callbacks.
        MBILogManager.printPageButLog(context,"sign_up_membership","register",emailName,"-1");
        ISDKThird.EmailReg(context,isLogin, emailName, verifyCode, password, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                callback.onSuccess(resultJson);
                // The dialog is closed only after the caller has the result.
                if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                    ((EmailRegOrSetPasswordDialog) baseDialog).dealClose();
                }
                // Both branches log sign-up success. The bind branch (isLogin false) also adds a
                // bind log, with the cyId read from AccountManager at this moment, and a
                // bind_email success event.
                if (isLogin){
                    MBILogManager.printPageButLog(context,"sign_up_membership","success",emailName,"-1");
                }else{
                    MBILogManager.printPageButLog(context,"sign_up_membership","success",emailName,"-1");
                    MBILogManager.printBindLog(context,"email",AccountManager.isdk_accountInfo.getCyId(),"1",emailName,emailName,emailName,"-1","-1");
                    MBILogManager.printPageButLog(context,"bind_email","success",emailName,"-1");
                }
            }

            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                    ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                }
                // Unlike the other events, the fail log carries the error code as its last field,
                // e.g. code 7 gives "7" instead of "-1".
                MBILogManager.printPageButLog(context,"sign_up_membership","fail",emailName,e.getErrCode()+"");
            }
        });
    }

    /**
     * 设置新密码(忘记密码之后重置密码用)
     */
    public void emailSetPassWord(final Context context,final boolean isLogin, final String emailName, String verifyCode, String password){
        MBILogManager.printPageButLog(context,"reset_password","reset_password",emailName,"-1");
        // isLogin is passed after password here to match the parameter order of
        // ISDKThird.EmailSetPassWord.
        ISDKThird.EmailSetPassWord(context, emailName, verifyCode, password, isLogin,new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                // On success the raw result string is shown as a positive notice, and the
                // construction callback is not invoked for a reset.
                if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                    ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(true,resultJson);
                }
                MBILogManager.printPageButLog(context,"reset_password","success",emailName,"-1");
            }

            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                    // Code 101 is formatted as "X(101)" and any other code in dash style such as
                    // "X-7"; both go to the same failure notice.
                    if (e != null && 101 == e.getErrCode()){
                        ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"("+e.getErrCode()+")");
                    }else{
                        ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"-"+e.getErrCode());
                    }

                }
                MBILogManager.printPageButLog(context,"reset_password","fail",emailName,"-1");
            }
        });
    }


    /**
     * 根据类型获取邮箱验证码
     * @param context
     * @param emailName 邮箱地址
     *
     */
    public void emailGetVerifyCode(final Context context, final String emailName, int sendType){
        System.out.println("邮箱注册时获取验证码");
        // Only types 3 and 4 write a get_verification event; other types send the request without
        // a page log.
        if (sendType == 3){
            MBILogManager.printPageButLog(context,"sign_up_membership","get_verification",emailName,"-1");
        }else if (sendType == 4){
            MBILogManager.printPageButLog(context,"reset_password","get_verification",emailName,"-1");
        }
        ISDKThird.getVerifyCode(context, emailName,sendType, new NewAccountCallback() {
            @Override
            public void onSuccess(int code,String msg) {
                // Both branches show a positive notice from a string resource. Code 0 uses key
                // isdk_errormessage_10998, and any other code builds the key from itself, e.g.
                // code 12 gives isdk_errormessage_12.
                if (code == 0){
                    if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                        ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(true,ResourcesUtil.getMessage("isdk_errormessage_10998"));
                    }
                }else{
                    ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(true,ResourcesUtil.getMessage("isdk_errormessage_" + code));
                }
            }
            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof EmailRegOrSetPasswordDialog){
                    // Error 201 switches to the login dialog with the email and this presenter's
                    // callback; other errors show "message(code)." as a failure notice.
                    if (e != null && 201 == e.getErrCode()){ //邮箱已注册
                        ((EmailRegOrSetPasswordDialog) baseDialog).
                                dealGoToLoginDialog(context, emailName, false, e.getMessage()+"("+e.getErrCode()+")",callback);
                    }else{
                        ((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,e.getMessage()+"("+e.getErrCode()+").");
                    }

                }
            }
        });
    }



}
