/*
 * Connects the Tapjoy SDK on a background thread using the application context and
 * GameState.tapjoySdkKey, with a TapjoyConnectListener for the outcome.
 */
package com.garroza.mahjong;

import android.os.AsyncTask;

import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import app.ui.GameState;
import app.imageloader.AppUtils;

class TapjoyConnectTask extends AsyncTask<Void, Void, Void>
{
	final Xa_spl activity;
	
	TapjoyConnectTask(Xa_spl activityRef)
	{
		activity = activityRef;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			//debug版本开启Tapjoy日志
			Hashtable<String, String> extraParams = null;
			
			// The logging option is added only in debug builds; otherwise the extra parameters
			// stay null.
			if (AppUtils.debug)
			{
				extraParams = new Hashtable<String, String>();
				extraParams.put("TJC_OPTION_ENABLE_LOGGING", "true");
			}
			
			Tapjoy.connect(activity.getApplicationContext(),
					    GameState.tapjoySdkKey,
					    extraParams,
					    new TapjoyConnectListener(this));
		}
		catch (Exception e)
		{
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		return null;
	}
}
