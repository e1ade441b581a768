/*
 * Handles the first billing query result: test mode fills placeholder prices and reports 2001, a
 * failed result reports 2000, and otherwise an inventory query starts whose details
 * InventoryDetailsCallback handles.
 */
package com.garroza.mahjong;

import app.billing.BillingResult;
import app.billing.InventoryListener;
import app.imageloader.AppUtils;
import app.ui.GameState;

class InventoryQueryCallback implements InventoryListener {
	
	final Xa_pgwl activity;
	
	InventoryQueryCallback(Xa_pgwl a_) {
		activity = a_;
	}
	
	@Override
	public void onQuery(BillingResult s_) {		
		// test mode skips the store query and shows zero prices
		if (GameState.testMode) {
			for (int i = 0; i < 6; i++)
				activity.productCodes[i] = "NT0.00";
			AppUtils.sendMessage(activity.messenger, 2001, 0, 0);
		} else if (!s_.isSuccess()) {
			AppUtils.sendMessage(activity.messenger, 2000, 0, 0);
		} else {		
			// Passing this lets the details callback reach the activity through parent.activity.
			activity.paymentHelper.queryInventoryAsync(true, 
				activity.productNames, new InventoryDetailsCallback(this));
		}
	}		
}
