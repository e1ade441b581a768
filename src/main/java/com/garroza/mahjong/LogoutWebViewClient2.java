/*
 * Watches page starts in a WebView for Xa_r. A query field logout=1 sends code -1 through the
 * activity's messenger, and a host-lookup error replaces the page with the nonetwork string shown
 * as HTML.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.AppUtils;

class LogoutWebViewClient2 extends WebViewClient {
	final Xa_r activity;

	LogoutWebViewClient2(Xa_r activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		boolean logout = false;
		String params[], temp[];

		// parse response arguments
		toggle: {
			// A URL without '?' yields one element and skips all parsing; otherwise fields are
			// split on '&', with limit -1 keeping trailing empty ones, and then at their first '='
			// only.
			params = url.split("\\?", 2);
			if (params == null || params.length <= 1) { break toggle; }
			params = params[1].split("&", -1);
			if (params == null) { break toggle; }

			for (int i = 0; i < params.length; i++) {
				temp = params[i].split("=", 2);
				if (temp ==null || temp.length <= 1) { continue; }

				if (temp[0].equals("logout")) {
					try {
						// Only a value that parses to exactly 1 sets the flag. A later logout
						// field overrides an earlier one unless it is not a number:
						// logout=1&logout=0 gives false, while logout=1&logout=x stays true.
						logout = ((Long.parseLong(temp[1]) == 1) ? true : false);
					} catch (NumberFormatException e) {
						continue;
					}
				}
			}
		}
		
		if (logout)
			// notify logout
			AppUtils.sendMessage(activity.messenger, -1, 0, 0);
		
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (errorCode == ERROR_HOST_LOOKUP) {
			view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}
};
