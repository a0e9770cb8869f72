// Stand-in for the channel SDK's context: keeps the listener that the SDK reports to, and logs
// each lifecycle call that the host activity forwards.
package com.calvevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.calvevia.sdk.log.Logger;

import java.util.Arrays;
import java.util.HashMap;

public class ChannelSdkContext {
    private static ChannelSdkListener listener;

    public static void init(Activity activity, ChannelSdkListener sdkListener) {
        listener = sdkListener;
        log("init " + activity);
    }

    /** Reports a result of the SDK to the registered listener. */
    public static void report(int code, String msg, HashMap<String, Object> map) {
        log("report " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg, map);
        }
    }

    private static void log(String what) {
        Logger.dev().i("ChannelSdkContext." + what);
    }

    public static void onResume(Activity activity) { log("onResume"); }
    public static void onStart(Activity activity) { log("onStart"); }
    public static void onRestart(Activity activity) { log("onRestart"); }
    public static void onPause(Activity activity) { log("onPause"); }
    public static void onStop(Activity activity) { log("onStop"); }
    public static void onDestroy(Activity activity) { log("onDestroy"); }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        log("startActivityForResult " + intent + " " + requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        log("startActivityForResult " + intent + " " + requestCode);
    }

    public static void startActivity(Activity activity, Intent intent) {
        log("startActivity " + intent);
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        log("startActivity " + intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
        log("dispatchTouchEvent " + event.getAction());
    }
}
