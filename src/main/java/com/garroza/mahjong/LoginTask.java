/*
 * Runs the account login off the UI thread: onPreExecute shows a non-cancelable progress dialog
 * into activity.progressDialog, doInBackground reloads the config into GameState.configResult and
 * logs in with GameState.account and password, and onPostExecute dismisses and clears the dialog
 * before handing the result to handleLoginResponse.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.LoginResponseHandler;
import app.response.ServerApi;

class LoginTask extends AsyncTask<Void, Void, LoginResponseHandler>
{
	final Xa_lg activity;
	private final Context context;

	LoginTask(Xa_lg activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected LoginResponseHandler doInBackground(Void... args)
	{
		try
		{
			GameState.configResult = GameState.loadConfig(this.activity, false);
			return ServerApi.login(GameState.account, GameState.password);
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
		// Any exception from the config load or the login yields null, which handleLoginResponse
		// still receives.
		return null;
	}

	@Override
	protected void onPostExecute(LoginResponseHandler result)
	{
		if (this.activity.progressDialog != null)
		{
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		this.activity.handleLoginResponse(result);
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			this.activity.progressDialog = ProgressDialog.show(
					this.context, "", this.activity.getString(R.string.progress_auth), true, false);
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
	}
}
