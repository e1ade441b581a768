/*
 * On a tap, posts a MenuShowTask2 to the owner's handler, so the click sound and menu toggle run
 * from that handler's queue.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class MenuButtonListener5 implements TouchListener {

    final ExchangeScene scene;

    MenuButtonListener5(final ExchangeScene ownerScene) {
        scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        scene.owner.handler.post(new MenuShowTask2(this));
    }

}
