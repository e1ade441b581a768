// Stand-in for the Vungle SDK's com.vungle.publisher.AdConfig: no ad is played, so the settings are not kept.
package com.vungle.publisher;

public class AdConfig {
	public void setSoundEnabled(boolean enabled) {
	}

	public void setIncentivizedUserId(String userId) {
	}

	public void setIncentivized(boolean incentivized) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
