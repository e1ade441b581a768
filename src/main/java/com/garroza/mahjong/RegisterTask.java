/*
 * Fetches info from the server off the UI thread under a non-cancelable progress dialog, then
 * dismisses the dialog and passes the result to handleRegisterResponse. On an exception
 * doInBackground returns null, which handleRegisterResponse still receives, and busy is cleared
 * both in the background step and after the response is handled.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.LoginXmlHandler;
import app.response.ServerApi;

class RegisterTask extends AsyncTask<Void, Void, LoginXmlHandler>
{
	final Xa_lg activity;
	private final Context context;

	RegisterTask(Xa_lg activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected LoginXmlHandler doInBackground(Void... args)
	{
		try
		{
			return ServerApi.fetchInfo();
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
		this.activity.busy = false;
		return null;
	}

	@Override
	protected void onPostExecute(LoginXmlHandler handler)
	{
		if (this.activity.progressDialog != null)
		{
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		this.activity.handleRegisterResponse(handler);
		// Cleared after handling, so busy is false once the task ends, whatever the response.
		this.activity.busy = false;
	}

	@Override
	protected void onPreExecute()
	{
		try
		{
			this.activity.progressDialog = ProgressDialog.show(
					this.context, "", this.activity.getString(R.string.progress_register), true, false);
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
	}
}
