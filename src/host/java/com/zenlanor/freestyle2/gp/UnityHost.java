package com.zenlanor.freestyle2.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.cyisdk.server.ISDKServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Does Unity's part for the Android side: starts the SDK backend stand-in, launches
 * UnityPlayerActivityExtend and runs a script (the file in -Dscript, else standard input; host.sh):
 * "Method arg..." calls a public method of the activity by name as Unity does,
 * "CYISDKManager.Method arg..." the same on CYISDKManager, "click text", "type hint text"
 * ($code: the code last mailed) and "screenshot file.png".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
    public static final int PORT = 18765;

    public ISDKServer server;
    public ActivityController<UnityPlayerActivityExtend> controller;
    public UnityPlayerActivityExtend activity;
    /** The activity intent the last script line started, taken from the queue, or null. */
    public Intent lastStarted;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        BufferedReader reader = new BufferedReader(script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        start();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    try {
                        exec(line.trim());
                    } catch (Exception e) {
                        System.out.println("[host] " + line + ": " + e);
                    }
                }
            }
        } finally {
            stop();
        }
    }

    public void start() {
        UnityPlayer.clear();
        server = new ISDKServer(PORT);
        server.start();
        launch(null);
    }

    public void stop() {
        controller.pause().stop().destroy();
        settle();
        server.stop();
    }

    /** Android's launch of the activity, with the given intent or the launcher's. */
    public void launch(Intent intent) {
        controller = Robolectric.buildActivity(UnityPlayerActivityExtend.class, intent).setup();
        activity = controller.get();
        settle();
    }

    /** Runs one script line and lets what it started finish; gives the called method's result. */
    public Object exec(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        Object result = null;
        if (parts[0].equals("click")) {
            View view = find(rest, false);
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (parts[0].equals("type")) {
            int last = rest.lastIndexOf(' ');
            String text = rest.substring(last + 1);
            ((EditText) find(rest.substring(0, last), true)).setText(
                    text.equals("$code") ? server.lastMailedCode() : text);
        } else if (parts[0].equals("screenshot")) {
            screenshot(rest);
        } else if (parts[0].startsWith("CYISDKManager.")) {
            result = call(CYISDKManager.getInstance(), parts[0].substring("CYISDKManager.".length()), rest);
        } else {
            result = call(activity, parts[0], rest);
        }
        if (result != null) {
            System.out.println("< " + result);
        }
        settle();
        lastStarted = shadowOf(activity).getNextStartedActivity();
        if (lastStarted != null) {
            System.out.println("[host] started " + lastStarted);
        }
        if (activity.isFinishing()) {
            relaunch();
        }
        return result;
    }

    /** Calls a public method by name; a Context parameter gets the activity. */
    private Object call(Object target, String name, String rest) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            long strings = Arrays.stream(types).filter(t -> t != Context.class).count();
            String[] words = strings <= 1 ? new String[]{rest} : rest.split(" ");
            Object[] args = new Object[types.length];
            for (int i = 0, w = 0; i < types.length; i++) {
                args[i] = types[i] == Context.class ? activity
                        : types[i] == int.class ? Integer.parseInt(words[w++]) : words[w++];
            }
            return method.invoke(target, args);
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** After restartApplication: the finished activity goes and the launch intent starts it anew. */
    private void relaunch() {
        Intent next = lastStarted;
        controller.pause().stop().destroy();
        System.out.println("[host] activity finished");
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(UnityPlayerActivityExtend.class.getName())) {
            launch(next);
        }
    }

    /** The dialog on top, or null. */
    public Dialog topDialog() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The shown view with that text, or the field with that hint, in the dialog on top. */
    public View find(String text, boolean field) {
        View view = find(root(), text, field);
        if (view == null) {
            throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        }
        return view;
    }

    private View find(View view, String text, boolean field) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = field ? textView.getHint() : textView.getText();
            if ((!field || view instanceof EditText) && shown != null && shown.toString().equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void screenshot(String file) throws Exception {
        View view = root();
        Activity owner = activity;
        int width = owner.getResources().getDisplayMetrics().widthPixels;
        int height = owner.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screenshot " + file);
    }

    /**
     * Lets the main looper and the backend finish: a second of clock passes, then the looper is
     * idled until neither the backend nor Unity has heard anything new for a while (10 s at most).
     */
    public void settle() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            ShadowLooper.idleMainLooper();
            int now = server.lines().size() + UnityPlayer.messages().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
