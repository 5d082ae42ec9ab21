/*
 * Robolectric tests of the Unity host activity, built on HostTestBase. Each test drives the app
 * with host.exec commands and then checks the JSON messages sent to Unity (picked by their "what"
 * key), the lines the fake backend logged, and tagged log output. The first-launch bundle copy is
 * tested both when it succeeds and when it cannot replace the file. Other tests cover init
 * reporting, device queries, the doze whitelist, restart, and forwarding of intents and lifecycle
 * events.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AppTest extends HostTestBase {

    /**
     * Reads the whole file as UTF-8 text so that file contents can be compared as strings.
     */
    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void launchCopiesTheBundleOnceAndTellsUnity() throws Exception {
        // startHost has already launched once, so the bundle and its marker should exist when the
        // test begins.
        File dir = host.activity.getExternalFilesDir("");
        File bundle = new File(dir, "ABMain.s");
        assertTrue(read(bundle).contains("placeholder"));
        // The marker file holds exactly the value getMD5Three gives for the copied bundle.
        assertEquals(host.activity.getMD5Three(bundle.getPath()), read(new File(dir, "ABMainMD5.txt")));
        assertEquals("207", last("207").getString("code"));

        // The bundle is overwritten before a relaunch; reading "kept" afterwards shows that an
        // existing marker stops a second copy, even though the content no longer matches.
        Files.write(bundle.toPath(), "kept".getBytes());
        // Unity messages are cleared so that last("207") can only find the message from the second
        // launch.
        UnityPlayer.clear();
        host.launch(null);
        assertEquals("207", last("207").getString("code"));
        assertEquals("kept", read(bundle));

        // "isResourceFinish" answers with a "206" message whose msg is the bundle path.
        run("isResourceFinish");
        assertEquals(bundle.getPath(), last("206").getString("msg"));
    }

    @Test
    public void aCopyThatCannotTakeItsPlaceTellsUnityAndLeavesNoMarker() throws Exception {
        File dir = host.activity.getExternalFilesDir("");
        File bundle = new File(dir, "ABMain.s");
        // With the marker gone and the bundle turned into a non-empty directory, the copy cannot
        // take its place. The test then expects code "1" and no marker or ".tempFile" left behind.
        new File(dir, "ABMainMD5.txt").delete();
        bundle.delete();
        new File(bundle, "old").mkdirs();
        UnityPlayer.clear();
        host.launch(null);
        assertEquals("1", last("207").getString("code"));
        assertFalse(new File(dir, "ABMainMD5.txt").exists());
        assertFalse(new File(dir, ".tempFile").exists());
    }

    @Test
    public void initReportsChannelsStartsAppsFlyerAndFetchesGoods() throws Exception {
        run("Init");
        JSONObject init = last("0");
        assertEquals("0", init.getString("code"));
        // The init msg joins the channel id and the media channel id with "&"; the getters below
        // return 2001 and 3001 separately.
        assertEquals("2001&3001", init.getString("msg"));
        assertBackendSaw("\"event\":\"10001\"");
        assertBackendSaw("\"event\":\"10002\"");
        assertBackendSaw("goods/list");
        // AppsFlyer is started with the device id D1 as its customer user id.
        assertTrue(logged("AppsFlyer", "start customerUserId=D1"));

        assertEquals("D1", host.exec("GetGameCYDeviceID"));
        assertEquals("2001", host.exec("GetGameCYChannelID"));
        assertEquals("3001", host.exec("GetGameCYMediaChannelID"));
        assertEquals("a1b2c3d4e5f6", host.exec("CYISDKManager.GetAppkey"));
    }

    @Test
    public void initWithoutBackendFailsWithTheDeviceIdError() throws Exception {
        // With the backend stopped, Init replies with code "1", and its message carries 89990.
        host.server.stop();
        host.exec("Init");
        JSONObject init = last("0");
        assertEquals("1", init.getString("code"));
        assertTrue(init.getString("msg").contains("89990"));
    }

    @Test
    public void clipboardAndNotch() throws Exception {
        // An empty clipboard gives "" rather than null.
        assertEquals("", host.exec("GetClipboard"));
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "FRIEND42"));
        assertEquals("FRIEND42", host.exec("GetClipboard"));
        assertTrue((Integer) host.exec("NotichHight") >= 0);
    }

    @Test
    public void dozeModeWhiteList() throws Exception {
        PowerManager power = (PowerManager) host.activity.getSystemService(Context.POWER_SERVICE);
        // The whitelist is needed only when power-save mode is on and the app is not already
        // ignoring battery optimizations: false, then true, then false again.
        assertEquals(false, host.exec("isNeedJoinDozeModeWhiteList"));
        shadowOf(power).setIsPowerSaveMode(true);
        assertEquals(true, host.exec("isNeedJoinDozeModeWhiteList"));
        shadowOf(power).setIgnoringBatteryOptimizations(host.activity.getPackageName(), true);
        assertEquals(false, host.exec("isNeedJoinDozeModeWhiteList"));

        // Jumping to the whitelist opens the system's battery-optimization settings screen.
        host.exec("jumpToDozeModeWhiteListActivity");
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                host.lastStarted.getAction());
        host.exec("isNeedJoinDozeModeWhiteList");
        // The test expects the check on the line above to leave lastStarted null.
        assertEquals(null, host.lastStarted);
    }

    @Test
    public void restartFinishesAndRelaunches() throws Exception {
        UnityPlayerActivityExtend first = host.activity;
        UnityPlayer.clear();
        // A restart finishes the old activity, and the host then holds a new one that sends a
        // fresh "207".
        host.exec("restartApplication");
        assertTrue(first.isFinishing());
        assertNotSame(first, host.activity);
        assertEquals("207", last("207").getString("code"));
    }

    @Test
    public void newestIntentReachesInitAndLifecycleReachesTheSdk() throws Exception {
        // The intent delivered before Init is the one Init logs under the CYISDK tag.
        host.controller.newIntent(new Intent("com.zenlanor.freestyle2.gp.PUSH"));
        host.exec("Init");
        assertTrue(logged("CYISDK", "getIntent: Intent { act=com.zenlanor.freestyle2.gp.PUSH"));
        host.controller.pause().stop().destroy();
        // settle lets the queued lifecycle reports reach the backend before the loop checks for
        // them, onResume from the launch included.
        host.settle();
        for (String event : new String[]{"onResume", "onPause", "onStop", "onDestroy"}) {
            assertBackendSaw("\"event\":\"" + event + "\"");
        }
        host.launch(null);
    }
}
