package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

/**
 * Any text or focus change only redraws the scene. SendTask reads the text later.
 */
class ConfirmFieldListener implements TextListener
{
	final RegisterScene scene;
	
	ConfirmFieldListener(RegisterScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTextChanged(TextButton input)
	{
		scene.invalidate();
	}

	@Override
	public void onTextFocusChanged(TextButton input)
	{
		scene.invalidate();
	}
}
