/*
 * Back button on ExchangeScene: plays the click sound and sends the button's tag, 901, which
 * ExchangeMessageHandler answers with switchActivity(Xa_s.class).
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class BackButtonListener4 implements TouchListener {

    static final int MESSAGE_ID = 901;
    final ExchangeScene scene;

    BackButtonListener4(final ExchangeScene ownerScene) {
        scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        app.ui.GameState.playClickSound();
        scene.sendMessage(sender.getTag());
    }

}
