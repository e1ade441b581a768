/*
 * Facebook session status callback. Once the session reports open, it requests the current user
 * asynchronously and hands the result to ShareUserCallback. When an exception arrives, it shows an
 * alert and clears shareInProgress.
 */
package com.garroza.mahjong;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import app.ui.GameState;
import app.imageloader.AppUtils;

class ShareSessionCallback implements Session.StatusCallback
{
	final Xa_lb activity;
	final Xa_lb shareActivity;
	
	ShareSessionCallback( Xa_lb activity )
	{
		this.activity = activity;
		this.shareActivity = activity;
	}
			
	@Override
	public void call( Session session, SessionState state, Exception exception )
	{
		// With no exception but a session that is not open yet, nothing happens and
		// shareInProgress is left untouched.
		if ( exception == null && session != null && state != null )
		{
			if ( state.isOpened() )
			{
				try
				{
					// A failure to start the request is swallowed and printed only when
					// AppUtils.debug is set.
					Request.newMeRequest( session, new ShareUserCallback( this ) ).executeAsync();
				}
				catch ( Exception e )
				{
					if (AppUtils.debug)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			String message = exception.getMessage();
			// An empty exception message is replaced by the generic share-failed string.
			if ( "".equals( message ) )
			{
				message = activity.getString( R.string.fbshare_failed );
			}
			GameState.showAlert( shareActivity, activity.getString( R.string.fbshare_dialogtitle ), message );
			GameState.shareInProgress = false;
		}
	}
}
