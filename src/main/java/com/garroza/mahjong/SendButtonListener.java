/*
 * Touch handler for RegisterScene's send button; it posts a SendTask carrying the touched sprite
 * to the owner's handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class SendButtonListener implements TouchListener
{
	final RegisterScene scene;
	
	SendButtonListener(RegisterScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTouched(Touchable sprite)
	{
		scene.owner.handler.post(new SendTask(this, sprite));
	}
}
