/*
 * Touch handler for OpenSessionView buttons that plays the click sound and forwards the touched
 * widget's tag as the message code, so one listener serves several buttons.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.Touchable;
import app.ui2.TouchListener;

class ConfirmClickListener implements TouchListener {
    final OpenSessionView owner;
    ConfirmClickListener(OpenSessionView v_) {
        owner = v_;
    }
    
    @Override
    public void onTouched(Touchable e_) {             
        GameState.playClickSound();
        owner.sendMessage(e_.getTag());    
    }
     
}
