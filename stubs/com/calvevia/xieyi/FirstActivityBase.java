// Stand-in for the channel SDK's privacy-agreement launcher: asks once with a dialog and, once
// agreed, goes on to the game through jumpMain().
package com.calvevia.xieyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calvevia.sdk.log.Logger;

public abstract class FirstActivityBase extends Activity {
    private static final String AGREED = "agreed";

    public abstract void jumpMain();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xieyi", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (prefs(this).getBoolean(AGREED, false)) {
            jumpMain();
            return;
        }
        Logger.dev().i("privacy agreement asked");
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后进入游戏")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    Logger.dev().i("privacy agreement accepted");
                    prefs(this).edit().putBoolean(AGREED, true).apply();
                    jumpMain();
                })
                .setNegativeButton("拒绝", (dialog, which) -> finish())
                .show();
    }

    public static void cancelPrivacy(Context context) {
        prefs(context).edit().remove(AGREED).apply();
    }
}
