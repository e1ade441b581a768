// Stand-in for the Facebook Audience Network SDK: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// The failure is posted on the main looper, as the real SDK reports on the UI thread.
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onError(this, AdError.NO_FILL);
		});
	}

	// A destroyed view reports nothing more.
	public void destroy() {
		listener = null;
	}
}
