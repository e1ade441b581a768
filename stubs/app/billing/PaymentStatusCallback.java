// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * Told when consuming a purchase ends.
 */
public interface PaymentStatusCallback {
	void onStatus(Purchase purchase,BillingResult result);
}
