/*
 * Sends the typed code through ServerApi.uploadSaveData with false in the background, then on the
 * UI thread turns a result code of 100 into stored records. The '&'-separated reply gives the
 * nickname and one value per recordKeys entry, each re-encoded with GameState.encodeRecord before
 * saving, after which the server message is toasted and the record page reloaded.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.Time;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.MailResponseHandler;
import app.response.ServerApi;

class DownloadRecordTask extends AsyncTask<Void, Void, MailResponseHandler>
{
	final DownloadRecordClickListener owner;
	private final String code;
	
	DownloadRecordTask(DownloadRecordClickListener activityRef, String recordCode)
	{
		owner = activityRef;
		code = recordCode;
	}
	
	@Override
	protected MailResponseHandler doInBackground(Void... params)
	{
		return ServerApi.uploadSaveData(false, code);
	}
	
	@Override
	protected void onPostExecute(MailResponseHandler result)
	{
		if (result != null)
		{
			if ("100".equals(result.resultCode))
			{
				String[] element = result.record.split("&", -1);
				String postData;
				
				//判断返回的数据项数是否正确
				if (element.length == owner.activity.recordKeys.length + 2)
				{
					//保存昵称和成绩
					try
					{
						SharedPreferences.Editor editor = owner.activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE).edit();

						String[] tag = element[0].split("=", 2);
						GameState.nickname = tag[1];
						editor.putString("SingleRecord_Nickname", GameState.nickname);
						
						for (int index = 0; index < owner.activity.recordKeys.length; index++)
						{
							// Only the part after the first '=' is used; a missing '=' or a
							// non-numeric value throws, so commit is skipped, though
							// GameState.nickname may already be changed.
							tag = element[index + 1].split("=", 2);
							postData = GameState.encodeRecord(Long.parseLong(tag[1]));
							editor.putString(owner.activity.recordKeys[index], postData);
						}
						
						Time now = new Time();
						now.setToNow();
						editor.putString("SingleRecord_Last", now.format("%Y-%m-%d %H:%M:%S"));
						editor.commit();
					}
					catch (Exception e)
					{
						if (AppUtils.debug)
							e.printStackTrace();
					}
					
					GameState.showToast(owner.activity, result.message);		
					
					//刷新页面
					owner.activity.loadRecordPage(owner.activity.webView);
				}
			}
			else
			{
				GameState.showToast(owner.activity, result.message);
			}
		}
		else
		{
			// Null means the request itself produced no response, so the generic recordfailed
			// string is shown.
			GameState.showToast(owner.activity, owner.activity.getString(R.string.recordfailed));
		}
	}
}
