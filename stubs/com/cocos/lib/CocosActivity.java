// Stand-in for the Cocos engine's activity: a plain Activity for AppActivity to extend.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
