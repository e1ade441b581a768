/*
 * Dispatches integer message codes to actions on an Xa_lb. It holds the activity only through a
 * weak reference, so a queued message does not keep the activity reachable.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler
{
	private final WeakReference<Xa_lb> activityRef;
	
	ActivityHandler( Xa_lb activity )
	{
		activityRef = new WeakReference<Xa_lb>( activity );
	}
	
	@Override
	public void handleMessage( Message msg )
	{
		// If the activity has been collected, get() returns null, and every code falls through to
		// the base handler unhandled.
		Xa_lb activity = activityRef.get();
        if ( activity != null )
        {
        	// Message codes match the button tags set in GameView
        	switch ( msg.what )
        	{
        		// Codes 0, 901 and 1003 all open the exit dialog; 1003 is the back button's tag.
        		case 0:
        		case 901:
        		case 1003:
        			activity.showExitDialog();
        			return;
        		case 900:
        			activity.toggleMenu( true );
        			return;
        		case 1001:
        			activity.joinAnyRoom();
        			return;
        		case 1002:
        			activity.enterSessionScreen();
        			return;
        		case 1004:
        			activity.shareToFacebook();
        			return;
        		default:
        			break;
            }
        }
        // Reached only for codes with no case, or when the activity is gone.
        super.handleMessage(msg);
	}
}
