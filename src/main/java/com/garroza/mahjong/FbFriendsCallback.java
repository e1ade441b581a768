/*
 * Final step of the Facebook login chain: receives the /me/ids_for_business response requested by
 * FbUserCallback and turns its data array into a comma-separated list in GameState.friendIds. Each
 * entry whose id and nested app id are both non-empty becomes "id_appid". A request error, a
 * missing graph object or data array, no usable entry, or a thrown exception makes the login fail.
 * On success it calls performLogin on the activity reached through parent.callback; on failure it
 * shows the login error alert and clears the activity's busy flag.
 */
package com.garroza.mahjong;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.GameState;
import app.imageloader.AppUtils;

class FbFriendsCallback implements Request.Callback
{
	final FbUserCallback parent;

	FbFriendsCallback(FbUserCallback callback)
	{
		this.parent = callback;
	}

	@Override
	public void onCompleted(Response response)
	{
		boolean ok = true;
		StringBuilder buf = new StringBuilder();
		FacebookRequestError error = response.getError();
		if (response.getError() == null)
		{
			try
			{
				GraphObject friends = response.getGraphObject();
				if (friends != null)
				{
					JSONObject jsonObject = friends.getInnerJSONObject();
					if (jsonObject != null)
					{
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if (jsonArray != null)
						{
							for (int i = 0; i < jsonArray.length(); ++i)
							{
								String friendId = "";
								String application = "";
								JSONObject jsonObject2 = jsonArray.optJSONObject(i);
								if (jsonObject2 != null)
								{
									friendId = jsonObject2.optString("id");
									JSONObject app = jsonObject2.optJSONObject("app");
									if (app != null)
										application = app.optString("id");
								}
								if ((friendId.length() > 0) && (application.length() > 0))
									buf.append(String.format(Locale.US, "%s_%s,", friendId, application));
							}
							if (buf.length() > 0)
							{
								// Drops the trailing comma left by the loop; for example
								// "1_9,2_9," becomes "1_9,2_9".
								buf.setLength(buf.length() - 1);
								GameState.friendIds = buf.toString();
							}
							else
								ok = false;
						}
						else
							ok = false;
					}
					else
						ok = false;
				}
				else
					ok = false;
			}
			catch (Exception e)
			{
				if (AppUtils.debug) e.printStackTrace();
				ok = false;
			}
		}
		else
			ok = false;
		if (ok)
		{
			this.parent.callback.loginActivity.performLogin();
		}
		else
		{
			// a failed parse of a successful response has no request error to report
			String message = (error != null) ? error.getErrorMessage()
					: this.parent.callback.loginActivity.getString(R.string.error_fbloginunknow);
			GameState.showAlert(this.parent.callback.activity, "", String.format(Locale.US,
					this.parent.callback.loginActivity.getString(R.string.error_fblogin),
					message));
			this.parent.callback.loginActivity.busy = false;
		}
	}
}
