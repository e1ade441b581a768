/*
 * Posts one purchase to GameState.checkoutUrl as a form and feeds a 200 reply to the shared
 * VerifyResponseHandler. It runs on the thread started by PurchaseManager.submitPurchase, which
 * joins it before reading the handler. Depending on the parsed result code it asks the manager to
 * delete the stored purchase; on any other outcome the stored copy stays for the next
 * loadPurchases.
 */
package app.billing;

import android.app.Activity;
import android.util.Xml;

import app.imageloader.AppUtils;
import app.response.ServerApi;
import app.strings.SeedStringTable6;
import app.ui.GameState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

class VerifyTask implements Runnable {
	final PurchaseManager manager;
	private final Purchase purchase;
	private final VerifyResponseHandler response;
	private final Activity activity;
	VerifyTask(PurchaseManager purchaseManager,Purchase purchase,VerifyResponseHandler responseHandler,Activity activity){
		this.manager=purchaseManager;
		this.purchase=purchase;
		this.response=responseHandler;
		this.activity=activity;	
	}
	@Override
	public void run() {
		try
		{
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			ServerApi.addCommonParams(nvps);
			SeedStringTable6 seedStringTable = new SeedStringTable6();
			// Both tokens are MD5 digests of concatenated strings: key joins the session key, the
			// decimal user ID and the seed (user 42 gives sessionKey + "42" + seed), and check
			// joins checkKey, the order ID and the same seed.
			String password = String.format(Locale.US,"%s%d%s", GameState.sessionKey,GameState.userId,seedStringTable.getSeed());
			String key=ServerApi.md5(password);
	        nvps.add(new BasicNameValuePair("key", key));
	        password = String.format(Locale.US,"%s%s%s", GameState.checkKey,purchase.getOrderId(),seedStringTable.getSeed());
	        String check=ServerApi.md5(password);
	        nvps.add(new BasicNameValuePair("check", check));
	        // The purchase fields use the same short names as the storage key suffixes in
	        // PurchaseManager.
	        nvps.add(new BasicNameValuePair("ud", String.format(Locale.US,"%d",GameState.userId)));
	        nvps.add(new BasicNameValuePair("od", purchase.getOrderId()));
	        nvps.add(new BasicNameValuePair("pn", purchase.getPackageName()));
	        nvps.add(new BasicNameValuePair("pi", purchase.getProductId()));
	        nvps.add(new BasicNameValuePair("pt", String.format(Locale.US,"%d",purchase.getPurchaseTime())));
	        nvps.add(new BasicNameValuePair("ps", String.format(Locale.US,"%d",purchase.getPurchaseState())));
	        nvps.add(new BasicNameValuePair("sign", purchase.getSignature()));
	        nvps.add(new BasicNameValuePair("json", purchase.getOriginalJson()));
	        nvps.add(new BasicNameValuePair("it", purchase.getItemType()));
	        DefaultHttpClient httpClient=new DefaultHttpClient();
	        // Read, connect and connection-manager waits are each capped at 5000 ms; a timeout
	        // throws and is caught below, leaving the handler's fields at 0.
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
	        httpClient.getParams().setParameter("http.connection-manager.timeout", 5000);
	        HttpPost httpPost2 = new HttpPost(GameState.checkoutUrl);
	        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			httpPost2.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost2);
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String responseStr = EntityUtils.toString(httpResponse.getEntity());
				Xml.parse(responseStr, response);
				 switch(response.resultCode)
				 {
				 // Codes 2, 3, 7, 101, 6 and 100 delete the stored purchase on this worker thread,
				 // before join returns in submitPurchase; all other codes keep it.
				 case 2:
				 case 3:
				 case 7:
				 case 101:
					 manager.removePurchase(activity,purchase.getOrderId());
				     break;
				 case 6:
				 case 100:
					 manager.removePurchase(activity,purchase.getOrderId());
					 break;
				 default:
			     break;
				 }
			}
		}
		catch(Exception ex)
		{
			if(AppUtils.debug)
				ex.printStackTrace();
		}
	}
}
