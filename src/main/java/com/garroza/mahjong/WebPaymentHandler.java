/*
 * Handles messages for a weakly held Xa_pw: 0 and 901 go to Xa_c when activity.loaded is set and
 * back to Xa_py otherwise, while -1 goes to Xa_w.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WebPaymentHandler extends Handler {
	private final WeakReference<Xa_pw> activityRef;
	
	WebPaymentHandler(Xa_pw activity) {
		this.activityRef = new WeakReference<>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		Xa_pw activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			case 0:
			case 901:
				// WebPaymentViewClient sets loaded on each page start, true only when the URL
				// contains success.phtml.
				if (activity.loaded) {
					// success page was reached
					activity.switchActivity(Xa_c.class);
				} else {
					// back to payment menu
					activity.switchActivity(Xa_py.class);
				}
				break;
			case -1:
				// logged out
				activity.switchActivity(Xa_w.class);
				break;
			}
		}
		
		super.handleMessage(message);
	}
	
	
};
