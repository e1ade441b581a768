// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * Told when setup ends.
 */
public interface InventoryListener {
	void onQuery(BillingResult result);
}
