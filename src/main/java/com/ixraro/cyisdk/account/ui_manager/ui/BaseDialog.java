package com.ixraro.cyisdk.account.ui_manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

/**
 * 账号界面的基类：全屏 Dialog，尺寸乘以 size，字号乘以 fontSize。
 * 子类建好 relativeLayout_all 后设为 dialog 的内容。
 */
public abstract class BaseDialog {
    private static final int FAST_CLICK_TIME = 500;

    protected float size;
    protected float fontSize;
    protected Dialog dialog;

    protected RelativeLayout relativeLayout_all;
    protected LinearLayout linearLayout;

    /** 结果提示条 */
    protected LinearLayout linearLayout_Notice;
    protected TextView textView_BindOrLogin_Notice;
    protected GradientDrawable gradientDrawable_linearLayout_Notice;

    protected ISDKCallback<String> callback;
    protected DialogTypeEnum dialogType;
    protected BaseDialog self_dialog;
    /** 设置中的 login_type：1 Facebook，2 Google，4 游客，8 邮箱 */
    protected int loginType;

    private long lastClickTime;

    public BaseDialog(Context context, BaseDialog baseDialog) {
        size = ScreenUtil.getSize(context, true);
        fontSize = ScreenUtil.getFontSize(context);
        loginType = HttpUtil.getConfig(context).optInt("login_type");
        self_dialog = this;
        dialog = new Dialog(context, ResourcesUtil.getStyle("Dialog_Fullscreen"));
        // 必须先 show，之后 window.setContentView 才有效果
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 两次点击间隔不足 FAST_CLICK_TIME 毫秒时返回 false
     */
    protected boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean notFast = lastClickTime == 0 || now - lastClickTime >= FAST_CLICK_TIME;
        if (notFast) {
            lastClickTime = now;
        }
        return notFast;
    }

    public abstract void initEvent(Context context);

    abstract void initLinearLayout_DownInfo(Context context);
}
