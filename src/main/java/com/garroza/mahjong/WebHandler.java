package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handle messages
 * 
 */
class WebHandler extends Handler {
	
	/**
	 * Weak so pending messages do not keep the activity alive.
	 */
	private final WeakReference<NoticeActivity> activityRef;
	
	WebHandler(NoticeActivity activity) {
		activityRef = new WeakReference<NoticeActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		NoticeActivity activity = activityRef.get();
		if (activity!=null) {
			switch (msg.what) {
			case 900:
				activity.toggleMenu(true);
				return;
			case 0:
			case 901:
				// Without a nextActivity, back and code 0 return to the game menu.
				if (activity.nextActivity==null) {
					activity.switchActivity(GameMenuActivity.class);
				} else {
					activity.switchActivity(activity.nextActivity);
				}
				return;
			case -1:
				// Sent by LogoutWebViewClient when the page URL carries logout=1.
				activity.switchActivity(MainGameActivity.class);
				return;
			}
		}
		
		super.handleMessage(msg);
	}	
}
