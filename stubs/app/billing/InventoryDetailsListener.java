// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * Told when a product query ends.
 */
public interface InventoryDetailsListener {
	void onDetails(BillingResult result,Inventory inventory);
}
