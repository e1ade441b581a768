/*
 * Once a page finishes loading in Xa_sglrk's WebView, applies record updates carried in the URL
 * query to shared preferences. A parameter rrN=V stores encodeRecord(V) under the Nth key of the
 * local table, while rr0 resets every record to encodeRecord(0) and stamps SingleRecord_Last; a
 * host lookup error shows the nonetwork page instead.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.GameState;
import app.imageloader.AppUtils;

class RecordPageClient extends WebViewClient
{
	final Xa_sglrk activity;
	
	RecordPageClient(Xa_sglrk activityRef)
	{
		activity = activityRef;
	}
	
	@Override
	public void onPageFinished(WebView webView, String url)
	{
		//从URL中获取成绩，用于成绩单机版提交的用户保存
		String[] tags = url.split("\\?", 2);
		
		// No '?' in the URL means there is no query, so nothing is updated.
		if (tags == null || tags.length <= 1)
		{
			super.onPageFinished(webView, url);
			return;
		}
		
		tags = tags[1].split("&", -1);
		
		if (tags == null)
		{
			super.onPageFinished(webView, url);
			return;
		}
		
		//在此处手动添加新的记录项的Key
		final String[] recordKeys = {"", "SingleRecord_Time", "SingleRecord_Round", "SingleRecord_Hu",
			"SingleRecord_Zhimo", "SingleRecord_Lose", "SingleRecord_Gun", "SingleRecord_WinTai",
			"SingleRecord_LoseTai", "SingleRecord_LosePoint", "SingleRecord_WinPoint",
			"SingleRecord_Game", "SingleRecord_Point", "SingleRecord_Login"};
		final String argName = "rr";
		
		int[] operation = new int[recordKeys.length];
		
		//默认为-1，即不更新该项记录
		for(int index = 0; index < operation.length; index++)
		{
			// -1 marks an entry as not requested, so a URL value of -1 or lower also leaves that
			// record alone.
			operation[index] = -1;
		}
		
		boolean confirmUpdate = false;
		
		//获取Key和成绩更新设置
		for (int index = 0; index < tags.length; index++)
		{
			String[] parameters = tags[index].split("=", 2);
			
			if (parameters == null || parameters.length <= 1)
				continue;
			
			//获取rr开头的成绩更新指令
			if (parameters[0].startsWith(argName))
			{
				try
				{
					// E.g. rr3=120 gives index 3, SingleRecord_Round, set to 120; a non-numeric
					// suffix or value throws and only that parameter is skipped.
					int recordIndex = Integer.parseInt(parameters[0].substring(argName.length()));
					
					if (recordIndex < recordKeys.length)
					{
						confirmUpdate = true;
						operation[recordIndex] = Integer.parseInt(parameters[1]);
						
						//处理清空所有记录指令
						if (recordIndex == 0)
							break;
					}
				}
				catch (Exception e)
				{
					if (AppUtils.debug)
						e.printStackTrace();
				}
			}
		}

		if (confirmUpdate)
		{
			try
			{
				SharedPreferences setting = activity.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				
				if (operation[0] > -1)
				{
					// Starts at 1 because slot 0 is the reset command, not a stored key.
					for (int index = 1; index < recordKeys.length; index++)
					{
						editor.putString(recordKeys[index], GameState.encodeRecord(0L));
					}
					
					Time now = new Time();
					now.setToNow();
					editor.putString("SingleRecord_Last", now.format("%Y-%m-%d %H:%M:%S"));
				}
				else
				{
					for (int index = 1; index < recordKeys.length; index++)
					{
						if (operation[index] > -1)
						{
							editor.putString(recordKeys[index], GameState.encodeRecord((long)operation[index]));
						}
					}
				}
				
				editor.commit();
			}
			catch (Exception e)
			{
				if (AppUtils.debug)
					e.printStackTrace();
			}
		}
		
		super.onPageFinished(webView, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP)
		{
			view.loadDataWithBaseURL(null, activity.getString(R.string.nonetwork), "text/html", "UTF-8", null);
		}
		
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
