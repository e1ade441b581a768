/*
 * Handles the result of a purchase flow. A purchase whose product id is one of the activity's six
 * productNames is consumed, and the outcome goes to activity.paymentStatusCallback. A failed flow,
 * or any other product id, sends 2002 to the messenger.
 */
package com.garroza.mahjong;

import app.billing.BillingResult;
import app.billing.PaymentCallback;
import app.billing.Purchase;
import app.imageloader.AppUtils;
import app.ui.GameState;
import app.strings.StringTableL;

class PurchaseQueryCallback implements PaymentCallback {
	
	final Xa_pgwl activity;
	
	PurchaseQueryCallback(Xa_pgwl a_) {
		activity = a_;
	}
	
	@Override
	public void onPayment(BillingResult s_, Purchase p_) {						
		// The purchase is read only after failure is ruled out.
		if (s_.isFailure()) {
			AppUtils.sendMessage(activity.messenger, 2002, 0, 0);
		} else if (p_.getSku().equals(activity.productNames.get(0))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (p_.getSku().equals(activity.productNames.get(1))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (p_.getSku().equals(activity.productNames.get(2))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (p_.getSku().equals(activity.productNames.get(3))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (p_.getSku().equals(activity.productNames.get(4))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (p_.getSku().equals(activity.productNames.get(5))) {					
			activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);						
		} else if (GameState.testMode) {
			// test mode also accepts one additional product id
			String padding = new StringTableL().decode();							
			// Any id that matches neither the six names nor, in test mode, this extra id ends in
			// 2002.
			if (p_.getSku().equals(padding)) {					
				activity.paymentHelper.consumeAsync(p_, activity.paymentStatusCallback);
			} else {
				AppUtils.sendMessage(activity.messenger, 2002, 0, 0);
			}
		} else {		
			AppUtils.sendMessage(activity.messenger, 2002, 0, 0);
		}				
	}				
}
