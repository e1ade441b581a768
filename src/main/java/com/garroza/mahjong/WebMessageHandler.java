package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages do not keep it alive. Once it is collected, every
 * message falls to the default handling.
 */
class WebMessageHandler extends Handler
{
    private final WeakReference<Xa_mrc> activityRef;
    
	WebMessageHandler(Xa_mrc activity) {
		this.activityRef = new WeakReference<Xa_mrc>(activity);
	}
	
    @Override
    public void handleMessage(Message msg)
    {
    	Xa_mrc activity = activityRef.get();
    	if(activity == null) {
    		super.handleMessage(msg);
    		return;
    	}
    	
        // -1 comes from WebPageClient when a page carries logout=1 and opens Xa_w. Both 0 and 901
        // return to Xa_m.
        switch (msg.what) {
        case 900:
            activity.toggleMenu(true);
            break;
        case 901:
            activity.switchActivity(Xa_m.class);
            break;
        case 0:
            activity.switchActivity(Xa_m.class);
            break;
        case -1:
            activity.switchActivity(Xa_w.class);
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
