/*
 * Shows a modal notice that asks the user to confirm guest login, with its whole view tree built
 * in code and every pixel size scaled by the inherited size and fontSize factors. The constructor
 * builds two stacked layers: a background panel with a title, a message and a cancel/guest row,
 * and over it a hidden coloured banner for results. Clicks on the guest row go to the
 * GuestNoticePresenter, and the cancel row swaps this dialog for a LoginDialog. dealLoginNotice
 * can be called from another thread, because it posts the banner update to a Handler made when the
 * dialog was built.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.presenter.GuestNoticePresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

/**
 * 游客登陆提醒界面
 *
 */

public class GuestNoticeDialog extends BaseDialog {
    /**
     * Tap targets for the two halves of the bottom row. initGuestLoginOrNot assigns them, and
     * initEvent then attaches their listeners.
     */
    LinearLayout linearLayout_CancelClick;
    LinearLayout linearLayout_GuestClick;

    TextView textView_Guest;
    TextView textView_cancel;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
     * constructor must run on a thread that has one, normally the main thread. Later posts from
     * dealLoginNotice run on that thread.
     */
    Handler handler = new Handler();

    private GuestNoticePresenter guestNoticePresenter;


    /**
     * baseDialog is passed to the base class and may be null; it only changes the log line. The
     * callback is stored and also handed to the presenter and to any LoginDialog opened from the
     * cancel row.
     */
    public GuestNoticeDialog(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        super(context, baseDialog);
        dialogType = DialogTypeEnum.GUEST_NOTICE_DIALOG;
        this.callback = callback;
        this.guestNoticePresenter = new GuestNoticePresenter(context, this, callback);

        // The view must be built before initEvent, because initEvent dereferences the click rows
        // created here. Reversing the two calls would throw a NullPointerException.
        initNoticeView(context);
        initEvent(context);
        // Installs the finished tree only after both layers and listeners exist.
        dialog.getWindow().setContentView(relativeLayout_all);
        if (baseDialog != null) {
            LogUtil.d("Create GuestNoticeDialog baseDialgo:" + baseDialog.dialogType);
        } else {
            LogUtil.d("Create GuestNoticeDialog dialogType:");
        }
    }

    private void initNoticeView(Context context) {
        // Root container for both layers. Children added later draw above earlier ones, so the
        // banner layer covers the panel.
        relativeLayout_all = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams((int) (354 * size), (int) (210 * size));
        relativeLayout_all.setLayoutParams(relativeLayoutParams);
        relativeLayout_all.setGravity(android.view.Gravity.CENTER);

        //这里要做两层绘制，一层主要是画线性布局，一层主要是画消息通知
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (354 * size), (int) (210 * size)));
        linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
        linearLayout.setGravity(android.view.Gravity.CENTER_HORIZONTAL);

        initNoticeMessage(context);

        initNotice(context);

        // Upper layer, 248 scaled units tall. The banner is 44 tall and pinned to its bottom, so
        // it spans 204 to 248. With size 1.0 it starts 6 px above the panel's 210 px lower edge.
        RelativeLayout relativeLayout_notice = new RelativeLayout(context);
        relativeLayout_notice.setLayoutParams(new RelativeLayout.LayoutParams((int) (354 * size), (int) (248 * size)));
        relativeLayout_notice.addView(linearLayout_Notice);


        relativeLayout_all.addView(linearLayout);
        relativeLayout_all.addView(relativeLayout_notice);
    }

    void initNoticeMessage(Context context) {
        //添加提示的标题
        TextView textView_title = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, (int) (44 * size), 0, 0);
        textView_title.setLayoutParams(linearLayoutParams);
        // The cast truncates the scaled size. With fontSize 3, 5.3 × 3 = 15.9 becomes 15, so sizes
        // step in whole units.
        textView_title.setTextSize((int) (5.3 * fontSize));
        textView_title.setText(ResourcesUtil.getMessage("isdk_third_login_guest_title"));
        textView_title.setTextColor(Color.parseColor("#FFFFFF"));
        textView_title.setGravity(android.view.Gravity.CENTER_HORIZONTAL);


        //文本标题下面提示信息
        TextView textView_notice = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams_notice = new LinearLayout.LayoutParams((int) (284 * size), (int) (60 * size));
        linearLayoutParams_notice.setMargins(0, (int) (6 * size), 0, 0);
        textView_notice.setLayoutParams(linearLayoutParams_notice);
        // Setting gravity after setLayoutParams still works, because the same params object is
        // changed in place before layout.
        linearLayoutParams_notice.gravity = android.view.Gravity.CENTER;
        textView_notice.setTextSize((int) (4 * fontSize));
        textView_notice.setText(ResourcesUtil.getMessage("isdk_third_login_guest_notice"));
        textView_notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_notice.setGravity(android.view.Gravity.CENTER_HORIZONTAL);


        //谷歌按钮，创建后未添加到布局
        Button button = new Button(context);
        LinearLayout.LayoutParams linearLayoutParams_button = new LinearLayout.LayoutParams((int) (210 * size), (int) (40 * size));
        linearLayoutParams_button.gravity = android.view.Gravity.CENTER;
        linearLayoutParams_button.setMargins(0, (int) (15 * size), 0, 0);
        button.setLayoutParams(linearLayoutParams_button);
        button.setBackgroundResource(ResourcesUtil.getMipmap("icon_google"));
        button.setTextColor(Color.parseColor("#000000"));
        button.setTextSize((int) (4.6 * fontSize));


        linearLayout.addView(textView_title);
        linearLayout.addView(textView_notice);

        // Adds the button row after the title and message, so it sits last in the vertical panel.
        initGuestLoginOrNot(context);
    }

    //这里是初始化取消和游客登陆的按钮
    void initGuestLoginOrNot(Context context) {
        // Horizontal row exactly as wide as the panel. Its two 177-wide halves add up to 354 and
        // split the width evenly between cancel and guest.
        LinearLayout linearLayout_login = new LinearLayout(context);
        linearLayout_login.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams_login = new LinearLayout.LayoutParams((int) (354 * size), (int) (33 * size));
        linearLayoutParams_login.setMargins(0, (int) (39 * size), 0, 0);
        linearLayout_login.setLayoutParams(linearLayoutParams_login);
        linearLayout_login.setGravity(android.view.Gravity.CENTER_VERTICAL);


        //第一个图片按钮，未添加到布局
        ImageButton imageButton_cancel = new ImageButton(context);
        LinearLayout.LayoutParams linearLayoutParams_cancel = new LinearLayout.LayoutParams((int) (19 * size), (int) (19 * size));
        linearLayoutParams_cancel.setMargins((int) (49 * size), 0, 0, 0);
        imageButton_cancel.setLayoutParams(linearLayoutParams_cancel);

        // The whole half-row is the tap target, not just the text, so a tap anywhere in the left
        // half counts as cancel.
        linearLayout_CancelClick = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams_ca = new LinearLayout.LayoutParams((int) (177 * size), (int) (33 * size));
        linearLayout_CancelClick.setLayoutParams(linearLayoutParams_ca);
        linearLayout_CancelClick.setGravity(android.view.Gravity.CENTER);

        textView_cancel = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams_ct = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_cancel.setText(ResourcesUtil.getMessage("isdk_third_login_guest_cancel"));
        textView_cancel.setTextColor(Color.parseColor("#FFFFFF"));
        textView_cancel.setTextSize((int) (4 * fontSize));
        textView_cancel.setLayoutParams(linearLayoutParams_ct);

        //第二个图片按钮，未添加到布局
        ImageButton imageButton_guest = new ImageButton(context);
        LinearLayout.LayoutParams linearLayoutParams_gues = new LinearLayout.LayoutParams((int) (19 * size), (int) (19 * size));
        linearLayoutParams_gues.setMargins((int) (85 * size), 0, 0, 0);
        imageButton_guest.setLayoutParams(linearLayoutParams_gues);

        // Right half-row, the tap target for confirming guest login.
        linearLayout_GuestClick = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams_gu = new LinearLayout.LayoutParams((int) (177 * size), (int) (33 * size));
        linearLayout_GuestClick.setLayoutParams(linearLayoutParams_gu);
        linearLayout_GuestClick.setGravity(android.view.Gravity.CENTER);

        textView_Guest = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams_gut = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_Guest.setText(ResourcesUtil.getMessage("isdk_third_login_guest_login_ok"));
        textView_Guest.setTextColor(Color.parseColor("#FFFFFF"));
        textView_Guest.setTextSize((int) (4 * fontSize));
        textView_Guest.setLayoutParams(linearLayoutParams_gut);


        linearLayout_CancelClick.addView(textView_cancel);
        linearLayout_login.addView(linearLayout_CancelClick);

        linearLayout_GuestClick.addView(textView_Guest);
        linearLayout_login.addView(linearLayout_GuestClick);

        // Added last, under the title and message, after a top margin of 39 scaled units.
        linearLayout.addView(linearLayout_login);
    }


    private void initNotice(Context context) {
        // Result banner, kept as a field so dealLoginNotice can change its text and colour later.
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams_ln = new RelativeLayout.LayoutParams((int) (354 * size), (int) (44 * size));
        relativeLayoutParams_ln.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(android.view.Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int) (5 * fontSize));


        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // The radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the two bottom corners get 20 px, so the banner rounds off along the
        // dialog's lower edge.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);


        // setBackground exists only from API 16. On older releases the banner is shown without
        // this drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }

        linearLayout_Notice.setLayoutParams(relativeLayoutParams_ln);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(android.view.Gravity.CENTER);
        // Starts hidden and takes no space. Only the animations started in dealLoginNotice make it
        // visible.
        linearLayout_Notice.setVisibility(View.GONE);
    }


    /**
     * Both branches set the text and start the same show-then-hide animations, and differ only in
     * colour: green on success, red on failure. notice is final so the Runnable can capture it.
     * Every view change is posted through the handler, so callers on background threads never
     * touch the views directly.
     */
    public void dealLoginNotice(Context context, boolean isOk, final String notice) {
        if (isOk) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //这里是成功,设置成绿色
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                    //登陆成功，发起动画显示通知
                    textView_BindOrLogin_Notice.setText(notice);
                    // The show call is given 1000 and the hide call 5000. Both are started
                    // together, so the banner appears and then goes away without another call.
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW, 1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN, 5000);

                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //这里是失败，设置成红色
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#DE262B"));
                    //登陆失败，发起动画显示通知
                    textView_BindOrLogin_Notice.setText(notice);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW, 1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN, 5000);
                }
            });

        }
    }


    /**
     * Closes the dialog after a guest login; all result reporting is left to the callers.
     */
    public void dealGuestLogin() {
        //关闭界面
        this.dismiss();
    }


    //初始化事件
    @Override
    public void initEvent(final Context context) {
        linearLayout_GuestClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores the tap when isNotFastClick returns false, so a quick double tap cannot
                // start two guest logins.
                if (!isNotFastClick()) {
                    return;
                }
                //登陆游客
                guestNoticePresenter.guestLoginEvent(context);
            }
        });


        linearLayout_CancelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNotFastClick()) {
                    return;
                }
                // The replacement LoginDialog gets a null parent and the same callback. It is
                // built before this dialog is dismissed, so the flow moves straight from one
                // dialog to the next.
                new LoginDialog(context, null, callback);
                GuestNoticeDialog.this.dismiss();
            }
        });

    }

    /**
     * Left empty because this dialog builds no lower info section for the base class to fill.
     */
    @Override
    void initLinearLayout_DownInfo(Context context) {

    }


}
