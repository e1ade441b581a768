package com.garroza.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.ui.GameState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest {
	/**
	 * What PackedImageLoader logs in a debuggable build: each pack it cannot open or parse and each
	 * name that falls back to R.drawable.empty.
	 */
	private static List<String> fallbacks() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FilePack")) messages.add(item.msg);
		return messages;
	}

	@Test
	public void welcomeAndTableScenesLoadEveryImageFromTheirPacks() throws Exception {
		// The splash reads the debuggable flag into AppUtils.debug, which turns the loader's log on.
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		Xa_w welcome = TestSteps.launch();
		assertEquals(Collections.emptyList(), fallbacks());

		Xa_sgl single = TestSteps.open(TestSteps.tap(welcome, 1001, 2000));
		Xa_gsgl game = TestSteps.open(TestSteps.tap(single, SinglePlayListener.MESSAGE_ID, 2000));
		// LoadTask stores its loading time once initGame has built the table.
		SharedPreferences prefs = game.getSharedPreferences(GameState.prefsName, Context.MODE_PRIVATE);
		TestSteps.idleUntil(() -> prefs.contains("loading_games"), 15000);
		assertTrue(prefs.contains("loading_games"));
		assertEquals(Collections.emptyList(), fallbacks());
	}
}
