package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.ui_manager.ui.XieyiDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the agreement text for a game id and channel and hands it to the dialog to show. Every
 * outcome ends in exactly one dealShowXieyi call: true with the text, or false with null.
 */
public class XieyiPresenter {
    XieyiDialog xieyiDialog;

    public XieyiPresenter(Context context, XieyiDialog xieyiDialog) {
        this.xieyiDialog = xieyiDialog;
    }

    /**
     * 获取隐私协议
     */
    public void getXieyi(final Context context, String gameid, String channel) {
        HttpUtil.post(context, "agreement", HttpUtil.body("gameid", gameid, "channel", channel), new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Success needs a JSON body with a xieyi string; a body without it is treated
                    // like a failed request.
                    xieyiDialog.dealShowXieyi(context, true, new JSONObject(s).getString("xieyi"));
                } catch (JSONException e) {
                    xieyiDialog.dealShowXieyi(context, false, null);
                }
            }

            @Override
            public void onError(ISDKException e) {
                // Network or server errors end the same way as a bad body: false with null, and
                // the error itself is dropped.
                xieyiDialog.dealShowXieyi(context, false, null);
            }
        });
    }
}
