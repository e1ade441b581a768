// Stand-in for the Tapjoy SDK's com.tapjoy.Tapjoy: connecting always fails, so no offer, video or points are ever had.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {
	private Tapjoy() {
	}

	// Always reports failure to the listener and returns false.
	public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
		if (listener != null)
			listener.onConnectFailure();
		return false;
	}

	public static void setUserID(String userId) {
	}

	// No Tapjoy view is ever opened, so the listener is never called.
	public static void setTapjoyViewListener(TJViewListener listener) {
	}
}
