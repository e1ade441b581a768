/*
 * Text listener for the account field of RegisterScene (tag 1002); confirming or cancelling input
 * both just call invalidate on the scene.
 */
package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

class AccountFieldListener implements TextListener
{	
	final RegisterScene scene;
	
	AccountFieldListener(RegisterScene scene) {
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
