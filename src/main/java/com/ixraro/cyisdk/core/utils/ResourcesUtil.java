package com.ixraro.cyisdk.core.utils;

import android.content.Context;

/**
 * 按名字查找 SDK 的资源（图片、样式、文字）
 */
public class ResourcesUtil {
    private static Context context;

    public static void init(Context context) {
        ResourcesUtil.context = context.getApplicationContext();
    }

    private static int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getMipmap(String name) {
        return getId(name, "mipmap");
    }

    public static int getStyle(String name) {
        return getId(name, "style");
    }

    /**
     * 没有这个文字时返回 ""
     */
    public static String getMessage(String name) {
        int id = getId(name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
