/*
 * Dialog button listener that plays the click sound, sets exitToMenu to true, releases the
 * activity's resources and then switches to Xa_s. exitToMenu is set before the switch.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ConfirmLeaveListener implements DialogInterface.OnClickListener
{
	final Xa_lb activity;
	
	ConfirmLeaveListener( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		GameState.playClickSound();
		GameState.exitToMenu = true;
		activity.releaseResources();
		activity.switchActivity( Xa_s.class );
	}
}
