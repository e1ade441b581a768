/*
 * Dialog click listener that only plays the click sound; it ignores which button was pressed and
 * does not touch server.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ServerDialogClickListener implements DialogInterface.OnClickListener {
	
	final Xa_svr server;
	
	ServerDialogClickListener(Xa_svr host) 
	{
		this.server = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		GameState.playClickSound();
	}
}
