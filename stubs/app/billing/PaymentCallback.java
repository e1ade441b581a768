// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * Told when a purchase flow ends. The purchase is null on failure.
 */
public interface PaymentCallback {
	void onPayment(BillingResult result,Purchase purchase);
}
