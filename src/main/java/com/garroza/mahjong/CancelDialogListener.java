/*
 * Forwards a dialog's cancel event to the room's onDialogCancelled handler.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final Xa_lb room;
	
	CancelDialogListener(Xa_lb room){
		this.room = room;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		room.onDialogCancelled();
	}
}
