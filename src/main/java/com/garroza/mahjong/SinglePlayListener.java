/*
 * Sends the start button's tag, 1001, with no click sound. LoaderHandler runs its start checks for
 * it and may reset the button through refreshStartButton.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class SinglePlayListener implements TouchListener {

    static final int MESSAGE_ID = 1001;

    final TitleScene scene;

    SinglePlayListener(final TitleScene ownerScene) {
        scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        scene.sendMessage(sender.getTag());
    }

}
