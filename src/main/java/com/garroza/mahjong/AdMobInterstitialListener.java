/*
 * Drives one AdMob interstitial. It shows the ad as soon as it loads. On close, failure or click
 * it updates the shared GameState flags and the game view's ad-active state.
 */
package com.garroza.mahjong;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.GameState;

class AdMobInterstitialListener extends AdListener {
	final Xa_gsgl host;
	
	private final InterstitialAd interstitialAd;
	AdMobInterstitialListener(Xa_gsgl activity, InterstitialAd interstitialAd){
		super();
		this.host = activity;
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdClosed() {
		if(host.gameView != null)
			host.gameView.setAdActive(false);
		GameState.adState = 0;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
    	// Only a network error marks ads as failed; other load errors leave adFailed as it was.
    	if(errorCode==AdRequest.ERROR_CODE_NETWORK_ERROR){
    		GameState.adFailed = true;
    	}
		host.gameView.setAdActive(false);
		GameState.adState = 0;
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		if(host.gameView != null)
			host.gameView.setAdActive(true);
		GameState.adClicked = true;
		GameState.recordAdClick(host, true);
	}

	@Override
	public void onAdOpened() {
		
	}

	@Override
	public void onAdLoaded() {
		// Showing the ad from onAdLoaded puts it on screen as soon as the request completes.
		// adState is set to 2 here and reset to 0 on close or failure.
		interstitialAd.show();
		GameState.adState = 2;
		GameState.adFailed = false;
	}
}
