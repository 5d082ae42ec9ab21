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
        ISDKThird.FBLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context, "third_login", "success", "-1", "-1");
                callback.onSuccess(resultJson);
                loginDialog.dealFBLogin();
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context, "third_login", "fail", "-1", "-1");
                loginDialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
            }
        });
    }

    /**
     * Google +
     */
    public void googleLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "third_login", "google_login", "-1", "-1");
        ISDKThird.GoogleLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context, "third_login", "success", "-1", "-1");
                callback.onSuccess(resultJson);
                loginDialog.dealGoogleLogin();
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context, "third_login", "fail", "-1", "-1");
                loginDialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
            }
        });
    }
}
