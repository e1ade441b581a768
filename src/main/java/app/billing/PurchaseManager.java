/*
 * Keeps in-app purchases in a per-user SharedPreferences file until a checkout server has verified
 * them, and sends them for verification. submitPurchase first stores a new purchase in numbered
 * slots, or copies a reloaded one. It then runs a VerifyTask on a separate thread and waits for it
 * with join, so the call blocks until the HTTP exchange ends. VerifyTask calls back into
 * removePurchase for some result codes, which deletes that slot and renumbers the rest.
 * loadPurchases reads every remaining slot and resubmits each one, so a purchase whose
 * verification did not complete is retried.
 */
package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;

import app.imageloader.AppUtils;
import app.ui.GameState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PurchaseManager {
	/**
	 * Holds the purchases read by the last loadPurchases call; only that method clears and refills
	 * it in this class.
	 */
	ArrayList<Purchase> purchases=new ArrayList<Purchase>();
	/**
	 * When purchase is null, a copy of purchase2 is built and sent without storing it again, which
	 * is how loadPurchases resubmits slots; otherwise purchase is new and is first appended to
	 * storage.
	 */
	public VerifyResponseHandler submitPurchase(Activity activity,Purchase purchase,Purchase purchase2) {
		if (purchase == null) {
			try {
				// After construction from item type, JSON and signature, the remaining fields are
				// copied from purchase2 one by one.
				purchase = new Purchase(
						purchase2.itemType, purchase2.originalJson,
						purchase2.signature);
				purchase.orderId = purchase2.orderId;
				purchase.packageName = purchase2.packageName;
				purchase.productId = purchase2.productId;
				purchase.purchaseTime = purchase2.purchaseTime;
				purchase.purchaseState = purchase2.purchaseState;
				purchase.developerPayload = purchase2.developerPayload;
				purchase.token = purchase2.token;
			}catch(Exception ex) {
				if(AppUtils.debug)
					ex.printStackTrace();
			}	
		}else {
			// Keep the purchase stored until the server has handled it
			try {
				SharedPreferences sharedPrefs = activity.getSharedPreferences(String.format(Locale.US, "Avector.Ck.%d", GameState.userId), 0);
				if(sharedPrefs!=null) {
					// Slots are numbered from 1: with Ck_Count at 2, this purchase goes into slot
					// 3 and the count becomes 3, written in the same commit as the slot fields.
					int size=sharedPrefs.getInt("Ck_Count", 0)+1;
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(String.format(Locale.US, "Ck_od_%d", size),purchase.getOrderId());
					editor.putString(String.format(Locale.US, "Ck_pn_%d", size), purchase.getPackageName());
					editor.putString(String.format(Locale.US, "Ck_pi_%d", size), purchase.getProductId());
					editor.putLong(String.format(Locale.US, "Ck_pt_%d", size), purchase.getPurchaseTime());
					editor.putInt(String.format(Locale.US, "Ck_ps_%d", size), purchase.getPurchaseState());
					editor.putString(String.format(Locale.US, "Ck_sign_%d", size), purchase.getSignature());
					editor.putString(String.format(Locale.US, "Ck_json_%d", size), purchase.getOriginalJson());
					editor.putString(String.format(Locale.US, "Ck_it_%d", size), purchase.getItemType());
					editor.putInt("Ck_Count",size);
					editor.commit();
				}
			}catch(Exception ex) {
				if(AppUtils.debug)
					ex.printStackTrace();
			}
		}
		VerifyResponseHandler responseHandler2 = new VerifyResponseHandler(PurchaseManager.this);
		Thread thread=new Thread(new VerifyTask(PurchaseManager.this,purchase,responseHandler2,activity));
        thread.setDaemon(false);
        thread.start();
        // join makes the request synchronous, so the handler's fields are read only after the
        // worker thread has finished, including any removePurchase it triggered.
        try {
			thread.join();
		}catch(Exception ex) {
			if(AppUtils.debug)
				ex.printStackTrace();
		}
        switch(responseHandler2.resultCode)
        {
        case 5:
        case 4:
        case 1:
        case 201:
        	// For these codes the caller gets null instead of the handler; for every other code,
        	// including 0 when no reply was parsed, the handler is returned.
        	responseHandler2 = null;
        	break;
        default:
            break;
        }
        return responseHandler2;
	}
	/**
	 * Rebuilds the purchases list from slots 1 to Ck_Count, skipping slots whose order ID is empty
	 * or missing, then resubmits each with a null first argument so it is not stored twice.
	 * Missing time and state read as -1.
	 */
	public void loadPurchases(Activity activity) {
		purchases.clear();
		SharedPreferences sharedPrefs = activity.getSharedPreferences(String.format(Locale.US, "Avector.Ck.%d", GameState.userId), 0);
		if(sharedPrefs!=null) {
			try {
				int size=sharedPrefs.getInt("Ck_Count", 0);				
				String orderId;
				for(int i=0;i<size;i++) {
					orderId=sharedPrefs.getString(String.format(Locale.US, "Ck_od_%d",i+1), "");
					if(!orderId.equals("")) {
						try {
							String itemType=sharedPrefs.getString(String.format(Locale.US, "Ck_it_%d",i+1), "");
							String json=sharedPrefs.getString(String.format(Locale.US, "Ck_json_%d",i+1), "");
							String sign=sharedPrefs.getString(String.format(Locale.US, "Ck_sign_%d",i+1), "");
							Purchase purchase = new Purchase(itemType,json,sign);
							purchase.orderId=orderId;
							purchase.packageName=sharedPrefs.getString(String.format(Locale.US, "Ck_pn_%d",i+1), "");
							purchase.productId=sharedPrefs.getString(String.format(Locale.US, "Ck_pi_%d",i+1), "");
							purchase.purchaseTime=sharedPrefs.getLong(String.format(Locale.US, "Ck_pt_%d",i+1), -1);
							purchase.purchaseState=sharedPrefs.getInt(String.format(Locale.US, "Ck_ps_%d",i+1), -1);
							purchases.add(purchase);						
						}catch(Exception ex) {
							if(AppUtils.debug)
								ex.printStackTrace();
						}
					}
				}	
			}catch(Exception ex) {
				if(AppUtils.debug)
					ex.printStackTrace();
			}
		}
		
		// The loop walks the in-memory list, so removePurchase rewriting the slots during these
		// calls does not change what is iterated.
		for(Purchase purchase:purchases){
			submitPurchase(activity,null,purchase);
		}	
		
	}
	/**
	 * Deletes the first slot whose order ID matches, then compacts the store by rewriting the
	 * surviving slots to 1..n and setting Ck_Count to n. With three slots and a match in slot 2,
	 * slots 1 and 3 become 1 and 2 and the count drops to 2; the old slot 3 keys remain but lie
	 * past the count. If nothing matches, the same slots are rewritten unchanged.
	 */
	protected void removePurchase(Activity activity,String orderId) {
		SharedPreferences sharedPrefs = activity.getSharedPreferences(String.format(Locale.US, "Avector.Ck.%d", GameState.userId), 0);
		int size=sharedPrefs.getInt("Ck_Count", 0);
		for(int i=0;i<size;i++) {
			String oid=sharedPrefs.getString(String.format(Locale.US, "Ck_od_%d",i+1), "");
			if(oid.equals(orderId)) {
				SharedPreferences.Editor editor=sharedPrefs.edit();
				editor.remove(String.format(Locale.US, "Ck_od_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_pn_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_pi_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_pt_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_ps_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_sign_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_json_%d", i+1));
				editor.remove(String.format(Locale.US, "Ck_it_%d", i+1));
				editor.commit();
				break;
			}
		}
		// This pass runs after the first commit, so the removed slot reads as empty and is
		// skipped; a slot whose Purchase cannot be built is left out of the rewritten store.
		List<Purchase> purchases1 = new LinkedList<Purchase>();
		for(int i=0;i<size;i++) {
			String oid=sharedPrefs.getString(String.format(Locale.US, "Ck_od_%d",i+1), "");
			if(!oid.equals("")){
				String itemType=sharedPrefs.getString(String.format(Locale.US, "Ck_it_%d", i+1), "");
				String json=sharedPrefs.getString(String.format(Locale.US, "Ck_json_%d", i+1), "");
				String sign=sharedPrefs.getString(String.format(Locale.US, "Ck_sign_%d", i+1), "");
				try {
					Purchase purchase = new Purchase(itemType,json,sign);
					purchase.orderId=oid;
					purchase.packageName=sharedPrefs.getString(String.format(Locale.US, "Ck_pn_%d", i+1), "");
					purchase.productId=sharedPrefs.getString(String.format(Locale.US, "Ck_pi_%d", i+1), "");
					purchase.purchaseTime=sharedPrefs.getLong(String.format(Locale.US, "Ck_pt_%d", i+1), -1);
					purchase.purchaseState=sharedPrefs.getInt(String.format(Locale.US, "Ck_ps_%d", i+1), -1);
					purchases1.add(purchase);
				}catch(Exception ex) {
					if(AppUtils.debug)
						ex.printStackTrace();
				}
			}
		}
		// Store the remaining purchases again under consecutive indexes
		int n=purchases1.size();
		SharedPreferences.Editor editor=sharedPrefs.edit();
		int i;
		Purchase purchase;
		for(i=0;i<n;i++) {
			purchase=purchases1.get(i);
			editor.putString(String.format(Locale.US, "Ck_od_%d", i+1),purchase.getOrderId());
			editor.putString(String.format(Locale.US, "Ck_pn_%d", i+1), purchase.getPackageName());
			editor.putString(String.format(Locale.US, "Ck_pi_%d", i+1), purchase.getProductId());
			editor.putLong(String.format(Locale.US, "Ck_pt_%d", i+1), purchase.getPurchaseTime());
			editor.putInt(String.format(Locale.US, "Ck_ps_%d", i+1), purchase.getPurchaseState());
			editor.putString(String.format(Locale.US, "Ck_sign_%d", i+1), purchase.getSignature());
			editor.putString(String.format(Locale.US, "Ck_json_%d", i+1), purchase.getOriginalJson());
			editor.putString(String.format(Locale.US, "Ck_it_%d", i+1), purchase.getItemType());	
		}
		// After the loop i equals n, so this stores the number of surviving slots.
		editor.putInt("Ck_Count",i);
		editor.commit();
	}
}
