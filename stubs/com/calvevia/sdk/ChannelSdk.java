// Stand-in for the channel SDK's entry point: the main activity becomes the SDK's top context.
package com.calvevia.sdk;

import android.app.Activity;

import com.calvevia.sdk.manager.ChannelSdkManager;

public class ChannelSdk {
    private static final ChannelSdk INSTANCE = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return INSTANCE;
    }

    public void initMainActivity(Activity activity) {
        ChannelSdkManager.getInstance().setTopContext(activity);
    }
}
