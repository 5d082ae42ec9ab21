/*
 * Extends Unity's main Android activity so that lifecycle, activity-result and permission
 * callbacks also reach CYISDKPlatform, and adds public methods Unity calls by name for login,
 * payment, binding, sharing, IDs, AppsFlyer and BI events. On creation it opens the bundled
 * ABMain.s asset. Unless the external marker ABMainMD5.txt matches the bundled one, it copies the
 * asset on a background thread into the app's external files directory through a temporary file.
 * The asset stream, target path and progress are fields shared between onCreate and that thread.
 * Copy results reach Unity as code 207: success as JSON sent to KRSDK.KrSDKListener, failure
 * through CYISDKManager.SendToUnity.
 */
package com.zenlanor.freestyle2.gp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UnityPlayerActivityExtend extends UnityPlayerActivity {
    /**
     * Copy progress from 0 to 1, written by the copy thread. In this class it is only reported by
     * writeDataDone, which first sets it to 1.0.
     */
    private float progress = 0f;
    /**
     * Grows by a full 8192 bytes per read, whatever the read size, so 1000 reads give 8,192,000
     * however many bytes were actually copied.
     */
    private float finishedByte = 0f;
    /**
     * Created and started only when checkABMainMD5 returns false.
     */
    private Thread thread;
    /**
     * Set by unZipProgress so writeDataToFile runs at most once per activity instance.
     */
    private boolean isStartDownload = false;
    /**
     * Assets of this package, reached through createPackageContext in initInstallTime. Stays null
     * if that lookup fails.
     */
    private AssetManager assetManager;
    /**
     * Opened in initInstallTime. writeDataToFile then either hands it to the copy thread or closes
     * it unread. Null when the asset can't be opened.
     */
    private InputStream inputStream;
    /**
     * Copy destination, ABMain.s under getExternalFilesDir(""). isResourceFinish also sends it to
     * Unity.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Unity", "onCreate");
        super.onCreate(savedInstanceState);
        // AndroidToolUtils is set up before initInstallTime, which opens the asset and may start
        // the copy thread.
        AndroidToolUtils.getInstance().init(this);
        initInstallTime();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent keeps returning the launch intent. With it, Init passes the
        // newest intent to the SDK.
        setIntent(intent);
        //Activity已经启动,接收到新的intent对象
    }

    @Override
    protected void onDestroy() {
        Log.i("Unity", "onDestroy");
        super.onDestroy();
        // Each forwarding hook calls super first and then hands the event to CYISDKPlatform.
        // onStart only logs.
        CYISDKPlatform.getInstance().onDestroy(this);

    }

    @Override
    protected void onPause() {
        Log.i("Unity", "onPause");
        super.onPause();
        CYISDKPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        Log.i("Unity", "onResume");
        super.onResume();
        CYISDKPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        Log.i("Unity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("Unity", "onStop");
        super.onStop();
        CYISDKPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Unity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        CYISDKPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("Unity", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CYISDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void Init() {
        Log.i("Init", "开始初始化");
        // Called from Unity. The SDK platform gets the current intent before CYISDKManager is
        // initialised.
        CYISDKPlatform.getInstance().getIntent(this, getIntent());
        CYISDKManager.getInstance().init(this);
    }



    public void  initInstallTime(){
        Log.i("installTimeAssetPack", "开始获取路径列表");
        try {
            // The package context is used only to reach this package's assets.
            Context mContext = createPackageContext("com.zenlanor.freestyle2.gp", 0);
            assetManager = mContext.getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // If the asset can't be opened, inputStream stays null. The copy thread then fails
            // with "ABMain.s was not opened", but only when the marker check asks for a copy.
            inputStream = assetManager.open("ABMain.s");
        } catch (IOException e) {
            e.printStackTrace();
        }

        filePath = getExternalFilesDir("") + File.separator + "ABMain.s";

        // Goes through unZipProgress so a repeat call on the same instance starts no second copy.
        unZipProgress();

    }


    /**
     * Streams the file through an 8192-byte buffer, so the whole file is never held in memory.
     */
    public String getMD5Three(String filePath) {
        BigInteger bigInt = null;
        try {
            byte[] buffer = new byte[8192];
            MessageDigest md = MessageDigest.getInstance("MD5");
            File f = new File(filePath);
            FileInputStream fis = new FileInputStream(f);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] b = md.digest();
            bigInt = new BigInteger(1, b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // BigInteger drops leading zeros, so a digest starting with zero bits gives fewer than 32
        // hex characters. Compare only with strings made the same way. A file that can't be read
        // gives null.
        return bigInt == null ? null : bigInt.toString(16);

    }


    /**
     * Hashes every remaining byte, then reset() rewinds to the stream's mark so the caller can
     * read it again. That needs mark/reset support. The IOException otherwise is caught before the
     * digest is taken. The hex form drops leading zeros like getMD5Three.
     */
    public String getMD5ByInputStream(InputStream inputStream) {
        MessageDigest MD5 = null;
        BigInteger bigInt = null;
        try {

            byte[] buffer = new byte[8192];
            //缓冲区大小
            MD5 = MessageDigest.getInstance("MD5");
            //拿到一个MD5转换器
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                MD5.update(buffer, 0, len);
            }

            inputStream.reset();
            byte[] b = MD5.digest();
            bigInt = new BigInteger(1, b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bigInt.toString(16);
    }


    /**
     * Compares the text of the bundled ABMainMD5.txt asset with the external marker of the same
     * name. No hash is computed, and ABMain.s itself is not checked. Only an exact string match
     * skips the copy.
     */
    private Boolean checkABMainMD5() {
        String md5FilePath = this.getExternalFilesDir("") + File.separator + "ABMainMD5.txt";
        String primaryMD5;
        try {
            InputStream input = assetManager.open("ABMainMD5.txt");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            primaryMD5  = new String(buffer);
        } catch (Exception e) {
            Log.e("installTimeAssetPack", "获取 primaryMD5 异常");
            e.printStackTrace();
            // The two fallback strings differ, so when both reads fail the check still returns
            // false and the copy runs.
            primaryMD5 = "primaryMD5";
        }


        boolean flag = false;

        File file = new File(md5FilePath);
        // With no marker, as on first install or after a failed copy, the result is false.
        if (file.exists()) {
            String targetMD5;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[fileInputStream.available()];
                fileInputStream.read(buffer);
                fileInputStream.close();
                targetMD5 = new String(buffer);
            } catch (Exception e) {
                Log.e("installTimeAssetPack", "获取 targetMD5 异常");
                e.printStackTrace();
                targetMD5 = "targetMD5";
            }
            // The copy thread writes the marker as a byte copy of the asset, and both sides decode
            // with the default charset. A match means the bundled asset text equals the one
            // present at the last finished copy.
            if (targetMD5.equals(primaryMD5)) {
                flag = true;
            }
        }
        return flag;

    }

    private void writeDataToFile(){
        File outFile = new File(filePath);

        // This copies the bundled ABMain.s to external storage on a background thread, unless the
        // marker shows the copy is already current. Both paths end in writeDataDone, which sends
        // code 207 to Unity, or in writeDataFail when the copy fails.
        if (!checkABMainMD5()) {
            String md5FilePath = this.getExternalFilesDir("") + File.separator + "ABMainMD5.txt";
            File md5file = new File(md5FilePath);

            String tempPath = this.getExternalFilesDir("") + File.separator + ".tempFile";
            Log.i("installTimeAssetPack",tempPath);
            File tempFile = new File(tempPath);
            try {
                // The old copy and marker are deleted before copying. A crash mid-copy leaves no
                // marker, so the next launch starts over.
                if(outFile.exists()) {
                    outFile.delete();
                }
                if (md5file.exists()) {
                    md5file.delete();
                }
                if(tempFile.exists()) {
                    tempFile.delete();
                }
                // The copy goes to .tempFile and gets the final name only when complete, so a
                // partial file never carries that name.
                tempFile.createNewFile();
                // Opened before the thread. An open failure lands in the outer catch and no thread
                // starts. After that, the stream and buffer are used only by the copy thread.
                FileOutputStream outputStream = new FileOutputStream(tempFile, false);
                byte buffer[] = new byte[8192];
                this.thread = new Thread(()->{
                    try {
                        while(true) {
                            if (inputStream != null) {
                                int readSize;
                                // read returns -1 only at end of stream. Any other count, short
                                // reads included, is written as is.
                                if ((readSize = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0,readSize);
                                    finishedByte = finishedByte + 8192;
                                    progress = finishedByte / 8.598298E8F;

                                } else {
                                    outputStream.close();
                                    inputStream.close();
                                    // renameTo returns false instead of throwing. Turning that
                                    // into an IOException sends it down the failure path, which
                                    // deletes .tempFile and calls writeDataFail.
                                    if (!tempFile.renameTo(outFile)) {
                                        throw new IOException("rename to " + outFile + " failed");
                                    }
                                    try {
                                        // The marker is written only after the copy is in place as
                                        // ABMain.s. It is the file that checkABMainMD5 looks for
                                        // to skip the copy on later launches.
                                        InputStream md5input = assetManager.open("ABMainMD5.txt");
                                        // A failed marker write is only logged. ABMain.s stays,
                                        // writeDataDone is still sent, and the next launch copies
                                        // again because no marker matches.
                                        byte[] md5Buffer = new byte[md5input.available()];
                                        int size  = md5input.read(md5Buffer);
                                        FileOutputStream md5Output = new FileOutputStream(md5FilePath, false);
                                        md5Output.write(md5Buffer, 0, size);
                                        md5Output.close();
                                        md5input.close();
                                    } catch (Exception e) {
                                        Log.e("installTimeAssetPack", "写入 targetMD5 异常");
                                        e.printStackTrace();
                                    }

                                    progress = 1.0f;
                                    Log.i("installTimeAssetPack", "下载完成");
                                    writeDataDone();
                                    break;
                                }
                            } else {
                                // A null asset stream is handled like any other copy failure.
                                throw new IOException("ABMain.s was not opened");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // A failed copy closes its streams and leaves no partial .tempFile and no
                        // marker, so the next launch copies again.
                        try {
                            outputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        tempFile.delete();
                        writeDataFail(e.toString());
                    }
                    this.thread.interrupt();
                });
                this.thread.start();
            } catch (IOException e) {
                e.printStackTrace();
                tempFile.delete();
                writeDataFail(e.toString());
            }
           }else{
            // No copy is needed, so the asset stream opened at launch is closed unread.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            writeDataDone();
        }
    }

    public void  isResourceFinish(){

        JSONObject unityMessage = new JSONObject();
        try {
            // Sent only when Unity asks. It carries the destination path, not a status.
            unityMessage.put("code", "206");
            unityMessage.put("what", "206");
            unityMessage.put("msg", filePath);
            Log.i("installTimeAssetPack", filePath);
            // UnitySendMessage calls method KrSDKListener on the Unity object KRSDK, passing the
            // JSON text as its one string argument.
            UnityPlayer.UnitySendMessage("KRSDK", "KrSDKListener", unityMessage.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void writeDataDone(){

        JSONObject unityMessage = new JSONObject();
        try {
            progress = 1.0f;
            // Reports 1.0 under code 207 both after a finished copy and when the copy was skipped.
            // Unity gets the same message in both cases.
            unityMessage.put("code", "207");
            unityMessage.put("what", "207");
            unityMessage.put("msg", progress);
            Log.e("installTimeAssetPack", String.format("进度：%f", progress));
            UnityPlayer.UnitySendMessage("KRSDK", "KrSDKListener", unityMessage.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void writeDataFail(String error){
        // A failed copy sends 207 with the failure code and the error, so Unity stops waiting for
        // the copy.
        Log.e("installTimeAssetPack", error);
        CYISDKManager.getInstance().SendToUnity(CYISDKManager.getInstance().FAIL, "207", error);
    }

    public void unZipProgress(){
        // The flag is set before the copy starts and never cleared. Later calls do nothing, even
        // after a failure.
        if(!isStartDownload) {
            isStartDownload = true;
            writeDataToFile();
        }
    }

   public int NotichHight()
    {
        // Passes through the value AndroidToolUtils computes.
        return AndroidToolUtils.getInstance().getNotchHight();
    }

    public String GetClipboard() {
        Log.i("Unity", "GetClipboard 获取粘贴板内容");
        return AndroidToolUtils.getInstance().GetClipboard(this);
    }

    //切换用户
    public void   SwitchUser(String oper)
    {
        Log.i("Unity" , "SwitchUser 切换账号");
        // oper goes to SwitchAccount unchanged.
        CYISDKManager.getInstance().SwitchAccount(oper);
    }

    //畅游登录接口
    public void  Login(String oper)
    { CYISDKManager.getInstance().Login();
        // Login is started first, then patch. oper is not used.
        CYISDKManager.getInstance().patch();
    }

    //AutoLogin 自定义登录模式情况下的自动登录
	public void  AutoLogin()
    {
       Log.i("Unity" , "AutoLogin 自定义登录模式情况下的自动登录");
        CYISDKManager.getInstance().AutoLogin();
    }

    //畅游账号退出
    public void  Logout()
    {
        Log.i("Unity" , "Logout 登出");
        // Logging out here means clearing the token through CleanToken.
        CYISDKManager.getInstance().CleanToken();
    }

    //本地推送
    public void  LocalPushSDK()
    {
        Log.i("Unity" , "LocalPushSDK 本地推送:");
        CYISDKManager.getInstance().Push();
    }



    //畅游支付
    public void Pay(final String payinfostr) {
        Log.i("Unity", "Pay 支付 : " + payinfostr);
        // Payment starts on the Android UI thread, not on the thread Unity calls from. payinfostr
        // is final so the runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CYISDKManager.getInstance().Pay(payinfostr);
            }
        });
    }

    //分享
    public void Share(String oper) {
        Log.i("Unity", "Share 分享 : " + oper);
        // oper goes to FBShare unchanged.
        CYISDKManager.getInstance().FBShare(oper);
    }

    //获取畅游设备号
    public String GetGameCYDeviceID()
    {
         String DeviceID = CYISDKManager.getInstance().GetDeviceID();
        Log.i("Unity", "GetGameCYDeviceID 畅游设备号:" + DeviceID);
        return DeviceID;
    }

    //畅游渠道号
    public String GetGameCYChannelID()
    {
        String ChannelID= CYISDKManager.getInstance().GetChannelId();
        Log.i("Unity", "GetGameCYPlatformID 畅游渠道号:" + ChannelID);
        return ChannelID;
    }

    //畅游推广渠道号
    public String GetGameCYMediaChannelID()
    {
        String MediaChannelId= CYISDKManager.getInstance().GetMediaChannelId();
        Log.i("Unity", "GetGameCYMediaChannelID 畅游推广渠道号:" + MediaChannelId);
        return MediaChannelId;
    }

    //获取绑定信息
    public  void  GetBindInfo()
    {
        Log.i("Unity", "GetBindInfo 获取绑定信息");
        CYISDKManager.getInstance().GetBindInfo();
    }

    //绑定账号
    public  void  CYBind(String oper)
    {
        Log.i("Unity", "CYBind 绑定账号:" + oper);
        // oper must be a decimal integer. Anything else throws NumberFormatException, which is not
        // caught here.
        int type = Integer.parseInt(oper);
        CYISDKManager.getInstance().BindAccount(type);
    }

    //CYSDKEventLog 畅游BI打点
    public  void  CYSDKEventLog(String oper)
    {
        Log.i("Unity", "CYSDKEventLog 畅游BI打点:" + oper);
        // oper is passed to BIEvent unchanged.
        CYISDKManager.getInstance().BIEvent(oper);
    }

    //获取引继码
    public void  GetTakeOverCode( String password){
        Log.i("Unity", "GetTakeOverCode 申请引继码");
        CYISDKManager.getInstance().GetTakeOverCode(password);
    }

    //更新引继码
    public void  UpdateTakeOverCodePassWord( String password){
        Log.i("Unity", "UpdateTakeOverCodePassWord 更新引继码");
        CYISDKManager.getInstance().UpdateTakeOverCodePassWord(password);
    }

    //引继码登录
    public void  LoginWithTakeOverCode( String takeOverCode,String password){
        Log.i("Unity", "LoginWithTakeOverCode 引继码登录");
        // Both arguments are passed unchanged.
        CYISDKManager.getInstance().LoginWithTakeOverCode(takeOverCode,password);
    }

    //更新重启
    public void restartApplication() {
        Log.i("Unity", "restartApplication 更新重启:");
        // finish runs first. The relaunch and process kill happen on a separate thread.
        finish();
        new Thread() {
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // The launcher intent with CLEAR_TOP starts the launch activity again. killProcess
                // then ends this process right after startActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }


    //跳转评分
    public  void  GotoRate()
    {
        Log.i("Unity", "GotoRate 评分");
        CYISDKManager.getInstance().GotoRate();
    }


    //获取广告Id
    public String GetAdId()
    {

        Log.i("Unity", "GetAdId 获取广告Id");

        // The ID comes from CYISDKManager.getAdId, with this activity as the context.
        return CYISDKManager.getInstance().getAdId(this);
    }


    /**
     * 检测App是否使用了disable doze模式：即，是否不受低电耗模式的限制
     *
     * @param context
     * @return true 说明受doze模式限制，这是我们可以通过jumpToDozeModeWhiteListActivity接口，向用户申请加入白名单
     * false 说明不受doze模式限制，不需要跳转到doze模式设置界面
     */
    public static boolean isNeedJoinDozeModeWhiteList(Context context){
        // Returns true only when all three hold: API 23 or higher, power-save mode is on, and the
        // app is not exempt from battery optimizations. Every other case returns false.
        boolean isInPowerWhiteList = false;

        // POWER_SERVICE is Context's constant, reachable here because this class inherits from
        // Context.
        PowerManager manager = (PowerManager) context.getSystemService(POWER_SERVICE);

        //条件①：需要API >= 23
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                //条件②：当前处于低电耗模式
                && manager.isPowerSaveMode()){
            // getPackageName below returns null if the package lookup fails.
            String packageName = getPackageName(context);//获得当前App的包名

            boolean isIgnoringBatteryOptimizations = manager.isIgnoringBatteryOptimizations(packageName);
            Log.i("Unity", "isIgnoringBatteryOptimizations : " + isIgnoringBatteryOptimizations);
            //条件③：App是否使用了disable doze模式
            isInPowerWhiteList = !isIgnoringBatteryOptimizations;
        }

        return isInPowerWhiteList;
    }

    //获取当前包名
    public static String getPackageName(Context context){
        try {
            // Reads the name back from PackageInfo. On any exception it logs and returns null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //跳转到低电耗模式设置界面
    public  void jumpToDozeModeWhiteListActivity(Context context){
        Intent toInstalledIntent = null;
        // Below API 23 nothing happens. NEW_TASK lets callers pass a context that is not an
        // activity. The intent opens the system battery-optimization list, not a request for this
        // app alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toInstalledIntent = new Intent();
            toInstalledIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            toInstalledIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toInstalledIntent);

        }

    }


    //Appsflyer  appsFlyLog 统计打点

    public void  AppsFlayerEvent(String evt){
        Log.e("Unity", "appsflyer: " + evt);
        // evt is used as the AppsFlyer event name, with no event values.
        AppsFlyerLib.getInstance().logEvent(getBaseContext(), evt, null);
    }

    public  void  LoggerRole(String oper){
        Log.i("Unity", "appsflyer role");
        // oper is ignored. Every call logs the same Registration event.
        AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Registration", null);
    }

    //Appsflyer
    public  void   LoggerRoleLogin(String oper){
        Log.i("Unity", "appsflyer login");
        // oper is ignored. Every call logs the same Login event.
        AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Login", null);
    }

    public void LoggerEventGuidance(String evt)
    {
    }

    //Appsflyer
    public  void   LoggerRoleUp(String oper){
        Log.i("Unity", "appsflyer levelup:" + oper);
        JSONTokener jsonTokener = new JSONTokener(oper);
        try {
            // The value is cast to JSONObject, so oper must be a JSON object. Other JSON values
            // throw ClassCastException. Malformed text throws the JSONException caught below.
            JSONObject roleInfo = (JSONObject) jsonTokener.nextValue();
            // roleLevel is read as a string and parsed. A non-numeric value throws
            // NumberFormatException, which the JSONException catch does not cover.
            int level = Integer.parseInt(roleInfo.getString("roleLevel"));
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Rebuilt from the parsed int, so "07" is reported as "7".
            eventValue.put("roleLevel", Integer.toString(level));
            Log.i("Unity", "roleLevel:" + level);
            // Only levels 2, 3, 5, 10, 15, 20 and 25 produce an event, and level 2 goes to BIEvent
            // instead of AppsFlyer. Example: {"roleLevel":"10"} logs Level_10_achieved with
            // roleLevel "10". Level 4 sends nothing.
            switch(level){
                case 2 :
                    CYISDKManager.getInstance().BIEvent(CYISDKManager.BI_Level2_Up);
                    break;
                case 3 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_3_achieved", eventValue);
                    break;
                case 5 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_5_achieved", eventValue);
                    break;
                case 10 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_10_achieved", eventValue);
                    break;
                case 15 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_15_achieved", eventValue);
                    break;
                case 20 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_20_achieved", eventValue);
                    break;
                case 25 :
                    AppsFlyerLib.getInstance().logEvent(getBaseContext(), "Level_25_achieved", eventValue);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
