// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Talks to no store. Setup reports billing unavailable, a query finds nothing, a purchase flow
 * and a consume end in failure, and no activity result is taken. Every listener is called at
 * once, on the calling thread.
 */
public class PaymentHelper {

	public PaymentHelper(Activity activity,String base64Key) {
	}

	public void startSetup(InventoryListener listener) {
		listener.onQuery(new BillingResult(BillingResult.BILLING_UNAVAILABLE));
	}

	public void queryInventoryAsync(boolean querySkuDetails,List<String> skus,InventoryDetailsListener listener) {
		listener.onDetails(new BillingResult(BillingResult.BILLING_UNAVAILABLE),new Inventory());
	}

	public void launchPurchaseFlow(Activity activity,String sku,int requestCode,PaymentCallback callback) {
		callback.onPayment(new BillingResult(BillingResult.BILLING_UNAVAILABLE),null);
	}

	public void consumeAsync(Purchase purchase,PaymentStatusCallback callback) {
		callback.onStatus(purchase,new BillingResult(BillingResult.BILLING_UNAVAILABLE));
	}

	/**
	 * No purchase flow is ever started, so no result belongs to this helper.
	 */
	public boolean handleActivityResult(int requestCode,int resultCode,Intent data) {
		return false;
	}

	public void dispose() {
	}
}
