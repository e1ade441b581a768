/*
 * Sends the record button's tag, 1002, with no click sound; LoaderHandler answers with
 * switchActivity(Xa_sglrc.class). AdColonyThrottledListener reuses 1002, but only
 * ExchangeMessageHandler matches that one.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class RecordListener implements TouchListener {

    static final int MESSAGE_ID = 1002;

    final TitleScene scene;

    RecordListener(final TitleScene ownerScene) {
        scene = ownerScene;
    }

    @Override
    public void onTouched(Touchable sender) {
        scene.sendMessage(sender.getTag());
    }

}
