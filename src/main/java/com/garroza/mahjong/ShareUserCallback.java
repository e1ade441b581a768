/*
 * Handles the result of the Facebook user request. When a user is found, it calls postFacebookFeed
 * and returns early, leaving shareInProgress as it was. An error or a missing user shows an alert
 * and clears shareInProgress.
 */
package com.garroza.mahjong;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import app.ui.GameState;

class ShareUserCallback implements Request.GraphUserCallback
{
	final ShareSessionCallback outerCallback;
	
	ShareUserCallback( ShareSessionCallback outerCallback )
	{
		this.outerCallback = outerCallback;
	}
			
	@Override
	public void onCompleted( GraphUser user, Response response )
	{
		// An error in the response takes precedence over any user value that came with it.
		if ( response.getError() != null )
		{
			GameState.showAlert( outerCallback.shareActivity, outerCallback.activity.getString( R.string.fbshare_dialogtitle ), response.getError().getErrorMessage() );
		}
		else if ( user != null )
		{
			outerCallback.activity.postFacebookFeed();
			return;
		}
		else
		{
			GameState.showAlert( outerCallback.shareActivity, outerCallback.activity.getString( R.string.fbshare_dialogtitle ), outerCallback.activity.getString( R.string.fbshare_failed ) );
		}
		GameState.shareInProgress = false;
	}
}
