/*
 * Routes message codes for a weakly held Xa_r: 0 and 901 switch to Xa_s, -1 switches to Xa_w, 900
 * opens the menu, and any other code does nothing.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LogoutHandler extends Handler {
	private final WeakReference<Xa_r> activityRef;
	
	LogoutHandler(Xa_r activity) {
		this.activityRef = new WeakReference<>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		// Once the activity has been collected, every message is dropped.
		Xa_r activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			case 0:
			case 901:
				// back to menu
				activity.switchActivity(Xa_s.class);
				break;
			case -1:
				activity.switchActivity(Xa_w.class);
				break;
			case 900:
				activity.toggleMenu(true);
				break;
			}
		}
		
		super.handleMessage(message);
	}
	
	
};
