// Stand-in for the Google Mobile Ads SDK: no ad ever fills.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FULL_BANNER = new AdSize();
	public static final AdSize LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
