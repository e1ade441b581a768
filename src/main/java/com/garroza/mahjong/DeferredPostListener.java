/*
 * Touch listener that does not act inline; it posts a DeferredRunnable to the handler of the
 * TitleScene's owner.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class DeferredPostListener implements TouchListener
{
	final TitleScene bridge;
	
	DeferredPostListener(TitleScene activityRef)
	{
		bridge = activityRef;
	}
	
	@Override
	public void onTouched(Touchable w)
	{
		bridge.owner.handler.post(new DeferredRunnable(this));
	}
}
