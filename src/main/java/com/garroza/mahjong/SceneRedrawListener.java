/*
 * Password dialog listener that invalidates LoginScene whether the edit is confirmed or cancelled,
 * and does nothing else.
 */
package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

class SceneRedrawListener implements TextListener
{
	final LoginScene scene;

	SceneRedrawListener(LoginScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void onConfirmed(TextButton b)
	{
		this.scene.invalidate();
	}

	@Override
	public void onCancelled(TextButton b)
	{
		this.scene.invalidate();
	}
}
