/*
 * Touch listener for the menu button that posts a MenuClickRunnable to server.handler instead of
 * acting directly.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class MenuClickListener2 implements TouchListener {

	final ServerListView listView;
	
	MenuClickListener2(ServerListView host) {
		this.listView = host;
	}
	
	@Override
	public void onTouched(Touchable sprite) {
		this.listView.server.handler.post(new MenuClickRunnable(this));
	}
}
