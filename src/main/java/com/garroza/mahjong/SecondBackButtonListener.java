/*
 * Back-button touch listener for SecondGameView: plays the click sound, then sends the widget's
 * tag through the view's sendMessage.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class SecondBackButtonListener implements TouchListener
{
	final SecondGameView owner;
	
	SecondBackButtonListener(SecondGameView bridgeRef)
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
