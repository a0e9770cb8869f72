// Stand-in for the Cocos engine's JS bridge: there is no JS engine here, so each script the game
// is given is logged under the tag "CocosJS", where what the game is told can be read.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJS", script);
    }
}
