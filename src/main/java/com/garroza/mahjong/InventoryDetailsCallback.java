/*
 * Copies store prices for the six product ids into the activity's productCodes, one index for each
 * productNames entry, then sends success (2001) or failure (2000) to the activity's messenger.
 */
package com.garroza.mahjong;

import app.billing.BillingResult;
import app.billing.InventoryDetailsListener;
import app.billing.Inventory;
import app.billing.SkuDetails;
import app.imageloader.AppUtils;

class InventoryDetailsCallback implements InventoryDetailsListener{
	final InventoryQueryCallback parent;
	
	InventoryDetailsCallback(InventoryQueryCallback p__) {
		parent = p__;		
	}

	@Override
	public void onDetails(BillingResult s_, Inventory inv_) {
		if (!s_.isFailure()) {
			for (int i = 0; i < 6; i++) {
				SkuDetails d = inv_.getSkuDetails(parent.activity.productNames.get(i));
				if (d != null) {
					parent.activity.productCodes[i] = d.getPrice();	
					// Removes ".00" from the price text, so 30.00 shows as 30; products with no
					// details keep their earlier value.
					parent.activity.productCodes[i] =
						parent.activity.productCodes[i].replace(".00", "");
				}
			}
			AppUtils.sendMessage(parent.activity.messenger, 2001, 0, 0);
		} else {
			AppUtils.sendMessage(parent.activity.messenger, 2000, 0, 0);				
		}
	}
	
}
