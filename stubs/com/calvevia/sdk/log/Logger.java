// Stand-in for the channel SDK's logger: writes to Android's log under the tag "ChannelSdk".
package com.calvevia.sdk.log;

import android.util.Log;

public class Logger {
    private static final Logger DEV = new Logger();

    public static Logger dev() {
        return DEV;
    }

    public void i(String msg) {
        Log.i("ChannelSdk", msg);
    }
}
