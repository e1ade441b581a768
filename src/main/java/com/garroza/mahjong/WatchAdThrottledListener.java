/*
 * Uses the same throttle as the Vungle button but with a 3000 ms gap. An accepted tap sends tag
 * 1005, which ExchangeMessageHandler answers with playVungleVideo.
 */
package com.garroza.mahjong;

import android.widget.Toast;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class WatchAdThrottledListener implements TouchListener {

    static final int MESSAGE_ID = 1005;

    final ExchangeScene scene;
    long lastClickTime;

    WatchAdThrottledListener(final ExchangeScene ownerScene) {
        this.scene = ownerScene;
        this.lastClickTime = 0;
    }

    @Override
    public void onTouched(Touchable sender) {
        // E.g. after an accepted tap at t, a tap at t+3000 is refused because the gap must exceed
        // 3000, and one at t+3001 passes; refused taps leave lastClickTime unchanged.
        if (System.currentTimeMillis() - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis();

            app.ui.GameState.playClickSound();
            scene.sendMessage(sender.getTag());
        } else
            Toast.makeText(scene.owner,
                    scene.owner.getString(R.string.progress_update),
                    Toast.LENGTH_LONG).show();
    }

}
