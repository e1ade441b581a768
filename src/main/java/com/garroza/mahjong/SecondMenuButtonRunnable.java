/*
 * Executed from Xa_sglrk's handler: plays the click sound, then calls toggleMenu(true) on that
 * activity.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class SecondMenuButtonRunnable implements Runnable
{
	final SecondMenuButtonListener owner;
	
	SecondMenuButtonRunnable(SecondMenuButtonListener bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void run()
	{
		GameState.playClickSound();
		
		owner.owner.activity11.toggleMenu(true);
	}
}
