/*
 * Plays the click sound and forwards the touched sprite's tag, 1004, which LoginHandler turns into
 * a call to GameState.openService.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;
import app.ui.GameState;

class ForgotPasswordListener implements TouchListener
{
	final LoginScene scene;

	ForgotPasswordListener(LoginScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void onTouched(Touchable t)
	{
		GameState.playClickSound();
		this.scene.sendMessage(t.getTag());
	}
}
