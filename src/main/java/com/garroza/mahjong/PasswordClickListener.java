/*
 * Checks the password typed into a dialog against the expected one, ignoring case and surrounding
 * spaces. A match sends a CounterPacket with sequence number 1706 and the seat index; a mismatch
 * only clears the room's busy flag.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ui.GameState;
import app.network.CounterPacket;

class PasswordClickListener implements DialogInterface.OnClickListener {
	final Xa_lb room;
	
	private final View dialogView;
	private final String expectedPassword;
	private final int seatIndex;
	PasswordClickListener(Xa_lb room, View dialogView, String expectedPassword, int seatIndex){
		this.room = room;
		this.dialogView = dialogView;
		this.expectedPassword = expectedPassword;
		this.seatIndex = seatIndex;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		GameState.playClickSound();
		EditText password = (EditText)dialogView.findViewById(R.id.password);
		// For example, an expected "Abc" matches an entry of " abc " once it is trimmed.
		if(expectedPassword.equalsIgnoreCase(password.getText().toString().trim())){
			CounterPacket preq = new CounterPacket(GameState.codec);
			preq.sequenceNo = 1706;
			preq.value = seatIndex;
			GameState.sendText(preq.toText());
		}
		else{
			room.busy = false;
		}
	}
}
