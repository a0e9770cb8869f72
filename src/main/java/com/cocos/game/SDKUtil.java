/*
 * Connects a Cocos game's JS layer to a channel SDK. The activity forwards its lifecycle, key and
 * touch events through the static methods here, and these pass them to the SDK context along with
 * the stored activity. SDK results arrive in the listener registered in onCreate. Depending on the
 * code, the listener sends login data to JS, starts a logout restart, or ends the process. The GN_
 * methods take JSON parameters, cache server and role fields in shared static state, and build
 * maps for the SDK's pay, role upload, account-deletion and chat calls. appActivity is never
 * assigned in this class, so it must be set before onCreate runs.
 */
package com.cocos.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.calvevia.GameFunction;
import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.ChannelSdkListener;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.xieyi.FirstActivityBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    /**
     * The activity that the SDK calls, UI posts and dialogs here use. Most methods dereference it
     * without a null check.
     */
    static AppActivity appActivity;
    private static final String TAG = "SDKUtil";

    /**
     * Server and role fields are cached by GN_onSelectServer, GN_onNewRole, GN_onEnterGame and
     * GN_onLevelChanged. GN_deleteAccount, GN_wxKefu and GN_haoping read them back later.
     * roleLevel starts as "0" and stays a string even when it is set from an int.
     */
    static String serverID = "";
    static String serverName = "";
    static String roleId = "";
    static String roleName = "";
    static long roleCTime = 0;
    static String roleLevel = "0";
    static String roleGuild = "";
    static String roleVIP = "";
    static String roleBalance = "";
    static int UserId = 0;

    /**
     * Account id. LoginGame writes it first, and GN_onUserIDUpdated and GN_onSelectServer may
     * overwrite it later; the last writer wins.
     */
    static String userId = "";

    private static Bundle savedInstanceState;

    static String orderId = "";

    /**
     * Set to true on each login. Nothing in this class sets it back to false.
     */
    static Boolean loginSuccess = false;
    /**
     * onSDKLogout reads this to decide whether to restart. GN_accountLogout and GN_deleteAccount
     * set it to true, and nothing here sets it to false.
     */
    static boolean logoutRestart = true;

    /**
     * The getters above return these fields as they are. This class never writes platformId,
     * srvlist or srvlistPlanB, so they stay empty unless set from outside.
     */
    static String platformId = "";
    static String srvlist = "";
    static String srvlistPlanB = "";
    static String platformSData;

    public static String getSDKPlatformID(){	// 获取平台Id
        return SDKUtil.platformId;
    }
    public static String getSDKSlvList(){		// 获取服务器列表
        return SDKUtil.srvlist;
    }
    public static String getSDKSlvList2(){		// 获取服务器列表的Plan B
        return SDKUtil.srvlistPlanB;
    }


    /**
     * The latest login payload. LoginGame creates it, and onSDKLogout, GN_accountLogout and
     * GN_deleteAccount clear it to null.
     */
    static JSONObject loginMsg;
    /**
     * Registers the SDK result listener before handing the activity to the SDK. The parameter
     * shadows the static field of the same name and is not stored.
     */
    public static void onCreate(Bundle savedInstanceState) {

        ChannelSdkContext.init(appActivity, new ChannelSdkListener() {
            @Override
            public void onResult(int code, String msg, HashMap<String, Object> map) {
                // Code 0 reads the uid and token from the SDK's login data and passes them to
                // LoginGame. Codes 1, 7 and 10 share the logout path. Code 997 finishes the
                // activity and exits the VM. Any other code is ignored.
                switch (code) {
                    case 0:
                        Log.i(TAG, "onResult: uid:" + SdkFunction.getLoginData().get("uid") + "       token:" + SdkFunction.getLoginData().get("token"));
                        // The casts require both values to be Strings or null. A value of any
                        // other type throws ClassCastException inside the listener.
                        LoginGame((String)SdkFunction.getLoginData().get("uid"), (String)SdkFunction.getLoginData().get("token"));
                        break;

                    case 1:
                    case 7:
                    case 10:
                        onSDKLogout();
                        break;

                    case 997:
                        appActivity.finish();
                        System.exit(0);
                        break;

                }
            }
        });

        ChannelSdk.getInstance().initMainActivity(appActivity);
    }


    /**
     * Records the account, marks login as done, and posts a JSON payload to the JS callback on the
     * game thread. Concatenating with an empty string turns a null argument into the text "null"
     * instead of failing. value1 is the current time in whole seconds: 1700000000123 ms becomes
     * 1700000000.
     */
    public static void LoginGame(String AccountID, String Token){
        String accountID = "" + AccountID;//账号ID
        String token = "" + Token;//session
        userId = accountID;
        SDKUtil.loginSuccess = true;

        SDKUtil.loginMsg = new JSONObject();
        try {
            loginMsg.put("userName", accountID);
            loginMsg.put("sessionId", token);
            loginMsg.put("state", 1);
            loginMsg.put("value1", System.currentTimeMillis()/1000);
            /*将登陆信息传递给JS层去处理*/
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    String text = loginMsg.toString();
                    Log.v(TAG, "Run Here=====>  NG_SDKLoginCB:" + text);
                    // 转义反斜杠和单引号，使其能安全放入JS单引号字符串
                    String escaped = text.replace("\\", "\\\\").replace("'", "\\'");
                    CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_SDKLoginCB('" + escaped + "')");
                }
            });

        }catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so it propagates out of LoginGame to
            // the listener's caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Back never finishes the activity directly. It always goes through exitGame.
     */
    public static void onBackPressed(){
        exitGame();
    }

    /**
     * Returns true for Back so the caller treats the key as consumed. Other keys return false.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Only the first ACTION_DOWN of Back (repeat count 0) calls exitGame, so holding the key shows
     * a single prompt. Repeats and the key-up return false.
     */
    public static boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;

        }
        return false;
    }

    /**
     * This and the lifecycle methods below only forward to the SDK context with the stored
     * activity; they add no logic of their own.
     */
    public static void onResume(){
        ChannelSdkContext.onResume(appActivity);
    }

    /**
     * Nothing is saved to outState.
     */
    public static void onSaveInstanceState(Bundle outState) {}
    public static void onStart() {
        ChannelSdkContext.onStart(appActivity);
    }

    public static void onRestart() {
        ChannelSdkContext.onRestart(appActivity);
    }

    public static void onPause() {
        ChannelSdkContext.onPause(appActivity);
    }

    public static void onStop() {
        ChannelSdkContext.onStop(appActivity);
    }

    public static void onDestroy() {
        ChannelSdkContext.onDestroy(appActivity);
    }

    public static void onNewIntent(Intent intent) {
        ChannelSdkContext.onNewIntent(appActivity, intent);
    }

    /**
     * These overloads route activity starts through the SDK context instead of calling the
     * activity directly.
     */
    public static void startActivityForResult(Intent intent, int requestCode) {
        ChannelSdkContext.startActivityForResult(appActivity, intent, requestCode);
    }

    public static void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ChannelSdkContext.startActivityForResult(appActivity, intent, requestCode, options);
    }

    public static void startActivity(Intent intent) {
        ChannelSdkContext.startActivity(appActivity, intent);
    }

    public static void startActivity(Intent intent, Bundle options) {
        ChannelSdkContext.startActivity(appActivity, intent, options);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ChannelSdkContext.onConfigurationChanged(appActivity, newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelSdkContext.onActivityResult(appActivity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSdkContext.onRequestPermissionsResult(appActivity, requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        ChannelSdkContext.onWindowFocusChanged(appActivity, hasFocus);
    }

    /**
     * Returns true whatever the SDK does with the event.
     */
    public static boolean dispatchTouchEvent(MotionEvent event) {
        ChannelSdkContext.dispatchTouchEvent(appActivity, event);
        return true;
    }

    /**
     * Clears the cached login and, while logoutRestart is true, requests a hot restart. That ends
     * in the JS NG_Logout callback, not in a process restart.
     */
    public static void onSDKLogout(){
        loginMsg = null;
        if(logoutRestart){//热更新切换账号
            JSONObject json = new JSONObject();
            try {
                json.put("restartMode", "hot");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            logoutRestart = true;
            restartGame(json);
        }
    }

    /**
     * Reads restartMode from the JSON. "cold" relaunches the app's launch intent in a new task and
     * exits the VM. Any other value, such as "hot" from onSDKLogout, notifies JS once the activity
     * window has focus. A null json does nothing. A missing restartMode key throws JSONException,
     * which is logged, and no restart happens.
     */
    public static void restartGame(JSONObject json){
        Log.d("Android_XX", "restartGame - begin");
        if(json == null){return;}
        try{
            String restartMode = json.getString("restartMode");
            if(restartMode != null && restartMode.equals("cold")){//冷更新重启
                // The activity finishes before the relaunch intent is started. System.exit comes
                // after startActivity so the launch request goes out before this process ends.
                appActivity.finish();
                Intent i = appActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(appActivity.getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appActivity.startActivity(i);
                System.exit(0);
                return;
            }else{//热更新注销
                Log.d("Android_XX", "restart by lua");
                // A background thread polls every 1 ms until the activity window has focus, posts
                // NG_Logout once, and then ends. It never reads the json argument and sends a new
                // empty object, so JS receives '{}'.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while(true){
                                Thread.sleep(1);
                                synchronized(this){
                                    if(appActivity.hasWindowFocus()){
                                        Log.d("Android_XX", "Delay Logout");
                                        JSONObject json = new JSONObject();
                                        CocosHelper.runOnGameThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String text = json.toString();
                                                Log.v("Android_XX", "Run Here=====>  NG_Logout:" + text);
                                                // text is always {} here, so no quote escaping is
                                                // needed, unlike in LoginGame.
                                                CocosJavascriptJavaBridge.evalString("window.NativeBridge.NG_Logout('"+ text +"')");
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //退出游戏
    public static void exitGame(){
        // When the channel supplies its own exit UI, its confirm finishes the activity and exits,
        // and its cancel does nothing. Otherwise a local cancelable dialog is shown.
        if(SdkFunction.isChannelExit()){
            SdkFunction.exit(new ExitListener() {
                @Override
                public void onConfirm() {
                    appActivity.finish();
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
        }else{
            // The dialog is built and shown on the thread that delivers key events, which is the
            // UI thread.
            AlertDialog.Builder dialog = new AlertDialog.Builder(appActivity);
            dialog.setTitle("确定退出游戏吗");
            dialog.setCancelable(true);
            // The positive button only dismisses the dialog. The neutral button exits the VM
            // without finishing the activity first.
            dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            dialog.show();
        }

    }

    public static void GN_initNativeFunc(){	// 初始化平台函数

    }

    /**
     * Posted to the UI thread. The login result comes back later through the listener from
     * onCreate (code 0), not as a return value.
     */
    public static void GN_accountLogin(){
        SDKUtil.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFunction.login(appActivity);
            }
        });
    }

    /**
     * Clears the cached login and sets logoutRestart before asking the SDK to log out. A restart
     * happens only if the SDK then reports one of the logout codes to the listener.
     */
    public static void GN_accountLogout(JSONObject json){
        SDKUtil.loginMsg = null;
        SDKUtil.logoutRestart = true;
        SDKUtil.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFunction.logout();
            }
        });
    }

    static JSONObject rechargeParams;
    /**
     * Builds the pay request from the JS order JSON. Every key must be present: a missing one
     * stops the reads, and no pay request is sent.
     */
    public static void GN_onCallOF(JSONObject jsonParam) {
        // The request JSON stays in this field after the method returns.
        rechargeParams = jsonParam;

        // These defaults are overwritten when all reads succeed. If any key is missing the method
        // returns early, so the defaults never reach the SDK.
        String productName = "nullProductName";

        String productId = "nullProductId";
        String productPrice = "nullProductPrice";

        String roleId ="";
        String roleName="NoName";
        String roleLevel="";

        String serverId="NoSrvID";
        String serverName="NoSrvName";

        String extrasParams="";
        String orderIDGame="";
        String channelId="";
        String pid="";

        Log.d("Android_XX", "rechargeMoney parameters:" + rechargeParams.toString());
        try {
            productName = rechargeParams.getString("productName");
            productId = rechargeParams.getString("productId");
            productPrice = rechargeParams.getString("productPrice");
            roleName = rechargeParams.getString("roleName");
            roleId = rechargeParams.getString("roleId");
            roleLevel = rechargeParams.getString("roleLevel");
            serverId = rechargeParams.getString("serverId");
            serverName = rechargeParams.getString("serverName");
            // These two values are not kept, but the keys must be present.
            rechargeParams.getString("userId");
            rechargeParams.getString("srvDomain");//服务器域名
            extrasParams = rechargeParams.getString("ext");// 厂商送去的自定义数据
            orderIDGame = rechargeParams.getString("order");
 
            channelId = rechargeParams.getString("channelId");
            pid = rechargeParams.getString("pid");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // platform joins pid and channelId with an underscore: pid 3 and channelId 12 give
        // platform=3_12.
        String notifyUrl = "http://pay.example/payNotify.php?platform="+pid+"_"+channelId;
        // productPrice is parsed as a float here only for the log line. A non-numeric price throws
        // NumberFormatException before the pay map is built. The log shows the cached
        // SDKUtil.roleLevel, not the local roleLevel that is sent.
        Log.d("Android_XX", "PAY-----: " + extrasParams + "," + Float.parseFloat(productPrice)+ ","+productId + "," + productName +","+ roleId+"," + SDKUtil.roleLevel + "," + roleName+","+ serverId);
        // amount is sent as the original price string, not the parsed float.
        HashMap commitInfo = new HashMap<>();
        commitInfo.put("role_id", roleId);//角色id
        commitInfo.put("server_id", serverId);//服务器id（数字字符串）
        commitInfo.put("order", orderIDGame);//游戏中的订单号
        commitInfo.put("amount", productPrice);//充值的货币金额
        commitInfo.put("product_id", productId);//商品 id
        commitInfo.put("role_name", roleName);//角色
        commitInfo.put("server_name", serverName);//服务器名
        commitInfo.put("product_name", productName);//商品名称
        commitInfo.put("extend", extrasParams);//厂商透传字段
        commitInfo.put("level", roleLevel);//角色游戏等级
        commitInfo.put("notify_url", notifyUrl);

        // commitInfo is effectively final, so the runnable can capture it. pay runs on the UI
        // thread.
        SDKUtil.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkFunction.pay(commitInfo);
            }
        });
    }

    /**
     * Reads the key userID with a capital D, unlike the userId key in GN_onSelectServer. A missing
     * key leaves userId unchanged.
     */
    public static void GN_onUserIDUpdated(JSONObject user){
        try {
            SDKUtil.userId = user.getString("userID");
            Log.d("Android_XX", "userIDUpdated:"+SDKUtil.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only posts a log line to the main looper. params is not read and no dialog is shown.
     */
    public static void GN_showSDKAgreement(JSONObject params) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable(){
            @Override
            public void run() {
                Log.d("Android_XX", "showAgreementDialog: ");
            }
        });
    }


    /**
     * Fields are assigned in order, so a missing later key leaves the earlier ones updated. For
     * example, without zoneName, userId and serverID change but serverName keeps its old value.
     * The exception is swallowed.
     */
    public static void GN_onSelectServer(JSONObject user) {
        Log.d("Android_XX", "onSelectServer: " + user.toString());
        try {
            SDKUtil.userId = user.getString("userId");
            SDKUtil.serverID = user.getString("zoneId");
            SDKUtil.serverName = user.getString("zoneName");
            Log.d("Android_XX", "onSelectServer: " + SDKUtil.serverID + "," + SDKUtil.serverName);
        } catch (JSONException ignored) {}
    }

    /**
     * Caches every role field, then uploads a create event. serverID, roleBalance and roleVIP must
     * be integer strings, because Integer.parseInt throws NumberFormatException, which the
     * JSONException catch does not handle; a roleVIP of "" fails this way. A missing key stops the
     * reads at that field and skips the upload, and the fields read before it stay cached.
     */
    public static void GN_onNewRole(JSONObject params) {
        try {
            SDKUtil.serverID = params.getString("zoneId");
            SDKUtil.serverName = params.getString("zoneName");
            SDKUtil.roleId = params.getString("roleId");
            SDKUtil.roleName = params.getString("roleName");
            // getInt coerces its value: 12.7 and "12" both give 12. roleCTime is a long, but only
            // the int range is read.
            SDKUtil.roleCTime = params.getInt("roleCTime");
            SDKUtil.roleLevel = params.getString("roleLevel");
            SDKUtil.roleVIP = params.getString("roleVIPLev");
            SDKUtil.roleBalance = params.getString("roleBalance");
            SDKUtil.roleGuild = params.getString("roleGuild");
            Log.d("Android_XX", "onNewRole: " + SDKUtil.serverID +","+ SDKUtil.serverName+","+ SDKUtil.roleId+","+ SDKUtil.roleName+","+ SDKUtil.roleCTime+","+ SDKUtil.roleLevel+","+SDKUtil.roleBalance+","+SDKUtil.roleGuild);

            Map<String, Object> commitInfo = new HashMap<>();
            commitInfo.put("server_id",  Integer.parseInt(SDKUtil.serverID));//区服
            commitInfo.put("server_name",  SDKUtil.serverName);//区服名称
            commitInfo.put("role_id", SDKUtil.roleId);//角色id
            commitInfo.put("role_name", SDKUtil.roleName);//角色名
            commitInfo.put("level", SDKUtil.roleLevel);//玩家等级，没有为0
            commitInfo.put("balanceid", Integer.parseInt(SDKUtil.roleBalance));//货币类型，如流通货币、游戏币等
            // server_id, server_name, role_id, role_name, level, balanceid and vip come from the
            // cached role. Every other value in this map is a constant.
            commitInfo.put("balancename", "yuanbao");//货币名称，如流通货币、游戏币等
            commitInfo.put("balancenum", "999");//货币数量，防止刷币
            commitInfo.put("vip", Integer.parseInt( SDKUtil.roleVIP));//当前vip等级，没有为0
            commitInfo.put("power", "3456");//战力，大于0
            commitInfo.put("gender", "male");//角色性别
            commitInfo.put("professionid", "12");//职业Id
            commitInfo.put("profession", "warlock");//职业
            commitInfo.put("turn_level", "123");//角色转生等级
            commitInfo.put("type", "create");// 角色事件：create:创建角色；start:游戏开始；upgrade:升级
            commitInfo.put("partyid", 110);//行会Id，0就是无行会
            commitInfo.put("partyname", "china public security org");//行会名称
            SdkFunction.uploadRole(commitInfo);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Same as GN_onNewRole, but uploads type start. The first log line shows the values cached
     * before this call; the one after the reads shows the new values.
     */
    public static void GN_onEnterGame(JSONObject params) {
        Log.d("Android_XX", "onEnterGame: " + SDKUtil.serverID +","+ SDKUtil.serverName+","+ SDKUtil.roleId+","+ SDKUtil.roleName+","+ SDKUtil.roleCTime+","+ SDKUtil.roleLevel+","+SDKUtil.roleBalance+","+SDKUtil.roleGuild);

        try {
            SDKUtil.serverID = params.getString("zoneId");
            SDKUtil.serverName = params.getString("zoneName");
            SDKUtil.roleId = params.getString("roleId");
            SDKUtil.roleName = params.getString("roleName");
            SDKUtil.roleCTime = params.getInt("roleCTime");
            SDKUtil.roleLevel = params.getString("roleLevel");
            SDKUtil.roleVIP = params.getString("roleVIPLev");
            SDKUtil.roleBalance = params.getString("roleBalance");
            SDKUtil.roleGuild = params.getString("roleGuild");
            Log.d("Android_XX", "onEnterGame: " + SDKUtil.serverID +","+ SDKUtil.serverName+","+ SDKUtil.roleId+","+ SDKUtil.roleName+","+ SDKUtil.roleCTime+","+ SDKUtil.roleLevel+","+SDKUtil.roleBalance+","+SDKUtil.roleGuild);
            Map<String, Object> commitInfo = new HashMap<>();
            commitInfo.put("server_id",  Integer.parseInt(SDKUtil.serverID));//当前系统游戏区服ID
            commitInfo.put("server_name",  SDKUtil.serverName);//区服名称
            commitInfo.put("role_id", SDKUtil.roleId);//角色ID
            commitInfo.put("role_name", SDKUtil.roleName);//角色名称
            commitInfo.put("level", SDKUtil.roleLevel);//玩家等级，没有为0
            commitInfo.put("balanceid", Integer.parseInt(SDKUtil.roleBalance));//货币类型，如流通货币、游戏币等
            commitInfo.put("balancename", "yuanbao");//货币名称，如流通货币、游戏币等
            commitInfo.put("balancenum", "999");//货币数量，防止刷币
            commitInfo.put("vip", Integer.parseInt( SDKUtil.roleVIP));//当前vip等级，没有为0
            commitInfo.put("power", "3456");//战力，大于0
            commitInfo.put("gender", "male");//角色性别
            commitInfo.put("professionid", "12");//职业Id
            commitInfo.put("profession", "warlock");//职业
            commitInfo.put("turn_level", "123");//角色转生等级
            commitInfo.put("type", "start");// 角色事件：create:创建角色；start:游戏开始；upgrade:升级
            commitInfo.put("partyid", 110);//行会Id，0就是无行会
            commitInfo.put("partyname", "china public security org");//行会名称
            SdkFunction.uploadRole(commitInfo);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Only the level comes from params. Every other uploaded field comes from an earlier
     * GN_onNewRole or GN_onEnterGame, or from the initial values. With no earlier call, serverID
     * is "" and Integer.parseInt throws.
     */
    public static void GN_onLevelChanged(JSONObject params) {
        Log.d("Android_XX", "onLevelChanged: " + SDKUtil.serverID +","+ SDKUtil.serverName+","+ SDKUtil.roleId+","+ SDKUtil.roleName+","+ SDKUtil.roleCTime+","+ SDKUtil.roleLevel+","+SDKUtil.roleBalance+","+SDKUtil.roleGuild);
        Log.d("Android_XX", "onLevelChanged"); 

        try {
            // curr_level is read as an int and stored as a string: 15 becomes "15".
            SDKUtil.roleLevel = "" + params.getInt("curr_level");
            Log.d("Android_XX", "onLevelChanged: " + SDKUtil.serverID +","+ SDKUtil.serverName+","+ SDKUtil.roleId+","+ SDKUtil.roleName+","+ SDKUtil.roleCTime+","+ SDKUtil.roleLevel+","+SDKUtil.roleBalance+","+SDKUtil.roleGuild);

            Map<String, Object> commitInfo = new HashMap<>();
            commitInfo.put("server_id",  Integer.parseInt(SDKUtil.serverID));//当前系统游戏区服ID
            commitInfo.put("server_name",  SDKUtil.serverName);//区服名称
            commitInfo.put("role_id", SDKUtil.roleId);//角色ID
            commitInfo.put("role_name", SDKUtil.roleName);//角色名称
            commitInfo.put("level", SDKUtil.roleLevel);//玩家等级，没有为0
            commitInfo.put("balanceid", Integer.parseInt(SDKUtil.roleBalance));//货币类型，如流通货币、游戏币等
            commitInfo.put("balancename", "yuanbao");//货币名称，如流通货币、游戏币等
            commitInfo.put("balancenum", "999");//货币数量，防止刷币
            commitInfo.put("vip", Integer.parseInt(SDKUtil.roleVIP));//当前vip等级，没有为0
            commitInfo.put("power", "3456");//战力，大于0
            commitInfo.put("gender", "male");//角色性别
            commitInfo.put("professionid", "12");//职业Id
            commitInfo.put("profession", "warlock");//职业
            commitInfo.put("turn_level", "123");//角色转生等级
            commitInfo.put("type", "upgrade");// 角色事件：create:创建角色；start:游戏开始；upgrade:升级
            commitInfo.put("partyid", 110);//行会Id，0就是无行会
            commitInfo.put("partyname", "china public security org");//行会名称

            SdkFunction.uploadRole(commitInfo);
        } catch (JSONException e)  {
           e.printStackTrace();
        }
    }

    /**
     * Only checks that both keys can be read as ints. The values are discarded and nothing is
     * sent.
     */
    public static void GN_onQuestIDChanged(JSONObject params) {
        try {
            params.getInt("quest_id_end");
            params.getInt("quest_id_begin"); 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the item name and count. itemPrice must be present and numeric, but it is not used.
     */
    public static void GN_buyItemWithYB(JSONObject params) {
        try {
            String itemName = params.getString("itemName");
            int itemCount = params.getInt("itemCount");
            params.getInt("itemPrice");
            Log.d("Android_XX","buyItemInMall:"+itemName+" ,count:"+itemCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the login, sets logoutRestart, then opens the SDK cancellation page with the cached
     * account and role. extend joins roleId and roleName with a colon: r7 and hero give "r7:hero".
     * If put fails, the error is logged and the call goes ahead with the keys added so far.
     */
    public static void GN_deleteAccount(JSONObject params){
        Log.d("Android_XX", "deleteAccount");
        SDKUtil.loginMsg = null;
        SDKUtil.logoutRestart = true;

        JSONObject json = new JSONObject();
        try {
            json.put("uid",userId);//用户ID
            json.put("role_name",roleName);//用户昵称
            json.put("server_id",serverID);//区服ID
            json.put("server_name",serverName);//区服名
            json.put("level",roleLevel);//角色等级
            json.put("extend",roleId + ":" + roleName);//扩展字段, CP自己使用
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkFunction.openCancellation(appActivity, json);
        Log.i(TAG, "GN_deleteAccount: json:" + json);

    }

    /**
     * Every listed key must be readable as a string, or the catch ends the method. Only
     * report_type is kept, and it is compared with "1" to "4".
     */
    public static void GN_reportEvent(JSONObject params) {
        Log.i(TAG, "GN_reportEvent: parameters::" + params.toString());
        try {
            params.getString("roleId");
            params.getString("zoneId");
            params.getString("zoneName");
            params.getString("roleName");
            params.getString("roleLevel");
            params.getString("roleGuild");

            String report_type = params.getString("report_type");
            params.getString("task_type");
            params.getString("task_value");
            params.getString("task_id");
            params.getString("task_name");

            if (report_type.equals("1")) {

            }else if(report_type.equals("2"))
            {

            }else if(report_type.equals("3"))
            {

            }else if(report_type.equals("4"))
            {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void GN_selectGameMod(JSONObject params) {

    }


    /**
     * Sends level, vip and server name as a JSON string, along with the cached userId and
     * roleName, to the SDK chat page. params is only logged.
     */
    public static void GN_wxKefu(JSONObject params) {
        Log.i(TAG, "GN_wxKefu: parameters::" + params.toString());
        try {
            JSONObject commitInfo = new JSONObject();
            commitInfo.put("game_name","部落传奇");// 游戏名称
            commitInfo.put("level",roleLevel);// 等级
            commitInfo.put("vip",roleVIP);// 充值vip   0
            commitInfo.put("server_name",serverName);// 区服名称
            SdkFunction.startChatWeb(appActivity,commitInfo.toString(),userId,roleName);
            Log.i(TAG, "GN_wxKefu: "+commitInfo.toString() + "   "+userId+"        " + roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the privacy consent on the UI thread, then kills this process after 100 ms. The
     * Handler is created inside the UI-thread runnable, so it binds to the main looper.
     */
    public static void GN_cancelSDKAgreement(JSONObject params) {
        Log.i(TAG, "GN_cancelSDKAgreement: parameters::" + params.toString());
        SDKUtil.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirstActivityBase.cancelPrivacy(appActivity);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());   //结束当前进程
                    }
                }, 100);

            }
        });

    }

    /**
     * commitInfo is built only for the log line. openForum receives the forum id and the cached
     * roleId, roleName and serverName directly.
     */
    public static void GN_haoping(JSONObject params) {
        Log.i(TAG, "GN_haoping: parameters::" + params.toString());
        try {
            JSONObject commitInfo = new JSONObject();
            String forumId = "部落传奇";
            commitInfo.put("game_name","部落传奇");// 游戏名称
            commitInfo.put("level",roleLevel);// 等级
            commitInfo.put("vip",roleVIP);// 充值vip   0
            commitInfo.put("server_name",serverName);// 区服名称
            GameFunction.INSTANCE.openForum(appActivity,forumId,roleId,roleName,serverName);
            Log.i(TAG, "GN_haoping: "+commitInfo.toString() + "   "+userId+"        " + roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
