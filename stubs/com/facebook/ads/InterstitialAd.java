// Stand-in for the Facebook Audience Network SDK: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	// The failure is posted on the main looper, as the real SDK reports on the UI thread.
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onError(this, AdError.NO_FILL);
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	// Nothing is ever loaded, so nothing is shown.
	public boolean show() {
		return false;
	}

	// A destroyed ad reports nothing more.
	public void destroy() {
		listener = null;
	}
}
