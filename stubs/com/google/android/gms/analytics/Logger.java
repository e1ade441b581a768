// Stand-in for Google Analytics: builds trackers and hits, sends nothing.
package com.google.android.gms.analytics;

public interface Logger {
	void setLogLevel(int level);
}
