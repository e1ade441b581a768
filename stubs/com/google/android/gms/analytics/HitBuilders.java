// Stand-in for Google Analytics: builds trackers and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	public static class AppViewBuilder {
		public AppViewBuilder() {
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
