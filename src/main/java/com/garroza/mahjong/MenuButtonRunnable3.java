/*
 * Posted by MenuButtonListener7. When run, it plays the click sound and opens the menu on the
 * owner activity.
 */
package com.garroza.mahjong;

class MenuButtonRunnable3 implements Runnable {
	final MenuButtonListener7 listener;
	
	MenuButtonRunnable3(MenuButtonListener7 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		app.ui.GameState.playClickSound();
		listener.scene.owner.toggleMenu(true);
	}
}
