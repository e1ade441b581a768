/*
 * Dialog cancel listener that forwards every cancel of its dialog to the activity's
 * onCancelAutoDialog.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class CancelAutoListener implements DialogInterface.OnCancelListener
{
	final Xa_lb activity;
	
	CancelAutoListener( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.onCancelAutoDialog();
	}	
}
