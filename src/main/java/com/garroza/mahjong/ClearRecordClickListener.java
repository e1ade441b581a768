/*
 * Confirm handler for clearing stored records: in one preferences edit it sets Migration to false,
 * removes every key in the activity's recordKeys, stamps SingleRecord_Last with the current local
 * time and commits, then switches to Xa_sgl.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.Time;

import app.ui.GameState;
import app.imageloader.AppUtils;

class ClearRecordClickListener implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	
	ClearRecordClickListener(Xa_sglrc activityRef)
	{
		activity = activityRef;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		GameState.playClickSound();
		
		try
		{
			SharedPreferences.Editor editor = activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE).edit();
			
			editor.putBoolean("Migration", false);
			
			//删除所有记录
			for (int index = 0; index < activity.recordKeys.length; index++)
			{
				editor.remove(activity.recordKeys[index]);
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
		
		// Sits outside the try block, so the switch happens even when the preference edit throws.
		activity.switchActivity(Xa_sgl.class);
	}
}
