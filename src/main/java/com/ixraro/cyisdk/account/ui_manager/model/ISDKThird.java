/*
 * Static entry points that turn account actions from the UI layer into AccountManager calls.
 * Social login, guest login, social binding and bind-info lookups pass the context and callback
 * straight through to the AccountManager singleton. The email actions first pack their arguments
 * into a JSONObject under fixed keys and then delegate. Email login also writes MBILogManager page
 * logs around its call, choosing login or bind event names by isLogin. Results and errors reach
 * the caller only through the supplied callback.
 */
package com.ixraro.cyisdk.account.ui_manager.model;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISDKThird主要作为三方接口使用
 */
public class ISDKThird {

    /**
     *Facebook 登陆
     * @param context
     * @param callback
     */
    public static void FBLogin(Context context , ISDKCallback<String> callback){
        // The caller's callback is handed to AccountManager unchanged, so all result handling
        // belongs to the caller.
        AccountManager.getInstance().loginWithFacebookThird(context,callback);
    }

    /**
     * google 登陆
     * @param context
     * @param callback
     */
    public static void GoogleLogin(Context context , ISDKCallback<String> callback){
        AccountManager.getInstance().loginWithGooglePlusThird(context,callback);
    }

    /**
     * guest 登陆
     * @param context
     * @param callback
     */
    public static void GuestLogin(Context context , ISDKCallback<String> callback){
        // Guest login is served by AccountManager.getDeviceId with the caller's callback; no JSON
        // or logging is added here.
        AccountManager.getInstance().getDeviceId(context,callback);
    }


    /**
     *  Email登陆
     * @param context
     * @param emailName
     * @param password
     * @param callback
     */
    public static void EmailLogin(final Context context, final boolean isLogin, final String emailName, String password , final ISDKCallback<String> callback){
        // Request body for AccountManager.emailLogin, with keys "email" and "password". A
        // JSONException is only printed, so the request below still goes ahead with whatever keys
        // were put before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",emailName);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //bind email日志
        if (!isLogin){
            MBILogManager.printPageButLog(context,"bind_email","submit",emailName,"-1");
        }else{
            MBILogManager.printPageButLog(context,"newmail_login","login",emailName,"-1");
        }
        AccountManager.getInstance().emailLogin(context,isLogin,jsonObject,new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The caller is notified before the logs are written, so an exception thrown from
                // the caller's onSuccess skips them.
                callback.onSuccess(s);
                if (!isLogin){
                    // The bind log reads the cyId from AccountManager.isdk_accountInfo at callback
                    // time, so it shows the account info held then; success passes "1" and the
                    // email in three fields.
                    MBILogManager.printBindLog(context,"email",AccountManager.isdk_accountInfo.getCyId(),"1",emailName,emailName,emailName,"-1","-1");
                    MBILogManager.printPageButLog(context,"bind_email","success",emailName,"-1");
                }else{
                    MBILogManager.printPageButLog(context,"newmail_login","success",emailName,"-1");
                }

            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
                if (!isLogin){
                    // On failure the bind log passes "0", with "-1" in place of the email fields.
                    MBILogManager.printBindLog(context,"email",AccountManager.isdk_accountInfo.getCyId(),"0","-1","-1","-1","-1","-1");
                    MBILogManager.printPageButLog(context,"bind_email","error",emailName,"-1");
                }else{
                    MBILogManager.printPageButLog(context,"newmail_login","fail",emailName,"-1");
                }

            }
        });
    }


    /**
     * Facebook 绑定
     * @param context
     * @param callback
     */
    public static void FBBind(Context context , ISDKCallback<String> callback){
        AccountManager.getInstance().bindWithFacebook(context,callback);
    }


    /**
     * Google＋ 绑定
     * @param context
     * @param callback
     */
    public static void GoogleBind(Context context , ISDKCallback<String> callback){
        AccountManager.getInstance().bindWithGooglePlus(context,callback);
    }

    /**
     * 重置密码之前设置新密码方法
     * @param context
     * @param emailName
     * @param verifyCode
     * @param password
     * @param callback
     */
    public static void EmailSetPassWord(final Context context, final String emailName, String verifyCode , String password, final boolean isLogin, final ISDKCallback<String> callback){
        // Unlike EmailReg, isLogin travels inside the JSON under key "isLogin" rather than as a
        // separate argument, and it comes after password in this method's parameter list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",emailName);
            jsonObject.put("verifycode",verifyCode);
            jsonObject.put("password",password);
            jsonObject.put("isLogin",isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().setPassWordEmail(context, jsonObject, callback);
    }


    /**
     * Email 注册按钮事件(包括绑定注册)
     * @param context
     * @param emailName
     * @param verifyCode
     * @param password
     * @param callback
     */
    public static void EmailReg(final Context context, final boolean isLogin, final String emailName, String verifyCode , String password, final ISDKCallback<String> callback){
        // Uses the same keys as the reset request except isLogin, which goes to emailRegAndBind as
        // its own argument so that one call covers both registration and binding.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",emailName);
            jsonObject.put("verifycode",verifyCode);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //绑定注册邮箱
        AccountManager.getInstance().emailRegAndBind(context,isLogin,jsonObject,callback);

    }

    /**
     * 获取当前账号绑定的邮箱信息
     * @param context
     * @param isdkCallback
     */
    public static void getBindInfo(Context context, ISDKCallback<String> isdkCallback){
        AccountManager.getInstance().getBindInfo(context,isdkCallback);
    }


    /**
     *  获取验证码
     */
    public static void getVerifyCode(Context context,String emailName,int sendType,  final NewAccountCallback callback){
        // sendtype is written as an int; the presenter uses 3 for the sign-up page and 4 for the
        // password reset page. The result comes back through NewAccountCallback, which reports a
        // numeric code on success.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email",emailName);
            jsonObject.put("sendtype",sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().emailCodeSend(context,jsonObject,callback);
    }




}
