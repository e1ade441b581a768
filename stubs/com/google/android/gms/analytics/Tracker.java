// Stand-in for Google Analytics: builds trackers and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	Tracker() {
	}

	public void setSessionTimeout(long sessionTimeout) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void setAppName(String appName) {
	}

	public void setScreenName(String screenName) {
	}

	// Hits are dropped.
	public void send(Map<String, String> params) {
	}
}
