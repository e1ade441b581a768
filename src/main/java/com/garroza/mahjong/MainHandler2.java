/*
 * Routes messages for Xa_mrl: 900 opens the menu, 0 and 901 switch to Xa_m, and 1001 starts a data
 * load with msg.arg1. Only a weak reference is held, so other codes, or any code after the
 * activity has been collected, go to the base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handle messages
 * 
 */
class MainHandler2 extends Handler {
	
	private final WeakReference<Xa_mrl> activityRef;
	
	MainHandler2(Xa_mrl activity) {
		activityRef = new WeakReference<Xa_mrl>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Xa_mrl activity = activityRef.get();
		if (activity!=null) {			
			switch (msg.what) {
			case 900:
				activity.toggleMenu(true);
				return;
			case 0:
			case 901:
				activity.switchActivity(Xa_m.class);
				return;
			case 1001:
				activity.startDataLoad(msg.arg1);
				return;
			}
		}
		
		super.handleMessage(msg);
	}
	
}
