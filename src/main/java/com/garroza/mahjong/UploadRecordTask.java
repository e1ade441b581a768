/*
 * Sends the prepared record string through ServerApi.uploadSaveData with true on a background
 * thread, then reacts on the UI thread. On result code 100 it stores the returned key as RecordKey
 * and shows it in the record layout's code field inside a dialog whose Cancel button only clicks
 * and whose neutral button mails the code.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.MailResponseHandler;
import app.response.ServerApi;

class UploadRecordTask extends AsyncTask<Void, Void, MailResponseHandler>
{
	final UploadRecordClickListener owner;
	private final String requestData;
	
	UploadRecordTask(UploadRecordClickListener activityRef, String data)
	{
		owner = activityRef;
		requestData = data;
	}
	
	@Override
	protected MailResponseHandler doInBackground(Void... params)
	{
		return ServerApi.uploadSaveData(true, requestData);
	}
	
	@Override
	protected void onPostExecute(MailResponseHandler result)
	{
		if (result != null)
		{
			if ("100".equals(result.resultCode))
			{
				LayoutInflater inflater = (LayoutInflater)owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated before the dialog so the key is already in the code field when it
				// appears; DownloadRecordClickListener reads the same R.id.code field.
				View settingsView = inflater.inflate(R.layout.record, null);;
				((EditText)settingsView.findViewById(R.id.code)).setText(result.key);
				
				//保存记录代码
				try
				{
					SharedPreferences.Editor editor = owner.activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE).edit();
					editor.putString("RecordKey", result.key);
					editor.commit();
				}
				catch (Exception e)
				{
					if (AppUtils.debug)
						e.printStackTrace();
				}
				
				try
				{
					AlertDialog.Builder settingsDialog = new AlertDialog.Builder(owner.activity);
					settingsDialog.setTitle(R.string.app_name);
					settingsDialog.setView(settingsView);
					settingsDialog.setCancelable(true);
					
					settingsDialog.setNegativeButton(R.string.alert_dlg_cancel, new CancelDialogClickListener(this));
					settingsDialog.setNeutralButton(R.string.recordsavecode, new SendRecordMailClickListener(this, result));
					settingsDialog.show();
				}
				catch (Exception e)
				{
					if (AppUtils.debug)
						e.printStackTrace();
				}
			}
			
			// Toasted for success and failure codes alike; only a null result falls back to
			// recordfailed.
			GameState.showToast(owner.activity, result.message);
		}
		else
		{
			GameState.showToast(owner.activity, owner.activity.getString(R.string.recordfailed));
		}
	}
}
