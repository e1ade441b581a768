/*
 * Confirm handler for saving records online: builds a query-style string with the nickname as r0
 * and each record key's decoded value as r1, r2 and so on, then starts an UploadRecordTask with
 * it.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Locale;

import app.ui.GameState;
import app.imageloader.AppUtils;

class UploadRecordClickListener implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	
	UploadRecordClickListener(Xa_sglrc activityRef)
	{
		activity = activityRef;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// 关闭对话框
		GameState.playClickSound();
		String postData = String.format("r0=%s&", GameState.nickname);
		
		try
		{
			//准备提交的数据
			SharedPreferences setting = activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
			
			for (int index = 0; index < activity.recordKeys.length; index++)
			{
				String record = setting.getString(activity.recordKeys[index], "");
				// Locale.US keeps ASCII digits; e.g. a decoded 42 for the first key appends
				// r1=42&, and every pair, the last included, ends with '&'.
				postData += String.format(Locale.US, "r%d=%d&", index + 1, GameState.decodeRecord(record));
			}
		}
		catch (Exception e)
		{
			// If reading fails partway, the pairs gathered so far are still uploaded.
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		//提交记录
		new UploadRecordTask(this, postData).execute();
	}
}
