/*
 * Derives layout and font scale factors from the default display's pixel metrics. Each call
 * queries WindowManager afresh, so the results follow the current orientation. The two-argument
 * getSize maps a 360x640 design grid onto the screen, and isVertical decides which orientation of
 * that grid applies.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class ScreenUtil {
    /**
     * 获取屏幕数据
     */
    public static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics(); //获取屏幕密度，根据密度的不同进行适配
        WindowManager vm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    private static float getScreenWidth(Context context){
        return getScreenSize(context).widthPixels;
    }

    private static float getScreenHeight(Context context){
        return getScreenSize(context).heightPixels;
    }

    public static float getSize(Context context){
        if (getScreenWidth(context) > getScreenHeight(context)){
            // For a 1920x1080 landscape screen: 1080 / 361 ≈ 2.99. For portrait the width is
            // divided by 385 instead.
            return getScreenHeight(context) / 361;
        }else{
            return getScreenWidth(context) / 385;
        }

    }

    public static float getWidth(Context context){
        return getScreenWidth(context);
    }

    public static float getHeight(Context context){
        return getScreenHeight(context);
    }

    public static float getSize(Context context, boolean flag){
        if (getScreenWidth(context) > getScreenHeight(context)){
            // On screens wider than 16:9 the height limits the layout. For example, 2340x1080 has
            // a ratio of about 2.17, giving 1080 / 360 = 3. Narrower screens are limited by width:
            // 2048x1536 gives 2048 / 640 = 3.2. An exact 1920x1080 is not greater than the ratio
            // and gives 1920 / 640 = 3.
            if (getScreenWidth(context)/getScreenHeight(context) > 1.7777777777777777){         //16:9
                return getScreenHeight(context) / 360;
            }else{
                return getScreenWidth(context) / 640;
            }
        }else{
            return getScreenWidth(context) / 360;
        }
    }

    public static float getDeviceDensity(Context context){
        //通过WindowManager获取
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //给metrics对象赋值
        windowManager.getDefaultDisplay().getMetrics(metrics);
        //获取手机屏幕密度
        Log.e("TAG","metrics.density:"+metrics.density);
        return metrics.density;
    }

    /**
     * 获取字体的大小
     */
    public static float getFontSize(Context context){
        float f = context.getResources().getConfiguration().fontScale;
        //计算字体大小 以固定字体大小 为 3 px
        return 3 / getDeviceDensity(context) / f * ScreenUtil.getSize(context);
    }

    /** 是否竖屏  true为竖屏*/
    public static boolean isVertical(Context context){
        System.out.println("width：" + ScreenUtil.getWidth(context) + " ,hight：" +ScreenUtil.getHeight(context));
        // A square screen has equal width and height, so it counts as landscape and returns false.
        if(ScreenUtil.getWidth(context) < ScreenUtil.getHeight(context)){
            return true;
        }
        return false;
    }
}
