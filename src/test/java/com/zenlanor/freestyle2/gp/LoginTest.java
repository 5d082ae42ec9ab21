/*
 * Drives the host app through the SDK's login flows. Each test runs scripted commands, clicks
 * dialog buttons by their text, and reads the last message under key "1", whose msg field carries
 * the user as JSON text. Assertions cover that user object, the backend's request log and whether
 * a dialog is still open. UnityPlayer.clear() between steps lets later reads see only messages
 * sent after it.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends HostTestBase {

    /**
     * Fails the test unless the latest key "1" message has code "0". The msg string is parsed a
     * second time because the user object arrives as JSON text inside it.
     */
    private JSONObject login() throws Exception {
        JSONObject message = last("1");
        assertEquals("0", message.getString("code"));
        return new JSONObject(message.getString("msg"));
    }

    @Test
    public void guestLoginThroughTheDialogsThenAtOnce() throws Exception {
        run("Init", "Login 0");
        // All four login choices must appear on the first dialog.
        for (String button : new String[]{"Log in with Facebook", "Log in with Google", "Guest", "Email"}) {
            host.find(button, false);
        }
        // Cancelling the guest confirmation must return to the choice dialog instead of logging
        // in, which the next find checks.
        run("click Guest", "click Cancel");
        host.find("Log in with Facebook", false);
        run("click Guest", "click OK");
        JSONObject user = login();
        // The backend must have seen a guest login and a request carrying this user's uid and
        // token as cyid and cysid.
        assertTrue(backendSaw("login/guest") && backendSaw("\"cyid\":\"" + user.getString("uid")
                + "\",\"cysid\":\"" + user.getString("token")));
        assertEquals("2001&3001", user.getString("channel_id"));
        // D1 is the first device id the backend hands out, because its device counter starts at 1.
        assertEquals("D1", user.getString("device_id"));
        assertEquals("1.0.0", user.getString("sdkversion"));
        // Logging in also asks the backend for orders still waiting to be delivered.
        assertBackendSaw("pay/patch");
        assertNull(host.topDialog());

        // A second login on the same device must skip every dialog and give back the same uid.
        UnityPlayer.clear();
        run("Login 0");
        assertNull(host.topDialog());
        assertEquals(user.getString("uid"), login().getString("uid"));
    }

    @Test
    public void facebookAndGoogleButtonsLogIn() throws Exception {
        run("Init", "Login 0", "click Log in with Facebook");
        String facebook = login().getString("uid");
        assertBackendSaw("\"type\":\"facebook\"");
        run("Logout", "Login 0", "click Log in with Google");
        assertNotEquals(facebook, login().getString("uid"));
        assertBackendSaw("\"type\":\"google\"");
    }

    @Test
    public void autoLoginKeepsTheSessionUntilLogout() throws Exception {
        run("Init", "AutoLogin");
        // With no saved session, AutoLogin answers code "1".
        assertEquals("1", last("1").getString("code"));
        run("CYISDKManager.LoginByType GUEST");
        String uid = login().getString("uid");

        // After a relaunch and fresh Init, AutoLogin must restore the same uid.
        host.launch(null);
        UnityPlayer.clear();
        run("Init", "AutoLogin");
        assertEquals(uid, login().getString("uid"));

        // Logout drops the saved session, so AutoLogin fails again and Login 0 falls back to the
        // choice dialog.
        run("Logout", "AutoLogin");
        assertEquals("1", last("1").getString("code"));
        run("Login 0");
        host.find("Guest", false);
    }

    @Test
    public void switchUserAndLoginByType() throws Exception {
        run("Init", "SwitchUser 2");
        String facebook = login().getString("uid");
        // Counts goods/list requests in the backend log. Exactly two are expected by this point.
        int goodsFetches = host.server.lines().stream().filter(l -> l.contains("goods/list")).toArray().length;
        assertEquals(2, goodsFetches);
        run("SwitchUser 3");
        String google = login().getString("uid");
        assertNotEquals(facebook, google);

        // LoginByType with a kind this device already used returns that same account.
        run("CYISDKManager.LoginByType FACEBOOK");
        assertEquals(facebook, login().getString("uid"));
        run("CYISDKManager.LoginByType GOOGLE");
        assertEquals(google, login().getString("uid"));
        // EMAIL opens the e-mail dialog instead of logging in.
        run("CYISDKManager.LoginByType EMAIL");
        host.find("Other email", false);

        UnityPlayer.clear();
        // An empty type must send no message at all.
        run("CYISDKManager.LoginByType ");
        assertTrue(unity().isEmpty());
    }

    @Test
    public void takeOverCodeLogsInToTheSameAccount() throws Exception {
        run("Init", "CYISDKManager.LoginByType GUEST");
        String uid = login().getString("uid");
        run("GetTakeOverCode first1");
        // Pulls the takeover code out of the backend log, joined into one string, since only the
        // backend's reply shows it.
        Matcher code = Pattern.compile("\"takeover_code\":\"(\\w+)\"").matcher(String.join("\n", host.server.lines()));
        assertTrue(code.find());
        // The password is changed before logout, so the first password must now be rejected.
        run("UpdateTakeOverCodePassWord second2", "Logout");

        UnityPlayer.clear();
        run("LoginWithTakeOverCode " + code.group(1) + " first1");
        assertEquals("1", last("1").getString("code"));
        run("LoginWithTakeOverCode " + code.group(1) + " second2");
        assertEquals(uid, login().getString("uid"));
        // Logging in by takeover code starts a new session with a non-empty token.
        assertFalse(login().getString("token").isEmpty());
    }
}
