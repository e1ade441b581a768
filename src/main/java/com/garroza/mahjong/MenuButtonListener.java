/*
 * Touch listener for the menu button that posts a MenuPostRunnable to the activity's handler
 * instead of acting directly.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MenuButtonListener implements TouchListener
{
	final GameView view;
	
	MenuButtonListener( GameView view )
	{
		this.view = view;
	}
	
	@Override
	public void onTouched( Touchable sender )
	{
		view.activity2.handler.post( new MenuPostRunnable( this ) );
	}
}
