// Stand-in for the Facebook SDK 3.x: sign-in is not rebuilt, so no session ever opens.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	// Nothing is reported.
	public static void activateApp(Context context, String applicationId) {
	}
}
