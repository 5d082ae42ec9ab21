/*
 * Base class for the Robolectric tests. Before each test it rebuilds the SDK's static singletons
 * by reflection and resets the static account info, context and database helper. It then starts
 * UnityHost, so each test begins with a launched activity and no state left by the previous test.
 * After each test it stops the host. The helpers run script lines, find the last Unity message of
 * a given kind, and search the backend's logged lines and the tagged log output.
 */
package com.zenlanor.freestyle2.gp;

import static org.junit.Assert.assertTrue;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/** Runs the app as UnityHost does, each test in a fresh process state. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own host.
     */
    protected final UnityHost host = new UnityHost();

    @Before
    public void startHost() throws Exception {
        // Singletons live as long as the process; each test starts as a new process would.
        renew(CYISDKManager.class);
        renew(CYISDKPlatform.class);
        renew(AccountManager.class);
        // The static account info is replaced as well, so a cyid from an earlier test cannot show
        // up in logs or requests.
        AccountManager.isdk_accountInfo = new ISDK_AccountInfo();
        // These are set to null so that the previous test's context and database helper are not
        // reused.
        clear(CYISDKManager.class, "_context");
        clear(CYISDKDBHelper.class, "instance");
        host.start();
    }

    /**
     * Requires a no-argument constructor and a static field named "instance"; reflection throws if
     * either is missing. The field is then given a newly built object.
     */
    private static void renew(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, constructor.newInstance());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Lines run in order, and the first line that throws stops the rest.
     */
    protected void run(String... lines) throws Exception {
        for (String line : lines) {
            host.exec(line);
        }
    }

    protected List<String> unity() {
        return UnityPlayer.messages();
    }

    /** The last message to Unity with that "what". */
    protected JSONObject last(String what) throws Exception {
        List<String> messages = unity();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject message = new JSONObject(messages.get(i));
            if (message.getString("what").equals(what)) {
                return message;
            }
        }
        throw new AssertionError("no message " + what + " in " + messages);
    }

    /**
     * Matches any substring of any logged backend line, so a request path or a field from a
     * response body both count.
     */
    protected boolean backendSaw(String text) {
        for (String line : host.server.lines()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected boolean logged(String tag, String text) {
        // ShadowLog holds the android.util.Log calls made under Robolectric, grouped by tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected void assertBackendSaw(String text) {
        assertTrue("backend never saw " + text, backendSaw(text));
    }
}
