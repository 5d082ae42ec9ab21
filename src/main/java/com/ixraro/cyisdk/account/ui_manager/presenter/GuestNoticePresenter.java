/*
 * Runs the guest sign-in from the guest notice dialog and routes its result. Button press, success
 * and failure are each logged to MBI. Success goes to the caller's callback and then closes the
 * dialog. Failure is shown only in the dialog, as a red notice, and the callback is not told.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.ui.GuestNoticeDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

public class GuestNoticePresenter {
    GuestNoticeDialog guestNoticeDialog;
    public ISDKCallback<String> callback;

    public GuestNoticePresenter(Context context, GuestNoticeDialog guestNoticeDialog, ISDKCallback<String> callback) {
        this.guestNoticeDialog = guestNoticeDialog;
        this.callback = callback;
    }

    /**
     * 游客登录
     */
    public void guestLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "guest_notice", "guest_login", "-1", "-1");
        ISDKThird.GuestLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                MBILogManager.printPageButLog(context, "guest_notice", "success", "-1", "-1");
                // The callback hears of the sign-in before dealGuestLogin tells the dialog to
                // close.
                callback.onSuccess(resultJson);
                guestNoticeDialog.dealGuestLogin();
            }

            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context, "guest_notice", "fail", "-1", "-1");
                // Notice text is "<message>-<error code>"; the dialog stays open so the user can
                // retry.
                guestNoticeDialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
            }
        });
    }
}
