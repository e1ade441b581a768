/*
 * Xa_sglrc dialog button handler that only plays the click sound; AlertDialog dismisses itself
 * after any of its buttons is pressed.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class CloseDialogClickListener implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	
	CloseDialogClickListener(Xa_sglrc activityRef)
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
