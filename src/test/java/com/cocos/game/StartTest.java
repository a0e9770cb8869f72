/*
 * Walks the first launch step by step with the log printed to the console: the agreement dialog on
 * XieYiActivity, then SplashActivity, then AppActivity. It checks that AppActivity registered
 * itself with SDKUtil and ChannelSdkManager and passed each lifecycle call on once. A second open,
 * after consent is given, must skip the dialog.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvevia.sdk.manager.ChannelSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: the app launched as Android launches it, with its log on the console. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void printLog() {
        // Copies every ShadowLog line to standard output for this test; the @After method sets it
        // back to null.
        ShadowLog.stream = System.out;
    }

    @After
    public void stopPrinting() {
        ShadowLog.stream = null;
    }

    @Test
    public void launchAsksAgreementOnceThenRunsSplashAndAppActivity() {
        Activity xieyi = App.open();
        assertTrue(xieyi instanceof XieYiActivity);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        assertEquals("用户协议与隐私政策", shadowOf(agreement).getTitle().toString());
        // Nothing is started until the agreement is accepted.
        assertNull(shadowOf(xieyi).peekNextStartedActivity());

        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        Activity splash = App.follow(xieyi).get();
        assertTrue(splash instanceof SplashActivity);
        // SplashActivity finishes itself right after starting AppActivity.
        assertTrue(splash.isFinishing());
        ActivityController<? extends Activity> controller = App.follow(splash);
        AppActivity app = (AppActivity) controller.get();
        controller.windowFocusChanged(true);

        assertSame(app, SDKUtil.appActivity);
        assertSame(app, ChannelSdkManager.getInstance().getTopContext());
        assertEquals(1, App.sdk("ChannelSdkContext.init").size());
        assertEquals(1, App.sdk("ChannelSdkContext.onStart").size());
        assertEquals(1, App.sdk("ChannelSdkContext.onResume").size());
        // ChannelSdkContext logs each call it receives, so a count of 1 shows each call was passed
        // on exactly once.
        assertEquals(1, App.sdk("ChannelSdkContext.onWindowFocusChanged").size());
        String log = ShadowLog.getLogs().toString();
        // isexists = false shows that no downloaded library was present, and the absence of
        // UnsatisfiedLinkError shows that the bundled one loaded.
        assertTrue(log.contains("isexists = false"));
        assertFalse(log.contains("UnsatisfiedLinkError"));

        // Agreed once: the next launch goes straight on to SplashActivity.
        ShadowAlertDialog.reset();
        Activity again = App.open();
        // No dialog on the second open shows that consent was stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(App.follow(again).get() instanceof SplashActivity);
    }
}
