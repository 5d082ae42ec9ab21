/*
 * Base of the account dialogs. The constructor reads the screen scale, font scale and login_type
 * setting, then shows a full-screen dialog that the subclass fills. Subclasses call buildFrame
 * first, then add their views to linearLayout, then call buildNotice, which puts linearLayout and
 * a hidden notice bar into relativeLayout_all. The subclass then sets relativeLayout_all as the
 * window content. showNotice and postDismiss go through handler, so they may be called from
 * network callbacks on other threads.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

/**
 * 账号界面的基类：全屏 Dialog，尺寸乘以 size，字号乘以 fontSize。
 * 子类建好 relativeLayout_all 后设为 dialog 的内容。
 */
public abstract class BaseDialog {
    /**
     * Minimum gap in milliseconds between two accepted clicks, measured from the last accepted
     * click.
     */
    private static final int FAST_CLICK_TIME = 500;

    /**
     * Every layout size is a design unit multiplied by size, e.g. 354 units at size 2.0 become 708
     * px.
     */
    protected float size;
    /**
     * Text sizes are fontSize times a factor, truncated to int: fontSize 3.0 times 5.3 is 15.9,
     * giving 15.
     */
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
    /**
     * Same object as this; anonymous inner classes can use it where this would mean the inner
     * class.
     */
    protected BaseDialog self_dialog;
    /** 设置中的 login_type：1 Facebook，2 Google，4 游客，8 邮箱 */
    protected int loginType;

    /**
     * 0 means no click accepted yet, which lets the first click always pass.
     */
    private long lastClickTime;
    /** 结果可能在其他线程返回，界面操作都经过它回到创建界面的线程 */
    protected Handler handler = new Handler();

    public BaseDialog(Context context, BaseDialog baseDialog) {
        size = ScreenUtil.getSize(context, true);
        fontSize = ScreenUtil.getFontSize(context);
        // optInt gives 0 when login_type is missing, so no sign-in options are enabled.
        loginType = HttpUtil.getConfig(context).optInt("login_type");
        self_dialog = this;
        // The style is looked up by name at run time rather than through R.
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
        // Example: click at 1000 ms is accepted; at 1300 it is refused (gap 300) and lastClickTime
        // stays 1000; at 1500 it passes (gap 500).
        boolean notFast = lastClickTime == 0 || now - lastClickTime >= FAST_CLICK_TIME;
        if (notFast) {
            lastClickTime = now;
        }
        return notFast;
    }

    /**
     * 354 宽、height 高的界面：relativeLayout_all 中是带背景的竖直 linearLayout
     */
    protected void buildFrame(Context context, int height) {
        relativeLayout_all = new RelativeLayout(context);
        // The outer layout and linearLayout get the same scaled size so the notice overlay covers
        // exactly the panel.
        relativeLayout_all.setLayoutParams(new RelativeLayout.LayoutParams((int) (354 * size), (int) (height * size)));
        relativeLayout_all.setGravity(Gravity.CENTER);

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (354 * size), (int) (height * size)));
        linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 白色标题
     */
    protected TextView newTitle(Context context, String key) {
        TextView textView_title = new TextView(context);
        LinearLayout.LayoutParams layoutParams_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (25 * size));
        layoutParams_title.setMargins(0, (int) (20 * size), 0, 0);
        textView_title.setLayoutParams(layoutParams_title);
        textView_title.setGravity(Gravity.CENTER);
        textView_title.setTextColor(Color.parseColor("#FFFFFF"));
        // Titles use factor 5.3; inputs use 4.0 and notices 5.0, so titles are the largest text.
        textView_title.setTextSize((int) (fontSize * 5.3));
        textView_title.setText(ResourcesUtil.getMessage(key));
        return textView_title;
    }

    /**
     * 结果提示条：354x44，贴在 height 高的界面底部，显示前隐藏；和 linearLayout 一起放进 relativeLayout_all
     */
    protected void buildNotice(Context context, int height) {
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_NoticeAll = new RelativeLayout.LayoutParams((int) (354 * size), (int) (44 * size));
        layoutParams_NoticeAll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int) (fontSize * 5.0));

        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // Radii pairs are top-left, top-right, bottom-right, bottom-left, so only the bottom
        // corners are rounded, matching the bar's place at the panel's bottom.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);

        linearLayout_Notice.setLayoutParams(layoutParams_NoticeAll);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        // GONE until showNotice animates it in, so it takes no space or clicks before a result
        // arrives.
        linearLayout_Notice.setVisibility(View.GONE);

        RelativeLayout relativeLayout_notice = new RelativeLayout(context);
        relativeLayout_notice.setLayoutParams(new RelativeLayout.LayoutParams((int) (354 * size), (int) (height * size)));
        relativeLayout_notice.addView(linearLayout_Notice);
        // linearLayout is added before the notice layer, so the notice draws on top of the panel's
        // content.
        relativeLayout_all.addView(linearLayout);
        relativeLayout_all.addView(relativeLayout_notice);
    }

    /**
     * 显示结果提示：成功绿色，失败红色
     */
    protected void showNotice(final boolean isSuccess, final String notice) {
        // Posted because results may arrive on a network thread; views must be changed on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The colour is set on each call because the drawable is shared across notices; a
                // success after a failure must turn it back to green.
                gradientDrawable_linearLayout_Notice.setColor(Color.parseColor(isSuccess ? "#3AAA4B" : "#DE262B"));
                textView_BindOrLogin_Notice.setText(notice);
                AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW, 1000);
                AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN, 5000);
            }
        });
    }

    /**
     * 白色圆角边框的输入框
     */
    protected EditText newEditText(Context context, String hintKey, int inputType, int width, int marginTop) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * size), (int) (34 * size));
        layoutParams.setMargins(0, (int) (marginTop * size), 0, 0);
        editText.setLayoutParams(layoutParams);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * size);
        // The +1 keeps the border at least 1 px when size is small: size 0.5 gives 0+1 = 1, size
        // 2.0 gives 3.
        background.setStroke((int) (1 * size) + 1, Color.parseColor("#FFFFFF"));
        editText.setBackground(background);
        editText.setPadding((int) (8 * size), 0, (int) (8 * size), 0);
        editText.setSingleLine(true);
        editText.setInputType(inputType);
        editText.setTextColor(Color.parseColor("#FFFFFF"));
        editText.setHintTextColor(Color.parseColor("#9B9B9B"));
        editText.setTextSize((int) (fontSize * 4.0));
        editText.setHint(ResourcesUtil.getMessage(hintKey));
        return editText;
    }

    /**
     * Lets result callbacks close the dialog from any thread; the dismiss runs later on the
     * handler's thread.
     */
    protected void postDismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public abstract void initEvent(Context context);

    abstract void initLinearLayout_DownInfo(Context context);
}
