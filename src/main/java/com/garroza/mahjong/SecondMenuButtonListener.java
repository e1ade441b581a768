/*
 * Menu-button touch listener for SecondGameView; defers the work by posting a
 * SecondMenuButtonRunnable to Xa_sglrk's handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class SecondMenuButtonListener implements TouchListener
{
	final SecondGameView owner;
	
	SecondMenuButtonListener(SecondGameView bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void onTouched(Touchable w)
	{
		owner.activity11.handler.post(new SecondMenuButtonRunnable(this));
	}
}
