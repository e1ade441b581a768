/*
 * On touch, plays the click sound and copies the toggle's current state into
 * activity3.rememberAccount, which LoginScene initialised from the Savepwd preference.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.ToggleSprite;
import app.ui2.TouchListener;
import app.ui.GameState;

class SavePasswordListener implements TouchListener
{
	final LoginScene scene;
	private final ToggleSprite spriteResource;

	SavePasswordListener(LoginScene scene, ToggleSprite spriteResource)
	{
		this.scene = scene;
		this.spriteResource = spriteResource;
	}

	@Override
	public void onTouched(Touchable t)
	{
		GameState.playClickSound();
		this.scene.activity3.rememberAccount = this.spriteResource.isToggled();
	}
}
