/*
 * Run from Xa_sglrc's handler queue: plays the click sound, then calls toggleMenu(true) on that
 * activity.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuButtonRunnable2 implements Runnable
{
	final MenuButtonListener6 owner;
	
	MenuButtonRunnable2(MenuButtonListener6 bridgeRef)
	{
		owner = bridgeRef;
	}
	
	@Override
	public void run()
	{
		GameState.playClickSound();
		owner.owner.activity10.toggleMenu(true);
	}
}
