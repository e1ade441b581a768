/*
 * Routes messages for Xa_n through a weak reference: 900 opens the menu, 0 and 901 go back, and -1
 * switches to Xa_w. LogoutWebViewClient sends -1 when a page carries logout=1. Unknown codes, or
 * any code after the activity has been collected, go to the base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handle messages
 * 
 */
class WebHandler extends Handler {
	
	private final WeakReference<Xa_n> activityRef;
	
	WebHandler(Xa_n activity) {
		activityRef = new WeakReference<Xa_n>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Xa_n activity = activityRef.get();
		if (activity!=null) {
			switch (msg.what) {
			case 900:
				activity.toggleMenu(true);
				return;
			case 0:
			case 901:
				// Without a returnTo, back and code 0 return to the game menu.
				if (activity.returnTo==null) {
					activity.switchActivity(Xa_s.class);
				} else {
					activity.switchActivity(activity.returnTo);
				}
				return;
			case -1:
				activity.switchActivity(Xa_w.class);
				return;
			}
		}
		
		super.handleMessage(msg);
	}	
}
