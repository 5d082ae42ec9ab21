/*
 * Robolectric tests of the email account flows, run through the SDK's own dialogs. Script lines
 * such as "click X" and "type Field value" are passed to UnityHost, and "$code" is typed into the
 * verification code field. Results come from Unity messages: "1" for login, "33" for bind and "36"
 * for bind info. Other checks read the fake backend's log, the on-screen text, and the
 * saved-account database.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class EmailTest extends HostTestBase {

    /**
     * Reads the latest login message, requires code "0", and parses its msg as JSON to get the
     * uid.
     */
    private String uid() throws Exception {
        JSONObject message = last("1");
        assertEquals("0", message.getString("code"));
        return new JSONObject(message.getString("msg")).getString("uid");
    }

    /** From the email dialog (login or bind mode): register with a mailed code. */
    private void register(String email, String password) throws Exception {
        // The code must be requested with "Get code" before it is typed, so the order of these
        // steps matters.
        run("click Register", "type Email " + email, "click Get code", "type Verification code $code",
                "type Password " + password, "click Submit");
    }

    private void emailLogin(String email, String password) throws Exception {
        run("type Email " + email, "type Password " + password, "click Log in");
    }

    @Test
    public void registerThenLogInAndFail() throws Exception {
        // "Login 0" opens the login dialog, and "Email" followed by "Other email" reaches the
        // empty email form.
        run("Init", "Login 0", "click Email", "click Other email");
        register("kim@example.com", "secret1");
        String uid = uid();
        // A successful registration logs the user in and closes every dialog.
        assertNull(host.topDialog());

        run("Logout", "Login 0", "click Email", "click Other email");
        emailLogin("kim@example.com", "wrong");
        // find fails with an IllegalArgumentException when nothing matches, so this call asserts
        // that the error text is on screen.
        host.find("wrong password-103", false);
        emailLogin("kim@example.com", "secret1");
        assertEquals(uid, uid());

        run("Logout", "Login 0", "click Email", "click Other email");
        // Logging in with an unregistered email keeps the typed address in the form and offers
        // registration.
        emailLogin("lee@example.com", "secret1");
        assertEquals("lee@example.com", ((EditText) host.find("Email", true)).getText().toString());
        host.find("Register with email", false);
    }

    @Test
    public void agreementShowsTheBackendTextOrTheError() throws Exception {
        run("Init", "Login 0", "click Email", "click Other email", "click Register", "click Terms of service");
        host.find(backendAgreement(), false);
        host.topDialog().dismiss();
        // With the backend down, the next request for the agreement shows the fixed error text
        // instead.
        host.server.stop();
        run("click Terms of service");
        host.find("The agreement could not be loaded. Please try again later.", false);
    }

    /**
     * Finds the backend line whose response carries "xieyi" and parses the text after "-> ". For a
     * line such as `x -> {"xieyi":"T"}`, the result is T.
     */
    private String backendAgreement() throws Exception {
        for (String line : host.server.lines()) {
            if (line.contains("\"xieyi\"")) {
                return new JSONObject(line.substring(line.indexOf("-> ") + 3)).getString("xieyi");
            }
        }
        throw new AssertionError("no agreement sent");
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneWorks() throws Exception {
        run("Init", "Login 0", "click Email", "click Other email");
        register("kim@example.com", "old111");
        String uid = uid();
        run("Logout", "Login 0", "click Email", "click Other email", "click Forgot password",
                "type Email kim@example.com", "click Get code", "type Verification code $code",
                "type New password new222", "click Submit");
        host.find("Password changed, please log in again", false);

        run("Login 0", "click Email", "click Other email");
        // Messages are cleared so that uid() can only read the login made with the new password.
        UnityPlayer.clear();
        emailLogin("kim@example.com", "old111");
        host.find("wrong password-103", false);
        emailLogin("kim@example.com", "new222");
        assertEquals(uid, uid());
    }

    @Test
    public void savedEmailsLogInWithoutPasswordAndCanBeDeleted() throws Exception {
        run("Init", "Login 0", "click Email", "click Other email");
        register("kim@example.com", "secret1");
        String uid = uid();
        // A guest login followed by "SwitchUser 1" opens the saved-account list, and the guest's
        // uid differs from the email account's.
        run("CYISDKManager.LoginByType GUEST", "SwitchUser 1");
        assertNotEquals(uid, new JSONObject(last("1").getString("msg")).getString("uid"));
        // Clicking a saved email logs in without asking for the password.
        run("click kim@example.com");
        assertEquals(uid, uid());
        assertNull(host.topDialog());

        run("SwitchUser 1", "click Delete");
        // After deletion, the database still returns a row for the email, but its cyid is empty.
        assertTrue(host.activity != null && CYISDKDBHelper.getInstance(host.activity).queryData("kim@example.com").getCyId().isEmpty());
        // Here find's exception is the expected outcome, because it shows that the deleted row is
        // no longer listed.
        try {
            host.find("kim@example.com", false);
            throw new AssertionError("row still shown");
        } catch (IllegalArgumentException expected) {
            // the row is gone
        }
    }

    @Test
    public void bindEmailToTheGuestAccount() throws Exception {
        run("Init", "Login 0", "click Email", "click Other email");
        register("kim@example.com", "secret1");
        // "CYBind 1" opens the email form in bind mode, where registering a new address binds it
        // to the guest account.
        run("CYISDKManager.LoginByType GUEST", "CYBind 1");
        register("lee@example.com", "secret2");
        JSONObject bind = last("33");
        assertEquals("0", bind.getString("code"));
        assertEquals("{\"type\":\"1\",\"msg\":\"lee@example.com\"}", bind.getString("msg"));

        // Binding an email that already belongs to another account shows error 202 and sends no
        // message to Unity.
        UnityPlayer.clear();
        run("CYBind 1");
        emailLogin("kim@example.com", "secret1");
        host.find("email is bound to another account-202", false);
        assertTrue(unity().isEmpty());

        run("GetBindInfo");
        JSONObject info = new JSONObject(last("36").getString("msg"));
        assertEquals("lee@example.com", info.getString("email"));
    }

    @Test
    public void bindFacebookAndGoogle() throws Exception {
        run("Init", "CYISDKManager.LoginByType GUEST", "CYBind 2");
        JSONObject facebook = new JSONObject(last("33").getString("msg"));
        assertEquals("2", facebook.getString("type"));
        UnityPlayer.clear();
        // "CYBind 3" binds Google and sends exactly one message, which the size check confirms.
        run("CYBind 3");
        assertEquals(1, unity().size());
        JSONObject google = new JSONObject(last("33").getString("msg"));
        run("GetBindInfo");
        JSONObject info = new JSONObject(last("36").getString("msg"));
        assertEquals(facebook.getString("msg"), info.getString("facebook"));
        assertEquals(google.getString("msg"), info.getString("google"));
        assertTrue(google.getString("msg").contains("google"));

        // The test expects code "1" when a freshly registered email account tries a Facebook bind.
        run("Logout", "Login 0", "click Email", "click Other email");
        register("kim@example.com", "secret1");
        run("CYBind 2");
        assertEquals("1", last("33").getString("code"));
    }
}
