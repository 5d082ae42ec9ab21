/*
 * Covers sharing, invites, Facebook friends, analytics events, the push token, the advertising id,
 * the rate dialog and the SD-card permission flow. Results are read from key messages, backend log
 * lines, the log tags of the analytics libraries, toasts, and intents the host records as started.
 * Most tests log in as guest first, because share, invite and friends requests carry a session.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixraro.cyisdk.account.manager.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class SocialTest extends HostTestBase {
    /**
     * Share command template. The %s is an image path on the device.
     */
    private static final String SHARE = "Share {\"title\":\"Dunk\",\"image\":\"%s\",\"text\":\"Look\",\"targeturl\":\"https://example.com/\",\"bitext\":\"result\"}";

    @Test
    public void shareWithAndWithoutImage() throws Exception {
        // A 1234-byte file lets the backend log confirm the image arrived whole. A missing path
        // must still succeed, sending no image (0 bytes).
        File image = new File(host.activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[1234]);
        run("Init", "CYISDKManager.LoginByType GUEST", String.format(SHARE, image.getPath()));
        assertEquals("0", last("82").getString("code"));
        assertBackendSaw("1234 bytes");
        run(String.format(SHARE, "/no/such.png"));
        assertEquals("0", last("82").getString("code"));
        assertBackendSaw("0 bytes");
        // With the backend stopped, the same share must fail with code "1".
        host.server.stop();
        run(String.format(SHARE, image.getPath()));
        assertEquals("1", last("82").getString("code"));
    }

    @Test
    public void inviteAndFriends() throws Exception {
        run("Init", "CYISDKManager.LoginByType GUEST", "CYISDKManager.Invite Play with me",
                "CYISDKManager.GetFacebookFriends {\"open_oid\":\"\",\"uid\":\"\"}");
        assertBackendSaw("\"message\":\"Play with me\"");
        assertTrue(logged("CYISDK", "request_id"));
        assertTrue(logged("CYISDK", "GetFacebookFriends"));
        // A guest has no Facebook account, so fetching friends fails and this toast is shown.
        assertEquals("获取邀请数据失败:去切换账号吧", ShadowToast.getTextOfLatestToast());

        // Binding type 2 (the Facebook login, as SwitchUser 2 in LoginTest shows) makes this
        // Google account a Facebook user. Another Facebook user can then list it as a friend.
        run("CYISDKManager.LoginByType GOOGLE", "CYBind 2");
        String friend = new JSONObject(last("1").getString("msg")).getString("uid");
        // another device, another Facebook user
        AccountManager.getPreferences(host.activity).edit().clear().commit();
        run("Init", "SwitchUser 2", "CYISDKManager.GetFacebookFriends {\"open_oid\":\"\",\"uid\":\"\"}");
        assertTrue(logged("CYISDK", "\"friends\":[{\"cyid\":\"" + friend + "\""));
    }

    @Test
    public void eventsReachBiAppsFlyerAndFirebase() throws Exception {
        // Role levels arrive out of order, 2, 3, 5, 4. Only 3 and 5 must produce AppsFlyer level
        // events.
        run("Init", "CYSDKEventLog 10050", "LoggerRoleUp {\"roleLevel\":\"2\"}", "LoggerRoleUp {\"roleLevel\":\"3\"}",
                "LoggerRoleUp {\"roleLevel\":\"5\"}", "LoggerRoleUp {\"roleLevel\":\"4\"}", "AppsFlayerEvent tutorial_done",
                "LoggerRole x", "LoggerRoleLogin x", "CYISDKManager.FirebaseEvent level_up level 3",
                "Login 0", "click Guest", "click OK");
        assertBackendSaw("\"event\":\"10050\"");
        // Besides the explicit 10050, this script must also make the SDK send BI event 10024.
        assertBackendSaw("\"event\":\"10024\"");
        for (String event : new String[]{"Level_3_achieved {roleLevel=3}", "Level_5_achieved {roleLevel=5}",
                "tutorial_done", "Registration", "logEvent Login"}) {
            assertTrue(event, logged("AppsFlyer", event));
        }
        assertTrue(!logged("AppsFlyer", "Level_4") && !logged("AppsFlyer", "Level_2"));
        assertTrue(logged("FirebaseAnalytics", "level_up"));
        assertTrue(logged("FirebaseAnalytics", "level=3"));
        // Clicking Guest on the notice is recorded in BI with its page and button names.
        assertBackendSaw("\"page\":\"guest_notice\",\"button\":\"guest_login\"");
    }

    @Test
    public void pushTokenAndAdId() throws Exception {
        run("Init", "LocalPushSDK");
        assertTrue(logged("CYISDK", "推送 Push:push-"));
        // host.exec hands back the GetAdId result. It must be non-empty and equal the id the
        // advertising-id library logged.
        String id = (String) host.exec("GetAdId");
        assertTrue(!id.isEmpty() && logged("AdvertisingIdClient", "advertising id " + id));
    }

    @Test
    public void rateOpensTheStorePageOnOk() throws Exception {
        run("Init", "GotoRate", "click Later");
        // Choosing Later starts no activity.
        assertEquals(null, host.lastStarted);
        run("GotoRate", "click Rate");
        Intent store = host.lastStarted;
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.zenlanor.freestyle2.gp", store.getDataString());
    }

    @Test
    public void sdCardPermission() throws Exception {
        run("Init", "CYISDKManager.SDCardPermission");
        // The rationale dialog must show first. Its 退出 button refuses and logs a failure.
        host.find("为保障您的账号安全，请允许我们获取您的SD卡权限。", false);
        run("click 退出");
        assertTrue(logged("CYISDK", "申请权限失败 SDCardPermission"));

        run("CYISDKManager.SDCardPermission", "click 去授权");
        ShadowActivity activity = shadowOf(host.activity);
        // The request must ask for WRITE_EXTERNAL_STORAGE. Denying it leads to a dialog whose 设置
        // button opens the app's settings page.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getLastRequestedPermission().requestedPermissions[0]);
        host.activity.onRequestPermissionsResult(activity.getLastRequestedPermission().requestCode,
                activity.getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        host.settle();
        run("click 设置");
        Intent settings = host.lastStarted;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The permission is granted while the app is in settings. Returning from settings must
        // make the SDK check again and log success.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.receiveResult(settings, 0, null);
        assertTrue(logged("CYISDK", "申请权限成功 SDCardPermission"));
    }
}
