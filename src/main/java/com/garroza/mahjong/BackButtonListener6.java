/*
 * Plays the click sound, then sends the touched sprite's tag as a message code through
 * MenuView.sendMessage.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class BackButtonListener6 implements TouchListener {

	final MenuView scene;
	
	BackButtonListener6(MenuView scene) {
		this.scene = scene;
	}

	@Override
	public void onTouched(Touchable sender) {
		app.ui.GameState.playClickSound();
		
		scene.sendMessage(sender.getTag());
	}

}
