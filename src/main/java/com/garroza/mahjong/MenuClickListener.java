/*
 * Touch handler for the payment screen's menu button that posts MenuClickTask to the activity's
 * handler instead of doing the work inside the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MenuClickListener implements TouchListener {
	final PaymentView owner;
	MenuClickListener(PaymentView v_) {
		owner = v_;
	}
	
	@Override
	public void onTouched(Touchable e_) {		
		owner.activity6.handler.post(new MenuClickTask(this));
    }	 
}
