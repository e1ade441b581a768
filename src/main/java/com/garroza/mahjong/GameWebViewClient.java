/*
 * Runs the promo web view. On the first finished load it reveals the page if the title matches
 * GameState.promoTitle. For links, itw:close ends the ad and itw:admob or itw:fbad opens an
 * interstitial; other links open in an external viewer unless they carry stay=1.
 */
package com.garroza.mahjong;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.GameState;
import app.imageloader.AppUtils;

class GameWebViewClient extends WebViewClient {
	protected boolean pageLoaded;
	private final WebView webView;
	final Xa_gsgl host;
	
	GameWebViewClient(Xa_gsgl activity, WebView webView){
		super();
		this.pageLoaded = false;
		this.host = activity;
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// Only the first finished load is checked; later loads, and a first load with another
		// title, fall through to default handling and leave visibility unchanged.
		if(!this.pageLoaded){
			this.pageLoaded = true;
			String title = view.getTitle();
			if(title != null && title.compareTo(GameState.promoTitle)==0) {
				webView.setVisibility(View.VISIBLE);
				webView.requestLayout();
				return;
			}
		}
		super.onPageFinished(view, url);
	}

	//close, admob, fbad, others
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		if("itw:close".equals(url)) {
			host.gameView.setAdActive(false);
			handled = true;
		}
		else{
			if("itw:admob".equals(url)){
				// Interstitials are requested only above API level 8; on older levels the URL
				// falls through to the external-viewer check below.
				if(Build.VERSION.SDK_INT > 8) {
					GameState.showAdMobInterstitial(host, false);
					handled = true;
				}
			}
			if("itw:fbad".equals(url)){
				if(Build.VERSION.SDK_INT > 8) {
					GameState.showFacebookInterstitial(host, false);
					handled = true;
				}
			}			
			if(!handled && url.indexOf("?stay=1")==-1
					&& url.indexOf("&stay=1")==-1){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try{
					host.startActivity(intent);
				}
				catch(Exception e){
					if(AppUtils.debug) e.printStackTrace();
				}
				handled = true;
			}
			// Every handled URL other than itw:close counts as an ad click and marks the view
			// ad-active.
			if(handled){
				if(host.gameView != null)
					host.gameView.setAdActive(true);
				GameState.adClicked = true;
				GameState.recordAdClick(host, true);
			}
		}
		return handled;
	}		
}
