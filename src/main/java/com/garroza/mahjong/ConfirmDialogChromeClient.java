/*
 * Replaces the page's JavaScript confirm() with a native AlertDialog titled with the app name,
 * wiring OK to JsConfirmListener and Cancel to JsCancelListener, each holding the pending
 * JsResult.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.imageloader.AppUtils;

class ConfirmDialogChromeClient extends WebChromeClient
{
	final Xa_c webActivity;
	private final Activity activity;
	
	ConfirmDialogChromeClient(Xa_c webActivityRef, Activity activityRef)
	{
		webActivity = webActivityRef;
		activity = activityRef;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		try
		{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle(activity.getString(R.string.app_name));
	        builder.setMessage(message);
	        builder.setPositiveButton(activity.getString(R.string.alert_dlg_ok), new JsConfirmListener(this, result));
	        builder.setNegativeButton(activity.getString(R.string.alert_dlg_cancel), new JsCancelListener(this, result));
	        builder.show();
		}
		catch (Exception e)
		{
			if (AppUtils.debug)
				e.printStackTrace();
			// If the dialog cannot be built or shown, the JsResult is cancelled so the page's
			// confirm() call still gets an answer.
			result.cancel();
		}
		
		// True tells WebView this client handles the prompt, so the default dialog is not shown.
		return true;
	}
}
