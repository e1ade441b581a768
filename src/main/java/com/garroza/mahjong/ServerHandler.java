/*
 * Routes messages to Xa_svr: 0 and 901 switch to Xa_s, 900 calls toggleMenu(true), and 1001
 * selects server msg.arg1. It holds Xa_svr through a weak reference, so queued messages do not
 * keep it in memory.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ServerHandler extends Handler {
	
	private final WeakReference<Xa_svr> ref;
	
	ServerHandler(Xa_svr host) 
	{
		ref = new WeakReference<Xa_svr>(host);
	}

	@Override
	public void handleMessage(Message msg) {
		Xa_svr activity = this.ref.get();

		if (activity != null) {
			switch (msg.what) {
			case 0:
			case 901:
				activity.switchActivity(Xa_s.class);
				return;

			case 900:
				activity.toggleMenu(true);
				return;
				
			case 1001:
				activity.selectServer(msg.arg1);
				return;

			default:
				break;
			}
		}

		// Unknown codes, or a reference that has already been cleared, fall through to the base
		// handler.
		super.handleMessage(msg);
	}
}
