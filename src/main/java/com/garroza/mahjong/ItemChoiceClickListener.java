/*
 * Sends the message chosen from a list dialog as game chat text.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;
import app.imageloader.AppUtils;

class ItemChoiceClickListener implements DialogInterface.OnClickListener {
	final Xa_gsgl host;
	
	private final String[] names;
	
	ItemChoiceClickListener(Xa_gsgl activity, String[] names){
		this.host = activity;
		this.names = names;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		// choose one message
		GameState.playClickSound();
		if(which>=0 && which <= names.length){
			// Choice 0 instead posts message 8057 to the host's messenger, unless GameState flag 4
			// is set.
			if(which==0 && !GameState.isFlagSet(4))
				AppUtils.sendMessage(host.messenger, 8057, 0, 0);
			else
				host.gameView.sendText(names[which]);
		}
	}
}
