/*
 * Final step after a purchase is consumed. It submits the purchase for server verification, stores
 * the returned coin counts in Xa_pgwl, and reports 2003 when coins were granted, 2004 for another
 * positive code, or 2002 for anything else.
 */
package com.garroza.mahjong;

import app.billing.BillingResult;
import app.billing.PaymentStatusCallback;
import app.billing.PurchaseManager;
import app.billing.Purchase;
import app.billing.VerifyResponseHandler;
import app.imageloader.AppUtils;

class PurchaseVerifyCallback implements PaymentStatusCallback {

	final Xa_pgwl activity;
	
	PurchaseVerifyCallback(Xa_pgwl a_) {
		activity = a_;
	}
	
	@Override
	public void onStatus(Purchase p_, BillingResult s_) {	
		boolean checkResult = false;			
		if (s_.isSuccess()) {				
			PurchaseManager pm = new PurchaseManager();	
			VerifyResponseHandler handler = pm.submitPurchase(
				activity, p_, null);
			if (handler != null) {
				// The counters are stored for any non-null response, even one that ends in 2002.
				Xa_pgwl.purchaseCounterA = handler.currentCoins;
				Xa_pgwl.purchaseCounterB = handler.addCoins;	
				if (handler.resultCode > 0) {
					checkResult = true;
					// 100 means the coins were granted, other positive codes are still pending
					if (handler.resultCode == 100) {
						AppUtils.sendMessage(activity.messenger, 2003, 0, 0);
					} else {
						AppUtils.sendMessage(activity.messenger, 
								2004, 0, 0);							}
				}
			}
		}
		// A failed consume, a null response or a code of 0 or below all end here.
		if (!checkResult) {
			AppUtils.sendMessage(activity.messenger, 2002, 0, 0);
		} 
	}		
}
