/*
 * Decides how an ad WebView reacts to page loads and link clicks. The first finished page is shown
 * only when its title matches the shared promo title. Special itw: links act on shared game state
 * and the activity. Other links open in an external app unless they ask to stay.
 */
package com.garroza.mahjong;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.AppUtils;

// ------------------------------------------------------
// 自定义Web超链接处理, 用于判断特定的链接
// ------------------------------------------------------
class AdWebViewClient extends WebViewClient {

	final Xa_w activity;
	
	/**
	 * Only the first finished page is checked against promoTitle. Later loads go straight to the
	 * default handling.
	 */
	protected boolean pageFinished = false;
	
	AdWebViewClient(Xa_w activity) {
		this.activity = activity;
	}
	


	@Override
	public void onPageFinished(WebView view, String url) {
		if (!pageFinished) {
			pageFinished = true;
			String title = view.getTitle();
			// A compareTo result of 0 means the strings are equal. A null title skips the reveal
			// and falls through to the default handling.
			if (title != null && title.compareTo(
					app.ui.GameState.promoTitle) == 0) {
				view.setVisibility(View.VISIBLE);
				view.requestLayout();
				return;
			}
		}
		
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Returning true stops the WebView from loading the link. Only the stay branch returns
		// false, and there the WebView navigates by itself.
		if ("itw:none".equals(url)) {
			
			app.ui.GameState.shownAdUrl = "";
			
		} else if ("itw:close".equals(url)) {
			
			app.ui.GameState.shownAdUrl = "";
			activity.adContainer.removeView(view);
			
		} else if ("itw:admob".equals(url)
				&& Build.VERSION.SDK_INT > 8) {
			
			app.ui.GameState.shownAdUrl = "";
			app.ui.GameState.showAdMobInterstitial(activity, false);
			
		} else if ("itw:fbad".equals(url)
				&& Build.VERSION.SDK_INT > 8) {
			
			app.ui.GameState.shownAdUrl = "";
			app.ui.GameState.showFacebookInterstitial(activity, false);
			
		} else if (url.indexOf("?stay=1") == -1 && url.indexOf("&stay=1") == -1) {
			
			// Reached by any link without a stay=1 parameter, including itw:admob and itw:fbad on
			// SDK 8 or lower. A link ending in ?stay=1 or containing &stay=1 stays in the WebView
			// instead.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
			
		} else {
			
			return false;
			
		}
		return true;
	}
}
