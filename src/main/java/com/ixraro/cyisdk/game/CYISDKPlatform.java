/*
 * Gives the game a single process-wide entry point for device registration, login and account
 * binding, goods and payment, Facebook calls, analytics and Activity lifecycle hooks. Most methods
 * hand the game's callback straight to AccountManager, to a login dialog, or to HttpUtil.post with
 * a JSON body for a backend path. The appContext that config() reads for appkey and channel is set
 * only by init, and so is the cached deviceId that pay and callGCM send. The session id comes from
 * AccountManager's static account info through cysid(). getGoodsList keeps the goods array in
 * shared preferences under "goods", and getLocalGoodsList filters that saved copy.
 */
package com.ixraro.cyisdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailLoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailSwitchHistoryDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.LoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.WarningDialog;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;
import com.ixraro.cyisdk.permission.manager.ISDKPermissionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * SDK 对游戏的接口
 */
public class CYISDKPlatform {
    public static final AccountManager.LogoType LogoGameCyou = AccountManager.LogoType.Cyou;
    private static final String SDK_VERSION = "1.0.0";
    /**
     * init reports this code for both a failed request and a reply it cannot parse, and drops the
     * code the failure carried.
     */
    private static final int ERR_CD_INITDEVICEID = 89990;

    /**
     * Built when the class loads, so getInstance never returns null and every caller shares one
     * appContext and deviceId.
     */
    private static CYISDKPlatform instance = new CYISDKPlatform();
    private Context appContext;
    /**
     * Null until the device/init reply is parsed; getDeviceId turns null into "", so pay and
     * callGCM send an empty deviceid before that.
     */
    private String deviceId;

    public static CYISDKPlatform getInstance() {
        return instance;
    }

    public void setLogoType(AccountManager.LogoType logoType) {
        AccountManager.getInstance().logoType = logoType;
    }

    private JSONObject config() {
        // Not cached here: each getter call reads the config again through the context stored by
        // init.
        return HttpUtil.getConfig(appContext);
    }

    private String cysid() {
        // Reads AccountManager's static account info at call time, so pay, patch and the Facebook
        // calls send whatever session it holds when they are called.
        return AccountManager.isdk_accountInfo.getCySid();
    }

    /**
     * 初始化：读取设置，向后台申请设备号
     */
    public void init(Context context, String gameName, final ISDKCallback<String> callback) {
        // The application context is kept rather than the passed one, so the singleton does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();
        ResourcesUtil.init(context);
        SharedPreferences preferences = AccountManager.getPreferences(context);
        // The UUID is made once and stored under "device", so later runs send the same id while
        // the preferences last.
        String device = preferences.getString("device", "");
        if (device.isEmpty()) {
            device = UUID.randomUUID().toString();
            preferences.edit().putString("device", device).apply();
        }
        // getAppkey and getChannelId read config through appContext, so this call must come after
        // appContext is assigned above.
        HttpUtil.post(context, "device/init", HttpUtil.body("device", device, "appkey", getAppkey(),
                "channel", getChannelId()), new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // A reply that is not JSON or has no "deviceid" string throws here, and
                    // deviceId stays as it was.
                    deviceId = new JSONObject(s).getString("deviceid");
                } catch (JSONException e) {
                    // Goes through this anonymous callback's own onError, so the game gets a
                    // single error carrying ERR_CD_INITDEVICEID; the return keeps onSuccess from
                    // running as well.
                    onError(new ISDKException(ERR_CD_INITDEVICEID, e.getMessage()));
                    return;
                }
                // The game receives the whole reply string, not only the deviceid.
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(new ISDKException(ERR_CD_INITDEVICEID, e.getMessage()));
            }
        });
    }

    public String getDeviceId(Context context) {
        return deviceId == null ? "" : deviceId;
    }

    public String getChannelId() {
        return config().optString("channel_id");
    }

    public String getMediaChannelId() {
        return config().optString("media_channel_id");
    }

    public String getAppkey() {
        return config().optString("appkey");
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 有可用的会话时直接返回，否则打开登录界面
     */
    public void getCYSID(final Context context, final ISDKCallback<String> callback) {
        String saved = AccountManager.getInstance().getSavedCySid(context);
        // Without a saved session no token request is made, and the login dialog gets the game's
        // callback directly.
        if (saved.isEmpty()) {
            new LoginDialog(context, null, callback);
            return;
        }
        AccountManager.getInstance().loginWithToken(context, saved, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                // A rejected or failed token login is not passed on: the dialog opens instead,
                // with the same game callback.
                new LoginDialog(context, null, callback);
            }
        });
    }

    public void autoLogin(Context context, ISDKCallback<String> callback) {
        // Unlike getCYSID, a failure goes straight to the callback and no dialog opens; an empty
        // saved token is still sent.
        AccountManager.getInstance().loginWithToken(context, AccountManager.getInstance().getSavedCySid(context), callback);
    }

    public void cleanToken(Context context) {
        AccountManager.getInstance().logout(context);
    }

    public void customLoginWithType(Context context, AccountManager.LoginType loginType, ISDKCallback<String> callback) {
        // A null loginType throws NullPointerException at the switch, and a value not listed here
        // returns without calling the callback.
        switch (loginType) {
            case FACEBOOK:
                AccountManager.getInstance().loginWithFacebookThird(context, callback);
                break;
            case GOOGLE:
                AccountManager.getInstance().loginWithGooglePlusThird(context, callback);
                break;
            case GUEST:
                // Guest login goes through AccountManager.getDeviceId, not this class's
                // getDeviceId, which only reads the cached value.
                AccountManager.getInstance().getDeviceId(context, callback);
                break;
            case EMAIL:
                // EMAIL opens the same history dialog as switchEmailAccount.
                new EmailSwitchHistoryDialog(context, null, callback);
                break;
        }
    }

    public void bindEmail(Context context, ISDKCallback<String> callback) {
        new EmailLoginDialog(context, null, false, "", callback);
    }

    public void bindFacebookAccount(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().bindWithFacebook(context, callback);
    }

    public void bindGoogleAccount(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().bindWithGooglePlus(context, callback);
    }

    public void getBindInfo(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().getBindInfo(context, callback);
    }

    public void switchEmailAccount(Context context, ISDKCallback<String> callback) {
        new EmailSwitchHistoryDialog(context, null, callback);
    }

    /**
     * Switching to Facebook or Google uses the same login calls as customLoginWithType.
     */
    public void switchFacebookAccount(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().loginWithFacebookThird(context, callback);
    }

    public void switchGoogleAccount(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().loginWithGooglePlusThird(context, callback);
    }

    public void getTakeOverCode(Context context, String password, ISDKCallback<String> callback) {
        AccountManager.getInstance().getTakeOverCode(context, password, callback);
    }

    public void updateTakeOverCodePassWord(Context context, String password, ISDKCallback<String> callback) {
        AccountManager.getInstance().updateTakeOverCodePassWord(context, password, callback);
    }

    public void LoginWithTakeOverCode(Context context, String takeoverCode, String password, ISDKCallback<String> callback) {
        AccountManager.getInstance().loginWithTakeOverCode(context, takeoverCode, password, callback);
    }

    /**
     * 商品列表：回调得到 goods 数组，同时保存在本地
     */
    public void getGoodsList(final Context context, final ISDKCallback<String> callback) {
        HttpUtil.post(context, "goods/list", HttpUtil.body("appkey", getAppkey(), "channel", getChannelId()),
                new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String goods;
                try {
                    // Only the goods array is passed on. A reply without it is reported with
                    // HttpUtil's network error code, and nothing is saved.
                    goods = new JSONObject(s).getJSONArray("goods").toString();
                } catch (JSONException e) {
                    callback.onError(new ISDKException(HttpUtil.ERR_CD_NETWORK, e.getMessage()));
                    return;
                }
                // 初始化之前（没有 context）不保存
                if (context != null) {
                    // Replaces any earlier saved list, which is the one getLocalGoodsList reads.
                    AccountManager.getPreferences(context).edit().putString("goods", goods).apply();
                }
                callback.onSuccess(goods);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 本地保存的该类型商品，不发请求
     */
    public void getLocalGoodsList(Context context, String type, ISDKCallback<String> callback) {
        JSONArray result = new JSONArray();
        try {
            // "[]" is the default, so before any list is saved the callback gets "[]" instead of
            // an error.
            JSONArray goods = new JSONArray(AccountManager.getPreferences(context).getString("goods", "[]"));
            for (int i = 0; i < goods.length(); i++) {
                // Types are compared as strings. optInt gives 0 for a missing or non-numeric type,
                // so such an item matches "0". An item with type 4001 matches "4001" but not
                // "04001" or " 4001".
                if (String.valueOf(goods.getJSONObject(i).optInt("type")).equals(type)) {
                    result.put(goods.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // Saved JSON that cannot be parsed yields an error, not a partial list.
            callback.onError(new ISDKException(HttpUtil.ERR_CD_NETWORK, e.getMessage()));
            return;
        }
        callback.onSuccess(result.toString());
    }

    public void pay(Context context, Bundle payInfo, ISDKCallback<String> callback) {
        // payInfo keys are added after cysid and deviceid, so a payInfo entry with either name
        // replaces it. Bundle.getString gives null for a non-String value, and JSONObject.put with
        // null removes the key, so an int price is dropped rather than sent.
        JSONObject body = HttpUtil.body("cysid", cysid(), "deviceid", getDeviceId(context));
        try {
            for (String key : payInfo.keySet()) {
                body.put(key, payInfo.getString(key));
            }
        } catch (JSONException e) {
            // A failed put is only printed; the pay request still goes out with the keys already
            // added.
            e.printStackTrace();
        }
        HttpUtil.post(context, "pay", body, callback);
    }

    /** 补单 */
    public void patch(Context context, ISDKCallback<String> callback) {
        // Only the session id is sent; the backend decides which orders to settle.
        HttpUtil.post(context, "pay/patch", HttpUtil.body("cysid", cysid()), callback);
    }

    public void FbShare(Context context, Bundle shareInfo, FileInputStream image, ISDKCallback<String> callback) {
        String imageData = "";
        if (image != null) {
            try {
                // NO_WRAP makes the Base64 one line with no line breaks. If reading fails,
                // imageData stays "" and the share is still posted without an image.
                imageData = Base64.encodeToString(HttpUtil.readAll(image), Base64.NO_WRAP);
                image.close();
            } catch (IOException e) {
                LogUtil.e("read share image failed: " + e.getMessage());
            }
        }
        // Each field is read from a fixed Bundle key, so a game that uses other key names sends
        // those fields empty or missing.
        HttpUtil.post(context, "facebook/share", HttpUtil.body("cysid", cysid(),
                "title", shareInfo.getString("facebook_share_content_title"),
                "description", shareInfo.getString("facebook_share_content_description"),
                "url", shareInfo.getString("facebook_share_content_url"),
                "image_url", shareInfo.getString("facebook_share_image_url"),
                "image", imageData,
                "locationid", shareInfo.getString("locationid")), callback);
    }

    public void FbInvite(Context context, Bundle inviteInfo, ISDKCallback<String> callback) {
        HttpUtil.post(context, "facebook/invite", HttpUtil.body("cysid", cysid(),
                "message", inviteInfo.getString("facebook_invite_message"),
                "locationid", inviteInfo.getString("locationid")), callback);
    }

    public void getFacebookFriends(Context context, ISDKCallback<String> callback) {
        HttpUtil.post(context, "facebook/friends", HttpUtil.body("cysid", cysid()), callback);
    }

    public void printGameEventLog(Context context, String event) {
        MBILogManager.printGameEventLog(context, event);
    }

    public void firebaseEvent(Context context, String key, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
    }

    /**
     * 评分提示，确定后打开应用商店中本应用的页面
     */
    public void goToRateWithDialog(final Context context) {
        // The message and button texts come from ResourcesUtil, which init prepares. Only
        // onSuccess acts; cancelling does nothing.
        new WarningDialog(context, ResourcesUtil.getMessage("isdk_rate_title"), ResourcesUtil.getMessage("isdk_rate_message"),
                ResourcesUtil.getMessage("isdk_rate_ok"), ResourcesUtil.getMessage("isdk_rate_cancel"), new NewAccountCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // The market: scheme asks the device's store app to show this package's page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // Needed because the context may not be an Activity, and starting an Activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(ISDKException e) {
            }
        });
    }

    /** 推送注册，回调得到 token */
    public void callGCM(Context context, final ISDKStringCallback<String> callback) {
        // Sends the cached deviceId, which is "" if init has not succeeded.
        HttpUtil.post(context, "push/register", HttpUtil.body("deviceid", getDeviceId(context)), new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The callback is called only with a parsed token; a bad reply or a failed
                    // request is just logged, and finish never runs.
                    callback.finish(new JSONObject(s).getString("token"));
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }

            @Override
            public void onError(ISDKException e) {
                LogUtil.e("callGCM failed: " + e);
            }
        });
    }

    public void getIntent(Activity activity, Intent intent) {
        // Only logs the intent; nothing else is done with it.
        LogUtil.d("getIntent: " + intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passed unchanged to the permission manager, which handles the result.
        ISDKPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ISDKPermissionManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        // Each lifecycle hook logs its own name as a game event through MBILogManager.
        MBILogManager.printGameEventLog(activity, "onResume");
    }

    public void onPause(Activity activity) {
        MBILogManager.printGameEventLog(activity, "onPause");
    }

    public void onStop(Activity activity) {
        MBILogManager.printGameEventLog(activity, "onStop");
    }

    public void onDestroy(Activity activity) {
        MBILogManager.printGameEventLog(activity, "onDestroy");
    }
}
