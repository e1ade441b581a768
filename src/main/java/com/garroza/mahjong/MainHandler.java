/*
 * Routes scene messages to the Xa_m activity held through a weak reference: 0 and 901 switch to
 * Xa_s, 900 opens the menu, 1001 to 1003 switch to Xa_mi, Xa_mrl and Xa_mrc, 1004 calls
 * openService with false and 1005 calls showPage. Other codes, or a collected activity, go to the
 * base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.ui.GameState;

class MainHandler extends Handler
{
	private final WeakReference<Xa_m> activityRef;

	MainHandler(Xa_m activity)
	{
		this.activityRef = new WeakReference<Xa_m>(activity);
	}

	@Override
	public void handleMessage(Message message)
	{
		Xa_m activity = this.activityRef.get();
		if (activity != null)
		{
			switch (message.what)
			{
				case 0:
				case 901:
					activity.switchActivity(Xa_s.class);
					return;
				case 900:
					activity.toggleMenu(true);
					return;
				case 1001:
					activity.switchActivity(Xa_mi.class);
					return;
				case 1002:
					activity.switchActivity(Xa_mrl.class);
					return;
				case 1003:
					activity.switchActivity(Xa_mrc.class);
					return;
				case 1004:
					GameState.openService(activity, false);
					return;
				case 1005:
					GameState.showPage(activity, 16);
					return;
			}
		}
		super.handleMessage(message);
	}
}
