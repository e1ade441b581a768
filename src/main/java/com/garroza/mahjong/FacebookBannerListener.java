/*
 * Handles Facebook banner ad events in the same way as the AdMob banner listener. It raises the
 * banner when it loads and hides it when clicked, and it updates the shared failure and click
 * flags.
 */
package com.garroza.mahjong;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import app.ui.GameState;

class FacebookBannerListener implements AdListener {
	private final AdView adView;
	final Xa_gsgl host;
	FacebookBannerListener(Xa_gsgl activity, AdView adView){
		super();
		this.host = activity;
		this.adView = adView;
	}
	
	@Override
	public void onError(Ad ad, AdError error) {
		// Only a network error marks ads as failed; every error still clears the view's ad-active
		// flag.
		if(error== AdError.NETWORK_ERROR){
			GameState.adFailed = true;
		}
		host.gameView.setAdActive(false);		
	}

	@Override
	public void onAdLoaded(Ad ad) {
 		if(adView != null){
			adView.requestLayout();
			adView.bringToFront();
			adView.invalidate();
		}
		GameState.adFailed = false;			
	}

	@Override
	public void onAdClicked(Ad ad) {
		if(adView != null)
			adView.setVisibility(View.INVISIBLE);
		if(host.gameView != null)
			host.gameView.setAdActive(true);
		GameState.adClicked = true;
		GameState.recordAdClick(host, true);
	}
}
