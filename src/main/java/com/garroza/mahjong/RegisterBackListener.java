/*
 * Touch handler for RegisterScene's back button; it plays the click sound and sends 901, which
 * matches that button's tag.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class RegisterBackListener implements TouchListener
{
	final RegisterScene scene;
	
	RegisterBackListener(RegisterScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTouched(Touchable sprite)
	{
		GameState.playClickSound();
		scene.sendMessage(901);
	}
}
