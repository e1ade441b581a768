/*
 * Touch handler for SubMenuScene's back button; it plays the click sound, then sends 901, the same
 * value as that button's tag.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class SubBackListener implements TouchListener
{
	final SubMenuScene scene;
	
	SubBackListener(SubMenuScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTouched(Touchable sprite)
	{
		GameState.playClickSound();
		scene.sendMessage(901);
	}
}
