/*
 * Handles the me request made by FbSessionCallback. With a user, it builds the account as the user
 * id and the app_id string joined by an underscore, uses the same value as password, clears
 * friendIds and requests /me/ids_for_business, whose response FbFriendsCallback handles. A request
 * error or a null user shows the login error alert and clears busy.
 */
package com.garroza.mahjong;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.Locale;

import app.ui.GameState;

class FbUserCallback implements GraphUserCallback
{
	final FbSessionCallback callback;
	private final Session session;

	FbUserCallback(FbSessionCallback callback, Session session)
	{
		this.callback = callback;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response)
	{
		FacebookRequestError error = response.getError();
		if (response.getError() != null)
		{
			GameState.showAlert(this.callback.activity, "", String.format(Locale.US,
					this.callback.loginActivity.getString(R.string.error_fblogin),
					error.getErrorMessage()));
			this.callback.loginActivity.busy = false;
		}
		else if (user != null)
		{
			GameState.account = String.format(
					"%s_%s", user.getId(), this.callback.loginActivity.getString(R.string.app_id));
			GameState.password = GameState.account;
			// Cleared first, so a failed friends lookup leaves an empty list rather than one from
			// an earlier login.
			GameState.friendIds = "";
			Request request = new Request(this.session,
					"/me/ids_for_business", null, HttpMethod.GET, new FbFriendsCallback(this));
			request.executeAsync();
		}
		else
		{
			GameState.showAlert(this.callback.activity, "", String.format(
					Locale.US, this.callback.loginActivity.getString(R.string.error_fblogin),
					this.callback.loginActivity.getString(R.string.error_fbloginunknow)));
			this.callback.loginActivity.busy = false;
		}
	}
}
