/*
 * Shows a modal confirmation box with a title, a message of up to three lines and two buttons,
 * built entirely in code and scaled by ScreenUtil factors. The constructor stores the texts and
 * callback, computes size and fontSize, and creates and shows the Dialog. It then builds the view
 * tree in initView, which also wires the clicks through initEvent, and makes that tree the window
 * content. The first button reports onSuccess(0, "") to the NewAccountCallback and the second
 * reports onError(null); each then dismisses the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

public class WarningDialog {
    /**
     * Scale factors from ScreenUtil. Each layout value is a design unit multiplied by one of them
     * and cast to int.
     */
    protected float size;
    protected float fontSize;
    private Dialog dialog;
    private RelativeLayout relativeLayout_all;
    private LinearLayout linearLayout_all;

    private LinearLayout linearLayout_Button;

    private TextView textView_Title;

    private Button button_Ok;

    private Button button_Cancle;

    private TextView textView_Message;

    private String title;
    private String message;
    private String buttonOk;
    private String buttonCancel;
    /**
     * Must not be null, because both click listeners call it directly.
     */
    private NewAccountCallback callback;

    /**
     * @param callback 确定：onSuccess(0)；取消：onError
     */
    public WarningDialog(Context context, String title, String message, String buttonOk,
            String buttonCancel, NewAccountCallback callback) {
        this.title = title;
        this.message = message;
        this.buttonOk = buttonOk;
        this.buttonCancel = buttonCancel;
        this.callback = callback;
        // Both factors must be set before initView runs, since every dimension in it reads them.
        size = ScreenUtil.getSize(context);
        fontSize = ScreenUtil.getFontSize(context);

        dialog = new Dialog(context, ResourcesUtil.getStyle("Dialog_Fullscreen"));
        // The dialog is shown before its content exists. The window obtained next has its content
        // set only after initView has built the tree.
        dialog.show();
        Window window = dialog.getWindow();
        initView(context);

        window.setContentView(relativeLayout_all);
    }

    private void initView(Context context) {
        /** 外层布局设置 */
        relativeLayout_all = new RelativeLayout(context);
        relativeLayout_all.setGravity(Gravity.CENTER);
        linearLayout_all = new LinearLayout(context);
        linearLayout_all.setLayoutParams(
                new LinearLayout.LayoutParams((int) (size * 341), (int) (size * 164)));
        linearLayout_all.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable_all = new GradientDrawable();
        // The radius is in raw pixels and is not multiplied by size, so the corner radius stays
        // fixed while the 341×164-unit card scales with the screen.
        gradientDrawable_all.setCornerRadius(10);
        gradientDrawable_all.setColor(Color.parseColor("#FFFFFF"));

        if (Build.VERSION.SDK_INT >= 16) {
            linearLayout_all.setBackground(gradientDrawable_all);
        }
        /** end之外层布局设置 */

        /** 标题的设置 */
        textView_Title = new TextView(context);
        textView_Title.setText(title);
        textView_Title.setTextSize((int) (fontSize * 6));
        textView_Title.getPaint().setFakeBoldText(true);

        textView_Title.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams_Title =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_Title.gravity = Gravity.CENTER;
        layoutParams_Title.topMargin = (int) (20 * size);
        textView_Title.setLayoutParams(layoutParams_Title);
        textView_Title.setTextColor(Color.parseColor("#000000"));

        // Logs the measured pixel width of the title at error level; the result does not feed into
        // any layout value.
        Log.e("TAG",
                "textView_Title.w:"
                        + textView_Title.getPaint().measureText(textView_Title.getText().toString()));
        textView_Title.setIncludeFontPadding(true);
        /** end之标题的设置 */

        /** 中间的提示文字设置 */
        textView_Message = new TextView(context);
        LinearLayout.LayoutParams layoutParams_message = new LinearLayout.LayoutParams(
                (int) (300 * size), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_message.gravity = Gravity.CENTER;
        layoutParams_message.topMargin = (int) (10 * size);
        textView_Message.setLayoutParams(layoutParams_message);
        // Caps the message at three lines so it fits in the fixed 164-unit card alongside the
        // title and buttons; longer text is cut off.
        textView_Message.setMaxLines(3);

        textView_Message.setText(message);
        textView_Message.setTextColor(Color.parseColor("#4A4A4A"));
        textView_Message.setTextSize((int) (fontSize * 4));
        textView_Message.setGravity(Gravity.CENTER);

        /** end之中间的提示文字设置 */

        /** 按钮的设置 */
        // 存放 ok button cancel button
        linearLayout_Button = new LinearLayout(context);
        linearLayout_Button.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams_ButtonAll =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (36 * size));
        layoutParams_ButtonAll.topMargin = (int) (16 * size);
        linearLayout_Button.setLayoutParams(layoutParams_ButtonAll);
        linearLayout_Button.setGravity(Gravity.CENTER_VERTICAL);

        button_Ok = new Button(context);
        button_Ok.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams layoutParams_ButtonOk = new LinearLayout.LayoutParams(
                (int) (79 * size),(int)(36*size));
        // The horizontal spacing is 67 + 79 + 50 + 79 = 275 units, which leaves 66 of the 341-unit
        // width on the right. The button pair therefore sits almost centred.
        layoutParams_ButtonOk.leftMargin = (int) (size * 67);
        layoutParams_ButtonOk.gravity = Gravity.CENTER;
        button_Ok.setLayoutParams(layoutParams_ButtonOk);
        button_Ok.setBackgroundResource(ResourcesUtil.getMipmap("but_okey"));
        button_Ok.setText(buttonOk);
        button_Ok.setTextSize((int) (fontSize * 4));
        button_Ok.setTextColor(Color.parseColor("#FFFFFF"));


        button_Cancle = new Button(context);
        button_Cancle.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams_ButtonCancel = new LinearLayout.LayoutParams(
                (int) (79 * size), (int) (36 * size));
        layoutParams_ButtonCancel.leftMargin = (int) (size * 50);
        layoutParams_ButtonCancel.gravity = Gravity.CENTER;
        button_Cancle.setLayoutParams(layoutParams_ButtonCancel);
        // The cancel button uses the "but_bind" image, a different background from the OK button's
        // "but_okey".
        button_Cancle.setBackgroundResource(ResourcesUtil.getMipmap("but_bind"));
        button_Cancle.setText(buttonCancel);
        button_Cancle.setTextSize((int) (fontSize * 4));
        button_Cancle.setTextColor(Color.parseColor("#FFFFFF"));

        linearLayout_all.addView(textView_Title);
        linearLayout_all.addView(textView_Message);
        linearLayout_Button.addView(button_Ok);
        linearLayout_Button.addView(button_Cancle);
        linearLayout_all.addView(linearLayout_Button);
        relativeLayout_all.addView(linearLayout_all);

        // Runs last in initView, because the listeners need both buttons to exist.
        initEvent(context);

    }

    private void initEvent(Context context) {
        button_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed, so it fires while the dialog
                // is still showing.
                callback.onSuccess(0, "");
                dialog.dismiss();
            }
        });
        button_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports onError with a null argument, then dismisses in the same order as
                // OK.
                callback.onError(null);
                dialog.dismiss();
            }
        });
    }

}
