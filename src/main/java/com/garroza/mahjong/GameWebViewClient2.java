/*
 * Web client for the Xa_sglrc record page: it swaps in the nonetwork HTML when the host cannot be
 * resolved, and turns itwjs:reset, itwjs:save and itwjs:restore links into the activity's reset,
 * save and restore dialogs.
 */
package com.garroza.mahjong;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient2 extends WebViewClient
{
	final Xa_sglrc activity;
	
	GameWebViewClient2(Xa_sglrc activityRef)
	{
		activity = activityRef;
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
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		String[] element = url.split(":", -1);
		
		if (url.startsWith("itwjs:"))
		{
			if ("reset".equals(element[1]))
			{
				activity.showResetDialog();
			}
			else if ("save".equals(element[1]))
			{
				activity.showSaveDialog();
			}
			else if ("restore".equals(element[1]))
			{
				activity.showRestoreDialog();
			}
		}
		
		// True for every URL, so the WebView never navigates on a link; other itwjs commands and
		// ordinary links do nothing.
		return true;
	}
}
