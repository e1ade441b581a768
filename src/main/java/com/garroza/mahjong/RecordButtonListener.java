/*
 * Touch handler for MemberScene's record button: it plays the click sound, then passes the touched
 * sprite's tag (1003 for that button) to sendMessage.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class RecordButtonListener implements TouchListener
{
    final MemberScene scene;
    
    RecordButtonListener(MemberScene scene) {
        this.scene = scene;
    }
    
    @Override
    public void onTouched(Touchable sprite)
    {
        GameState.playClickSound();
        scene.sendMessage(sprite.getTag());
    }
}
