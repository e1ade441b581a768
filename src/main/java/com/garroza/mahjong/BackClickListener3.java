/*
 * Touch listener for the back button: it plays the click sound and sends the touched sprite's tag
 * to its screen as a message.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class BackClickListener3 implements TouchListener {
    final GameScreen screen;
    BackClickListener3(GameScreen owner) {
        this.screen= owner;
    }
    @Override
    public void onTouched(Touchable sp) {
        app.ui.GameState.playClickSound();
        screen.sendMessage(sp.getTag());
    }
}
