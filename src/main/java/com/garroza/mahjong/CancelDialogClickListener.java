/*
 * Negative-button handler for the record-code dialog built by UploadRecordTask; it only plays the
 * click sound, and AlertDialog closes the dialog itself.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	final UploadRecordTask owner;
	
	CancelDialogClickListener(UploadRecordTask taskRef)
	{
		owner = taskRef;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		//关闭对话框
		GameState.playClickSound();
	}
}
