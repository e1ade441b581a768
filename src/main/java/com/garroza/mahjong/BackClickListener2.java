/*
 * Handles a touch on the ServerListView back button: it plays the click sound and sends message
 * 901 through the view, the code ServerHandler treats like 0.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class BackClickListener2 implements TouchListener {
	
	final ServerListView listView;
	
	BackClickListener2(ServerListView host)
	{
		this.listView = host;
	}

	@Override
	public void onTouched(Touchable sprite)
	{
		GameState.playClickSound();
		this.listView.sendMessage(901);
	}

}
