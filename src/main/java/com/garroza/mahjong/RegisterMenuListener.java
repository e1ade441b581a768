/*
 * Touch handler for RegisterScene's menu button; instead of acting directly, it posts a
 * RegisterMenuTask to the owner's handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class RegisterMenuListener implements TouchListener
{
	final RegisterScene scene;
	
	RegisterMenuListener(RegisterScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTouched(Touchable sprite)
	{
        scene.owner.handler.post(new RegisterMenuTask(this));
	}
}
