/*
 * Times the loading of splash resources on a background thread, then opens the main menu. The
 * elapsed time is stored in splash.startTime, logged, saved under loading_splash and compared with
 * slowLoadThreshold to set GameState.slowDevice. The task then checks every 100 ms for
 * splash.started, which SplashLoadTask sets, and gives up 5 seconds after loading ended.
 */
package com.garroza.mahjong;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.ui.GameState;
import app.imageloader.AppUtils;

class SplashTimerTask extends AsyncTask<Void, Void, Void> {

	final Xa_spl splash;

	SplashTimerTask(Xa_spl splash) 
	{
		this.splash = splash;
	}

	protected Void runLoading(Void... data)
	{
		long start = System.currentTimeMillis();
		// startTime briefly holds the start timestamp, and the finally block overwrites it with
		// the duration.
		splash.startTime = start;

		try 
		{
			splash.loadResources();
		} 
		catch (Exception e) 
		{
			if (AppUtils.debug)
				e.printStackTrace();
		}
		finally 
		{
			// 统计开场资源加载时间
			long s1 = System.currentTimeMillis();
			splash.startTime = s1 - start;

			AppUtils.logError("ITWMJ",
					String.format("Loading Spend Time: %dms", 
							splash.startTime));

			// A time exactly equal to the threshold still counts as fast.
			GameState.slowDevice = splash.startTime <= GameState.slowLoadThreshold ? false : true;

			SharedPreferences pref = splash.getSharedPreferences(GameState.prefsName, 0);
			if(pref != null)
			{
				try {
					SharedPreferences.Editor editor = pref.edit();
					editor.putLong("loading_splash", splash.startTime);
					editor.commit();
				} 
				catch (Exception e) {
					if (AppUtils.debug)
						e.printStackTrace();
				}
			}

			// wait at most 5 seconds for the loader task to finish
			while (splash.started == false) 
			{
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					if (AppUtils.debug)
						e.printStackTrace();
				}

				long sleepEnd = System.currentTimeMillis();
				if (sleepEnd - s1 > 5000) 
				{
					break;
				}
			}
		}

		return null;
	}

	protected void onLoadFinished(Void param)
	{
		splash.openMainMenu();
	}

	@Override
	protected Void doInBackground(Void... data) 
	{
		return runLoading(data);
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		onLoadFinished(result);
	}
}
