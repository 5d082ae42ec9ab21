/*
 * Connects a Unity game to the CYISDK platform and to AppsFlyer, Facebook and Google Play
 * services. Unity calls the public methods, and each one forwards to the platform with an
 * asynchronous callback. The callbacks report back through SendToUnity as a JSON object holding a
 * result code, an operation code and a message. Every SDK call reads the shared static _context,
 * so init or SDCardPermission has to run first to set it. init also sets up AppsFlyer and starts
 * the first goods-list fetch, which fills goodsEntityList for Pay; every login path sends its
 * result through LoginCallback.
 */
package com.zenlanor.freestyle2.gp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.callback.PermissionCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.pay.entiy.GoodsEntity;
import com.ixraro.cyisdk.permission.manager.ISDKPermissionManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CYISDKManager
{
    /**
     * Log tag used by almost every Log call in the class; setAppsflyerCustomerUserId logs the
     * device id under the literal tag "TAG" instead.
     */
    public String TAG = "CYISDK";
    /**
     * The single shared instance, created when the class loads; the private constructor stops
     * other code from making more.
     */
    private static CYISDKManager instance = new CYISDKManager();
    /**
     * Shared by every call, because the field is static. init and SDCardPermission are the only
     * methods that write it, and every platform call reads it, so it is null until one of those
     * two has run.
     */
    private static Context _context;
    /**
     * Goes into the "code" field of Unity messages on success. LoginCallback tells the two
     * outcomes apart by checking whether the code ends in "0", which is true for this value and
     * false for FAIL.
     */
    public String SUCCESS = "0";
    public String FAIL = "1";
    /**
     * Catalogue from the latest successful GetGoodsList. It stays null until a fetch succeeds, is
     * replaced whole by each later success, and Pay searches it for the product being bought.
     */
    private List<GoodsEntity> goodsEntityList = null;

    /**
     * Public BI event code that callers pass to BIEvent; the two private codes below mark the
     * start and the success of init.
     */
    public static final String BI_Level2_Up = "10024";
    private static final String BI_Init_Start = "10001";
    private static final String BI_Init_Success = "10002";
    /**
     * The one init error code that init reports to Unity as a failure; every other init error is
     * still reported as success.
     */
    private static final int ERR_CD_INITDEVICEID = 89990;
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";



    /**
     * Account type numbers that BindAccount and SwitchAccount dispatch on; BindAccountCallback
     * sends the same numbers as the strings "1", "2" and "3".
     */
    private class CYAccountType{
        private static final int EMAIL = 1;
        private static final int FACEBOOK = 2;
        private static final int GOOGLE = 3;
    }

    /**
     * Operation codes placed in the "what" field of each SendToUnity message, so Unity can tell
     * which call a result belongs to.
     */
    private class CySDKType{
        private static final String INIT = "0";
        private static final String LOGIN = "1";
        private static final String LOGOUT = "2";
        private static final String PAY = "3";
        private static final String QUIT = "4";
        private static final String SWITCHUSER = "6";
        private static final String ACCOUNT_BIND = "33";
        private static final String REALNAME_AUTH = "34";
        private static final String BIND_INFO = "36";
        private static final String SHARE = "82";
        private static final String CALL_FUNCTION = "81";
    }

    private CYISDKManager()
    {

    }

    /**
     * Returns the one shared instance that Unity calls into.
     */
    public static CYISDKManager getInstance()
    {
        if(instance == null)
        {
            synchronized (CYISDKManager.class)
            {
                if(instance == null)
                {
                    instance = new CYISDKManager();
                }
            }
        }
        return  instance;
    }

    /**
     * sdk 初始化
     * @param context
     */
    public void init(Context context)
    {
        // Starts platform init and returns before it finishes; the result reaches Unity later as
        // an INIT message. The goods-list fetch at the end starts at once and does not wait for
        // init to complete.
        Log.i(TAG,"初始化 init start");
        // Must be assigned before BIEvent, because BIEvent passes _context to the platform.
        _context = context;
        //BI初始化开始点
        BIEvent(BI_Init_Start);
        CYISDKPlatform.getInstance().init(_context, "모바일 농구", new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"初始化成功:"+s);
                BIEvent(BI_Init_Success);
                // On success Unity gets the channel id and media channel id joined by "&". For
                // example, channel "2001" and media channel "7" give the message "2001&7".
                String channelId = GetChannelId();
                String mediaChannelId = GetMediaChannelId();
                SendToUnity(SUCCESS, CySDKType.INIT,channelId+"&"+mediaChannelId);
                setAppsflyerCustomerUserId();
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"初始化失败 ErrCode:" + e.getErrCode()+" ,ErrMessage:"+e.getMessage());
                // Only the device-id error is sent as FAIL, with the exception's text. Any other
                // error still sends SUCCESS with the channel ids, so the game can carry on.
                if(e.getErrCode() == ERR_CD_INITDEVICEID){
                    SendToUnity(FAIL,CySDKType.INIT,e.toString());
                }else{
                    String channelId = GetChannelId();
                    String mediaChannelId = GetMediaChannelId();
                    SendToUnity(SUCCESS,CySDKType.INIT, channelId +"&"+ mediaChannelId);
                }
                // AppsFlyer setup runs in both the success and the error path, so each init
                // callback leads to it whatever the outcome.
                setAppsflyerCustomerUserId();
            }
        });
        Log.i(TAG,"初始化 init end");
        GetGoodsList();
    }

    /**
     * Uses the platform's device id as the AppsFlyer customer user id, then starts AppsFlyer and
     * sets the platform logo type. waitForCustomerUserId(true) comes before setCustomerUserId and
     * before AppsFlyer init and start, so AppsFlyer holds back its launch report until an id is
     * set.
     */
    private void setAppsflyerCustomerUserId(){
        String deviceId  = GetDeviceID();
        Log.e("TAG", "mbiDeviceID" + deviceId);
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().setCustomerUserId(deviceId);
        //实例化AppsFlyer
        AppsFlyerSDKInit();
        //设置换图标
        CYISDKPlatform.getInstance().setLogoType(CYISDKPlatform.LogoGameCyou);
    }

    /**
     * 实例化AppsFlyer
     */
    private void AppsFlyerSDKInit()
    {
        // The listener only logs each attribute key and value; nothing is stored and nothing is
        // sent to Unity.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // init has to come before start; both read _context, which init set earlier.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, _context);
        AppsFlyerLib.getInstance().start(_context);
    }


    /**
     * 登陆
     * @param type
     */
    public void LoginByType(String type)
    {
        // type must be the exact name of an AccountManager.LoginType constant. An empty string
        // only logs and returns. An unknown name makes valueOf throw IllegalArgumentException, and
        // null makes it throw NullPointerException, before any SDK call is made.
        if("".equals(type)){
            Log.e(TAG,"登录 LoginByType login type is null !");
            return;
        }
        AccountManager.LoginType loginType = AccountManager.LoginType.valueOf(type);
        // Both outcomes go through LoginCallback, which turns a success payload into Unity's login
        // object and passes failures through unchanged.
        CYISDKPlatform.getInstance().customLoginWithType(_context, loginType, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"登录"+type+"成功:"+s);
                LoginCallback(SUCCESS,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"登录"+type+"失败:"+e.toString());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }
    /**
     * 自动登录
     */
    public void AutoLogin()
    {
        // Failure reaches Unity as a LOGIN message with FAIL and the error text, in the same shape
        // as the other login paths.
        CYISDKPlatform.getInstance().autoLogin(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"自动登录成功:"+s);
                LoginCallback(SUCCESS,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"自动登录失败，需要显示自定义的登录界面:"+e.toString());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 登录
     */
    public void Login()
    {
        // The result of getCYSID is handled like any other login, so its success string has to be
        // JSON holding "cyid" and "cysid".
        CYISDKPlatform.getInstance().getCYSID(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"getCYSID 成功:"+s);
                LoginCallback(SUCCESS,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"getCYSID 失败:"+e.toString());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 绑定账号
     * @param type
     */
    public void BindAccount(int type)
    {
        // Only the three CYAccountType numbers start a bind; any other value is logged and sends
        // nothing to Unity.
        Log.i(TAG,"绑定账号 BindAccount : "+type);
        switch (type)
        {
            case CYAccountType.EMAIL:
                BindEmail();
                break;
            case CYAccountType.FACEBOOK:
                BindFacebook();
                break;
            case CYAccountType.GOOGLE:
                BindGoogle();
                break;
        }
    }

    /**
     * On success, the type and the message are wrapped as the msg of an ACCOUNT_BIND message. For
     * example, type "2" and uid "abc" give msg {"type":"2","msg":"abc"}. On failure msg is the raw
     * text, and if building the JSON throws, nothing is sent.
     */
    private void BindAccountCallback(Boolean success,String type,String msg){
        if (success){
            try {
                JSONObject json = new JSONObject();
                json.put("type", type);
                json.put("msg", msg);
                SendToUnity(SUCCESS, CySDKType.ACCOUNT_BIND, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            SendToUnity(FAIL, CySDKType.ACCOUNT_BIND, msg);
        }
    }

    /**
     * 绑定 Email
     */
    private void BindEmail(){
        // The success payload must be JSON with an "email" key, whose value is sent to Unity as
        // the bound id. A parse failure is reported as a type "1" bind failure with the exception
        // text.
        CYISDKPlatform.getInstance().bindEmail(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"绑定 Email 成功 BindEmail : "+s);
                try {
                    JSONObject authInfo = new JSONObject(s);
                    String uId = authInfo.getString("email");
                    BindAccountCallback(true,"1",uId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BindAccountCallback(false,"1",e.toString());
                }
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"绑定 Email 失败 BindEmail : "+e.getMessage());
                BindAccountCallback(false,"1",e.getMessage());
            }
        });
    }


    private void BindFacebook(){
        // Same flow as BindEmail, but the bound id comes from the "oid" key and the type sent is
        // "2".
        CYISDKPlatform.getInstance().bindFacebookAccount(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"绑定Facebook 成功 BindFacebook : "+s);
                try {
                    JSONObject authInfo = new JSONObject(s);
                    String uid = authInfo.getString("oid");

                    BindAccountCallback(true,"2",uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BindAccountCallback(false,"2",e.toString());
                }
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"绑定Facebook 失败 BindFacebook : "+e.getMessage());
                BindAccountCallback(false,"2",e.getMessage());
            }
        });
    }
    private void BindGoogle(){
        // Reads "oid" and reports type "3" on success. On error it sends FAIL straight to Unity
        // with e.toString() as msg, without going through BindAccountCallback.
        CYISDKPlatform.getInstance().bindGoogleAccount(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"绑定 Googleplay 成功 BindGoogle : "+s);
                try {
                    JSONObject authInfo = new JSONObject(s);
                    String uid = authInfo.getString("oid");
                    BindAccountCallback(true,"3",uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BindAccountCallback(false,"3",e.toString());
                }
            }
            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"绑定 Googleplay 失败 BindGoogle : "+e.getMessage());
                SendToUnity(FAIL,CySDKType.ACCOUNT_BIND,e.toString());
            }
        });
    }

    /**
     * 获取账号绑定信息
     */
    public void GetBindInfo()
    {
        // Sends the "info" value as SUCCESS only when the payload's "code" is "0"; any other code
        // sends nothing. A parse error or a missing key sends SUCCESS with an empty msg.
        CYISDKPlatform.getInstance().getBindInfo(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"获取账号绑定信息成功 GetBindInfo : "+s);
                try {
                    JSONObject authInfo = new JSONObject(s);
                    String authInfoCode = authInfo.getString("code");
                    if (authInfoCode.equals("0")) {
                        JSONObject bindInfo = new JSONObject(authInfo.getString("info"));
                        SendToUnity(SUCCESS,CySDKType.BIND_INFO,bindInfo.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SendToUnity(SUCCESS,CySDKType.BIND_INFO,"");
                }
            }

            @Override
            public void onError(ISDKException e) {
                Log.i(TAG,"获取账号绑定信息失败 GetBindInfo : "+e.getMessage());
                SendToUnity(FAIL,CySDKType.BIND_INFO,e.getMessage());
            }
        });
    }

    /**
     * 切换账号
     * @param type
     */
    public void SwitchAccount(String type)
    {
        // type must be a decimal string such as "2". Integer.valueOf throws NumberFormatException
        // on anything else, and numbers other than the three account types do nothing.
        int tp = Integer.valueOf(type);

        switch (tp)
        {
            case CYAccountType.EMAIL:
                SwitchEmail();
                break;
            case CYAccountType.FACEBOOK:
                SwitchFacebook();
                break;
            case CYAccountType.GOOGLE:
                SwitchGoogle();
                break;
        }
    }

    /**
     * Success is decided by the code ending in "0", so SUCCESS ("0") takes the first branch and
     * FAIL ("1") the second. The success branch swaps the SDK payload for Unity's own login
     * object: the channel ids joined by "&", the SDK version, the device id, and cyid and cysid
     * renamed to uid and token.
     */
    private void LoginCallback(String code,String msg){
        if (code.endsWith("0")){
            try {
                // On success, msg must be JSON with "cyid" and "cysid". If either is missing, the
                // JSONException is caught and Unity gets a login failure with its text.
                JSONObject userInfo = new JSONObject(msg);
                String cyid = userInfo.getString("cyid");
                String cysid = userInfo.getString("cysid");
                JSONObject customLoginInfo = new JSONObject();
                // Same "channel&media" format as the INIT message, so Unity can parse both the
                // same way.
                String channelId = GetChannelId() + "&" + GetMediaChannelId();
                customLoginInfo.put("channel_id", channelId);
                String sdkversion  = CYISDKPlatform.getInstance().getSDKVersion();
                customLoginInfo.put("sdkversion", sdkversion);
                String deviceid = CYISDKPlatform.getInstance().getDeviceId(_context);
                customLoginInfo.put("device_id", deviceid);
                customLoginInfo.put("uid", cyid);
                customLoginInfo.put("token", cysid);
                SendToUnity(code,CySDKType.LOGIN,customLoginInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                SendToUnity(FAIL,CySDKType.LOGIN,e.toString());
            }
        }
        else
        {
            // A failure message is sent on as received, not parsed.
            SendToUnity(code,CySDKType.LOGIN,msg);
        }
    }
    /**
     * 通过email切换账号
     */
    private void SwitchEmail()
    {
        // After a successful switch the goods list is fetched again, so the cache used by Pay is
        // refreshed once the account changes.
        CYISDKPlatform.getInstance().switchEmailAccount(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG,"通过 email 切换账号成功 SwitchEmail : "+s);
                LoginCallback(SUCCESS,s);
                // The refresh is asynchronous and starts after the LOGIN message is sent, so a Pay
                // call made straight away can still see the earlier list.
                GetGoodsList();
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"通过 email 切换账号失败 SwitchEmail : "+e.getMessage());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 通过Facebook切换账号
     */
    private void SwitchFacebook()
    {
        // Same flow as SwitchEmail, using the platform's Facebook account switch.
        CYISDKPlatform.getInstance().switchFacebookAccount(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"通过 email 切换账号成功 SwitchFacebook : "+s);
                LoginCallback(SUCCESS,s);
                GetGoodsList();
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"通过 email 切换账号失败 SwitchFacebook : "+e.getMessage());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 通过Google切换账号
     */
    private void SwitchGoogle()
    {
        // Same flow as SwitchEmail, using the platform's Google account switch.
        CYISDKPlatform.getInstance().switchGoogleAccount(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"通过 email 切换账号成功 SwitchGoogle : "+s);
                LoginCallback(SUCCESS,s);
                GetGoodsList();
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"通过 email 切换账号失败 SwitchGoogle : "+e.getMessage());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 注销
     */
    public void CleanToken()
    {
        // Only asks the platform to clear its token. Nothing is sent to Unity, and goodsEntityList
        // is left as it is.
        Log.i(TAG,"注销 CleanToken");
        CYISDKPlatform.getInstance().cleanToken(_context);
    }


    /**
     * 申请引继码
     * @param password
     */
    public void GetTakeOverCode(String password)
    {
        // The result is only logged; Unity receives no message on either outcome.
        CYISDKPlatform.getInstance().getTakeOverCode(_context, password, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"申请引继码成功 GetTakeOverCode : "+s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"申请引继码失败 GetTakeOverCode : "+e.getMessage());
            }
        });
    }

    /**
     * 更新引继码密码
     * @param takeoverCodePw
     */
    public void UpdateTakeOverCodePassWord(String takeoverCodePw)
    {
        // As with GetTakeOverCode, both outcomes are only logged.
        CYISDKPlatform.getInstance().updateTakeOverCodePassWord(_context, takeoverCodePw, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"更新引继码成功 UpdateTakeOverCodePassWord : "+s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"更新引继码失败 UpdateTakeOverCodePassWord : "+e.getMessage());
            }
        });
    }

    /**
     * 引继码登录
     * @param takeoverCode
     * @param takeoverCodePw
     */
    public void  LoginWithTakeOverCode(String takeoverCode , String takeoverCodePw)
    {
        // Reported through LoginCallback like every other login path.
        CYISDKPlatform.getInstance().LoginWithTakeOverCode(_context, takeoverCode, takeoverCodePw, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"引继码登录成功 LoginWithTakeOverCode : "+s);
                LoginCallback(SUCCESS,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"引继码登录失败 LoginWithTakeOverCode : "+e.getMessage());
                LoginCallback(FAIL,e.getMessage());
            }
        });
    }

    /**
     * 商品列表
     */
    private void GetGoodsList()
    {
        Log.i(TAG,"商品列表 GetGoodsList");
        // Replaces goodsEntityList on success; on error the earlier list stays in place. Because
        // the fetch is asynchronous, the caller cannot use the new list within the same call.
        CYISDKPlatform.getInstance().getGoodsList(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"商品列表成功 GetGoodsList : "+s);
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds GoodsEntity objects
                // instead of generic maps.
                goodsEntityList = gson.fromJson(s,new TypeToken<List<GoodsEntity>>(){}.getType());
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"商品列表失败 GetGoodsList : "+e.getMessage());
            }
        });
    }

    public void getLocalGoodsList(){
        // Both outcomes are only logged; nothing updates goodsEntityList or reaches Unity.
        CYISDKPlatform.getInstance().getLocalGoodsList(_context,"4002",new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
            }
            @Override
            public void onError(ISDKException e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * 支付
     * @param info
     */
    public void Pay(String info)
    {
/*
 *支付参数
 * zoneId    group id
 * productId Google playID
 * extra     透传参数
 */
        String zoneId = null;
        // These start as null, so any field that parsing does not reach stays null.
        String productId = null;
        String roleId = null;
        String roleName = null;
        String extra = null;
        // getString throws on the first missing key, leaving that field and the ones after it
        // null. Parsing failure does not stop the payment; it goes on to the lookup.
        try {
            JSONObject payInfo = new JSONObject(info);
            zoneId = payInfo.getString("zoneId");
            extra = payInfo.getString("extra");
            productId = payInfo.getString("productId");
            roleId = payInfo.getString("roleID");
            roleName = payInfo.getString("roleName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取到支付所需信息

/**
 * 根据productId找到列表中对应的商品 (goods_register_id)
 */
        if(goodsEntityList==null || goodsEntityList.isEmpty()){
            // An empty or never-fetched list fails this payment and starts a new fetch, so a retry
            // after that fetch completes can succeed.
            Log.e(TAG, "goodsEntityList is empty");
            SendToUnity(FAIL,CySDKType.PAY,"goodsEntityList is empty");
            GetGoodsList();
            return;
        }
        GoodsEntity goodsEntity = null;

        // Linear search comparing the register id's string form with productId; register id 1001
        // matches productId "1001". The first match wins, and a null productId matches nothing.
        for(GoodsEntity itemInfo: goodsEntityList){
            Log.e(TAG, "entity:"+itemInfo.toString() +" , googleId:"+ productId+" , getGoods_register_id:"+itemInfo.getGoods_register_id());
            if( String.valueOf(itemInfo.getGoods_register_id()).equals(productId) )
            {
                goodsEntity = itemInfo;
                break;
            }
        }
        // When nothing matches, Unity gets FAIL and no new fetch is started, unlike the empty-list
        // case.
        if(goodsEntity==null){
            SendToUnity(FAIL,CySDKType.PAY,"goodsEntity is null");
            return;
        }
        Log.i(TAG,">>> entity:"+goodsEntity.toString());
/**
 *  支付信息
 */
        final GoodsEntity entity = goodsEntity;
        // Final copies, so the callback can read the role name and id after Pay has returned.
        final String roleName_= roleName;
        final String roleId_ = roleId;
        // Zone, role and extra come from Unity's JSON. All goods fields come from the cached
        // entity; productId is used only to find it.
        Bundle payInfo = new Bundle();
        payInfo.putString("groupId", zoneId);//区服id
        payInfo.putString("roleId", roleId);//角id
        payInfo.putString("roleName",roleName);//角色昵称
        payInfo.putString("pushInfo",extra);//透传参数
        final String _price = entity.getGoods_price();
        payInfo.putString("goodsId", entity.getGoods_id());//商品id
        payInfo.putString("goodsRegistId", String.valueOf( entity.getGoods_register_id() ) ); //商品注册id
        payInfo.putString("goodsName", entity.getGoods_name());//商品名称
        payInfo.putString("goodsDesc", entity.getGoods_describe());// 商品描述
        payInfo.putString("goodsPrice", entity.getGoods_price()); //商品价格
        payInfo.putString("goodsNum", entity.getGoods_number());//商品数量
        // Concatenating with "" turns the goods type into a string for putString.
        payInfo.putString("goodsType", entity.getType()+"");//商品类型
        Log.i(TAG,"info:"+payInfo.toString());

        CYISDKPlatform.getInstance().pay(_context,payInfo, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"支付成功 Pay:"+s);

                // The catalogue price is logged to analytics before SUCCESS is sent to Unity, so
                // it must parse as a float for this callback to reach SendToUnity.
                LoggerRecordPayNum(_price, roleName_,roleId_);
                SendToUnity(SUCCESS,CySDKType.PAY,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"支付失败 Pay:"+e.getMessage());
                SendToUnity(FAIL,CySDKType.PAY,e.getMessage());

            }
        });

    }

    /**
     * 补单
     */
    public void patch()
    {
        // Both outcomes are only logged; Unity is not told the result.
        CYISDKPlatform.getInstance().patch(_context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"补单成功 patch:"+s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"补单失败 patch:"+e.getMessage());
            }
        });
    }

    /**
     * AppsFlyer 和 FaceBook 日志记录
     * @param price
     * @param roleName
     * @param roleId
     */
    public void LoggerRecordPayNum(String price,String roleName,String roleId)
    {

        // price must be a decimal string. For example, "5500" becomes 5500.0, which is logged as
        // "price" on fb_purchase and as af_revenue in KRW on the AppsFlyer "Purchase" event. A
        // non-numeric price throws NumberFormatException and null throws NullPointerException,
        // before either event is logged.
        float payNum  = Float.parseFloat(price);

        Bundle facebookParams = new Bundle();

        facebookParams.putFloat("price", payNum);

        AppEventsLogger.newLogger(_context).logEvent("fb_purchase", facebookParams);

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", payNum);
        eventValue.put("af_currency", "KRW");

        AppsFlyerLib.getInstance().logEvent(_context, "Purchase", eventValue);

    }

    /**
     * facebook 邀请
     * @param msg
     */
    public void  Invite(String msg)
    {
        // Both results are only logged; Unity gets no message for an invite.
        Bundle mapInvite = new Bundle();
        mapInvite.putString("facebook_invite_message", msg);
        mapInvite.putString("locationid","BI日志埋点需要");//BI日志埋点需要
        CYISDKPlatform.getInstance().FbInvite(_context, mapInvite, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"Facebook邀请成功 : "+s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"Facebook邀请失败 : "+e.getMessage());
            }
        });
    }

    /**
     * facebook  分享
     * @param shareData
     */
    public void FBShare(String shareData)
    {
        // The fields start empty. Keys are read in the order title, image, text, targeturl,
        // bitext, and the first missing key stops parsing, leaving it and the later fields as "".
        String title="";
        String image="";
        String text="";
        String targeturl = "";
        String bitext = "";
        try {
            JSONObject shareInfo = new JSONObject(shareData);
            title = shareInfo.getString("title");
            image = shareInfo.getString("image");
            text = shareInfo.getString("text");
            targeturl = shareInfo.getString("targeturl");
            bitext = shareInfo.getString("bitext");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle mapShareImg = new Bundle();
        mapShareImg.putString("facebook_share_image_url", image); //分享图片 path
        mapShareImg.putString("facebook_share_content_title", title);//分享内容 标题
        mapShareImg.putString("facebook_share_content_description", text);//分享内容 详情
        mapShareImg.putString("facebook_share_content_url", targeturl);//额外链接
        mapShareImg.putString("locationid", bitext);//BI日志埋点需要

        Log.i(TAG,"Facebook 分享 image:"+image);
        FileInputStream fis = null;
        // An empty image path passes a null stream to FbShare; a path that cannot be opened also
        // leaves it null, after the failure is logged.
        if(!image.isEmpty()){
            try {
                fis =  new FileInputStream(image);
            } catch (FileNotFoundException e) {
                Log.e(TAG,"Facebook 分享 not found file:"+image);
            }
        }
        CYISDKPlatform.getInstance().FbShare(_context, mapShareImg, fis, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"Facebook分享成功 : "+s);
                SendToUnity(SUCCESS,CySDKType.SHARE,s);
            }

            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"Facebook分享失败 : "+e.toString());
                SendToUnity(FAIL,CySDKType.SHARE,e.getMessage());
            }
        });
    }

    /**
     * 获取facebook 好友列表
     * info ={
     *     open_oid = "",
     *     uid = ""
     * }
     * @param info
     */
    public void GetFacebookFriends(String info)
    {
        // Both values start empty and keep "" for any key not reached when parsing fails.
        String openOID = "";
        String uid = "";
        try {
            JSONObject userInfo = new JSONObject(info);
            openOID = userInfo.getString("open_oid");
            uid = userInfo.getString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle property = new Bundle();
        property.putString("open_oid", openOID);
        property.putString("uid", uid);
        // Only the shared context and callback go to the platform; a success is only logged.
        CYISDKPlatform.getInstance().getFacebookFriends(_context,new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG,"获取好友列表成功 GetFacebookFriends : " + s);
            }
            @Override
            public void onError(ISDKException e) {
                Log.e(TAG,"获取好友列表失败 GetFacebookFriends : " + e.getMessage());
                // Only error 90003 is examined further: its message is parsed as JSON, and a
                // status of -1003 shows a long Toast. Any other error, or a message that isn't
                // JSON, is only logged.
                if (null != e && e.getErrCode() == 90003) {
                    try {
                        JSONObject msg = new JSONObject(e.getMessage());
                        if (msg.getInt("status") == -1003) {
                            Toast.makeText(_context, "获取邀请数据失败:去切换账号吧", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * bi 日志埋点
     * @param event
     */
    public void BIEvent(String event)
    {
        // Forwards the event code to the platform log. It reads _context, so it belongs after init
        // or SDCardPermission has set it.
        Log.i(TAG,"BIEvent event:"+event);
        CYISDKPlatform.getInstance().printGameEventLog(_context, event);
    }

    /**
     * Firebase 日志
     * @param key
     * @param paramKey
     * @param paramValue
     */
    public void FirebaseEvent(String key, String paramKey, String paramValue)
    {
        Log.i(TAG,"FirebaseEvent key:"+key+" ,paramKey:"+paramKey+" , paramValue:"+paramValue);
        // Each call sends exactly one key and value pair under the event name key.
        Bundle mapEvent = new Bundle();
        mapEvent.putString(paramKey, paramValue);
        CYISDKPlatform.getInstance().firebaseEvent(_context, key,  mapEvent);
    }

    /**
     * 应用评分
     */
    public void GotoRate()
    {
        Log.i(TAG,"评分 GotoRate");
        // Hands the rating dialog to the platform; nothing is reported to Unity.
        CYISDKPlatform.getInstance().goToRateWithDialog(_context);
    }
    /**
     *  推送
     */
    public void Push()
    {
        // The callback's string is only logged.
        CYISDKPlatform.getInstance().callGCM(_context, new ISDKStringCallback<String>(){
            @Override
            public void finish(String istring) {
                Log.i(TAG,"推送 Push:"+istring);
            }
        });
    }

    /**
     *请求SD卡权限
     */
    public void SDCardPermission(Context context)
    {
        // Also sets the shared _context, so it can run before init and later SDK calls will use
        // this context.
        _context = context;
        Bundle params = new Bundle();
        // Dialog texts and button labels that the permission manager reads from the bundle by
        // these keys.
        params.putString("title", "获取权限申请");
        params.putString("leftButton","退出");
        params.putString("msg", "保障您的账号安全，请允许我们获取您的SD卡权限，请打开设备设置界面->HEROES THRONE APP->开启SD卡权限。");
        params.putString("rightButton", "设置");
        params.putString("rightToAuthMsg", "为保障您的账号安全，请允许我们获取您的SD卡权限。");
        params.putString("rightToAuthButton", "去授权");
        // Both outcomes are only logged; Unity is not told whether the permission was granted.
        ISDKPermissionManager.getInstance().requestSDCardPermission(context, params, new PermissionCallback()
        {
            @Override
            public void success()
            {
                Log.i(TAG,"申请权限成功 SDCardPermission");
            }
            @Override
            public void error()
            {
                Log.e(TAG,"申请权限失败 SDCardPermission");
            }
        });
    }

    public void SendToUnity(String code,String what,String msg)
    {
        // Every result for Unity passes through here. For example, SendToUnity(FAIL, "3",
        // "goodsEntity is null") posts {"code":"1","what":"3","msg":"goodsEntity is null"} to the
        // "KrSDKListener" method of the "KRSDK" GameObject. If building the JSON throws, nothing
        // is sent.
        JSONObject sdkCall = null;
        try {
            sdkCall = new JSONObject();
            sdkCall.put("code",code);
            sdkCall.put("what",what);
            sdkCall.put("msg",msg);

            UnityPlayer.UnitySendMessage("KRSDK","KrSDKListener",sdkCall.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getAdId(final Context context)
    {
        // A one-element array, so the anonymous Runnable can write the result; it stays "" if any
        // of the three caught exceptions occurs.
        String[] advertisingId = {""};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    advertisingId[0] = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                System.out.println("=============================");
                System.out.println("广告id:"+advertisingId[0]);
                System.out.println("=============================");
            }
        });
        thread.start();
        // The id is read off the calling thread, and the caller gets it once that thread is done.
        try {
            // join blocks the caller until the worker ends. If the caller is interrupted, the
            // method returns whatever value is set at that moment, which may still be "".
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return advertisingId[0];
    }


    /**
     * 获取 Device ID
     * @return
     */
    public String GetDeviceID()
    {
        // The same platform device id is also the AppsFlyer customer user id and the device_id in
        // Unity's login object.
        String deviceId  = CYISDKPlatform.getInstance().getDeviceId(_context);
        Log.i(TAG,"获取设备ID GetDeviceID : "+deviceId);
        return deviceId;
    }


    /**
     * 获取渠道ID
     * @return
     */
    public String GetChannelId()
    {
        // Joined with the media channel id by "&" in the INIT and LOGIN messages.
        return CYISDKPlatform.getInstance().getChannelId();
    }

    /**
     * 获取 渠道媒体ID
     * @return
     */
    public String GetMediaChannelId()
    {
        return CYISDKPlatform.getInstance().getMediaChannelId();
    }

    /**
     * 获取appkey
     * @return
     */
    public String GetAppkey()
    {
        // Returns the platform's app key as it is, with no logging or caching.
        return CYISDKPlatform.getInstance().getAppkey();
    }



}
