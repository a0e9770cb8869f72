/*
 * Drives the account paths of AppActivity through its static GN_ entry points and through results
 * reported via ChannelSdkContext, then checks the scripts sent to the game's NativeBridge, which
 * App reads back from the log. Each test starts from App.launch, which accepts the agreement and
 * brings AppActivity up with window focus. Work on the main looper is flushed with App.idle, while
 * scripts sent from other threads are polled for with App.awaitJs. Process exits are caught by
 * App.assertExits.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.SdkFunction;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Login, logout, restart and consent, as the game and the channel SDK call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Exact script expected both after a logout and after a hot restart.
     */
    private static final String LOGOUT = "window.NativeBridge.NG_Logout('{}')";

    @Test
    public void accountLoginPassesTheSdkLoginToTheGame() throws Exception {
        App.launch();
        // Seconds since the epoch, taken before the call so that value1 can be bounded from both
        // sides.
        long before = System.currentTimeMillis() / 1000;
        AppActivity.GN_accountLogin("{}");
        App.idle();

        // Login also sends exactly one NG_WifiMacRecv script.
        assertEquals(1, App.js("NG_WifiMacRecv").size());
        JSONObject login = App.arg(App.js("NG_SDKLoginCB").get(0));
        // userName and sessionId must mirror the uid and token that SdkFunction put in its login
        // data.
        assertEquals(SdkFunction.getLoginData().get("uid"), login.getString("userName"));
        assertEquals(SdkFunction.getLoginData().get("token"), login.getString("sessionId"));
        assertEquals(1, login.getInt("state"));
        long value1 = login.getLong("value1");
        assertTrue(value1 >= before && value1 <= System.currentTimeMillis() / 1000);
        assertEquals(1, App.js("NG_NativeStatusChanged").size());
    }

    @Test
    public void accountLogoutRestartsHotOnceFocused() throws Exception {
        // Focus is dropped before logging out so that the hot restart is held back.
        ActivityController<AppActivity> controller = App.launch().windowFocusChanged(false);
        AppActivity.GN_accountLogin("{}");
        AppActivity.GN_accountLogout("{}");
        App.idle();
        assertNull(SDKUtil.loginMsg);
        // The short sleep gives any other thread time to send, so the empty check below shows that
        // the logout script is waiting for focus.
        Thread.sleep(50);
        assertTrue(App.js("NG_Logout").isEmpty());

        // Regaining focus releases the pending script, which arrives off the main looper, so the
        // test polls for it with awaitJs.
        controller.windowFocusChanged(true);
        assertEquals(LOGOUT, App.awaitJs("NG_Logout", 1).get(0));
    }

    @Test
    public void sdkResultCodesTakeTheirPaths() throws Exception {
        AppActivity app = App.launch().get();
        // Codes 7 and 10 each lead to one more NG_Logout, so the counts go from 1 to 2.
        ChannelSdkContext.report(7, "switch account", null);
        assertEquals(1, App.awaitJs("NG_Logout", 1).size());
        ChannelSdkContext.report(10, "token expired", null);
        assertEquals(2, App.awaitJs("NG_Logout", 2).size());

        // A code that is not handled, such as 42, must not produce a login callback.
        ChannelSdkContext.report(42, "other", null);
        assertTrue(App.js("NG_SDKLoginCB").isEmpty());

        // Code 997 finishes the activity and calls System.exit(0).
        App.assertExits(() -> ChannelSdkContext.report(997, "exit", null));
        assertTrue(app.isFinishing());
    }

    @Test
    public void restartGameHotTellsTheGameAndColdRelaunches() throws Exception {
        AppActivity app = App.launch().get();
        // Hot mode only tells the game; cold mode finishes the activity, starts XieYiActivity and
        // exits the process.
        AppActivity.GN_restartGame("{\"restartMode\":\"hot\"}");
        assertEquals(LOGOUT, App.awaitJs("NG_Logout", 1).get(0));

        App.assertExits(() -> AppActivity.GN_restartGame("{\"restartMode\":\"cold\"}"));
        assertTrue(app.isFinishing());
        assertEquals(XieYiActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelSdkAgreementForgetsConsentAndEndsTheProcess() {
        App.launch();
        // The looper is advanced by 100 ms rather than just idled, so that work posted with a
        // delay also runs.
        AppActivity.GN_cancelSDKAgreement("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Opening again after the reset shows the agreement dialog, which proves the stored
        // consent was cleared.
        ShadowAlertDialog.reset();
        App.open();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
    }
}
