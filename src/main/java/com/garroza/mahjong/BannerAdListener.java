/*
 * Reacts to AdMob banner events for the host. It raises a freshly loaded banner and hides it on
 * close or click. It keeps GameState.adFailed and the game view's ad-active flag in step with the
 * banner.
 */
package com.garroza.mahjong;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ui.GameState;

class BannerAdListener extends AdListener {
	final Xa_gsgl host;
	
	private final AdView adView;
	BannerAdListener(Xa_gsgl activity, AdView adView){
		super();
		this.host = activity;
		this.adView = adView;
	}
	
    @Override
    public void onAdClosed() {
		if(adView != null)
    		adView.setVisibility(View.INVISIBLE);
    	host.gameView.setAdActive(false);
   }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    	// Only a network error sets adFailed; a later successful load clears it again in
    	// onAdLoaded.
    	if(errorCode==AdRequest.ERROR_CODE_NETWORK_ERROR){
    		GameState.adFailed = true;
    	}
    	host.gameView.setAdActive(false);
    	super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
    	if(adView != null)
    		adView.setVisibility(View.INVISIBLE);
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
		if(adView != null){
			// Re-laying out, raising and invalidating the banner puts it above its sibling views
			// and redraws it once content arrives.
			adView.requestLayout();
			adView.bringToFront();
			adView.invalidate();
		}
		GameState.adFailed = false;
	}	
}
