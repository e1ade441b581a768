/*
 * Runnable posted by MenuButtonListener3; when run, it plays the click sound and calls
 * toggleMenu(true) on the scene's owner.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class MenuShowTask implements Runnable
{
	final MenuButtonListener3 listener;
	
	MenuShowTask(MenuButtonListener3 listener) {
		this.listener = listener;
	}
    
    @Override
    public void run()
    {
        GameState.playClickSound();
        listener.scene.owner.toggleMenu(true);
    }
}
