/*
 * Throttles taps on the Vungle button to one per 5000 ms. An accepted tap plays the click sound
 * and sends tag 1003, which ExchangeMessageHandler answers with showNoticeDialog; a sooner tap
 * shows a progress_update toast.
 */
package com.garroza.mahjong;

import android.widget.Toast;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class VungleThrottledListener implements TouchListener {

    static final int MESSAGE_ID = 1003;

    final ExchangeScene scene;
    long lastClickTime;

    VungleThrottledListener(final ExchangeScene ownerScene) {
        this.scene = ownerScene;
        this.lastClickTime = 0;
    }

    @Override
    public void onTouched(Touchable sender) {
        // The first tap always passes because lastClickTime starts at 0. Refused taps don't move
        // the window, so only accepted taps restart the 5000 ms wait.
        if (System.currentTimeMillis() - lastClickTime > 5000) {
            lastClickTime = System.currentTimeMillis();

            app.ui.GameState.playClickSound();
            scene.sendMessage(sender.getTag());
        } else
            Toast.makeText(scene.owner,
                    scene.owner.getString(R.string.progress_update),
                    Toast.LENGTH_LONG).show();
    }

}
