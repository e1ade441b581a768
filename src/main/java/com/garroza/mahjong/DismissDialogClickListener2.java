/*
 * Xa_sglrc dialog button handler limited to playing the click sound; the owning AlertDialog closes
 * itself once the button is pressed.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DismissDialogClickListener2 implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	
	DismissDialogClickListener2(Xa_sglrc activityRef)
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
