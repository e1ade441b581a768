package com.garroza.mahjong;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper as the app's host would, and follows the app from screen to screen. */
final class TestSteps {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private TestSteps() {
	}

	/** Advances the clock until the activity starts another one, at most maxMillis. */
	static Intent next(Activity activity, long maxMillis) {
		for (long t = 0; t <= maxMillis; t += 100) {
			Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return null;
	}

	/** Creates and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Pauses and destroys every screen opened here, as leaving them does, so their threads end. */
	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// A screen that already finished itself has nothing left to stop.
			}
		}
		opened.clear();
	}

	/** Starts the app from its launcher and follows it to the welcome screen. */
	static Xa_w launch() throws ClassNotFoundException {
		Xa_spl splash = Robolectric.buildActivity(Xa_spl.class).setup().get();
		return open(next(splash, 15000));
	}
}
