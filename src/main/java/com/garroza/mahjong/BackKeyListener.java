/*
 * Key listener that, when D-pad center, space or enter is released, joins the room whose id the
 * activity's list view reports as selected.
 */
package com.garroza.mahjong;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener
{
	final Xa_lb activity;
	
	BackKeyListener( Xa_lb activity )
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if ( event.getAction() == KeyEvent.ACTION_UP )
		{
			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
					activity.joinRoom( (int)activity.listView.getSelectedItemId() );
				break;
				default:
				break;
			}
		}
		// Returning false leaves the key event unconsumed, so other handling of the key still
		// runs.
		return false;
	}
}
