// Billing stand-in for the store's in-app billing service: it answers unpaid.
package app.billing;

/**
 * One purchase record. The stand-in's store never returns one; PurchaseManager builds them from
 * its stored, not yet verified orders and sets the fields itself.
 */
public class Purchase {
	String itemType,originalJson,signature,orderId,packageName,productId,developerPayload,token;
	long purchaseTime;
	int purchaseState;

	public Purchase(String itemType,String json,String signature) {
		this.itemType=itemType;
		this.originalJson=json;
		this.signature=signature;
	}

	public String getItemType() {
		return itemType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getProductId() {
		return productId;
	}
	public String getSku() {
		return productId;
	}
	public long getPurchaseTime() {
		return purchaseTime;
	}
	public int getPurchaseState() {
		return purchaseState;
	}
	public String getSignature() {
		return signature;
	}
	public String getOriginalJson() {
		return originalJson;
	}
}
