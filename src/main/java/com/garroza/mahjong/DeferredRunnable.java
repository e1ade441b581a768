/*
 * Posted by DeferredPostListener; when run, calls toggleMenu(true) on the TitleScene's owner.
 */
package com.garroza.mahjong;

class DeferredRunnable implements Runnable
{
	final DeferredPostListener owner;
	
	DeferredRunnable(DeferredPostListener bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void run()
	{
		owner.bridge.owner.toggleMenu(true);
	}
}
