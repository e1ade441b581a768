/*
 * Menu button handler. Rather than acting inside the touch callback, it posts a
 * MenuButtonRunnable3 to the owner's handler, so the toggle runs on that handler's thread.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

// ---------------------------------------------------
// 设置按钮
// ---------------------------------------------------
class MenuButtonListener7 implements TouchListener {
	final MenuView scene;
	
	MenuButtonListener7(MenuView scene) {
		this.scene = scene;
	}

	@Override
	public void onTouched(Touchable sender) {
		scene.owner.handler.post(new MenuButtonRunnable3(this));
	}
}
