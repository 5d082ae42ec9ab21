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

import com.ixraro.cyisdk.account.ui_manager.presenter.EmailRegOrSetPassWordPresenter;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;

/**
 * 邮箱注册（isSetPassword false）或重置密码（true）界面。注册模式下多一行协议链接，界面高 280 单位，否则 250。
 */
public class EmailRegOrSetPasswordDialog extends BaseDialog {
    private EditText editText_Email;
    private EditText editText_Code;
    private EditText editText_PassWord;
    private Button button_GetCode;
    private Button button_Submit;
    private TextView textView_Xieyi;

    private boolean isLogin;
    private boolean isSetPassword;
    private EmailRegOrSetPassWordPresenter presenter;

    public EmailRegOrSetPasswordDialog(Context context, BaseDialog baseDialog, boolean isLogin, boolean isSetPassword, String emailName, ISDKCallback<String> callback) {
        super(context, baseDialog);
        dialogType = DialogTypeEnum.EMAIL_REG_OR_SET_PASSWORD_DIALOG;
        this.callback = callback;
        this.isLogin = isLogin;
        this.isSetPassword = isSetPassword;
        this.presenter = new EmailRegOrSetPassWordPresenter(context, this, callback);

        initRegView(context, emailName);
        initEvent(context);

        dialog.getWindow().setContentView(relativeLayout_all);
        LogUtil.d("Create EmailRegOrSetPasswordDialog isLogin:" + isLogin + " ,isSetPassword:" + isSetPassword
                + (baseDialog != null ? " ,baseDialog:" + baseDialog.dialogType : ""));
    }

    private void initRegView(Context context, String emailName) {
        int height = isSetPassword ? 250 : 280;
        buildFrame(context, height);

        //标题
        linearLayout.addView(newTitle(context, isSetPassword ? "isdk_third_email_reset_title" : "isdk_third_email_reg_title"));

        //邮箱
        editText_Email = newEditText(context, "isdk_third_email_hint_email",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 260, 10);
        if (!StringUtils.isEmpty(emailName)) {
            editText_Email.setText(emailName);
        }
        linearLayout.addView(editText_Email);

        //验证码 + 获取验证码按钮
        LinearLayout linearLayout_Code = new LinearLayout(context);
        linearLayout_Code.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams_CodeRow = new LinearLayout.LayoutParams((int) (260 * size), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_Code.setLayoutParams(layoutParams_CodeRow);
        linearLayout_Code.setGravity(Gravity.CENTER_VERTICAL);
        editText_Code = newEditText(context, "isdk_third_email_hint_code", InputType.TYPE_CLASS_NUMBER, 170, 10);
        button_GetCode = new Button(context);
        LinearLayout.LayoutParams layoutParams_GetCode = new LinearLayout.LayoutParams((int) (84 * size), (int) (34 * size));
        layoutParams_GetCode.setMargins((int) (6 * size), (int) (10 * size), 0, 0);
        button_GetCode.setLayoutParams(layoutParams_GetCode);
        button_GetCode.setBackgroundResource(ResourcesUtil.getMipmap("but_bind"));
        button_GetCode.setPadding(0, 0, 0, 0);
        button_GetCode.setTextColor(Color.parseColor("#FFFFFF"));
        button_GetCode.setTextSize((int) (fontSize * 3.5));
        button_GetCode.setText(ResourcesUtil.getMessage("isdk_third_email_get_code"));
        linearLayout_Code.addView(editText_Code);
        linearLayout_Code.addView(button_GetCode);
        linearLayout.addView(linearLayout_Code);

        //密码：注册时 "Password"，重置时 "New password"
        editText_PassWord = newEditText(context, isSetPassword ? "isdk_third_email_hint_new_password" : "isdk_third_email_hint_password",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 260, 10);
        linearLayout.addView(editText_PassWord);

        //提交
        button_Submit = new Button(context);
        LinearLayout.LayoutParams layoutParams_Submit = new LinearLayout.LayoutParams((int) (210 * size), (int) (40 * size));
        layoutParams_Submit.setMargins(0, (int) (12 * size), 0, 0);
        button_Submit.setLayoutParams(layoutParams_Submit);
        button_Submit.setBackgroundResource(ResourcesUtil.getMipmap("but_okey"));
        button_Submit.setTextColor(Color.parseColor("#FFFFFF"));
        button_Submit.setTextSize((int) (fontSize * 4.6));
        button_Submit.setText(ResourcesUtil.getMessage("isdk_third_email_submit"));
        linearLayout.addView(button_Submit);

        //协议链接，只在注册模式加入布局
        textView_Xieyi = new TextView(context);
        LinearLayout.LayoutParams layoutParams_Xieyi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (28 * size));
        layoutParams_Xieyi.setMargins(0, (int) (6 * size), 0, 0);
        textView_Xieyi.setLayoutParams(layoutParams_Xieyi);
        textView_Xieyi.setGravity(Gravity.CENTER);
        textView_Xieyi.setTextColor(Color.parseColor("#FFFFFF"));
        textView_Xieyi.setTextSize((int) (fontSize * 3.5));
        textView_Xieyi.setText(ResourcesUtil.getMessage("isdk_third_email_xieyi"));
        if (!isSetPassword) {
            linearLayout.addView(textView_Xieyi);
        }

        buildNotice(context, height);
    }


    /**
     * 结果提示：成功绿色，失败红色
     */
    public void dealBindOrLoginNotice(final boolean isSuccess, final String notice) {
        showNotice(isSuccess, notice);
    }

    public void dealClose() {
        postDismiss();
    }

    /**
     * 邮箱已注册时回到登录界面（保持登录/绑定模式），notice 不为 null 时在登录界面红色提示
     */
    public void dealGoToLoginDialog(final Context context, final String emailName, boolean isSetPassword, final String notice, final ISDKCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                EmailLoginDialog loginDialog = new EmailLoginDialog(context, EmailRegOrSetPasswordDialog.this, isLogin, emailName, callback);
                if (notice != null) {
                    loginDialog.dealBindOrLoginNotice(false, notice);
                }
                dismiss();
            }
        });
    }

    @Override
    public void initEvent(final Context context) {
        button_GetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                presenter.emailGetVerifyCode(context, editText_Email.getText().toString().trim(), isSetPassword ? 4 : 3);
            }
        });
        button_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                String email = editText_Email.getText().toString().trim();
                String code = editText_Code.getText().toString().trim();
                String password = editText_PassWord.getText().toString();
                if (isSetPassword) {
                    presenter.emailSetPassWord(context, isLogin, email, code, password);
                } else {
                    presenter.emailRegLogin(context, isLogin, email, code, password);
                }
            }
        });
        textView_Xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick())
                    return;
                new XieyiDialog(context, HttpUtil.getConfig(context).optString("game_id"),
                        HttpUtil.getConfig(context).optString("channel_id"), true, null);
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
