/*
 * Touch handler on OpenSessionView that captures the view's scene and the touched widget, then
 * posts PurchaseSelectTask to the screen's handler to read the form.
 */
package com.garroza.mahjong;

import app.ui2.BitmapSprite;
import app.ui2.Touchable;
import app.ui2.TouchListener;

class PurchaseSelectListener implements TouchListener {
    final OpenSessionView owner;
    PurchaseSelectListener(OpenSessionView v_) {
        owner = v_;
    }
    
    @Override
    public void onTouched(Touchable e_) {  
    	BitmapSprite scene = owner.scene;
    	owner.screen.handler.post(new PurchaseSelectTask(this, scene, e_));
    }
     
}
