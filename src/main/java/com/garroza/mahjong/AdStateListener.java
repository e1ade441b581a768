/*
 * Mirrors AdColony ad-availability changes into the owner's rewardAdAvailable flag, ignoring the
 * name it is given.
 */
package com.garroza.mahjong;

class AdStateListener implements com.jirbo.adcolony.AdColonyAdAvailabilityListener 
{
	AdStateListener(Xa_gsgl activity)
	{
		_owner = activity;
	}
	
	final Xa_gsgl _owner;
	
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String name)
	{
		_owner.rewardAdAvailable = available;
	}
}
