// Stand-in for the Facebook Audience Network SDK: no ad ever fills.
package com.facebook.ads;

public final class AdError {
	public static final AdError NETWORK_ERROR = new AdError("Network Error");
	// The error every load in this stand-in ends with.
	static final AdError NO_FILL = new AdError("No Fill");

	private final String errorMessage;

	private AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
