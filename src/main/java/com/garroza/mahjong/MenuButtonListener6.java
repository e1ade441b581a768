/*
 * Menu-button touch listener for MainGameView; posts a MenuButtonRunnable2 to Xa_sglrc's handler
 * instead of acting in the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class MenuButtonListener6 implements TouchListener
{
	final MainGameView owner;
	
	MenuButtonListener6(MainGameView bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void onTouched(Touchable w)
	{
		owner.activity10.handler.post(new MenuButtonRunnable2(this));
	}
}
