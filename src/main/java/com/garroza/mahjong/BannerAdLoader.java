/*
 * Runnable that builds a default AdRequest and loads it into the given banner; any exception is
 * swallowed and printed only when AppUtils.debug is on.
 */
package com.garroza.mahjong;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.imageloader.AppUtils;

// admob
class BannerAdLoader implements Runnable {
	final Xa_gsgl host;
	private final AdView adView;
	BannerAdLoader(Xa_gsgl activity, AdView adView){
		this.host = activity;
		this.adView = adView;
	}
	
	@Override
	public void run() {
		try{
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}
		catch(Exception e){
			if(AppUtils.debug) e.printStackTrace();
		}
	}	   
}
