/*
 * Runs Facebook and Google sign-in from the login dialog. Both share one result handler, built by
 * thirdLoginCallback, whose isFacebook flag picks which close handler of the dialog to call.
 * Success is logged and passed to the caller's callback. Failure is logged and shown in the dialog
 * only.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.ui.LoginDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

public class LoginPresenter {
    LoginDialog loginDialog;
    public ISDKCallback<String> callback;

    public LoginPresenter(Context context, LoginDialog loginDialog, ISDKCallback<String> callback) {
        this.loginDialog = loginDialog;
        this.callback = callback;
    }

    /**
     * Facebook
     */
    public void fbLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "third_login", "facebook_login", "-1", "-1");
        // true selects dealFBLogin on success.
        ISDKThird.FBLogin(context, thirdLoginCallback(context, true));
    }

    /**
     * Google +
     */
    public void googleLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "third_login", "google_login", "-1", "-1");
        // false selects dealGoogleLogin on success.
        ISDKThird.GoogleLogin(context, thirdLoginCallback(context, false));
    }

    /**
     * 第三方登录结果：成功交给 callback 并关闭登录界面，失败红色提示
     */
    private ISDKCallback<String> thirdLoginCallback(final Context context, final boolean isFacebook) {
        return new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context, "third_login", "success", "-1", "-1");
                // The caller gets the result JSON first; the dialog is closed afterwards.
                callback.onSuccess(resultJson);
                if (isFacebook) {
                    loginDialog.dealFBLogin();
                } else {
                    loginDialog.dealGoogleLogin();
                }
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context, "third_login", "fail", "-1", "-1");
                // Shown as "<message>-<error code>" in red; callback is not called, so the caller
                // hears only of successes.
                loginDialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
            }
        };
    }
}
