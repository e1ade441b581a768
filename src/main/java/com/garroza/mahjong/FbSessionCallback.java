/*
 * Session status callback that starts the Facebook login chain. On an exception it alerts with the
 * exception's message and clears busy; once the session is open it issues an asynchronous me
 * request handled by FbUserCallback. Other states leave busy untouched.
 */
package com.garroza.mahjong;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Locale;

import app.ui.GameState;
import app.imageloader.AppUtils;

class FbSessionCallback implements Session.StatusCallback
{
	final Xa_lg activity;
	final Xa_lg loginActivity;

	FbSessionCallback(Xa_lg activity)
	{
		this.loginActivity = activity;
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception)
	{
		if (exception != null)
		{
			GameState.showAlert(this.activity, "", String.format(Locale.US,
					this.loginActivity.getString(R.string.error_fblogin),
					exception.getMessage()));
			this.loginActivity.busy = false;
			return;
		}
		if (state.isOpened())
		{
			try
			{
				Request request = Request.newMeRequest(
						session, new FbUserCallback(this, session));
				request.executeAsync();
			}
			catch (Exception e)
			{
				// A failure to build or queue the request ends the attempt without an alert.
				this.loginActivity.busy = false;
				if (AppUtils.debug) e.printStackTrace();
			}
		}
	}
}
