// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * The store's answer to a product query. The stand-in's inventory is always empty.
 */
public class Inventory {

	Inventory() {
	}

	/**
	 * No product is ever listed, so there are no details (and no price) for any id.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}
}
