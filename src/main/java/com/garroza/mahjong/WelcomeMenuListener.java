/*
 * Menu button handler for the welcome screen. It posts a WelcomeMenuRunnable to activity12's
 * handler instead of acting inside the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class WelcomeMenuListener implements TouchListener {
	final WelcomeView screen;
	
	WelcomeMenuListener(WelcomeView screen) {
		this.screen = screen;
	}

	@Override
	public void onTouched(Touchable sender) {
		screen.activity12.handler.post(new WelcomeMenuRunnable(this));
	}
}
