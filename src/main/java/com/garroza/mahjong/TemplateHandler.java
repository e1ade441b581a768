/*
 * Routes messages to Xa_tpl, held through a weak reference: 0 and 901 switch to Xa_w, and 900
 * calls toggleMenu(true). Any other code, or a cleared reference, goes to the base handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TemplateHandler extends Handler {
	
	private final WeakReference<Xa_tpl> ref;
	
	TemplateHandler(Xa_tpl ctx) {
		this.ref = new WeakReference<Xa_tpl>(ctx);
	}

	@Override
	public void handleMessage(Message msg) {
		Xa_tpl activity = this.ref.get();

		if (activity != null) {
			switch (msg.what) {
			case 0:
			case 901:
				activity.switchActivity(Xa_w.class);
				return;

			case 900:
				activity.toggleMenu(true);
				return;

			default:
				break;
			}
		}

		super.handleMessage(msg);
	}
}
