/*
 * Another Xa_sglrc dialog button handler whose single action is the click sound; closing the
 * dialog is left to AlertDialog's own button handling.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ConfirmCloseDialogClickListener implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	
	ConfirmCloseDialogClickListener(Xa_sglrc activityRef)
	{
		activity = activityRef;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// 关闭对话框
		GameState.playClickSound();
	}
}
