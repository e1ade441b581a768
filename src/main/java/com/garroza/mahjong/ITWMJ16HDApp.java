/*
 * Application subclass that builds one shared analytics tracker on demand; activities reach it by
 * casting getApplication() to this class and calling getTracker().
 */
package com.garroza.mahjong;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import app.strings.AltTrackingId;
import app.strings.DefaultTrackingId;
import app.ui.GameState;

public class ITWMJ16HDApp extends Application {
	protected Tracker tracker = null;

	/**
	 * Synchronized so that two first calls cannot build two trackers. GameState.useAltTracker is
	 * read only on the first call, so changing it later has no effect.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Logger logger = analytics.getLogger();
			logger.setLogLevel(0);
			
			if (GameState.useAltTracker)
				tracker = analytics.newTracker(new AltTrackingId().decode());
			else
				tracker = analytics.newTracker(new DefaultTrackingId().decode());
			tracker.setSessionTimeout(300L);
			tracker.enableAutoActivityTracking(true);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableExceptionReporting(true);
		}
		return tracker;
	}
	
}
