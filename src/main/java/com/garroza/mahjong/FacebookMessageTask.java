/*
 * Sends a share message to the server on a background thread and hands the parsed reply to the
 * room on the UI thread.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.PointXmlHandler;
import app.response.ServerApi;

class FacebookMessageTask extends AsyncTask<Void, Void, PointXmlHandler> {
	final FacebookPostRequestCallback outer;
	
	private final String message;
	private final String title;

	FacebookMessageTask(FacebookPostRequestCallback outer, String message, String title){
		this.outer = outer;
		this.message = message;
		this.title = title;
	}
	
	protected PointXmlHandler fetchInBackground(Void... params) {
		PointXmlHandler xmlHandler = null;
		try{
			// A failing call is caught here, so onShareResult receives a null handler.
			xmlHandler = ServerApi.sendMessage(false, message, title);
		}
		catch(Exception e){
			if(AppUtils.debug) e.printStackTrace();
		}		
		return xmlHandler;
	}

	protected void deliverResult(PointXmlHandler xmlHandler) {
		// The room is reached through the callback's share-dialog listener.
		outer.outer.room.onShareResult(xmlHandler);
	}
	
	@Override
	protected PointXmlHandler doInBackground(Void... params) {
		return fetchInBackground(params);
	}
	
	@Override
	protected void onPostExecute(PointXmlHandler xmlHandler) {
		deliverResult(xmlHandler);
	}
}
