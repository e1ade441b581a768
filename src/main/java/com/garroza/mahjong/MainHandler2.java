package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handle messages
 * 
 */
class MainHandler2 extends Handler {
	
	/**
	 * Weak so queued messages do not keep a finished activity alive.
	 */
	private final WeakReference<GameActivity2> activityRef;
	
	MainHandler2(GameActivity2 activity) {
		activityRef = new WeakReference<GameActivity2>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		GameActivity2 activity = activityRef.get();
		// Once the activity is gone, messages fall through to the default handler.
		if (activity!=null) {			
			switch (msg.what) {
			case 900:
				activity.toggleMenu(true);
				return;
			case 0:
			// Code 0 and the back button's 901 both return to the messenger screen.
			case 901:
				activity.switchActivity(MessengerActivity.class);
				return;
			case 1001:
				activity.handleMenuClick(msg.arg1);
				return;
			}
		}
		
		super.handleMessage(msg);
	}
	
}
