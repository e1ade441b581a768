// Stand-in for the Tapjoy SDK's com.tapjoy.TJPlacement: every request fails, so content is never ready.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
	private final TJPlacementListener listener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		this.listener = listener;
	}

	// Reports failure, as the SDK does when it is not connected; onContentReady is never called.
	public void requestContent() {
		if (listener != null)
			listener.onRequestFailure(this, new TJError());
	}

	// Nothing is ever loaded, so there is nothing to show.
	public void showContent() {
	}
}
