/*
 * Sends the chat text typed into a dialog to the game view when the dialog button is clicked.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ui.GameState;

class ChatInputClickListener implements DialogInterface.OnClickListener {
	final Xa_gsgl host;
	
	private final View dialogView;
	
	ChatInputClickListener(Xa_gsgl activity, View view){
		this.host = activity;
		this.dialogView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
		EditText chatText = (EditText)dialogView.findViewById(R.id.chattext);
		String text = chatText.getText().toString().trim();
		// Trimmed text is sent only if it is non-empty and at most 20 characters long; otherwise
		// it is dropped without notice.
		if(!"".equals(text) && text.length()<=20)
			host.gameView.sendText(text);
	}
}
