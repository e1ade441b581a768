/*
 * Touch handler for the info view's menu button. It does no work itself and posts an InfoMenuTask
 * on the parent's handler to run later.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class InfoMenuListener implements TouchListener {
	final WebContentMessageView screen;
	InfoMenuListener(WebContentMessageView screen) {
		this.screen = screen;
	}

	@Override
	public void onTouched(Touchable source) {
		screen.parent.handler.post(new InfoMenuTask(InfoMenuListener.this));
	}
}
