/*
 * Plays the click sound and sends the tapped sprite's tag through the SelectScreen's sendMessage,
 * the same steps as HomeButtonListener.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class ReturnButtonListener implements TouchListener {

    final SelectScreen host;

    ReturnButtonListener(final SelectScreen host) {
        this.host = host;
    }

    @Override
    public void onTouched(final Touchable sender) {
        app.ui.GameState.playClickSound();

        host.sendMessage(sender.getTag());
    }

}
