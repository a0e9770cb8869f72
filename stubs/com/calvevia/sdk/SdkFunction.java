// Stand-in for the channel SDK's account, billing and service calls; the SDK's sign-in, billing
// and account services are not rebuilt. Login signs a guest of this device in at once; billing
// always answers unpaid; the other services log what they are given.
package com.calvevia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SdkFunction {
    public static final int CODE_LOGIN = 0;
    public static final int CODE_LOGOUT = 1;
    public static final int CODE_PAY_UNPAID = 3;

    private static final HashMap<String, Object> loginData = new HashMap<>();

    public static HashMap<String, Object> getLoginData() {
        return loginData;
    }

    public static void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("channel_sdk", Activity.MODE_PRIVATE);
        String uid = prefs.getString("guest_uid", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guest_uid", uid).apply();
        }
        loginData.put("uid", uid);
        loginData.put("token", UUID.randomUUID().toString());
        ChannelSdkContext.report(CODE_LOGIN, "login", loginData);
    }

    public static void logout() {
        loginData.clear();
        ChannelSdkContext.report(CODE_LOGOUT, "logout", null);
    }

    public static void pay(HashMap order) {
        Logger.dev().i("pay " + order);
        ChannelSdkContext.report(CODE_PAY_UNPAID, "unpaid", null);
    }

    public static void uploadRole(Map<String, Object> role) {
        Logger.dev().i("uploadRole " + role);
    }

    public static void openCancellation(Activity activity, JSONObject account) {
        Logger.dev().i("openCancellation " + account);
    }

    public static void startChatWeb(Activity activity, String info, String userId, String roleName) {
        Logger.dev().i("startChatWeb " + info + " " + userId + " " + roleName);
    }

    public static boolean isChannelExit() {
        return false;
    }

    public static void exit(ExitListener listener) {
        Activity activity = ChannelSdkManager.getInstance().getTopContext();
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setPositiveButton("退出", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }
}
