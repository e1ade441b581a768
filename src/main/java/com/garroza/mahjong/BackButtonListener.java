/*
 * Plays the click sound on touch, then passes the touched sprite's tag to the owning LoginScene as
 * a message.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;
import app.ui.GameState;

class BackButtonListener implements TouchListener
{
	final LoginScene scene;

	BackButtonListener(LoginScene scene)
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
