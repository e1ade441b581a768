/*
 * Turns payment-menu message codes into actions on a weakly held Xa_py. 1001, 1002 and 1004 open
 * Xa_pgwl, Xa_pmyc or Xa_pw when the matching GameState flag is set, and otherwise show an alert.
 * 1003 calls requestOffers, 0 and 901 go to Xa_s, and 900 opens the menu.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.ui.GameState;

class PaymentMenuHandler extends Handler {
	private final WeakReference<Xa_py> activityRef;
	
	PaymentMenuHandler(Xa_py activity) {
		this.activityRef = new WeakReference<>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		Xa_py activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			case 1001:
				// The flag is checked again when the message arrives, so a method disabled after
				// the menu was built shows the alert instead.
				if (GameState.googlePayEnabled) {
					activity.switchActivity(Xa_pgwl.class);
				} else {
					GameState.showAlert(activity,
							activity.getString(R.string.title_payment),
							activity.getString(R.string.checkout_disabled) );
				}
				break;
			case 1002:
				if (GameState.myCardEnabled) {
					activity.switchActivity(Xa_pmyc.class);
				} else {
					GameState.showAlert(activity,
							activity.getString(R.string.title_payment),
							activity.getString(R.string.mycard_disabled) );
				}
				break;
			case 1003:
				activity.requestOffers();
				break;
			case 1004:
				if (GameState.webPaymentEnabled) {
					activity.switchActivity(Xa_pw.class);
				} else {
					GameState.showAlert(activity,
							activity.getString(R.string.title_payment),
							activity.getString(R.string.webpayment_disabled) );
				}
				break;
			case 0:
			case 901:
				activity.switchActivity(Xa_s.class);
				break;
			case 900:
				activity.toggleMenu(true);
				break;
			}
		}
		
		super.handleMessage(message);
	}
	
	
};
