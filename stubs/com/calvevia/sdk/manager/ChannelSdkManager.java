// Stand-in for the channel SDK's manager: holds the SDK's top context.
package com.calvevia.sdk.manager;

import android.app.Activity;

public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();
    private Activity topContext;

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopContext() {
        return topContext;
    }

    public void setTopContext(Activity activity) {
        topContext = activity;
    }
}
