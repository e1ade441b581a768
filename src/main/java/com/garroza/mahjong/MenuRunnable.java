/*
 * Runs on the handler after a menu touch: plays the click sound, then opens the activity's menu.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuRunnable implements Runnable
{
	final MenuButtonListener2 parent;

	MenuRunnable(MenuButtonListener2 listener)
	{
		this.parent = listener;
	}

	@Override
	public void run()
	{
		GameState.playClickSound();
		this.parent.scene.activity3.toggleMenu(true);
	}
}
