/*
 * Checks the device-facing GN_ calls of AppActivity under Robolectric. It covers network and
 * battery broadcasts turned into NG_NativeStatusChanged scripts, the NG_InitData payload and the
 * SDKUtil getters it fills, clipboard escaping, and the back-key exit dialog. The connectivity
 * shadow sets the active network, and broadcasts go to the live activity. App.idle drains the main
 * looper so that the receivers run before the log is read.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Device status, app info, clipboard and exit, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Parses the JSON argument of the newest status script; with no script sent, get(-1) throws.
     */
    private static JSONObject lastStatus() throws Exception {
        List<String> sent = App.js("NG_NativeStatusChanged");
        return App.arg(sent.get(sent.size() - 1));
    }

    @Test
    public void initNativeFuncReportsNetworkAndBatteryWhileFocused() throws Exception {
        ActivityController<AppActivity> controller = App.launch();
        AppActivity app = controller.get();
        // The status reports checked below all follow this call; broadcasts sent before it are not
        // covered.
        AppActivity.GN_initNativeFunc("{}");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        // Each row holds a connectivity type, a mobile subtype and the expected network code:
        // Wi-Fi gives 0, EDGE 1, HSPA 2 and LTE 3.
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, 0},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 1},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, 2},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 3},
        };
        for (int[] c : cases) {
            // The arguments are detailed state, type, subtype, availability and coarse state;
            // every row is connected and available.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
            // The broadcast makes the receiver read the active network again, and idle runs it
            // before the newest script is read.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            App.idle();
            assertEquals(c[2], lastStatus().getInt("network"));
        }
        // With no active network at all, the network code is -1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.idle();
        assertEquals(-1, lastStatus().getInt("network"));

        // The level is taken from EXTRA_LEVEL, so a level of 42 gives battery 42.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        App.idle();
        assertEquals(42, lastStatus().getInt("battery"));

        // Without window focus the game is not told.
        int sent = App.js("NG_NativeStatusChanged").size();
        // After focus is lost, the level-41 broadcast must leave the count taken above unchanged.
        controller.windowFocusChanged(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 41));
        App.idle();
        assertEquals(sent, App.js("NG_NativeStatusChanged").size());

        // Destroying the activity runs its superclass's teardown once.
        List<Object> destroyed = new ArrayList<>();
        // The proxy implements the whole callback interface. Its handler records only
        // onActivityDestroyed, because add returns true and the && skips every other method.
        // Returning a boolean is harmless, since every method of this interface returns void and
        // the result is ignored.
        app.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> method.getName().equals("onActivityDestroyed") && destroyed.add(args[0])));
        controller.pause().stop().destroy();
        // One entry, for this activity only, shows that teardown ran once, not zero times or
        // twice.
        assertEquals(List.of(app), destroyed);
    }

    @Test
    public void appLaunchNotifySendsInitDataAndSetsTheSdkGetters() throws Exception {
        App.launch();
        // needUDID 0 leaves UDID and devDesc out of the init data; needUDID 1 adds them.
        AppActivity.GN_appLaunchNotify("{\"needUDID\":0}");
        JSONObject data = App.arg(App.js("NG_InitData").get(0));
        // versionCode 1009145 is versionName 1.009.145 with the dots removed.
        assertEquals("1.009.145", data.getString("versionName"));
        assertEquals(1009145, data.getInt("versionCode"));
        // srvlist is serverList with "3", the same value as channelId, appended.
        assertEquals(AppActivity.serverList + "3", data.getString("srvlist"));
        assertEquals("com.norretia.blcq", data.getString("package"));
        assertEquals("3", data.getString("channelId"));
        assertEquals("12", data.getString("platformId"));
        assertTrue(data.has("network") && data.has("battery"));
        assertTrue(data.getInt("totalMemSizeInByte") > 0);
        assertFalse(data.has("UDID") || data.has("devDesc"));

        // The SDKUtil getters must return the same values as the init data, including the plan B
        // list.
        assertEquals("12", SDKUtil.getSDKPlatformID());
        assertEquals(data.getString("srvlist"), SDKUtil.getSDKSlvList());
        assertEquals(data.getString("srvlistPlanB"), SDKUtil.getSDKSlvList2());

        AppActivity.GN_appLaunchNotify("{\"needUDID\":1}");
        data = App.arg(App.js("NG_InitData").get(1));
        // UDID is the value that getUniqueID returns.
        assertEquals(AppActivity.getUniqueID(), data.getString("UDID"));
        assertTrue(data.has("devDesc"));
    }

    @Test
    public void clipboardTextComesBackEscapedForTheJsString() {
        App.launch();
        // The apostrophe would end the single-quoted JS string, so the returned script must carry
        // it as \' while the Chinese text passes through unchanged.
        AppActivity.GN_setClipboardText("{\"content\":\"it's 部落\"}");
        AppActivity.GN_getClipboardText("{}");
        assertEquals("window.NativeBridge.NG_recvClipboardText('{\"content\":\"it\\'s 部落\"}')",
                App.js("NG_recvClipboardText").get(0));
    }

    @Test
    public void backKeyDownOpensTheExitDialog() {
        AppActivity app = App.launch().get();
        ShadowAlertDialog.reset();
        // A key-up event and a key-down with repeat count 1 are both left unhandled (dispatch
        // returns false) and open no dialog.
        assertFalse(app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(app.dispatchKeyEvent(KeyEvent.changeTimeRepeat(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A first back key-down with no repeat is consumed and shows the exit dialog.
        assertTrue(app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗", shadowOf(dialog).getTitle().toString());
        // The positive button only dismisses the dialog; the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());

        // On a second dialog, the neutral button is the one that ends the process with
        // System.exit(0).
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        App.assertExits(() -> {
            again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            App.idle();
        });
    }
}
