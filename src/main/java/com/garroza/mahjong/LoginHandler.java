/*
 * Routes scene messages to the login activity held through a weak reference: 0 and 901 switch to
 * Xa_w, 900 opens the menu, 1001 to 1004 start account login, Facebook login, registration and
 * openService, and 1006 and 1007 go to inputHandler. Unknown codes, or a collected activity, fall
 * through to the base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.ui.GameState;

class LoginHandler extends Handler
{
	private final WeakReference<Xa_lg> activityRef;

	LoginHandler(Xa_lg activity)
	{
		this.activityRef = new WeakReference<Xa_lg>(activity);
	}

	@Override
	public void handleMessage(Message message)
	{
		Xa_lg activity = this.activityRef.get();
		if (activity != null)
		{
			switch (message.what)
			{
				case 0:
				case 901:
					activity.switchActivity(Xa_w.class);
					return;
				case 900:
					activity.toggleMenu(true);
					return;
				case 1001:
					activity.loginWithAccount();
					return;
				case 1002:
					activity.loginWithFacebook();
					return;
				case 1003:
					activity.registerAccount();
					return;
				case 1004:
					GameState.openService(activity, true);
					return;
				case 1006:
				case 1007:
					activity.inputHandler.clickById(message.what);
					return;
			}
		}
		super.handleMessage(message);
	}
}
