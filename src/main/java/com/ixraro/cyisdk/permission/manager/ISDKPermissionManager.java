/*
 * Runs a permission flow for WRITE_EXTERNAL_STORAGE through one shared instance.
 * requestSDCardPermission saves the context, params and callback in fields, then either succeeds
 * at once or shows an explanation dialog that asks the system. The host activity must forward
 * onRequestPermissionsResult and onActivityResult here, and both read those saved fields. After a
 * denial, a second dialog sends the user to the app's settings screen, and the grant is checked
 * again on return. Each new request overwrites the saved state, so only the latest request gets
 * its callback.
 */
package com.ixraro.cyisdk.permission.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.ixraro.cyisdk.account.ui_manager.ui.WarningDialog;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.PermissionCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;

/**
 * SD 卡权限申请：先说明再向系统申请；被拒绝后引导到应用设置界面，返回时再检查一次
 */
public class ISDKPermissionManager {
    /**
     * Distinct request codes let the two result entry points ignore results the activity receives
     * for other purposes.
     */
    private static final int REQUEST_CODE_SDCARD = 10101;
    private static final int REQUEST_CODE_SETTINGS = 10102;
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static ISDKPermissionManager instance = new ISDKPermissionManager();

    private Context context;
    private Bundle params;
    private PermissionCallback callback;

    public static ISDKPermissionManager getInstance() {
        return instance;
    }

    /**
     * Context.checkSelfPermission exists from API 23, so this check needs a device at that level
     * or above.
     */
    private boolean isGranted() {
        return context.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * context must be an Activity, because both dialog paths cast it. params must supply title,
     * rightToAuthMsg, rightToAuthButton and leftButton here, plus msg and rightButton for the
     * denial dialog.
     */
    public void requestSDCardPermission(Context context, Bundle params, final PermissionCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
        // When the permission is already granted, both dialogs are skipped and the callback
        // succeeds right away.
        if (isGranted()) {
            callback.success();
            return;
        }
        new WarningDialog(context, params.getString("title"), params.getString("rightToAuthMsg"),
                params.getString("rightToAuthButton"), params.getString("leftButton"), new NewAccountCallback() {
            // The dialog's success path hands the choice to the system prompt, and its error path
            // ends the flow with callback.error.
            @Override
            public void onSuccess(int code, String msg) {
                ((Activity) ISDKPermissionManager.this.context).requestPermissions(new String[]{PERMISSION}, REQUEST_CODE_SDCARD);
            }

            @Override
            public void onError(ISDKException e) {
                callback.error();
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes are dropped, and so is any result that arrives before a
        // request has saved a callback.
        if (requestCode != REQUEST_CODE_SDCARD || callback == null) {
            return;
        }
        // An empty grantResults array, which the system gives when the prompt is interrupted,
        // counts as a denial and leads to the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.success();
            return;
        }
        new WarningDialog(context, params.getString("title"), params.getString("msg"),
                params.getString("rightButton"), params.getString("leftButton"), new NewAccountCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // Opens the details screen of this app's own package, where the user can grant the
                // permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_SETTINGS);
            }

            @Override
            public void onError(ISDKException e) {
                callback.error();
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, because the settings screen returns no useful result; the outcome
        // comes only from checking the grant again.
        if (requestCode != REQUEST_CODE_SETTINGS || callback == null) {
            return;
        }
        if (isGranted()) {
            callback.success();
        } else {
            callback.error();
        }
    }
}
