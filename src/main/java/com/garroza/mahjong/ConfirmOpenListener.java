/*
 * Dialog button listener that plays the click sound, sets exitToMenu to false, releases the
 * activity's resources and then switches to Xa_py, in that order.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

import app.ui.GameState;

class ConfirmOpenListener implements DialogInterface.OnClickListener
{
	final Xa_lb activity;
	
	ConfirmOpenListener( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		GameState.playClickSound();
		GameState.exitToMenu = false;
		activity.releaseResources();
		activity.switchActivity( Xa_py.class );
	}
}
