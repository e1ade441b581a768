/*
 * Posts a MenuRunnable to activity3's handler on touch instead of sending the tag through the
 * scene.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MenuButtonListener2 implements TouchListener
{
	final LoginScene scene;

	MenuButtonListener2(LoginScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void onTouched(Touchable t)
	{
		this.scene.activity3.handler.post(new MenuRunnable(this));
	}
}
