/*
 * Plays the click sound and sends the touched sprite's tag, 1002 for the login button, as a
 * message code.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class LoginButtonListener2 implements TouchListener {
	final WelcomeView screen;
	
	LoginButtonListener2(WelcomeView screen) {
		this.screen = screen;
	}

	@Override
	public void onTouched(Touchable sender) {
		app.ui.GameState.playClickSound();
		screen.sendMessage(sender.getTag());
	}	
}
