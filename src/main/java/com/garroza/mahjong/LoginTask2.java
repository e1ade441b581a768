/*
 * Connects GameState.socketClient to serverHost and serverPort on a background thread, then acts
 * on the result on the UI thread. Before the connect, any open progress dialog is replaced by a
 * cancelable login dialog whose cancel runs LoginCancelListener. On success a non-daemon
 * SendThread and a daemon ReceiveThread fed by server.handler are started. On failure errorCode is
 * set, retryRunnable is posted after 300 ms, the server cards are refreshed and loginInProgress is
 * cleared.
 */
package com.garroza.mahjong;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.ui.GameState;
import app.network.ReceiveThread;
import app.network.SendThread;
import app.imageloader.AppUtils;

class LoginTask2 extends AsyncTask<Void, Void, Boolean> {

	final Xa_svr server;
	
	/**
	 * host supplies the dialog context and pollRunnable, while every state change goes to server.
	 */
	private final Xa_svr host;

	LoginTask2(Xa_svr host, Xa_svr host2) 
	{
		this.server = host;
		this.host = host2;
	}

	protected Boolean loginInBackground(Void... data) 
	{
		return GameState.socketClient.connect(GameState.serverHost, GameState.serverPort);
	}

	protected void onLoginResult(Boolean result) 
	{
		if (result) 
		{
			GameState.sendThread = new SendThread();
			GameState.sendThread.setPriority(Thread.NORM_PRIORITY + 1);
			GameState.sendThread.setDaemon(false);
			GameState.sendThread.start();

			this.server.serverConnection = new ReceiveThread(this.server.handler, this.host.pollRunnable);
			this.server.serverConnection.setPriority(Thread.NORM_PRIORITY + 1);
			this.server.serverConnection.setDaemon(true);
			this.server.serverConnection.start();
		} 
		else 
		{
			this.server.errorCode = 11001;
			this.server.handler.postDelayed(this.server.retryRunnable, 300);
			this.server.reconnectToServer();
			((ServerListView) this.server.inputHandler).refreshServers();
			this.server.loginInProgress = false;

			this.server.dismissProgress();
		}
	}

	@Override
	protected Boolean doInBackground(Void... data) 
	{
		return loginInBackground(data);
	}

	@Override
	protected void onPostExecute(Boolean result) 
	{
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() 
	{
		try {
			this.server.dismissProgress();
			this.server.progressDialog = ProgressDialog.show(this.host, "", 
					this.server.getString(R.string.progress_login), true, true);

			this.server.progressDialog.setOnCancelListener(new LoginCancelListener(this));
		} catch (Exception e) {
			if (AppUtils.debug)
				e.printStackTrace();
		}
	}
}
