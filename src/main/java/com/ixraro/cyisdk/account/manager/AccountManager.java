/*
 * Sends account requests through HttpUtil.post and keeps the signed-in account in the static
 * isdk_accountInfo. Every sign-in request goes through login(). On a reply, login() replaces the
 * current account, saves its cysid in the "cyisdk" preferences and adds it to the local database,
 * and only then reports success. Bind, bind-info and takeover-code requests read the session from
 * isdk_accountInfo, so a sign-in must have run first or they send the session of an empty account.
 * Other replies reach the caller unparsed, except the password reset, which pulls out msg.
 */
package com.ixraro.cyisdk.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.game.CYISDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关请求：登录、绑定、邮箱、引继码。
 * 登录成功后更新 isdk_accountInfo，保存 cysid 供自动登录，并把账号存入本地数据库。
 */
public class AccountManager {
    /** 没有会话时的错误码 */
    public static final int ERR_CD_NO_SESSION = 10002;
    /**
     * Preference key under which login() saves the session and getSavedCySid and logout read and
     * clear it.
     */
    private static final String KEY_CYSID = "cysid";

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the one instance.
     */
    private static AccountManager instance = new AccountManager();
    /**
     * Shared, static current account: login() replaces it with a fresh object, logout resets it to
     * an empty one, and the bind and takeover requests read its cysid.
     */
    public static ISDK_AccountInfo isdk_accountInfo = new ISDK_AccountInfo();
    public LogoType logoType = LogoType.Cyou;

    public enum LogoType {
        Cyou, GameBox, GameNuts, CXSSS
    }

    public enum LoginType {
        FACEBOOK, GOOGLE, GUEST, EMAIL
    }

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * All session reads and writes in this class use this private "cyisdk" file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("cyisdk", Context.MODE_PRIVATE);
    }

    /** 保存的会话，没有时为 "" */
    public String getSavedCySid(Context context) {
        // A missing key gives "", which loginWithToken treats as no session and answers with
        // ERR_CD_NO_SESSION without sending anything.
        return getPreferences(context).getString(KEY_CYSID, "");
    }

    public void logout(Context context) {
        // apply() writes asynchronously; the in-memory preferences change at once, so a following
        // getSavedCySid already sees the session gone.
        getPreferences(context).edit().remove(KEY_CYSID).apply();
        isdk_accountInfo = new ISDK_AccountInfo();
    }

    private String deviceId(Context context) {
        return CYISDKPlatform.getInstance().getDeviceId(context);
    }

    /**
     * 发送请求，成功时把返回的账号设为当前账号
     */
    private void login(final Context context, String path, JSONObject body, final ISDKCallback<String> callback) {
        HttpUtil.post(context, path, body, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject account = new JSONObject(s);
                    ISDK_AccountInfo info = new ISDK_AccountInfo();
                    // getString throws when cyid or cysid is missing, so such a reply ends in the
                    // catch below and nothing is saved or replaced.
                    info.setCyId(account.getString("cyid"));
                    info.setCySid(account.getString("cysid"));
                    // email is optional: optString gives "" when the reply has none, as for guest
                    // or third-party sign-ins.
                    info.setEmailName(account.optString("email"));
                    // The account is replaced only after both required fields parsed, so a bad
                    // reply leaves the previous account current.
                    isdk_accountInfo = info;
                    getPreferences(context).edit().putString(KEY_CYSID, info.getCySid()).apply();
                    // Stored by email so emailSwitchWithOutLogin can later find this account's
                    // session again.
                    CYISDKDBHelper.getInstance(context).add(info);
                } catch (JSONException e) {
                    // A malformed success body is reported to the caller as a network error code,
                    // with the JSON parser's message.
                    callback.onError(new ISDKException(HttpUtil.ERR_CD_NETWORK, e.getMessage()));
                    return;
                }
                // Called outside the try, after the state is saved, so an exception thrown by the
                // caller's handler is not turned into onError.
                callback.onSuccess(s);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    /** 游客登录 */
    public void getDeviceId(Context context, ISDKCallback<String> callback) {
        // Despite its name this is the guest sign-in: the device id alone identifies the account.
        login(context, "login/guest", HttpUtil.body("deviceid", deviceId(context)), callback);
    }

    public void loginWithFacebookThird(Context context, ISDKCallback<String> callback) {
        login(context, "login/third", HttpUtil.body("type", "facebook", "deviceid", deviceId(context)), callback);
    }

    public void loginWithGooglePlusThird(Context context, ISDKCallback<String> callback) {
        login(context, "login/third", HttpUtil.body("type", "google", "deviceid", deviceId(context)), callback);
    }

    public void loginWithToken(Context context, String cysid, ISDKCallback<String> callback) {
        // Catches both null and "", e.g. a first start with nothing saved, before any request is
        // made.
        if (StringUtils.isEmpty(cysid)) {
            callback.onError(new ISDKException(ERR_CD_NO_SESSION, "no session"));
            return;
        }
        login(context, "login/token", HttpUtil.body("cysid", cysid), callback);
    }

    /**
     * 用本地保存的该邮箱账号的会话登录
     */
    public void emailSwitchWithOutLogin(Context context, String emailName, ISDKCallback<String> callback) {
        // Switches to a remembered email account by reusing its stored session, so no password is
        // sent.
        loginWithToken(context, CYISDKDBHelper.getInstance(context).queryData(emailName).getCySid(), callback);
    }

    /**
     * 邮箱登录；isLogin 为 false 时把邮箱绑定到当前账号
     */
    public void emailLogin(Context context, boolean isLogin, JSONObject jsonObject, ISDKCallback<String> callback) {
        login(context, "email/login", withSession(isLogin, jsonObject), callback);
    }

    /**
     * 邮箱注册；isLogin 为 false 时注册并绑定到当前账号
     */
    public void emailRegAndBind(Context context, boolean isLogin, JSONObject jsonObject, ISDKCallback<String> callback) {
        login(context, "email/register", withSession(isLogin, jsonObject), callback);
    }

    private JSONObject withSession(boolean isLogin, JSONObject jsonObject) {
        if (!isLogin) {
            try {
                // put adds to, and so changes, the caller's own JSONObject; when binding it
                // carries the current account's session so the server binds to that account.
                jsonObject.put("cysid", isdk_accountInfo.getCySid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 重置密码，回调得到要显示的文字
     */
    public void setPassWordEmail(Context context, JSONObject jsonObject, final ISDKCallback<String> callback) {
        HttpUtil.post(context, "email/password", jsonObject, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The reply's msg field is the text to show; if the body is not JSON or has no
                    // msg, the raw body is passed on instead.
                    callback.onSuccess(new JSONObject(s).getString("msg"));
                } catch (JSONException e) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    public void emailCodeSend(Context context, JSONObject jsonObject, final NewAccountCallback callback) {
        HttpUtil.post(context, "email/code", jsonObject, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw reply goes on unparsed, with 0 as the first argument.
                callback.onSuccess(0, s);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    public void bindWithFacebook(Context context, ISDKCallback<String> callback) {
        bindThird(context, "facebook", callback);
    }

    public void bindWithGooglePlus(Context context, ISDKCallback<String> callback) {
        bindThird(context, "google", callback);
    }

    private void bindThird(Context context, String type, ISDKCallback<String> callback) {
        // Binding sends the current session plus device id, and the reply goes straight to the
        // caller; the current account is not replaced.
        HttpUtil.post(context, "bind/third", HttpUtil.body("cysid", isdk_accountInfo.getCySid(), "type", type,
                "deviceid", deviceId(context)), callback);
    }

    public void getBindInfo(Context context, ISDKCallback<String> callback) {
        HttpUtil.post(context, "account/bindinfo", HttpUtil.body("cysid", isdk_accountInfo.getCySid()), callback);
    }

    public void getTakeOverCode(Context context, String password, ISDKCallback<String> callback) {
        // Creating or changing a takeover code acts on the signed-in account through its cysid.
        HttpUtil.post(context, "takeover/create", HttpUtil.body("cysid", isdk_accountInfo.getCySid(), "password", password), callback);
    }

    public void updateTakeOverCodePassWord(Context context, String password, ISDKCallback<String> callback) {
        HttpUtil.post(context, "takeover/password", HttpUtil.body("cysid", isdk_accountInfo.getCySid(), "password", password), callback);
    }

    public void loginWithTakeOverCode(Context context, String takeoverCode, String password, ISDKCallback<String> callback) {
        // Takeover sign-in needs no current session; its success goes through login(), so it
        // replaces the current account like any other sign-in.
        login(context, "takeover/login", HttpUtil.body("takeover_code", takeoverCode, "password", password), callback);
    }
}
