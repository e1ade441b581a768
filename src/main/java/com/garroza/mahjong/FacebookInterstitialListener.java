/*
 * Shows the Facebook interstitial held in GameState.facebookInterstitial once it loads. Through
 * dismissal, error and click it keeps GameState.adState and the view's ad-active flag updated.
 */
package com.garroza.mahjong;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.ui.GameState;

class FacebookInterstitialListener implements InterstitialAdListener {
	final Xa_gsgl host;
	
	FacebookInterstitialListener(Xa_gsgl activity){
		super();
		this.host = activity;
	}
	
	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		if(host.gameView != null)
			host.gameView.setAdActive(false);
		GameState.adState = 0;
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// Network errors set adFailed; every error resets adState to 0 and logs the message.
		if(error== AdError.NETWORK_ERROR){
			GameState.adFailed = true;
		}
		host.gameView.setAdActive(false);
		GameState.adState = 0;
		Log.e("XXXXX", error.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The ad is shown only if the shared instance reports it loaded, but adState becomes 2
		// either way.
		if(GameState.facebookInterstitial.isAdLoaded()){
			GameState.facebookInterstitial.show();
		}
		GameState.adState = 2;
		GameState.adFailed = false;		
	}

	@Override
	public void onAdClicked(Ad ad) {
		if(host.gameView != null)
			host.gameView.setAdActive(true);
		GameState.adClicked = true;
		GameState.recordAdClick(host, true);
	}
}
