// Stand-in for the Vungle SDK's com.vungle.publisher.VunglePub: no ad is ever playable, so no event or reward comes.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	// Nothing is set up; returns false.
	public boolean init(Context context, String appId) {
		return false;
	}

	// No event is ever sent, so the listeners are not kept.
	public void setEventListeners(EventListener... listeners) {
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void playAd(AdConfig config) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
