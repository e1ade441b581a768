/*
 * Dialog button handler that reacts to any button press only by playing the shared click sound.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final Xa_lg activity;

	DismissClickListener(Xa_lg activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		GameState.playClickSound();
	}
}
