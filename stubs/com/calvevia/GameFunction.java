// Stand-in for the channel SDK's game services: the forum is not opened here; the call is logged.
package com.calvevia;

import android.app.Activity;

import com.calvevia.sdk.log.Logger;

public class GameFunction {
    public static final GameFunction INSTANCE = new GameFunction();

    public void openForum(Activity activity, String forumId, String roleId, String roleName, String serverName) {
        Logger.dev().i("openForum " + forumId + " " + roleId + " " + roleName + " " + serverName);
    }
}
