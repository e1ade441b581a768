/*
 * Posted by RegisterMenuListener; when the owner's handler runs it, it plays the click sound and
 * calls toggleMenu(true) on the owner.
 */
package com.garroza.mahjong;

import app.ui.GameState;

class RegisterMenuTask implements Runnable
{
	final RegisterMenuListener listener;
	
	RegisterMenuTask(RegisterMenuListener listener) {
		this.listener = listener;
	}
	
    @Override
    public void run()
    {
        GameState.playClickSound();
        listener.scene.owner.toggleMenu(true);
    }
}
