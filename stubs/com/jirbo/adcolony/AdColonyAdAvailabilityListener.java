// Stand-in for AdColony 2.x's com.jirbo.adcolony.AdColonyAdAvailabilityListener.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener extends y {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
