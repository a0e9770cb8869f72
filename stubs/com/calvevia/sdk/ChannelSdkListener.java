// Stand-in for the channel SDK's result listener.
package com.calvevia.sdk;

import java.util.HashMap;

public interface ChannelSdkListener {
    void onResult(int code, String msg, HashMap<String, Object> map);
}
