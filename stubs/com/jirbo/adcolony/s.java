// Stand-in for AdColony 2.x's com.jirbo.adcolony.s (the obfuscated AdColony class): nothing is set up and no video is ever available.
package com.jirbo.adcolony;

import android.app.Activity;

public final class s {
	private s() {
	}

	// Custom user id.
	public static void a(String customId) {
	}

	// Configure.
	public static void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	// V4VC listener: no reward is ever given, so it is not kept.
	public static void a(aw listener) {
	}

	// Availability listener: every zone stays unavailable, so it is never called and not kept.
	public static void a(y listener) {
	}

	// Resume.
	public static void a(Activity activity) {
	}

	// Pause.
	public static void c() {
	}
}
