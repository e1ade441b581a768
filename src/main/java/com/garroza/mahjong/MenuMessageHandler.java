/*
 * Handles Xa_sglrc's messages through a weak reference, so queued messages do not keep the
 * activity alive; what 0 or 901 switches to Xa_sgl and 900 calls toggleMenu(true).
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MenuMessageHandler extends Handler 
{
	private final WeakReference<Xa_sglrc> activityRef;
	
	MenuMessageHandler(Xa_sglrc activity)
	{
		activityRef = new WeakReference<Xa_sglrc>(activity);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		Xa_sglrc activity = activityRef.get(); 
		
		if (activity != null)
		{
			switch(msg.what)
			{
			case 0:
			case 901:
				activity.switchActivity(Xa_sgl.class);
				return;
			case 900:
				{
					activity.toggleMenu(true);
				}
				return;
			default:
				break;
			}
		}
		
		// Reached for unknown codes or once the activity has been collected.
		super.handleMessage(msg);
	}
}
