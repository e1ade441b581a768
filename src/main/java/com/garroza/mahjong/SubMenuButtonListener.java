/*
 * Touch handler for SubMenuScene's menu button; it only posts a SubMenuTask to the owner's
 * handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class SubMenuButtonListener implements TouchListener
{
	final SubMenuScene scene;
	
	SubMenuButtonListener(SubMenuScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onTouched(Touchable sprite)
	{
        scene.owner.handler.post(new SubMenuTask(this));
	}
}
