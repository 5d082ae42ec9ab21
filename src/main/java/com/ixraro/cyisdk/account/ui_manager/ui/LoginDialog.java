/*
 * Builds the account login dialog entirely in code and picks which sign-in entries to show from
 * bits of the inherited loginType: bit 1 adds a Facebook button, bit 2 a Google button, bit 4 a
 * guest entry and bit 8 an email entry. The constructor creates a LoginPresenter and builds the
 * view tree through initLoginView, which calls initFBGOOGLELogin, initGuestEmail and initNotice.
 * It then wires the clicks in initEvent and installs the tree as the window content. Facebook and
 * Google clicks go to the presenter, guest and email clicks open follow-up dialogs, and
 * dealLoginNotice shows a result as a coloured banner over the bottom of the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.presenter.LoginPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

/**
 * Every dimension is a design unit multiplied by the inherited size or fontSize factor and cast to
 * int. For example, a width of 354 at size 2.0 becomes 708 pixels, and a text size of fontSize 2.5
 * × 3.7 = 9.25 is truncated to 9.
 */
public class LoginDialog extends BaseDialog {
    private Button imageButton_FBLogin;

    private Button imageButton_GoogleLogin;

    private TextView textView_Guest;
    private LinearLayout linearLayout_GuestClick;

    private TextView textView_Email;
    private LinearLayout linearLayout_EmailClick;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the dialog. dealLoginNotice posts through it so its view updates run on that
     * thread, whatever thread the result arrives on.
     */
    Handler handler = new Handler();
    /**
     * Receives the Facebook and Google clicks. Its public callback field is also handed on to the
     * guest and email dialogs.
     */
    private LoginPresenter loginPresenter;
    public LoginDialog(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        // The callback and presenter are set before any view is built. initLoginView must run
        // before initEvent, because initEvent attaches listeners to buttons and click containers
        // that only exist once the views have been created.
        super(context,baseDialog);

        this.callback = callback;
        this.loginPresenter = new LoginPresenter(context,this,callback);
        dialogType = DialogTypeEnum.LOGIN_DIALOG;
        // Stored so the anonymous click listeners in initEvent can pass this dialog on; inside
        // those listeners, this would refer to the listener object.
        self_dialog = this;
        if(loginPresenter == null){
            Log.e("TAG","=========== loginPresenter is null ===========");
        }

        //加载子类控件
        initLoginView(context);
        initEvent(context);

        // relativeLayout_all is assigned in both branches of initLoginView, so it is set by the
        // time it becomes the window content.
        this.dialog.getWindow().setContentView(relativeLayout_all);

        if(baseDialog != null)
        {
            LogUtil.d("Create LoginDialog baseDialgo:"+baseDialog.dialogType +" ,dialogType:"  + this.dialogType );
        }else
        {
            LogUtil.d("Create LoginDialog dialogType:"+this.dialogType);
        }
    }
    /**
     * The two branches differ only in height (210 or 170 units) and background ("bg" or "bg_3").
     * The taller one is used only when bits 1 and 2 are both set. At size 1.5, for example, the
     * root is 531×315 pixels with both buttons and 531×255 otherwise.
     */
    private void initLoginView(Context context)
    {
        if(((loginType & 1) > 0) && ((loginType & 2) > 0))
        {
            //屏幕都加载中央空间
            relativeLayout_all = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams_all = new RelativeLayout.LayoutParams((int)(size * 354),(int)(size * 210));
            relativeLayout_all.setLayoutParams(layoutParams_all);
            relativeLayout_all.setGravity(Gravity.CENTER);

            //登录界面 主控件
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearlayout_all_params = new LinearLayout.LayoutParams(
                    (int)(size * 354),
                    (int)(size*210));
            linearLayout.setLayoutParams(linearlayout_all_params);
            this.linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
            //加载Button【Facebook，Google】
            initFBGOOGLELogin(context);
            // Assigns linearLayout_Notice, which the following lines wrap in
            // relativeLayout_notice, so it has to come before them.
            initNotice(context);
            //加载 提示控件 【绑定成功，登录成功】
            RelativeLayout relativeLayout_notice = new RelativeLayout(context);
            relativeLayout_notice.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int)(size * 354),
                    (int)(size*210)
            ));
            relativeLayout_notice.addView(linearLayout_Notice);
            //组合登录页面所有控件
            relativeLayout_all.addView(linearLayout);
            //登录成功， 绑定成功浮层控件
            relativeLayout_all.addView(relativeLayout_notice);
        }
        else
        {
            //屏幕都加载中央空间
            relativeLayout_all = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams_all = new RelativeLayout.LayoutParams((int)(size * 354),(int)(size * 170));

            relativeLayout_all.setLayoutParams(layoutParams_all);
            relativeLayout_all.setGravity(Gravity.CENTER);

            //登录界面 主控件
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearlayout_all_params = new LinearLayout.LayoutParams(
                    (int)(size * 354),
                    (int)(size*170));
            linearLayout.setLayoutParams(linearlayout_all_params);
            this.linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg_3"));
            //加载Button【Facebook，Google】
            initFBGOOGLELogin(context);
            initNotice(context);
            //加载 提示控件 【绑定成功，登录成功】
            RelativeLayout relativeLayout_notice = new RelativeLayout(context);
            relativeLayout_notice.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int)(size * 354),
                    (int)(size * 170)
            ));
            relativeLayout_notice.addView(linearLayout_Notice);

            //组合登录页面所有控件
            relativeLayout_all.addView(linearLayout);
            //登录成功， 绑定成功浮层控件
            relativeLayout_all.addView(relativeLayout_notice);
        }
    }
    /**
     * Both buttons are created on every call, even when loginType leaves them out of the layout,
     * so initEvent can attach listeners unconditionally. With both bits set, the Facebook button
     * gets a top margin of 35 and the Google button 15. A single button gets 50 and the smaller
     * text factor of 3.5 instead of 3.7.
     */
    void initFBGOOGLELogin(Context context)
    {
        imageButton_FBLogin = new Button(context);
        imageButton_GoogleLogin = new Button(context);
        if(((loginType & 1) > 0) && ((loginType & 2) > 0))
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(size*210),(int)(size*40));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0,(int)(size*35),0,0);
            imageButton_FBLogin.setLayoutParams(layoutParams);

            imageButton_FBLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook"));
            imageButton_FBLogin.setTextColor(Color.parseColor("#FFFFFF"));
            imageButton_FBLogin.setTextSize((int)(fontSize *3.7));
            imageButton_FBLogin.setText(ResourcesUtil.getMessage("isdk_third_login_fb_login"));
            linearLayout.addView(imageButton_FBLogin);

            LinearLayout.LayoutParams layoutParams_gmail = new LinearLayout.LayoutParams((int)(size*210),(int)(size*40));
            layoutParams_gmail.gravity = Gravity.CENTER;
            layoutParams_gmail.setMargins(0,(int)(size*15),0,0);
            imageButton_GoogleLogin.setLayoutParams(layoutParams_gmail);

            imageButton_GoogleLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_google"));
            imageButton_GoogleLogin.setTextColor(Color.parseColor("#000000"));
            imageButton_GoogleLogin.setTextSize((int)(fontSize *3.7));
            imageButton_GoogleLogin.setText(ResourcesUtil.getMessage("isdk_third_login_google_login"));
            linearLayout.addView(imageButton_GoogleLogin);
        }
        else if((loginType & 1) > 0)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(size*210),(int)(size*40));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0,(int)(size*50),0,0);
            imageButton_FBLogin.setLayoutParams(layoutParams);

            imageButton_FBLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook"));
            imageButton_FBLogin.setTextColor(Color.parseColor("#FFFFFF"));
            imageButton_FBLogin.setTextSize((int)(fontSize *3.5));
            imageButton_FBLogin.setText(ResourcesUtil.getMessage("isdk_third_login_fb_login"));
            linearLayout.addView(imageButton_FBLogin);

        }
        else if  ((loginType & 2) > 0)
        {
            LinearLayout.LayoutParams layoutParams_gmail = new LinearLayout.LayoutParams((int)(size*210),(int)(size*40));
            layoutParams_gmail.gravity = Gravity.CENTER;
            layoutParams_gmail.setMargins(0,(int)(size*50),0,0);
            imageButton_GoogleLogin.setLayoutParams(layoutParams_gmail);

            imageButton_GoogleLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_google"));
            imageButton_GoogleLogin.setTextColor(Color.parseColor("#000000"));
            imageButton_GoogleLogin.setTextSize((int)(fontSize *3.5));
            imageButton_GoogleLogin.setText(ResourcesUtil.getMessage("isdk_third_login_google_login"));
            linearLayout.addView(imageButton_GoogleLogin);
        }
        // Called after the buttons are added, so the guest/email row follows them in the vertical
        // layout.
        initGuestEmail(context);

    }
    /**
     * 第三方登录界面游客 邮箱登录
     */
    void initGuestEmail(Context context)
    {
        // The views and click containers are created whatever loginType holds, because initEvent
        // sets listeners on both containers. dx accumulates the row's top margin in design units.
        textView_Guest = new TextView(context);
        textView_Email = new TextView(context);
        linearLayout_GuestClick = new LinearLayout(context);
        linearLayout_EmailClick = new LinearLayout(context);
        int dx=0;
        // With neither social button shown, an extra 90 units fills the space the buttons would
        // have taken. The row margin is then 90 + 48 = 138 units, for example 276 pixels at size
        // 2, instead of 48 units (96 pixels).
        if(((loginType & 1) <= 0) && ((loginType & 2) <= 0))
        {
            dx+=90;
        }
        // With both bits set, two 177-unit cells exactly fill the 354-unit row. With neither bit 4
        // nor bit 8 set, no row is added at all.
        if(((loginType & 4) > 0) && ((loginType & 8) > 0))
        {
            //游客 邮箱 布局
            LinearLayout linearLayout_GuestEmail = new LinearLayout(context);
            linearLayout_GuestEmail.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams_GuestEmail = new LinearLayout.LayoutParams((int)(size*354),(int)(size*33));
            dx+=48;
            layoutParams_GuestEmail.setMargins(0,(int)(dx*size),0,0);
            linearLayout_GuestEmail.setLayoutParams(layoutParams_GuestEmail);


            //游客按钮 判断
            LinearLayout.LayoutParams layoutParams_GuestClick = new LinearLayout.LayoutParams((int)(177*size),(int)(33*size));
            linearLayout_GuestClick.setLayoutParams(layoutParams_GuestClick);
            linearLayout_GuestClick.setGravity(Gravity.CENTER);
            //游客按钮
            ImageButton imageButton_Guest = new ImageButton(context);
            imageButton_Guest.setLayoutParams(new LinearLayout.LayoutParams((int)(19*size),(int)(19*size)));
            imageButton_Guest.setBackgroundResource(ResourcesUtil.getMipmap("icon_guest"));
            //游客文字
            LinearLayout.LayoutParams layoutParams_Guest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            this.textView_Guest.setText(ResourcesUtil.getMessage("isdk_third_login_guest_login"));
            textView_Guest.setTextColor(Color.parseColor("#9B9B9B"));
            textView_Guest.setTextSize((int)(fontSize*3.0));
            textView_Guest.setLayoutParams(layoutParams_Guest);


            //邮箱 按钮 判断
            LinearLayout.LayoutParams layoutParams_EmailClick = new LinearLayout.LayoutParams((int)(177*size),(int)(33*size));
            linearLayout_EmailClick.setLayoutParams(layoutParams_EmailClick);
            linearLayout_EmailClick.setGravity(Gravity.CENTER);
            //邮箱按钮
            ImageButton imageButton_Email = new ImageButton(context);
            imageButton_Email.setLayoutParams(new LinearLayout.LayoutParams((int)(19*size),(int)(19*size)));
            imageButton_Email.setBackgroundResource(ResourcesUtil.getMipmap("icon_email"));
            //邮箱文字
            LinearLayout.LayoutParams layoutParams_Email = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            this.textView_Email.setText(ResourcesUtil.getMessage("isdk_third_login_email_login"));
            this.textView_Email.setTextColor(Color.parseColor("#9B9B9B"));
            this.textView_Email.setTextSize((int)(this.fontSize*3.0));
            textView_Email.setLayoutParams(layoutParams_Email);

            linearLayout_GuestClick.addView(imageButton_Guest);
            linearLayout_GuestClick.addView(textView_Guest);

            linearLayout_GuestEmail.addView(linearLayout_GuestClick);

            linearLayout_EmailClick.addView(imageButton_Email);
            linearLayout_EmailClick.addView(textView_Email);

            linearLayout_GuestEmail.addView(linearLayout_EmailClick);

            linearLayout.addView(linearLayout_GuestEmail);
        }
        else if((loginType & 4) > 0)
        {
            //游客 邮箱 布局
            LinearLayout linearLayout_GuestEmail = new LinearLayout(context);
            linearLayout_GuestEmail.setOrientation(LinearLayout.HORIZONTAL);
            // CENTER_HORIZONTAL places the single 177-unit guest cell in the middle of the
            // 354-unit row. The two-cell case does not need it because the cells fill the row.
            linearLayout_GuestEmail.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams_GuestEmail = new LinearLayout.LayoutParams((int)(354*size),(int)(33*size));

            dx+=48;
            layoutParams_GuestEmail.setMargins(0,(int)(dx*size),0,0);
            linearLayout_GuestEmail.setLayoutParams(layoutParams_GuestEmail);


            //游客按钮 判断
            LinearLayout.LayoutParams layoutParams_GuestClick = new LinearLayout.LayoutParams((int)(177*size),(int)(33*size));
            linearLayout_GuestClick.setGravity(Gravity.CENTER);
            linearLayout_GuestClick.setLayoutParams(layoutParams_GuestClick);
            //游客按钮
            ImageButton imageButton_Guest = new ImageButton(context);
            imageButton_Guest.setLayoutParams(new LinearLayout.LayoutParams((int)(19*size),(int)(19*size)));
            imageButton_Guest.setBackgroundResource(ResourcesUtil.getMipmap("icon_guest"));
            //游客文字
            LinearLayout.LayoutParams layoutParams_Guest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            this.textView_Guest.setText(ResourcesUtil.getMessage("isdk_third_login_guest_login"));
            textView_Guest.setTextColor(Color.parseColor("#9B9B9B"));
            textView_Guest.setTextSize((int)(fontSize*3.0));
            textView_Guest.setLayoutParams(layoutParams_Guest);





            linearLayout_GuestClick.addView(imageButton_Guest);
            linearLayout_GuestClick.addView(textView_Guest);

            linearLayout_GuestEmail.addView(linearLayout_GuestClick);

            linearLayout.addView(linearLayout_GuestEmail);

        }
        else if((loginType & 8) > 0)
        {
            //游客 邮箱 布局
            LinearLayout linearLayout_GuestEmail = new LinearLayout(context);
            linearLayout_GuestEmail.setOrientation(LinearLayout.HORIZONTAL);
            // Same centring as the guest-only case, here for the single email cell.
            linearLayout_GuestEmail.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams_GuestEmail = new LinearLayout.LayoutParams((int)(354*size),(int)(33*size));

            dx+=48;
            layoutParams_GuestEmail.setMargins(0,(int)(dx*size),0,0);
            linearLayout_GuestEmail.setLayoutParams(layoutParams_GuestEmail);


            //邮箱 按钮 判断
            LinearLayout.LayoutParams layoutParams_EmailClick = new LinearLayout.LayoutParams((int)(177*size),(int)(33*size));
            linearLayout_EmailClick.setGravity(Gravity.CENTER);
            linearLayout_EmailClick.setLayoutParams(layoutParams_EmailClick);
            //邮箱按钮
            ImageButton imageButton_Email = new ImageButton(context);
            imageButton_Email.setLayoutParams(new LinearLayout.LayoutParams((int)(19*size),(int)(19*size)));
            imageButton_Email.setBackgroundResource(ResourcesUtil.getMipmap("icon_email"));
            //邮箱文字
            LinearLayout.LayoutParams layoutParams_Email = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            this.textView_Email.setText(ResourcesUtil.getMessage("isdk_third_login_email_login"));
            this.textView_Email.setTextColor(Color.parseColor("#9B9B9B"));
            this.textView_Email.setTextSize((int)(this.fontSize*3.0));
            this.textView_Email.setLayoutParams(layoutParams_Email);

            linearLayout_EmailClick.addView(imageButton_Email);
            linearLayout_EmailClick.addView(textView_Email);

            linearLayout_GuestEmail.addView(linearLayout_EmailClick);

            linearLayout.addView(linearLayout_GuestEmail);
        }
    }



    /**
     * Builds the hidden result banner: a 354×44-unit strip aligned to the bottom of its
     * RelativeLayout parent, holding one centred white TextView.
     */
    private void initNotice(Context context) {
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_NoticeAll = new RelativeLayout.LayoutParams((int)(354*size),(int)(44*size));
        layoutParams_NoticeAll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int)(fontSize*5.0));


        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // Radii are ordered in pairs as top-left, top-right, bottom-right, bottom-left, so only
        // the bottom corners are rounded, by 20 pixels.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // View.setBackground exists from API 16 onward. On older devices the banner gets no
        // background, so later colour changes to the drawable have no visible effect there.
        if(Build.VERSION.SDK_INT>=16)
        {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }

        linearLayout_Notice.setLayoutParams(layoutParams_NoticeAll);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        // Starts GONE, so it takes no space until dealLoginNotice animates it.
        linearLayout_Notice.setVisibility(View.GONE);
    }

    /**
     * 登录／绑定 结果提示
     */
    public void dealLoginNotice(final Context context,boolean isSuccess,final String notice) {
        // Both branches do the same thing except for the colour: green #3AAA4B on success, red
        // #DE262B on failure.
        if(isSuccess)
        {
            // Posting rather than touching the views directly keeps the text and colour changes on
            // the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                    textView_BindOrLogin_Notice.setText(notice);
                    // The show and hidden animations are requested back to back on the same view,
                    // each with its own value.
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW,1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN,5000);
                }
            });
        }
        else
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#DE262B"));
                    textView_BindOrLogin_Notice.setText(notice);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW,1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN,5000);
                }
            });
        }
    }

    /**
     * 点击 Facebook 登录事件
     */
    public void dealFBLogin(){
        // Only dismisses this dialog; nothing else happens in this method.
        dismiss();


    }


    /**
     * 点击 Google 登录事件
     */
    public void dealGoogleLogin(){
        dismiss();
    }

    /**
     * 点击 游客登录事件
     */
    public void dealGuestLogin(Context context){
        // Dismisses first, then opens a GuestNoticeDialog with this dialog as its second argument
        // and a null callback. The guest click listener in initEvent instead passes the
        // presenter's callback.
        dismiss();
        new GuestNoticeDialog(context,this,null);

    }

    /**
     * 点击 邮箱登录事件
     */
    public void dealEmailLogin(Context context){
        dismiss();
    }
    /**
     * Every listener first checks isNotFastClick and ignores the click when it returns false. The
     * listeners for buttons that were never added to the layout are set anyway and simply never
     * fire.
     */
    @Override
    public void initEvent(final Context context){
        imageButton_FBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                loginPresenter.fbLoginEvent(context);
            }
        });
        imageButton_GoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                loginPresenter.googleLoginEvent(context);
            }
        });
        //游客登录
        this.linearLayout_GuestClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                // The next dialog is constructed with this dialog and the presenter's callback
                // before this one is dismissed.
                new GuestNoticeDialog(context,self_dialog,loginPresenter.callback);
                dismiss();
            }
        });

        this.linearLayout_EmailClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                // Same order as the guest click: open EmailSwitchHistoryDialog with this dialog
                // and the presenter's callback, then dismiss.
                new EmailSwitchHistoryDialog(context,self_dialog,loginPresenter.callback);
                dismiss();
            }
        });
    }

    /**
     * Empty override; this dialog builds its whole layout in initLoginView.
     */
    @Override
    void initLinearLayout_DownInfo(Context context) {

    }

}
