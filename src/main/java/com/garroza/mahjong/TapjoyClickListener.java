/*
 * Plays the click sound and sends the Tapjoy button's tag, 1001, which ExchangeMessageHandler
 * consumes without further action.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class TapjoyClickListener implements TouchListener {

    static final int MESSAGE_ID = 1001;

    final ExchangeScene scene;

    TapjoyClickListener(final ExchangeScene ownerScene) {
        this.scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        app.ui.GameState.playClickSound();
        scene.sendMessage(sender.getTag());
    }

}
