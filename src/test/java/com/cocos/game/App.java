package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app the way Android does, and reads what the game and the channel SDK were told. */
final class App {

    /** The package's launch intent, the agreement accepted, SplashActivity, then AppActivity with window focus. */
    static ActivityController<AppActivity> launch() {
        Activity xieyi = open();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        Activity splash = follow(xieyi).get();
        @SuppressWarnings("unchecked")
        ActivityController<AppActivity> app = (ActivityController<AppActivity>) follow(splash);
        app.windowFocusChanged(true);
        return app;
    }

    /** Opens the launcher activity from the package's launch intent. */
    static Activity open() {
        // One AppActivity per process: what an earlier test's activity left in the statics goes.
        AppActivity.isNativeInit = false;
        AppActivity.networkRecv = null;
        AppActivity.batteryRecv = null;
        AppActivity.networkDesc = -1;
        AppActivity.batteryLevel = 0;
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
    }

    static ActivityController<? extends Activity> follow(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts the game was given that call NativeBridge's function fn. */
    static List<String> js(String fn) {
        return logs("CocosJS", "window.NativeBridge." + fn + "(");
    }

    /** The JSON text that a script hands to the game. */
    static JSONObject arg(String script) throws JSONException {
        return new JSONObject(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")));
    }

    /** What the channel SDK was handed, by the start of its log lines. */
    static List<String> sdk(String call) {
        return logs("ChannelSdk", call);
    }

    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Waits until a background thread has sent the game its count-th call of fn. */
    static List<String> awaitJs(String fn, int count) throws InterruptedException {
        for (int i = 0; i < 500 && js(fn).size() < count; i++) {
            Thread.sleep(10);
        }
        return js(fn);
    }

    /** Runs what ends the process with System.exit(0), keeping the test's JVM alive. */
    static void assertExits(ThrowingRunnable run) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, run).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
