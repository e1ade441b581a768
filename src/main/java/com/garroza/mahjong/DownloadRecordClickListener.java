/*
 * Restore-dialog confirm handler: reads the code typed into the dialog view's code field, trims
 * it, and starts a DownloadRecordTask with it.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.ui.GameState;

class DownloadRecordClickListener implements DialogInterface.OnClickListener
{
	final Xa_sglrc activity;
	private final View dialogView;
	
	DownloadRecordClickListener(Xa_sglrc activityRef, View v)
	{
		activity = activityRef;
		dialogView = v;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// 关闭对话框
		GameState.playClickSound();
		
		//获取玩家输入的数据
		String recordCode = ((EditText)dialogView.findViewById(R.id.code)).getText().toString().trim();
				
		// Blank codes and codes longer than 30 characters are dropped silently, with no task
		// started and no message shown.
		if (recordCode == null || recordCode.length() == 0 || recordCode.length() > 30)
		{
			return;
		}
		
		//提交输入的记录代码
		new DownloadRecordTask(this, recordCode).execute();
	}
}
