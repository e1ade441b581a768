/*
 * Parses a product-details JSON string and keeps the raw text for toString; optString yields an
 * empty string for a missing field, while malformed JSON makes the constructor throw
 * JSONException.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String itemType,json,price,productId,type,title,description;
	
	public SkuDetails(String itemType,String json) throws JSONException{
		this.itemType=itemType;
		this.json=json;
		JSONObject object = new JSONObject(this.json);
		this.productId=object.optString("productId");
		this.type=object.optString("type");
		this.price=object.optString("price");
		this.title=object.optString("title");
		this.description=object.optString("description");
	}

	public String getProductId() {
		return productId;
	} 
	public String getPrice() { 
		return price; 
	}
	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
