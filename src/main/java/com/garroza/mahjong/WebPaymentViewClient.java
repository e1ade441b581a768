/*
 * Watches page starts in the web payment WebView. The query field logout=1 sends code -1 through
 * the activity's messenger, and point=N stores N as the encoded point balance. Substring checks on
 * the lowercased URL set the activity's loaded and backBlocked flags, and a host-lookup error
 * replaces the page with the nonetwork string.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;

class WebPaymentViewClient extends WebViewClient {
	final Xa_pw activity;

	WebPaymentViewClient(Xa_pw activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		boolean logout = false;
		String params[], temp[];
		String normalizedUrl = url;

		// parse response arguments
		toggle: {
			params = url.split("\\?", 2);
			if (params == null || params.length <= 1) { break toggle; }
			params = params[1].split("&", -1);
			if (params == null) { break toggle; }

			for (int i = 0; i < params.length; i++) {
				temp = params[i].split("=", 2);
				if (temp ==null || temp.length <= 1) { continue; }

				try {
					if (temp[0].equals("logout")) {
						logout = ((Long.parseLong(temp[1]) == 1) ? true : false);
					} else if (temp[0].equals("point")) {
						// A non-numeric point value throws before the assignment and leaves the
						// balance unchanged; point=300 stores the encoding of 300.
						GameState.pointBalance = GameState.encodePoints(Long.parseLong(temp[1]));
					}
				} catch (NumberFormatException e) {
					continue;
				}
			}
		}
		
		if (logout) {
			// notify logout
			AppUtils.sendMessage(activity.messenger, -1, 0, 0);
		}

		// Lowercasing makes the page checks case-insensitive. Both flags are recomputed on every
		// page start, so leaving the success page clears loaded.
		normalizedUrl = normalizedUrl.toLowerCase(Locale.US);

		// remember whether the success page was reached
		activity.loaded = normalizedUrl.contains("success.phtml");

		// remember whether the area selection page is shown
		activity.backBlocked = normalizedUrl.contains("selectarea.phtml");

		super.onPageStarted(view, normalizedUrl, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (errorCode == ERROR_HOST_LOOKUP) {
			view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}
};
