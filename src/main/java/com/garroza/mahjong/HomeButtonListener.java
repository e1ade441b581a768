/*
 * Plays the click sound, then passes the tapped sprite's tag to the SelectScreen's sendMessage.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class HomeButtonListener implements TouchListener {

    final SelectScreen host;

    HomeButtonListener(final SelectScreen host) {
        this.host = host;
    }

    @Override
    public void onTouched(final Touchable sender) {
        app.ui.GameState.playClickSound();

        host.sendMessage(sender.getTag());
    }

}
