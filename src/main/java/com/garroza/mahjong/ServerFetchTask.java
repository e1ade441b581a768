/*
 * Fetches the server list in the background and hands the result to Xa_svr on the UI thread.
 * onPreExecute shows a progress dialog that cannot be cancelled, fetchInBackground calls
 * ServerApi.fetchItems, and onFetched dismisses the dialog and passes the result to
 * handleLoginReply.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.response.ServerApi;
import app.response.ServerListHandler;
import app.imageloader.AppUtils;

class ServerFetchTask extends AsyncTask<Void, Void, ServerListHandler> {
	
	final Xa_svr server;
	private final Context context;
	
	ServerFetchTask(Xa_svr host, Context context) {
		this.server = host;
		this.context = context;
	}
	
	protected ServerListHandler fetchInBackground(Void... data)
	{
		// Any exception leaves this null, so handleLoginReply also receives null when a fetch
		// fails.
		ServerListHandler handler = null;
		
		try {
			handler = ServerApi.fetchItems();
		} 
		catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		return handler;
	}
	
	protected void onFetched(ServerListHandler handler)
	{
		this.server.dismissProgress();
		this.server.handleLoginReply(handler);
	}
	
	@Override
	protected ServerListHandler doInBackground(Void... data) 
	{
		return fetchInBackground(data);
	}

	@Override
	protected void onPostExecute(ServerListHandler result) 
	{
		onFetched(result);
	}

	@Override
	protected void onPreExecute() 
	{
		try {
			this.server.progressDialog = ProgressDialog.show(this.context, "", 
					this.server.getString(R.string.progress_update), true, false);
		} catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
	}
}
