/*
 * Builds the email sign-in panel, which in bind mode (isLogin false) attaches an email to the
 * current account instead. The constructor builds the views, wires the click handlers, then sets
 * the content, and each step needs the one before it. Clicks go to EmailLoginPresenter. The
 * presenter reports back through dealBindOrLoginNotice, one of the three close methods, or
 * dealGoToRegDialog. dealGoToRegDialog swaps this panel for the register or reset-password one,
 * carrying the typed email and the mode over.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.presenter.EmailLoginPresenter;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;

/**
 * 邮箱登录界面（isLogin 为 false 时是绑定邮箱）。
 * 登录模式下按 loginType 的 1、2 位加 Facebook、Google 按钮，每个按钮让界面高 50 单位。
 */
public class EmailLoginDialog extends BaseDialog {
    private EditText editText_Email;
    private EditText editText_PassWord;
    private Button button_Login;
    private Button imageButton_FBLogin;
    private Button imageButton_GoogleLogin;
    private TextView textView_Register;
    private TextView textView_ForgetPassWord;

    /**
     * Chosen once at construction; it fixes which buttons exist in the layout and is passed on to
     * the presenter and to the register dialog.
     */
    private boolean isLogin;
    private EmailLoginPresenter presenter;

    /**
     * baseDialog is only used here for the log line naming the dialog that opened this one.
     */
    public EmailLoginDialog(Context context, BaseDialog baseDialog, boolean isLogin, String emailName, ISDKCallback<String> callback) {
        super(context, baseDialog);
        dialogType = DialogTypeEnum.EMAIL_LOGIN_DIALOG;
        this.callback = callback;
        this.isLogin = isLogin;
        // The presenter gets the caller's callback so a successful sign-in can reach the caller
        // without going through this class.
        this.presenter = new EmailLoginPresenter(context, this, callback);

        initEmailLoginView(context, emailName);
        initEvent(context);

        // Must follow initEmailLoginView, which creates relativeLayout_all; it works only because
        // the base constructor has already shown the dialog.
        dialog.getWindow().setContentView(relativeLayout_all);
        LogUtil.d("Create EmailLoginDialog isLogin:" + isLogin + (baseDialog != null ? " ,baseDialog:" + baseDialog.dialogType : ""));
    }

    private void initEmailLoginView(Context context, String emailName) {
        int socialCount = 0;
        if (isLogin && (loginType & 1) > 0) socialCount++;
        if (isLogin && (loginType & 2) > 0) socialCount++;
        // Example: login mode with loginType 3 gives 200 + 50*2 = 300 units; bind mode, or
        // loginType 4, gives 200.
        int height = 200 + 50 * socialCount;
        buildFrame(context, height);

        //邮箱、密码输入框
        editText_Email = newEditText(context, "isdk_third_email_hint_email",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 260, 25);
        // Prefills the field when opened with a known email, e.g. coming back from the register
        // dialog.
        if (!StringUtils.isEmpty(emailName)) {
            editText_Email.setText(emailName);
        }
        editText_PassWord = newEditText(context, "isdk_third_email_hint_password",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 260, 10);
        linearLayout.addView(editText_Email);
        linearLayout.addView(editText_PassWord);

        //登录按钮
        button_Login = new Button(context);
        LinearLayout.LayoutParams layoutParams_Login = new LinearLayout.LayoutParams((int) (210 * size), (int) (40 * size));
        layoutParams_Login.setMargins(0, (int) (12 * size), 0, 0);
        button_Login.setLayoutParams(layoutParams_Login);
        button_Login.setBackgroundResource(ResourcesUtil.getMipmap("but_okey"));
        button_Login.setTextColor(Color.parseColor("#FFFFFF"));
        button_Login.setTextSize((int) (fontSize * 4.6));
        button_Login.setText(ResourcesUtil.getMessage("isdk_third_email_login_button"));
        linearLayout.addView(button_Login);

        // Order matters: buildFrame creates linearLayout, children are added to it, and
        // buildNotice then puts it into relativeLayout_all.
        initFBGoogleLogin(context);
        initLinks(context);
        buildNotice(context, height);
    }


    /**
     * 两个按钮都创建，未加入布局的既看不到也点不到。
     */
    private void initFBGoogleLogin(Context context) {
        // Created even in bind mode because initEvent sets listeners on both and would fail on
        // null fields.
        imageButton_FBLogin = new Button(context);
        imageButton_GoogleLogin = new Button(context);
        if (!isLogin) {
            return;
        }
        // Bit 1 of login_type enables Facebook, bit 2 enables Google; both may be set together.
        if ((loginType & 1) > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (210 * size), (int) (40 * size));
            layoutParams.setMargins(0, (int) (10 * size), 0, 0);
            imageButton_FBLogin.setLayoutParams(layoutParams);
            imageButton_FBLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook"));
            imageButton_FBLogin.setTextColor(Color.parseColor("#FFFFFF"));
            imageButton_FBLogin.setTextSize((int) (fontSize * 3.7));
            imageButton_FBLogin.setText(ResourcesUtil.getMessage("isdk_third_login_fb_login"));
            linearLayout.addView(imageButton_FBLogin);
        }
        if ((loginType & 2) > 0) {
            LinearLayout.LayoutParams layoutParams_gmail = new LinearLayout.LayoutParams((int) (210 * size), (int) (40 * size));
            layoutParams_gmail.setMargins(0, (int) (10 * size), 0, 0);
            imageButton_GoogleLogin.setLayoutParams(layoutParams_gmail);
            imageButton_GoogleLogin.setBackgroundResource(ResourcesUtil.getMipmap("icon_google"));
            // Black text here, unlike the white text elsewhere, for the Google button's
            // background.
            imageButton_GoogleLogin.setTextColor(Color.parseColor("#000000"));
            imageButton_GoogleLogin.setTextSize((int) (fontSize * 3.7));
            imageButton_GoogleLogin.setText(ResourcesUtil.getMessage("isdk_third_login_google_login"));
            linearLayout.addView(imageButton_GoogleLogin);
        }
    }

    /**
     * 注册 / 忘记密码 两个链接，各占 354 宽行的一半
     */
    private void initLinks(Context context) {
        LinearLayout linearLayout_Links = new LinearLayout(context);
        linearLayout_Links.setOrientation(LinearLayout.HORIZONTAL);
        // The two 177-unit links fill this 354-unit row exactly.
        LinearLayout.LayoutParams layoutParams_Links = new LinearLayout.LayoutParams((int) (354 * size), (int) (33 * size));
        layoutParams_Links.setMargins(0, (int) (10 * size), 0, 0);
        linearLayout_Links.setLayoutParams(layoutParams_Links);

        textView_Register = newLink(context, "isdk_third_email_register");
        textView_ForgetPassWord = newLink(context, "isdk_third_email_forget_password");
        linearLayout_Links.addView(textView_Register);
        linearLayout_Links.addView(textView_ForgetPassWord);
        linearLayout.addView(linearLayout_Links);
    }

    private TextView newLink(Context context, String key) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int) (177 * size), (int) (33 * size)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize((int) (fontSize * 3.5));
        textView.setText(ResourcesUtil.getMessage(key));
        return textView;
    }

    /**
     * 结果提示：成功绿色，失败红色
     */
    public void dealBindOrLoginNotice(final boolean isSuccess, final String notice) {
        // Kept public so the presenter and EmailRegOrSetPasswordDialog can report results; it goes
        // through the base handler.
        showNotice(isSuccess, notice);
    }

    public void dealFBLogin() {
        // The three successful sign-in paths close the panel the same way, through the handler,
        // since results may come from another thread.
        postDismiss();
    }

    public void dealGoogleLogin() {
        postDismiss();
    }

    public void dealEmailLogin() {
        postDismiss();
    }

    /**
     * 打开注册（isSetPassword false）或重置密码界面，保持本界面的登录/绑定模式；notice 不为 null 时在新界面红色提示
     */
    public void dealGoToRegDialog(final Context context, final String emailName, final boolean isSetPassword, final String notice) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Passes this dialog as the previous one and keeps isLogin, so a register started
                // in bind mode still binds.
                EmailRegOrSetPasswordDialog regDialog = new EmailRegOrSetPasswordDialog(context, EmailLoginDialog.this,
                        isLogin, isSetPassword, emailName, callback);
                if (notice != null) {
                    // Used to open the next dialog with an error already showing, in red.
                    regDialog.dealBindOrLoginNotice(false, notice);
                }
                // This panel is dismissed only after the new dialog exists and is showing, so the
                // screen is never left without a dialog.
                dismiss();
            }
        });
    }

    @Override
    public void initEvent(final Context context) {
        button_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One lastClickTime guards all five controls, so tapping any control within 500 ms
                // of an accepted tap is ignored.
                if (!isNotFastClick())
                    return;
                // The email is trimmed of spaces but the password is sent exactly as typed.
                presenter.emailLoginEvent(context, isLogin, editText_Email.getText().toString().trim(),
                        editText_PassWord.getText().toString());
            }
        });
        imageButton_FBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                presenter.fbLoginEvent(context);
            }
        });
        imageButton_GoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                presenter.googleLoginEvent(context);
            }
        });
        textView_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                // The typed email is carried to the register panel so the user does not enter it
                // twice.
                dealGoToRegDialog(context, editText_Email.getText().toString().trim(), false, null);
            }
        });
        textView_ForgetPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                // Same as register but with isSetPassword true, which opens the reset-password
                // form instead.
                dealGoToRegDialog(context, editText_Email.getText().toString().trim(), true, null);
            }
        });
    }

    /**
     * 本界面没有底部信息区
     */
    @Override
    void initLinearLayout_DownInfo(Context context) {

    }
}
