/*
 * Sends the rank button's tag, 1003, without a click sound; LoaderHandler answers it with
 * switchActivity(Xa_sglrk.class).
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class RankListener implements TouchListener {

    static final int MESSAGE_ID = 1003;

    final TitleScene scene;

    RankListener(final TitleScene ownerScene) {
        scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        scene.sendMessage(sender.getTag());
    }

}
