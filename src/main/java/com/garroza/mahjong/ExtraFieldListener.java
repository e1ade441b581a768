/*
 * Text listener holding a RegisterScene; whether input is confirmed or cancelled, its only
 * response is calling invalidate on that scene.
 */
package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

class ExtraFieldListener implements TextListener
{
	final RegisterScene scene;
	
	ExtraFieldListener(RegisterScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onConfirmed(TextButton input)
	{
		scene.invalidate();
	}

	@Override
	public void onCancelled(TextButton input)
	{
		scene.invalidate();
	}
}
