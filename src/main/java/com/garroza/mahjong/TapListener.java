/*
 * Touch listener that plays the click sound, then passes the touched sprite's tag to
 * GameView.sendMessage; GameView attaches it to the back button tagged 1003.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;
import app.ui.GameState;

class TapListener implements TouchListener
{
	final GameView view;
			
	TapListener( GameView view )
	{
		this.view = view;
	}
			
	@Override
	public void onTouched( Touchable sender )
	{
		GameState.playClickSound();
		view.sendMessage( sender.getTag() );
	}
}
