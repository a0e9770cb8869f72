/*
 * When jumpMain runs, starts SplashActivity and finishes this activity so it leaves the back
 * stack.
 */
package com.cocos.game;

import android.content.Intent;

import com.calvevia.xieyi.FirstActivityBase;

public class XieYiActivity extends FirstActivityBase {
    @Override
    public void jumpMain() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
