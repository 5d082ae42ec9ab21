/*
 * Builds one BI record per call and posts it to "mbi/log". Each public print method passes a type
 * label and its fields, written as alternating name and value strings, to log. log builds a JSON
 * object from those fields, then adds the type, the device id, the current cyid and the time in
 * milliseconds. Device id and cyid are read when the call is made, so a record carries whichever
 * account is active at that moment.
 */
package com.ixraro.cyisdk.mbi.manager;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.game.CYISDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BI 日志：每条记录带上设备号、当前 cyid 和时间，发送到 mbi/log
 */
public class MBILogManager {

    /**
     * Fields must come in name, value order; the print methods below keep that pairing, for
     * example "page", page, "button", button.
     */
    private static void log(Context context, String type, String... fields) {
        JSONObject record = HttpUtil.body((Object[]) fields);
        try {
            // These keys are put after the caller's fields, and JSONObject.put replaces an
            // existing key, so a caller field named "type", "deviceid", "cyid" or "time" would be
            // overwritten.
            record.put("type", type)
                    .put("deviceid", CYISDKPlatform.getInstance().getDeviceId(context))
                    .put("cyid", AccountManager.isdk_accountInfo.getCyId())
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // If a put fails, the record is still posted with the keys set so far.
            e.printStackTrace();
        }
        // A null callback means the post's outcome is not reported back to the caller.
        HttpUtil.post(context, "mbi/log", record, null);
    }

    /** 界面按钮日志 */
    public static void printPageButLog(Context context, String page, String button, String account, String errCode) {
        log(context, "page_button", "page", page, "button", button, "account", account, "errcode", errCode);
    }

    /** 绑定日志 */
    public static void printBindLog(Context context, String bindType, String cyid, String result, String account,
                                    String nick, String email, String oid, String errCode) {
        log(context, "bind", "bind_type", bindType, "bind_cyid", cyid, "result", result, "account", account,
                "nick", nick, "email", email, "oid", oid, "errcode", errCode);
    }

    /** 切换账号日志 */
    public static void printSwitchLog(Context context, String switchType, String cyid, String result) {
        log(context, "switch", "switch_type", switchType, "switch_cyid", cyid, "result", result);
    }

    /** 游戏事件日志（也记录生命周期事件） */
    public static void printGameEventLog(Context context, String event) {
        log(context, "game_event", "event", event);
    }
}
