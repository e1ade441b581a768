/*
 * Touch handler that posts SubmitClickTask to the screen's handler, which plays the click sound
 * and calls the screen's toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class SubmitClickListener implements TouchListener {
    final OpenSessionView owner;
    SubmitClickListener(OpenSessionView v_) {
        owner = v_;
    }
    
    @Override
    public void onTouched(Touchable e_) {             
        owner.screen.handler.post(new SubmitClickTask(this)); 
    }
     
}
