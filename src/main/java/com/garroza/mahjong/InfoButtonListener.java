/*
 * Touch handler for MemberScene's info button: it plays the click sound, then forwards the touched
 * sprite's tag (1001 for that button) through sendMessage.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class InfoButtonListener implements TouchListener
{
    final MemberScene scene;
    
    InfoButtonListener(MemberScene scene) {
        this.scene = scene;
    }
    
    @Override
    public void onTouched(Touchable sprite)
    {
        GameState.playClickSound();
        scene.sendMessage(sprite.getTag());
    }
}
