/*
 * Hosts the Cocos game in an Android activity and relays each lifecycle, input, permission and
 * activity-result callback to SDKWrapper and SDKUtil. Static GN_ methods take a JSON string, parse
 * it and mostly hand the parsed object to SDKUtil. Replies to the script side are posted with
 * CocosHelper.runOnGameThread and delivered through CocosJavascriptJavaBridge.evalString calls on
 * window.NativeBridge functions. All of this state is static and shared: onCreate stores the
 * activity in appActivity, and the GN_ methods and helpers dereference it, so onCreate must run
 * first. GN_initNativeFunc registers the network and battery receivers once, and they push changes
 * through notifyNativeStatus.
 */
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single game activity whose static fields are shared by the lifecycle callbacks, the broadcast
 * receivers and the static GN_ entry points; those static methods reach the activity only through
 * appActivity.
 */
public class AppActivity extends CocosActivity {

    /**
     * Set only in onCreate, and only when this instance is the task root; every static method that
     * dereferences it depends on that having happened.
     */
    static AppActivity appActivity;
    /**
     * Guards receiver registration in GN_initNativeFunc, so repeated calls do not register the
     * network and battery receivers a second time.
     */
    static boolean isNativeInit = false;
    private static final String TAG = "AppActivity";

    OrientationEventListener orientationListener;

    /**
     * Created and registered in GN_initNativeFunc; onDestroy unregisters each receiver only if it
     * is non-null.
     */
    static BroadcastReceiver networkRecv;
    static IntentFilter networkFilter;

    static BroadcastReceiver batteryRecv;
    static IntentFilter batteryFilter;

    /**
     * Filled by getChannelId from manifest meta-data; appInfoNotify appends it to serverList to
     * build the server-list address.
     */
    static String channelId = ""; // 分渠道，渠道id
    static String platformId = ""; // SDK方-id
    /**
     * Prefix only; with channelId "12", appInfoNotify sends this prefix followed by "12" as
     * srvlist.
     */
    static String serverList = "https://list.game.example/serverlist/serverlist_";
    static String serverListPlanB = ""; // backup server

    String apkVersionUrl = "";

    /**
     * Holds a Surface.ROTATION_* value; initOrientationListener and GN_accountLogin refresh it
     * from the default display.
     */
    static int deviceRotation = Surface.ROTATION_90;
    protected static String wifiMacAddr; // MAC地址
    /**
     * Code from getConnectedType: -1 none or unrecognised, 0 Wi-Fi, 1 2G-class, 2 3G-class, 3 LTE;
     * starting at -1 means a first broadcast reporting no connection triggers no notification.
     */
    static int networkDesc = -1;
    /**
     * Last EXTRA_LEVEL seen by the battery receiver; stays 0 until the first battery broadcast
     * arrives.
     */
    static int batteryLevel = 0;

    /**
     * Takes the library name from the manifest meta-data android.app.lib_name and looks in the
     * files directory under stab, or under beta when a verbeta marker file exists. A pending
     * .so.new copy is promoted to .so, the downloaded copy is loaded by absolute path, and
     * System.loadLibrary with the bundled library is the fallback.
     */
    protected void loadCocos2dxLib() {
        /* Prefer a downloaded native library (stable or beta) over the bundled one */
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String libName = ai.metaData.getString("android.app.lib_name");

            // Worked path: with libName "cocos" and no marker file, the loaded file is filesDir +
            // "/stab/libcocos.so" and the pending copy is "/stab/libcocos.so.new".
            String folderName = "/stab/lib";
            File betaFlagFile = new File(getFilesDir().getAbsolutePath() + "/verbeta");
            if (betaFlagFile.exists()) {
                folderName = "/beta/lib";
            }

            String libPathNew = getFilesDir().getAbsolutePath() + folderName + libName + ".so.new";
            String libPath = getFilesDir().getAbsolutePath() + folderName + libName + ".so";

            File file = new File(libPathNew);

            Log.d("Android_XX", "attempt to check new ver [" + libPathNew + "]");
            // Deletes the old library and renames the pending one into its place; if the rename
            // does not happen, the existence check below decides what loads.
            if (file.exists()) {
                Log.d("Android_XX", "new version found [" + libPathNew + "]");
                File fileRemove = new File(libPath);
                fileRemove.delete();
                file.renameTo(fileRemove);
            }

            file = new File(libPath);
            Log.d("Android_XX", "onLoadNativeLibraries = [" + libPath + "]" + "isexists = " + file.exists());

            if (file.exists()) {
                try {
                    System.load(file.getAbsolutePath());
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    Log.d("Android_XX", "System.load " + libPath + " failed! cleanup file and retry!");
                    file.delete();
                    file = new File(getFilesDir().getAbsolutePath() + "/stab/project.manifest");
                    if (file.exists()) {
                        file.delete();
                    }

                    System.loadLibrary(libName);
                }
            } else {
                System.loadLibrary(libName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second instance that is not the task root runs only super.onCreate and returns, skipping
     * the library load, the static assignments and SDK initialisation. Otherwise the order is:
     * native library, base class, static references, keep-screen-on flag, then SDKUtil and
     * SDKWrapper init.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        /* check multiple instance */
        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            return;
        }

        loadCocos2dxLib();
        super.onCreate(savedInstanceState);

        // Both static references are set before the SDK layers are initialised, so anything those
        // inits trigger can already reach this activity.
        SDKUtil.appActivity = this;
        appActivity = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SDKUtil.onCreate(savedInstanceState);
        SDKWrapper.shared().init(this);
    }

    /**
     * Reads the current display rotation once and reports it; it does not create or enable
     * orientationListener.
     */
    public void initOrientationListener() {
        deviceRotation = appActivity.getWindowManager().getDefaultDisplay().getRotation();
        deviceRotationNotify();
    }

    /**
     * Builds {"deviceRotation": n} (for example n = 1 gives {"deviceRotation":1}) and posts a
     * game-thread task that only logs it.
     */
    private void deviceRotationNotify() {
        final JSONObject message = new JSONObject();
        try {
            message.put("deviceRotation", deviceRotation);
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    Log.v("Android_XX", "Run Here=====>  NG_DeviceRotationChanged:" + message.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * True when Build.PRODUCT is exactly "sdk" or contains "_sdk" or "sdk_"; for example
     * "sdk_gphone_x86" matches.
     */
    protected final static boolean isX86Emulator() {
        String product = Build.PRODUCT;

        return product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        SDKUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        SDKUtil.onPause();
    }

    /**
     * super runs first; a non-root instance then returns, so it does not unregister the receivers
     * or notify the SDK layers set up by the root instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!isTaskRoot()) {
            return;
        }

        if (networkRecv != null) {
            unregisterReceiver(networkRecv);
        }
        if (batteryRecv != null) {
            unregisterReceiver(batteryRecv);
        }

        // The listener is disabled only if one was assigned.
        if (null != orientationListener) {
            orientationListener.disable();
        }

        SDKUtil.onDestroy();
        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        SDKUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SDKWrapper.shared().onNewIntent(intent);
        SDKUtil.onNewIntent(intent);
    }

    /**
     * Each startActivity override calls super first and then gives SDKUtil the same intent,
     * request code and options.
     */
    @Override
    public void startActivityForResult(Intent a_intent, int a_requestCode) {
        super.startActivityForResult(a_intent, a_requestCode);
        SDKUtil.startActivityForResult(a_intent, a_requestCode);
    }

    @Override
    public void startActivityForResult(Intent a_intent, int a_requestCode, Bundle a_options) {
        super.startActivityForResult(a_intent, a_requestCode, a_options);
        SDKUtil.startActivityForResult(a_intent, a_requestCode, a_options);
    }

    @Override
    public void startActivity(Intent a_intent) {
        super.startActivity(a_intent);
        SDKUtil.startActivity(a_intent);
    }

    @Override
    public void startActivity(Intent a_intent, Bundle a_options) {
        super.startActivity(a_intent, a_options);
        SDKUtil.startActivity(a_intent, a_options);
    }

    /**
     * SDKUtil sees every touch before normal dispatch, but its result is ignored, so it cannot
     * consume a touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent a_ev) {
        SDKUtil.dispatchTouchEvent(a_ev);
        return super.dispatchTouchEvent(a_ev);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        SDKWrapper.shared().onRestart();
        SDKUtil.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SDKWrapper.shared().onStop();
        SDKUtil.onStop();
    }

    /**
     * super.onBackPressed is not called, so the default back handling does not run here; only the
     * two SDK layers are told.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        SDKUtil.onBackPressed();
    }

    /**
     * The result comes entirely from SDKUtil and super.dispatchKeyEvent is not called here, so
     * whether onKeyDown below runs depends on SDKUtil.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return SDKUtil.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onKeyDown(final int aKeyCode, final KeyEvent aEvent) {
        SDKUtil.onKeyDown(aKeyCode, aEvent);
        return super.onKeyDown(aKeyCode, aEvent);
    }

    /**
     * Both SDK layers see the new configuration before the base class handles it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        SDKUtil.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        SDKUtil.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The SDK layers are started before super.onStart, the reverse of the order used in onResume
     * and onPause.
     */
    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        SDKUtil.onStart();
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKUtil.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only SDKWrapper is told about low memory; SDKUtil is not.
     */
    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /**
     * The first call registers both receivers on appActivity and sets isNativeInit; later calls
     * skip that block. Every call resets wifiMacAddr and calls SDKUtil.GN_initNativeFunc.
     * appActivity must already be set.
     */
    public static void GN_initNativeFunc(final String aParam) {
        if (!isNativeInit) {
            networkRecv = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    Log.d("Android_XX", "Attempt to retrieve connection type.");
                    int connType = getConnectedType(context);
                    if (connType == networkDesc)
                        return;
                    networkDesc = connType;
                    Log.d("Android_XX", "The network status changed, using " + networkDesc);
                    notifyNativeStatus();
                }
            };
            networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            appActivity.registerReceiver(networkRecv, networkFilter);

            batteryRecv = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctxt, Intent intent) {
                    int newBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    if (newBatteryLevel == batteryLevel)
                        return;
                    batteryLevel = newBatteryLevel;
                    Log.d("Android_XX", "The battery level changed:" + batteryLevel);
                    notifyNativeStatus();
                }
            };
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            appActivity.registerReceiver(batteryRecv, batteryFilter);

            isNativeInit = true;
        }

        // This fixed string is what retrieveMacAddress later sends as wifi_mac.
        AppActivity.wifiMacAddr = ":xx:xx:xx";

        SDKUtil.GN_initNativeFunc();
    }

    /**
     * Malformed JSON is printed and no restart is requested.
     */
    public static void GN_restartGame(final String param) {
        Log.d("Android_XX", "restartGame - begin");
        try {
            JSONObject jsonParams = new JSONObject(param);
            SDKUtil.restartGame(jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"content": text}; a null argument is ignored, and a missing content key throws
     * JSONException, which is printed and leaves the clipboard unchanged.
     */
    public static void GN_setClipboardText(final String aParam) {
        if (aParam == null)
            return;
        try {
            JSONObject param = new JSONObject(aParam);
            String message = param.getString("content");
            ClipboardManager cmb = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the clipboard text as {"content": text} and delivers it on the game thread; an empty
     * clipboard can make getText return null, and the resulting exception is caught, so nothing is
     * sent.
     */
    public static void GN_getClipboardText(final String aParam) {
        Log.d("Android_XX", "GN_getClipboardText");
        try {
            ClipboardManager cmb = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String text = cmb.getText().toString();
            final JSONObject message = new JSONObject();
            message.put("content", text);
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    String s = message.toString();
                    Log.v("Android_XX", "Run Here=====>  NG_recvClipboardText:" + s);
                    // escape for embedding inside a single-quoted JS string literal
                    String escaped = s.replace("\\", "\\\\").replace("'", "\\'");
                    // Example: text it's gives {"content":"it's"}, escaped to {"content":"it\'s"}.
                    // Backslashes from JSON escaping are doubled first, so the JS literal decodes
                    // back to the same JSON.
                    CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_recvClipboardText('" + escaped + "')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * needUDID is optional and defaults to 0; a parse failure still calls appInfoNotify with 0, so
     * the init data is sent in every case.
     */
    public static void GN_appLaunchNotify(final String param) {
        Log.d("Android_XX", "appLaunchNotify :" + param);
        int isShowUDIDBox = 0;
        try {
            JSONObject jsonParams = new JSONObject(param);
            if (jsonParams.has("needUDID")) {
                isShowUDIDBox = jsonParams.getInt("needUDID");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 获取App版本号和渠道Id
        appInfoNotify(isShowUDIDBox);
    }

    /**
     * Like most GN_ forwarders below, it parses the JSON and passes it to SDKUtil; malformed input
     * is rethrown as RuntimeException, unlike the restart and clipboard methods, which only print.
     */
    public static void GN_selectGameMod(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_selectGameMod(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Order: send the stored MAC string, log in through SDKUtil, push network and battery status,
     * then refresh and report the rotation; aParam is only logged.
     */
    public static void GN_accountLogin(final String aParam) {
        retrieveMacAddress();
        Log.d("Android_XX", "accountLogin" + aParam);
        SDKUtil.GN_accountLogin();
        notifyNativeStatus();
        deviceRotation = appActivity.getWindowManager().getDefaultDisplay().getRotation();
        appActivity.deviceRotationNotify();
    }

    public static void GN_accountLogout(final String aParam) {
        Log.d("Android_XX", "accountLogout");
        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_accountLogout(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onCallOF(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onCallOF(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onUserIDUpdated(final String aParam) {
        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onUserIDUpdated(jsonParams);

            Log.d("Android_XX", "Run Here=====>  GN_onUserIDUpdated:" + jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onSelectServer(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onSelectServer(jsonParams);

            Log.d("Android_XX", "Run Here=====>  GN_onSelectServer:" + jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onNewRole(final String aParam) {

        Log.d("Android_XX", "Run Here=====>  GN_onNewRole:" + aParam);
        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onNewRole(jsonParams);
            Log.d("Android_XX", "Run Here=====>  GN_onNewRole:" + jsonParams);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onEnterGame(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onEnterGame(jsonParams);
            Log.d("Android_XX", "Run Here=====>  GN_onEnterGame:" + jsonParams);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onLevelChanged(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_onLevelChanged(jsonParams);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_showSDKAgreement(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);

            SDKUtil.GN_showSDKAgreement(jsonParams);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_onQuestIDChanged(final String aParam) {
        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_onQuestIDChanged(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void GN_buyItemWithYB(final String aParam) {

        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_buyItemWithYB(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public static void GN_wxKefu(final String aParam) {
        Log.i(TAG, "GN_wxKefu: " + aParam);
        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_wxKefu(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void GN_cancelSDKAgreement(final String aParam) {
        Log.i(TAG, "GN_cancelSDKAgreement: " + aParam);
        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_cancelSDKAgreement(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Dispatches on param1 as a function name, with param2 as a JSON string argument. Example:
     * {"param1":"GN_reportEvent","param2":"{\"id\":1}"} calls SDKUtil.GN_reportEvent with
     * {"id":1}. A missing param2 makes optString return "", which fails to parse and leaves
     * fnParam as an empty object that is still passed on; unknown names do nothing.
     */
    public static void GN_deleteAccount(final String aParam) {
        JSONObject jsonParams = new JSONObject();
        JSONObject fnParam = new JSONObject();
        String fnName = "";
        String fnParamText = "";
        try {
            jsonParams = new JSONObject(aParam);
            fnName = jsonParams.optString("param1");
            fnParamText = jsonParams.optString("param2");
            fnParam = new JSONObject(fnParamText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "GN_appLaunchInfo: " + fnName);
        Log.i(TAG, "GN_appLaunchInfo: " + fnParamText);
        if (fnName.equals("GN_reportEvent")) {
            SDKUtil.GN_reportEvent(fnParam);
        } else if (fnName.equals("GN_deleteAccount")) {
            SDKUtil.GN_deleteAccount(fnParam);
        }
    }

    public static void GN_haoping(final String aParam) {
        Log.i(TAG, "GN_haoping: " + aParam);
        try {
            JSONObject jsonParams = new JSONObject(aParam);
            SDKUtil.GN_haoping(jsonParams);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getInt returns 0 for a missing key, giving "0"; concatenation turns meta-data 12 into "12";
     * if the package lookup fails, the channel is "9".
     */
    protected static void getChannelId() {
        String channel = "";
        try {
            ApplicationInfo applicationInfo = appActivity.getPackageManager()
                    .getApplicationInfo(appActivity.getPackageName(), PackageManager.GET_META_DATA);
            channel += applicationInfo.metaData.getInt("GAME_CHANNEL_ID");
            Log.d("AppActivity", "channelId =======" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            channel = "9";
        }
        AppActivity.channelId = channel;
    }

    /**
     * Same scheme as getChannelId, using the GAME_PLATFORM_ID key.
     */
    protected static void getPlatformId() {
        String platform = "";
        try {
            ApplicationInfo applicationInfo = appActivity.getPackageManager()
                    .getApplicationInfo(appActivity.getPackageName(), PackageManager.GET_META_DATA);
            platform += applicationInfo.metaData.getInt("GAME_PLATFORM_ID");
            Log.d("AppActivity", "platform =======" + platform);
        } catch (PackageManager.NameNotFoundException e) {
            platform = "9";
        }
        AppActivity.platformId = platform;
    }

    /**
     * Refreshes both ids, builds the init JSON, posts NG_InitData on the game thread, then copies
     * the platform id and server lists into SDKUtil and calls getSDKPlatformID. If the package
     * lookup failed, pi is null, so the first put throws and is caught, and neither the message
     * nor the SDKUtil fields are set.
     */
    public static void appInfoNotify(int needUDID) {
        Log.d("Android_XX", "appInfoNotify");
        getChannelId();

        getPlatformId();

        PackageManager pm = appActivity.getBaseContext().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(appActivity.getBaseContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final JSONObject message = new JSONObject();
            message.put("versionName", pi.versionName);
            message.put("versionCode", pi.versionCode);
            message.put("srvlist", AppActivity.serverList + AppActivity.channelId);
            message.put("srvlistPlanB", AppActivity.serverListPlanB);
            message.put("package", pi.packageName);
            message.put("channelId", AppActivity.channelId);
            message.put("platformId", AppActivity.platformId);
            message.put("network", AppActivity.networkDesc);
            message.put("battery", AppActivity.batteryLevel);
            // CQUtil returns kilobytes; the value is sent under the key totalMemSizeInByte as is.
            int totalMemSize = CQUtil.getTotalMemorySizeInKB();
            message.put("totalMemSizeInByte", totalMemSize);
            message.put("isNormal", 0);
            // ShowUDIDBox
            if (needUDID > 0) {

                String udid = getUniqueID();
                message.put("UDID", udid);
                message.put("devDesc", Build.BRAND + " " + Build.MODEL);

            }

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    String s = message.toString();
                    Log.v("Android_XX", "Run Here=====>  NG_recvData:" + s);
                    CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_InitData('" + s + "')");
                }
            });
            SDKUtil.platformId = AppActivity.platformId;
            SDKUtil.srvlist = AppActivity.serverList + AppActivity.channelId;
            SDKUtil.srvlistPlanB = AppActivity.serverListPlanB;
            SDKUtil.getSDKPlatformID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"network":n,"battery":b} only while the activity has window focus; changes made
     * without focus are not queued, but the statics keep the latest values for later messages. The
     * focus check and the posting happen while holding the appActivity lock.
     */
    public static void notifyNativeStatus() {
        final JSONObject message = new JSONObject();
        try {
            message.put("network", AppActivity.networkDesc);
            message.put("battery", AppActivity.batteryLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (appActivity) {
            if (appActivity.hasWindowFocus()) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        String s = message.toString();
                        Log.v("Android_XX", "Run Here=====>  NG_NativeStatusChanged:" + s);
                        CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_NativeStatusChanged('" + s + "')");
                    }
                });
            }
        }
    }

    /**
     * Sends whatever wifiMacAddr holds as {"wifi_mac": value}; before GN_initNativeFunc the value
     * is null, and JSONObject.put with null removes the key, so {} is sent.
     */
    public static void retrieveMacAddress() {

        final String result = AppActivity.wifiMacAddr;

        final JSONObject message = new JSONObject();
        try {
            message.put("wifi_mac", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String s = message.toString();
                Log.v("Android_XX", "Run Here=====>  NG_WifiMacRecv:" + s);
                CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_WifiMacRecv('" + s + "')");
            }
        });
    }

    /**
     * Returns -1 for a null context or no connected network, and 0 for Wi-Fi. Any other connected
     * type is classified by mobile subtype, for example LTE gives 3 and HSPA gives 2.
     */
    public static int getConnectedType(Context context) {
        int networkDesc = -1;
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkDesc = 0;
                } else {
                    String subtypeName = mNetworkInfo.getSubtypeName();
                    switch (mNetworkInfo.getSubtype()) {

                        case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkDesc = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkDesc = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 4g
                            networkDesc = 3;
                            break;
                        // An unlisted subtype still counts as 3G-class (2) when its name is
                        // TD-SCDMA, WCDMA or CDMA2000, ignoring case; otherwise it stays -1.
                        default:
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                networkDesc = 2;
                            }
                    }
                }
            } else {
                networkDesc = -1;
            }
        }

        return networkDesc;
    }

    /**
     * Uses isAvailable rather than isConnected, so it reports whether Wi-Fi could be used, not
     * whether it is the active connection.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * The seed string is "35" followed by 13 digits, each a Build field's length mod 10; for
     * example BRAND "google" (length 6) contributes 6. The seed's hashCode forms the high half of
     * the UUID and the SERIAL hashCode the low half, so devices with identical build strings and
     * serial get the same value.
     */
    public static String getUniqueID() {
        String uniqueID = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10)

                + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10)

                + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)

                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10)

                + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10)
        ;
        try {

            String serial = Build.class.getField("SERIAL").get(null).toString();

            // Each int hashCode is widened to long with sign extension, so a negative hash fills
            // the upper 32 bits of that half with ones.
            return new UUID(uniqueID.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {

            // Any failure while reading SERIAL by reflection, including a null value, falls back
            // to a fixed low half.
            return new UUID(uniqueID.hashCode(), -905839116).toString();
        }
    }

    /**
     * Logs whether isWifiConnected reports Wi-Fi as available; it changes no state and sends no
     * notification.
     */
    class netStateRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isWifiConnecting = isWifiConnected(context);
            Log.d("Android_XX", "BroadcastReceiver onReceive, the WIFI :"
                    + (isWifiConnecting ? "is connecting!" : "was disconnnected!"));
        }
    }
}
