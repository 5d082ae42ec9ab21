/*
 * Keeps a shared Activity and uses it to detect a display cutout (notch), size it and lay the
 * window out around it; it also reads Wi-Fi details and the clipboard. init must run first,
 * because the notch methods dereference the static _context it stores and init immediately applies
 * the notch layout. The vendor ROM is identified by reading system properties through reflection
 * on android.os.SystemProperties, and the SYS_* tag then picks the detection and height routine.
 * The static isNotchScreen flag is shared by isAndroidP and hasNotchAtAndrodP; only true is ever
 * written to it, so once set it stays true.
 */
package com.zenlanor.freestyle2.gp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

//Build.VERSION.SDK_INT  28 是android 系统 9.0+
@TargetApi(Build.VERSION_CODES.P) public class AndroidToolUtils {

    /**
     * These tags are returned by getSystem and matched by the switch statements; an unrecognised
     * ROM yields the empty string, which falls to the default branch.
     */
    private static final String SYS_EMUI = "sys_emui";
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_FLYME = "sys_flyme";
    private static final String SYS_P = "sys_p";
    /**
     * A ROM counts as SYS_MIUI when any one of these three properties is present; the same three
     * keys are checked in both _getSystem paths and in isMIUI.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Any one of these properties being present marks the ROM as SYS_EMUI; it is only tested after
     * the SYS_MIUI keys have failed.
     */
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * Feature bit passed to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    /**
     * Created eagerly when the class loads, so getInstance returns this same object.
     */
    private static  AndroidToolUtils instance=new AndroidToolUtils();
    /**
     * Static, so every instance and static method shares the Activity most recently passed to
     * init; it stays null until init runs.
     */
    private   static Activity _context=null;
    public static boolean isNotchScreen = false;
    private AndroidToolUtils() {
    }
    public static AndroidToolUtils getInstance(){

        if(instance==null){
            synchronized (AndroidToolUtils.class){
                if(instance==null)
                    instance=new AndroidToolUtils();
            }
        }
        return  instance;

    }

    /**
     * The Activity must already have a window, because setAndroidNotch reads and changes its
     * attributes and decor view straight away.
     */
    public   void init(Activity context){
        _context=context;
        setAndroidNotch();
    }
    public static String getMacAddress(Context context)
    {
        WifiInfo wifiInfo = getWifiInfo(context);

        // Yields null when the Wi-Fi service is unavailable rather than throwing.
        return wifiInfo != null?wifiInfo.getMacAddress():null;
    }
    public static WifiInfo getWifiInfo(Context context)
    {
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        //请求连接状态

        return wifi != null?wifi.getConnectionInfo():null;
    }
    public static String getIpAddress(Context context)
    {
        WifiInfo wifiInfo = getWifiInfo(context);

        // The address comes from WifiInfo as an int; it is widened to long for the formatter.
        return wifiInfo != null?intToIpAddress(wifiInfo.getIpAddress()):null;
    }


    public static String intToIpAddress(long i)
    {
        StringBuffer buf = new StringBuffer();

        buf.append(i & 0xFF)
                .append(".").append(i >> 8 & 0xFF)
                .append(".").append(i >> 16 & 0xFF)
                .append(".").append(i >> 24 & 0xFF);

        return buf.toString();
    }



    /**
     * On API 28 and above getSystem always returns SYS_P, so the vendor branches only run on older
     * releases. SYS_FLYME always reports no notch.
     */
    public boolean _hasNotchScreen() {
        boolean ret = false;
        switch (getSystem()) {
            case SYS_EMUI:
                ret = hasNotchAtHuawei();
                break;
            case SYS_MIUI:
                ret = hasNotchAtMIUI();
                break;
            case SYS_FLYME:
                break;
            case SYS_P:
                //android 9.0+
                ret = hasNotchAtAndrodP();
                break;
            default:
                // For an unrecognised ROM, the OPPO system feature is tried first, then the Vivo
                // reflection check.
                if (hasNotchAtOPPO() || hasNotchAtVivo()) ret = true;
                break;
        }
        return ret;
    }

    /**
     * Gives the same result as hasNotchAtAndrodP but skips the null check on the bounding rects.
     * Below API 28 it returns the current flag unchanged, which is false unless an earlier call
     * set it.
     */
    public static  boolean isAndroidP(){
        if (Build.VERSION.SDK_INT >= 28) {
             View view = _context.getWindow().getDecorView();
            if(view==null){
                Log.d("hwj4444","**null**");
            }

            // getRootWindowInsets returns null while the decor view is not attached, and in that
            // case the else branch assumes a notch.
            WindowInsets insets =  _context. getWindow().getDecorView().getRootWindowInsets();

            if(insets!=null){
                DisplayCutout cutout = insets.getDisplayCutout();
                if(cutout!=null){
                    List<Rect> res=  cutout.getBoundingRects();


                    if(res.size()>0){
                        isNotchScreen = true;
                    }

                }
            } else{
                isNotchScreen = true;//yes

                Log.d("hwj333333","** windowInsets  null  **");


            }

                   }
        return  isNotchScreen ;
    }

    /**
     * Reads the integer property ro.miui.notch with a default of 0, so the result is true only
     * when the property is exactly 1. Any reflection failure leaves flag at 0, which yields false.
     */
    private boolean hasNotchAtMIUI() {
        Class<?> c = null;
        int flag = 0;
        try {
            c = _context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            Log.e("miui","android hasNotchScreen()+5");
            flag= (int) get.invoke(c, "ro.miui.notch", 0);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }

       return  (flag == 1);
    }

    //华为
    public static boolean hasNotchAtHuawei() {
        boolean isNotchInScreen = false;
        try {
            try {
                Class<?> HwNotchSizeUtil = _context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                isNotchInScreen = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("123", "hasNotchAtHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("123", "hasNotchAtHuawei NoSuchMethodException");
            } catch (Exception e) {
                Log.e("123", "hasNotchAtHuawei Exception");
            }
        } catch (Throwable e) {
        }
        return isNotchInScreen;
    }

    //verify判断VIVO是否有刘海屏：
    public  static  boolean hasNotchAtVivo() {
        boolean ret = false;
        try {
            try {
                Class<?> FtFeature = _context.getClassLoader().loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);

            } catch (ClassNotFoundException e) {
                Log.e("123", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("123", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("123", "hasNotchAtVivo Exception");
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    //OPPO
    public static  boolean hasNotchAtOPPO() {
        // Asks the package manager for a system feature string instead of using reflection, so it
        // needs no vendor class.
        return _context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**
     * Parses build.prop under the system root directory directly. Any IOException, for example
     * when the file cannot be read, returns false before the properties are checked.
     */
    public static boolean isMIUI(){
        Log.e("miui","android hasNotchScreen()+44");

        boolean flag= false;
        Properties properties = new Properties();
        try {
            FileInputStream buildProp = new FileInputStream(new File(Environment.getRootDirectory(),
                    "build.prop"));
            properties.load(buildProp);
            buildProp.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // 以上3个miui的特有属性，任意存在一个或多个，即可判定为小米手机
        flag= properties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        return flag;
    }

    /**
     * Sets the shared isNotchScreen flag when the cutout has at least one bounding rect, or when
     * the insets are not yet available. It returns the flag, so a true result from an earlier call
     * is returned even if this call finds nothing.
     */
    private  static boolean hasNotchAtAndrodP() {
        if (Build.VERSION.SDK_INT >= 28) {
            View view = _context.getWindow().getDecorView();
            if(view==null){
                Log.d("hwj4444","**null**");
            }

            WindowInsets insets =  _context. getWindow().getDecorView().getRootWindowInsets();

            if(insets!=null){
                DisplayCutout cutout = insets.getDisplayCutout();
                if(cutout!=null){
                    List<Rect> res=  cutout.getBoundingRects();

                    if(res!=null&&res.size()>0){
                        isNotchScreen = true;

                    }

                }
            } else{
                isNotchScreen = true;//yes

                Log.d("hwj333333","** windowInsets  null  **");


            }

        }
       return isNotchScreen;
    }
    /**
     * Uses the platform status_bar_height dimension, in pixels, as the notch height on API 28 and
     * above. It returns 0 when no notch is found or the resource id is 0.
     */
    public int getAndroidPHight() {
        int result = 0;
        if( hasNotchAtAndrodP()){
            //获取status_bar_height资源的ID
            int resourceId = _context.getResources().getIdentifier("status_bar_height","dimen","android");
            if(resourceId > 0) {
                result = _context.getResources().getDimensionPixelSize(resourceId);
            }
            Log.d("hwj22222","**getStatusBarHeight**"+result);
        }
        return result;
    }
    /**
     * Only acts when hasNotchAtAndrodP reports a notch, so below API 28 the window is left
     * unchanged unless isNotchScreen was already set.
     */
    public static void   setAndroidNotch(){
        if(hasNotchAtAndrodP()) {

            _context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);       //透明状态栏
            //android p
            WindowManager.LayoutParams lp = _context.getWindow().getAttributes();
            // Short-edges mode lets the content extend into the cutout area along the short edges
            // of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            _context.getWindow().setAttributes(lp);

            int viewSysUiFlags =(View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            viewSysUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // The fullscreen, hide-navigation and layout-fullscreen bits are ORed into the current
            // visibility, so flags that are already set are kept.
            int visibility = _context.getWindow().getDecorView().getSystemUiVisibility() | viewSysUiFlags;
            _context.getWindow().getDecorView().setSystemUiVisibility(visibility);
            Log.d("hwj0001","**setAndroidNotch**");

        }
            Log.d("hwj","**setAndroidNotch**");
    }

    /**
     * Returns a pixel height chosen per ROM, and 0 when no notch is found or for SYS_FLYME. The
     * SYS_MIUI branch can return -1 when the notch_height resource is missing.
     */
    public int getNotchHight() {
        int result = 0;
        switch (getSystem()) {
            case SYS_EMUI:
                if (hasNotchAtHuawei()) {
                    result = getHuaWeiNotchSize();
                }
                break;
            case SYS_MIUI:
                if (hasNotchAtMIUI()) {
                    result = getMiUiHight();
                }
                break;
            case SYS_FLYME:
                break;
            case SYS_P:
                //android 9.0+
                result = getAndroidPHight();
                break;
            default:
                if (hasNotchAtOPPO()) {
                    // A fixed 80 pixels whatever the screen density, unlike the Vivo branch, which
                    // scales with density.
                    result = 80;
                } else if (hasNotchAtVivo())  {
                    result = getVivoNotch();
                }
                break;
        }
        return result;
    }

    private int getVivoNotch() {
        // Converts 32 dp to pixels using the display density: at density 3.0 this gives 96, and
        // the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, _context.getResources().getDisplayMetrics());
    }
    private int getMiUiHight() {
        //获取 notch_height资源的ID
        int resourceId = _context.getResources().getIdentifier("notch_height","dimen","android");
        if(resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return
                    _context.getResources().getDimensionPixelSize(resourceId);
        }
        // -1 signals that the dimension resource was not found, which differs from the 0 that
        // getNotchHight uses for "no notch".
        return -1;
    }

    /**
     * Calls HwNotchSizeUtil.getNotchSize and returns element 1 of the array it gives back, the
     * value getNotchHight uses as the height. If any step fails, the {0, 0} default makes the
     * result 0.
     */
    private int getHuaWeiNotchSize() {
        int[] ret = new int[] {0, 0};
        try {
            try {
                Class<?> HwNotchSizeUtil = _context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[]) get.invoke(HwNotchSizeUtil);

            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            }
        } catch (Throwable e) {
        }

        return ret[1];
    }

    /**
     * From API 28 on, the ROM is not inspected at all, and the standard cutout API is used for
     * every device.
     */
    private String getSystem() {
        String ret = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ret = SYS_P;
        } else {
            ret = _getSystem();
        }

        return ret;
    }
    /**
     * Returns the string "true" on API 28 and above and an empty string otherwise, not a boolean,
     * so callers must compare text.
     */
    private String _getMimuAndroidP() {
        String ret = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ret = "true";
            Log.e("SYS","SYS:"+"true");

        }


        return ret;
    }
    public static  String getMimuAndroidP() {
        return getInstance()._getMimuAndroidP();
    }
    /**
     * Tests the SYS_MIUI keys first, then the SYS_EMUI keys, then the display id, so a ROM that
     * matches several of them is tagged by the first match. The empty string means none matched.
     */
    private String _getSystem() {
        String ret = "";
        // Up to API 25, properties are read through getString with a null default, so an absent
        // key or a reflection failure both count as not present. Newer releases use
        // getSystemProperty with an empty default and test for emptiness.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                if (getString(KEY_MIUI_VERSION_CODE, null) != null
                        || getString(KEY_MIUI_VERSION_NAME, null)
                        != null
                        || getString(KEY_MIUI_INTERNAL_STORAGE,
                        null) != null) {
                    ret = SYS_MIUI;
                    Log.e("SYS","SYS_4:"+ret);
                } else if (getString(KEY_EMUI_API_LEVEL, null)
                        != null
                        || getString(KEY_EMUI_VERSION, null)
                        != null
                        || getString(
                        KEY_EMUI_CONFIG_HW_SYS_VERSION, null)
                        != null) {
                    ret = SYS_EMUI;
                    Log.e("SYS","SYS_5:"+ret);

                } else if (getMeizuFlymeOSFlag()
                        .toLowerCase()
                        .contains("flyme")) {
                    ret = SYS_FLYME;
                    Log.e("SYS","SYS_6:"+ret);

                }else{
                    Log.e("SYS","SYS_611");

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("SYS","SYS_7:"+ret);
            }
        } else {
            if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE,
                    ""))) {
                ret = SYS_MIUI;
                Log.e("SYS","SYS_1:"+ret);

            } else if (!TextUtils.isEmpty(
                    getSystemProperty(KEY_EMUI_API_LEVEL, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION,
                    ""))
                    || !TextUtils.isEmpty(
                    getSystemProperty(
                            KEY_EMUI_CONFIG_HW_SYS_VERSION, ""))) {
                ret = SYS_EMUI;
                Log.e("SYS","SYS_2:"+ret);

            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                ret = SYS_FLYME;
                Log.e("SYS","SYS_3:"+ret);

            }else{
                Log.e("SYS","SYS_311:");

            }
        }
        return ret;
    }

    private  String getMeizuFlymeOSFlag() {
        // The empty default keeps the toLowerCase call in _getSystem working when the property
        // lookup fails.
        return getSystemProperty("ro.build.display.id", "");
    }
    /**
     * Any failure to find or call SystemProperties.get is swallowed, and the caller's default is
     * returned.
     */
    private static  String getSystemProperty(String key,
                                                    String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }
    /**
     * 反射获取系统属性的方法
     * @param key
     * android 中SystemProperties支持的属性的长度都是有限制的，要小于32
     */
    private String  getString(String key, String def) {
        // Loads SystemProperties through the Activity's class loader, so _context must be set.
        // Every exception returns def, and null is passed as def here, so failures look like
        // absent keys.
        String value = def;
        try {
            ClassLoader cl =   _context.getClassLoader();
            Class<?> c = cl.loadClass("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key,
                    def);
        } catch (IllegalArgumentException e) {
            Log.w("fjl","key超过32个字符");
        } catch (Exception e) {

        }
        return value;
    }


    //获取粘贴板的内容
    public static String GetClipboard(Activity _activity){
        ClipboardManager clipboardManager = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String Clipboard = "";
        if(clipboardManager.hasPrimaryClip()) {
            ClipDescription description = clipboardManager.getPrimaryClipDescription();
            if(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                Clipboard = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        Log.i("cel", "GetClipboard : " + Clipboard);
        return Clipboard;
    }
}
