/*
 * Touch listener for MainGameView buttons: plays the click sound, then hands the touched widget's
 * tag to the view's sendMessage.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class BackButtonListener5 implements TouchListener
{
	final MainGameView owner;
	
	BackButtonListener5(MainGameView bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void onTouched(Touchable w)
	{
		GameState.playClickSound();
		owner.sendMessage(w.getTag());
	}
}
