/*
 * Posts a profile share to the server off the UI thread by calling sendMessage with true and an
 * empty message and title. It then passes the parsed reply to room.onShareResult on the UI thread.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import app.imageloader.AppUtils;
import app.response.PointXmlHandler;
import app.response.ServerApi;

class ShareProfileTask extends AsyncTask<Void, Void, PointXmlHandler> {
	final Xa_lb room;
	
	ShareProfileTask(Xa_lb room){
		this.room = room;
	}
	
	protected PointXmlHandler fetchInBackground(Void... params) {
		PointXmlHandler xmlHandler = null;
		try{
			xmlHandler = ServerApi.sendMessage(true, "", "");
		}
		catch(Exception e){
			// On failure the exception is only logged, and the room receives null.
			if(AppUtils.debug) e.printStackTrace();
		}
		return xmlHandler;
	}

	protected void deliverResult(PointXmlHandler xmlHandler) {
		room.onShareResult(xmlHandler);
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
