/*
 * Checks each page load in a web view for a logout flag in the URL's query. When logout equals 1,
 * it sends code -1 to the activity's messenger before the page starts loading. A failed host
 * lookup replaces the page with a local no-network message.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.AppUtils;

/**
 * check for logout command
 * 
 */
class LogoutWebViewClient extends WebViewClient {
	final Xa_n activity;
	
	LogoutWebViewClient(Xa_n activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	// Only the part after the first '?' is read, and a URL with no '?' gives a single item and
    	// is skipped.
    	String[] items = url.split("\\?", 2);
    	String delimit = "=";
    	String delimit2 = "&";
    	
    	// handle logout command
    	if (items!=null && items.length>1) {	    		
    		String[] itemsSub = items[1].split(delimit2, -1);
    		boolean logout = false;
    		
    		if (itemsSub!=null) {
    			// The loop does not stop at a match, so the last logout pair wins.
    			// "?logout=1&logout=0" does not log out, "logout=01" parses to 1 and does, and a
    			// non-numeric value such as "yes" counts as no.
    			for (int j=0; j<itemsSub.length; j++) {
    				String[] itemsSubSub = itemsSub[j].split(delimit, 2);
    				
    				if (itemsSubSub!=null && itemsSubSub.length>1) {
    					if (itemsSubSub[0].equals("logout")) {
    						try {
    							logout = Long.parseLong(itemsSubSub[1])==1;
    						} catch (NumberFormatException e) {
    							logout = false;
    						}
        				}
    				}
    			}
    			
        		if (logout==true) {
        			// -1 is the code WebHandler maps to Xa_w.
        			AppUtils.sendMessage(activity.messenger, -1, 0, 0);
        		}
    		}
    	}

        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	if (errorCode==ERROR_HOST_LOOKUP) {
    		// The body comes from the nonetwork string, loaded as HTML with no base URL, before
    		// the super call.
    		view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
    	}
    	
    	super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
