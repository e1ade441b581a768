/*
 * Touch listener that forwards the touched widget's tag to the TitleScene's sendMessage, with no
 * click sound.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class ScriptEventListener implements TouchListener
{
	final TitleScene bridge;
	
	ScriptEventListener(TitleScene activityRef)
	{
		bridge = activityRef;
	}
	
	@Override
	public void onTouched(Touchable w)
	{
		bridge.sendMessage(w.getTag());
	}
}
