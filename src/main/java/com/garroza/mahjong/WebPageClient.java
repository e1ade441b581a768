/*
 * WebView client for an Xa_mrc that checks each URL as a page starts loading, and replaces the
 * page with a local message when the host cannot be resolved.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.AppUtils;

class WebPageClient extends WebViewClient
{
	final Xa_mrc activity;
	
	WebPageClient(Xa_mrc activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// Only the part after the first '?' is parsed; for "page?a=1&logout=1" that is
		// "a=1&logout=1", which splits into "a=1" and "logout=1".
		String[] contents = url.split("\\?", 2);
		if(contents != null && contents.length>1) {
			boolean onLoginDone = false;
			String[] params = contents[1].split("&", -1);
			if(params != null) {
				for(int i=0; i<params.length; i++) {
					// Pieces without '=' give one element and are skipped. A later logout piece
					// overwrites an earlier result, and a non-number such as logout=x counts as
					// false.
					String[] params2 = params[i].split("=", 2);
					if(params2 != null && params2.length>1) {
						if(params2[0].equals("logout")) {
							try {
								long param2 = Long.parseLong(params2[1]);
								onLoginDone = (param2==1);
							} catch (NumberFormatException e) {
								onLoginDone = false;
							}
						}
					}
				}
			}
			
			if(onLoginDone) {
				// -1 is the code WebMessageHandler maps to switching to Xa_w.
				AppUtils.sendMessage(activity.messenger, -1, 0, 0);
			}
		}
		
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		if(errorCode == ERROR_HOST_LOOKUP) {
			// Only a failed host lookup swaps in the nonetwork string as HTML; every error still
			// reaches the base method afterwards.
			view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
