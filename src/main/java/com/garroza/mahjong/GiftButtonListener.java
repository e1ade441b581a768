/*
 * Touch handler for the gift button that MemberScene adds only in the wide layout; it plays the
 * click sound and sends the touched sprite's tag.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class GiftButtonListener implements TouchListener
{
    final MemberScene scene;
    
    GiftButtonListener(MemberScene scene) {
        this.scene = scene;
    }
    
    @Override
    public void onTouched(Touchable sprite)
    {
        GameState.playClickSound();
        scene.sendMessage(sprite.getTag());
    }
}
