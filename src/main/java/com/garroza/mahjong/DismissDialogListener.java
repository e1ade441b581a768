/*
 * Dialog button listener that plays the click sound and resets the global exitToMenu flag to
 * false, without switching activity or releasing anything.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final Xa_lb activity;
	
	DismissDialogListener( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		GameState.playClickSound();
		GameState.exitToMenu = false;
	}
}
