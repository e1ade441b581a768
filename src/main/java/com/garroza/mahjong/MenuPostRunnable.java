/*
 * Runs from the activity handler: plays the click sound, then calls toggleMenu(true) on the
 * activity reached through the listener's view.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuPostRunnable implements Runnable
{
	final MenuButtonListener owner;
	
	MenuPostRunnable( MenuButtonListener owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		GameState.playClickSound();
		owner.view.activity2.toggleMenu( true );
	}
}
