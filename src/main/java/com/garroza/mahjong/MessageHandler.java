/*
 * Routes message codes to an Xa_mi held only through a WeakReference, so a queued message does not
 * keep that activity reachable. 900 calls toggleMenu(true), 1001 calls submitUpdate, and both 901
 * and 0 switch to Xa_m; once the activity is gone, or for any other code, the message goes to the
 * base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler
{
    private final WeakReference<Xa_mi> activityRef;
    
	MessageHandler(Xa_mi activity) {
		this.activityRef = new WeakReference<Xa_mi>(activity);
	}
	
    @Override
    public void handleMessage(Message msg)
    {
    	Xa_mi activity = activityRef.get();
    	if(activity == null) {
    		super.handleMessage(msg);
    		return;
    	}
    	
        switch (msg.what) {
        case 900:
            activity.toggleMenu(true);
            break;
        case 1001:
        	activity.submitUpdate();
        	break;
        case 901:
            activity.switchActivity(Xa_m.class);
            break;
        case 0:
            activity.switchActivity(Xa_m.class);
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
