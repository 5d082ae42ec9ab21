/*
 * Builds a fullscreen dialog entirely in code and fills a scrolling text area with text fetched
 * through XieyiPresenter. The constructor shows the dialog first, then runs initView to build the
 * view tree, starts the fetch, and only then installs the root layout as the window content. Every
 * dimension is a design value multiplied by a screen scale factor, with separate values for
 * portrait and landscape. Until a result arrives only a progress bar is visible. dealShowXieyi
 * then posts to the handler to swap in either the fetched text or an error message. The close
 * button dismisses the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.presenter.XieyiPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

public class XieyiDialog {
    private NewAccountCallback callback;

    private ImageButton imageButton_close;  //设置的关闭按钮
    private Dialog dialog;      //设置对话框

    protected float size;
    protected float fontSize;

    private TextView textView_Message;
    private RelativeLayout relativeLayout_all;
    private LinearLayout linearLayout_all;
    private ImageButton imageButton_Title;
    private boolean isShowLogo;
    int w;
    int h;

    XieyiPresenter xieyiPresenter;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * runs the constructor. dealShowXieyi posts its view changes through it, so they run on that
     * thread even when dealShowXieyi is called from another thread.
     */
    Handler handler = new Handler();
    TextView textView_xieyi;
    ScrollView scrollView_xieyi;
    LinearLayout linearLayout_xieyiall;
    ProgressBar progressBar_xieyi;

    //是否竖版
    boolean isVertical = false;

    public XieyiDialog(Context context, String gameid, String channel, boolean showIcon, NewAccountCallback callback){
        this.callback = callback;
        // size is pixels per design unit, from ScreenUtil.getSize(context, true). For example, a
        // 1080-pixel-wide portrait screen gives 1080 / 360 = 3, so the 360x640 panel becomes
        // 1080x1920 pixels.
        size = ScreenUtil.getSize(context, true);
        fontSize = ScreenUtil.getFontSize(context);
        isVertical = ScreenUtil.isVertical(context);
        dialog = new Dialog(context, ResourcesUtil.getStyle("Dialog_Fullscreen"));
        dialog.show(); // 必须最先show出来,否则调用window.setContentView没有效果

        Window window = dialog.getWindow();
        xieyiPresenter = new XieyiPresenter(context, this);

        //判断是否显示icon
        isShowLogo = showIcon;
        // The CXSSS logo type overrides showIcon, so no logo row is attached for it whatever the
        // caller passed.
        if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
            isShowLogo = false;
        }

        // initView must run before startGetXieyi and setContentView, because it creates the
        // progress bar and text views that the fetch result updates and the root layout that
        // becomes the window content.
        initView(context);

        //开始获取隐私协议
        startGetXieyi(context, gameid, channel);

        window.setContentView(relativeLayout_all);
        w = (int) ScreenUtil.getWidth(context);
        h = (int) ScreenUtil.getHeight(context);
    }

    // 界面初始化
    @SuppressLint("WrongConstant")
    private void initView(Context context){
        //布局-----------------------------------------------------------------------
        relativeLayout_all = new RelativeLayout(context);
        // Centres the fixed-size panel inside the fullscreen window.
        this.relativeLayout_all.setGravity(Gravity.CENTER);

        //总布局
        linearLayout_all = new LinearLayout(context);
        // Portrait swaps the 640x360 design box to 360x640, so the panel follows the screen's
        // orientation.
        if (isVertical){
            linearLayout_all.setLayoutParams(new LinearLayout.LayoutParams((int)(360 * size), (int)(640 * size)));
        }else{
            linearLayout_all.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * size), (int)(360 * size)));
        }
        linearLayout_all.setOrientation(LinearLayout.VERTICAL);
        linearLayout_all.setBackgroundResource(ResourcesUtil.getMipmap("bg_4"));


        //图片关闭布局
        LinearLayout linearLayout_image = new LinearLayout(context);
        //横竖区分-----------------------关闭按钮------------------------------------------------------------------------
        if (isVertical){
            linearLayout_image.setLayoutParams(new LinearLayout.LayoutParams((int)(360 * size), (int)(50 * size)));
        }else{
            linearLayout_image.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * size), (int)(29 * size)));
        }

        imageButton_close = new ImageButton(context);
        //横竖区分-----------------------关闭按钮布局------------------------------------------------------------------------
        LinearLayout.LayoutParams layoutParams_imagebuttonclose;
        if (isVertical){
            layoutParams_imagebuttonclose = new LinearLayout.LayoutParams((int)(44 * size), (int)(45 * size)); //竖屏
            // The left margin plus the button width places the button near the right edge. In
            // portrait that is 310 + 44 = 354 of 360 units, and in landscape 588 + 24 = 612 of
            // 640.
            layoutParams_imagebuttonclose.setMargins((int)(310 * size), (int)(5 * size), 0, 0); //竖屏
        }else{
            layoutParams_imagebuttonclose = new LinearLayout.LayoutParams((int)(24 * size), (int)(25 * size));  //横屏
            layoutParams_imagebuttonclose.setMargins((int)(588 * size), (int)(3 * size), 0, 0); //横屏
        }

        imageButton_close.setBackgroundResource(ResourcesUtil.getMipmap("close"));
        imageButton_close.setLayoutParams(layoutParams_imagebuttonclose);

        linearLayout_image.addView(imageButton_close);

        //上半部分布局
        LinearLayout linearLayout_title = new LinearLayout(context);
        //横竖区分----------------------上半布局------------------------------------------------------------------------

        LinearLayout.LayoutParams layoutParams_xieyia;
        if (isVertical){
            //竖屏
            layoutParams_xieyia = new LinearLayout.LayoutParams((int) (350 * size), (int)(580 * size)); //竖屏
        }else{
            //横屏
            layoutParams_xieyia = new LinearLayout.LayoutParams((int) (610 * size), (int)(321 * size)); //横屏
        }

        linearLayout_title.setOrientation(LinearLayout.VERTICAL);
        linearLayout_title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Setting gravity on the params centres this block inside linearLayout_all. The setGravity
        // call above centres the block's own children.
        layoutParams_xieyia.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout_title.setLayoutParams(layoutParams_xieyia);

        //CY图标--------------------------CY图标布局------------------------------------------------------------------------
        LinearLayout linearLayout_CYico = new LinearLayout(context);
        //横竖区分------------------------CY图标布局------------------------------------------------------------------------
        LinearLayout.LayoutParams layoutParams_cy_ico;
        if (isVertical){
            //竖屏
            layoutParams_cy_ico = new LinearLayout.LayoutParams((int) (350 * size), (int)(59 * size)); //竖屏
            layoutParams_cy_ico.setMargins(0, (int)(20 * size), 0, 0); //竖屏
        }else{
            //横屏
            layoutParams_cy_ico = new LinearLayout.LayoutParams((int) (610 * size), (int)(59 * size)); //横屏
            layoutParams_cy_ico.setMargins(0, (int)(30 * size), 0, 0); //横屏
        }
        linearLayout_CYico.setLayoutParams(layoutParams_cy_ico);
        linearLayout_CYico.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout_CYico.setOrientation(LinearLayout.HORIZONTAL);

        imageButton_Title = new ImageButton(context);
        LinearLayout.LayoutParams layoutParams_cy = new LinearLayout.LayoutParams((int) (55 * size), (int)(59 * size));
        layoutParams_cy.gravity = Gravity.CENTER_HORIZONTAL;
        imageButton_Title.setLayoutParams(layoutParams_cy);
        // Cyou and GameBox get their own icons, and GameNuts shares icon_logo with every unlisted
        // type. CXSSS clears the background, although its row is never attached because isShowLogo
        // was forced false in the constructor.
        if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.Cyou)){
            imageButton_Title.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_cyou"));
        }else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameBox)){
            imageButton_Title.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_gamebox"));
        }else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameNuts)){
            imageButton_Title.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
        }else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
            imageButton_Title.setBackgroundResource(0);
        }else {
            imageButton_Title.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
        }

        linearLayout_CYico.addView(imageButton_Title);
        // The logo row is always built but is attached to the title block only when isShowLogo is
        // true.
        if (isShowLogo){
            linearLayout_title.addView(linearLayout_CYico);
        }

        //横竖屏区分----------------------内容显示区---------------------------------------------------------------------
        linearLayout_xieyiall = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams_context;
        // Without the logo row the text area is taller, to use the freed space: 549 instead of 490
        // units in portrait, and 308 instead of 249 in landscape.
        if (isShowLogo){
            if (isVertical){
                layoutParams_context = new LinearLayout.LayoutParams((int)(350 * size),(int)(490 * size));
                layoutParams_context.topMargin = (int) (21 * size);
            }else{
                layoutParams_context = new LinearLayout.LayoutParams((int)(610 * size),(int)(249 * size));
                layoutParams_context.topMargin = (int) (21 * size);
            }
        }else{
            if (isVertical){
                layoutParams_context = new LinearLayout.LayoutParams((int)(350 * size),(int)(549 * size));
                layoutParams_context.topMargin = (int) (21 * size);
            }else{
                layoutParams_context = new LinearLayout.LayoutParams((int)(610 * size),(int)(308 * size));
                layoutParams_context.topMargin = (int) (31 * size);
            }
        }

        linearLayout_xieyiall.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout_xieyiall.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_xieyiall.setLayoutParams(layoutParams_context);

        LinearLayout linearLayout_xieyi = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_xieyi;
        if (isVertical){
            // The width is fixed and slightly narrower than the content box, while the height
            // wraps the text. This lets the ScrollView scroll whenever the text is taller than the
            // box.
            layoutParams_xieyi = new LinearLayout.LayoutParams((int)(340 * size),ViewGroup.LayoutParams.WRAP_CONTENT);  //竖屏
        }else{
            layoutParams_xieyi = new LinearLayout.LayoutParams((int)(580 * size),ViewGroup.LayoutParams.WRAP_CONTENT); //横屏
        }

        linearLayout_xieyi.setLayoutParams(layoutParams_xieyi);
        textView_xieyi = new TextView(context);
        textView_xieyi.setTextColor(Color.parseColor("#000000"));
        // setTextSize takes sp, and getFontSize divides by density and fontScale, so the result is
        // about 12 * getSize(context) pixels whatever the system font scale. For a portrait screen
        // 1080 pixels wide at density 3 and scale 1: fontSize = 3 / 3 / 1 * (1080 / 385) ≈ 2.805.
        // Multiplied by 4 that is 11.22, which the cast truncates to 11 sp, or 33 px.
        textView_xieyi.setTextSize((int) (fontSize * 4));
        textView_xieyi.setText(ResourcesUtil.getMessage("xieyi"));
        textView_xieyi.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_xieyi.addView(textView_xieyi);
        scrollView_xieyi = new ScrollView(context);
        scrollView_xieyi.addView(linearLayout_xieyi);
        // The scroll view and its container both start GONE, so the progress bar is the only
        // visible content. dealShowXieyi sets both back to VISIBLE.
        scrollView_xieyi.setVisibility(View.GONE);

        linearLayout_xieyiall.addView(scrollView_xieyi);

        progressBar_xieyi = new ProgressBar(context);
        LinearLayout.LayoutParams layoutParams_progress = new LinearLayout.LayoutParams((int) (100 * size), (int)(100 * size));
        progressBar_xieyi.setLayoutParams(layoutParams_progress);
        linearLayout_title.addView(linearLayout_xieyiall);
        linearLayout_xieyiall.setVisibility(View.GONE);
        // The progress bar is added after the content container, so it sits below it in the
        // vertical title block.
        linearLayout_title.addView(progressBar_xieyi);

        linearLayout_all.addView(linearLayout_image);
        linearLayout_all.addView(linearLayout_title);

        this.relativeLayout_all.addView(linearLayout_all);

        //事件响应-----------------------------------------------------------------------
        initEvent(context);
    }

    //显示隐私协议的数据
    public void dealShowXieyi(Context context, final boolean state, final String xieyi){
        // Success needs both state true and a non-null text. Any other combination shows the error
        // message resource in the same scroll area, so the progress bar is replaced either way.
        if (state && xieyi != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE rather than GONE, so the hidden bar still takes its 100x100
                    // design-unit space below the text area.
                    progressBar_xieyi.setVisibility(View.INVISIBLE);
                    textView_xieyi.setText(xieyi);
                    scrollView_xieyi.setVisibility(View.VISIBLE);
                    linearLayout_xieyiall.setVisibility(View.VISIBLE);
                }
            });
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar_xieyi.setVisibility(View.INVISIBLE);
                    textView_xieyi.setText(ResourcesUtil.getMessage("isdk_third_email_reg_textView_xieyi_error"));
                    scrollView_xieyi.setVisibility(View.VISIBLE);
                    linearLayout_xieyiall.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Hands the request to the presenter, which was constructed with this dialog. The constructor
     * calls this after initView has created the views.
     */
    void startGetXieyi(Context context, String gameid, String channel){
        xieyiPresenter.getXieyi(context, gameid, channel);
    }

    // 控件的事件响应
    private void initEvent(Context context){
        //关闭事件
        this.imageButton_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textView_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_xieyi.getText().length();
            }
        });

    }
}
