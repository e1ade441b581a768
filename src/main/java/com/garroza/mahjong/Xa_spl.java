/*
 * Runs the splash step: onCreate fills the shared GameState with decoded configuration strings,
 * bitmap options, screen metrics and the scene image package. It then shows a SplashView, starts
 * the background task and launches three async tasks. loadResources reads saved settings, applies
 * the ringer mode, builds the SoundPool and loads every icon, level, particle, wall and card
 * bitmap into GameState, counting each load in loadedCount. It needs values that onCreate sets
 * first: prefsName, bitmapOptions, AppUtils.resources and the loaded scene package. A wall or card
 * package that fails to open sets resourceMissing, and that package's images are skipped.
 */
package com.garroza.mahjong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Locale;

import app.ui.GameState;
import app.imageloader.AppUtils;

/**
 * ITWMJ Splash Activity
 */
public class Xa_spl extends Xa {
	boolean started = false;
	/**
	 * Counts bitmap loads in loadResources; a full load reaches 336 (9 icons + 21 levels + 1
	 * particle + 144 walls + 119 card faces + 42 pair cards), which is what gets logged at the
	 * end.
	 */
	int loadedCount = 0;
	long startTime = 0;

	/**
	 * Load Game resources
	 */
	protected void loadResources()
	{
		// Load Game Settings
		try {
			// Mode 0 is Context.MODE_PRIVATE; each setting defaults to true when its key is
			// absent, and any exception leaves the GameState values as they were.
			SharedPreferences sp = getSharedPreferences(GameState.prefsName, 0);
			GameState.musicOn = sp.getBoolean("Music", true);
			GameState.soundEnabled = sp.getBoolean("Sound", true);
			GameState.analyticsEnabled = sp.getBoolean("Analytics", true);
		}
		catch (Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		}

		// Line up silent mode
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Runs after the saved settings are read, so silent or vibrate mode turns music off even
		// when the saved preference is on.
		switch (am.getRingerMode())
		{
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
				GameState.silentMode = true;
				GameState.musicOn = false;
				break;
			default:
				GameState.silentMode = false;
				break;
		}

		// Load sound
		GameState.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		if (GameState.soundPool == null) {
			Toast.makeText(this, R.string.error_sound, Toast.LENGTH_LONG).show();
		}
		else {
			// Both clips are loaded with priority 1; their ids are kept in GameState.
			GameState.clickSoundId = GameState.soundPool.load(this, R.raw.buttonclick, 1);
			GameState.overSoundId = GameState.soundPool.load(this, R.raw.buttonover, 1);
		}

		// Load Just fps text bitmap (before resources loaded)
		GameState.fpsBitmap = AppUtils.decodeResource(R.drawable.fps, GameState.bitmapOptions);

		// Common bitmap
		GameState.iconBitmaps[0] = GameState.sceneImages.loadBitmap("r1_icons.png", GameState.bitmapOptions);
		// Index i holds r(i+1)_icons.png for every index except 2, which is filled by aliasing
		// after the r10 load.
		++loadedCount;

		GameState.iconBitmaps[1] = GameState.sceneImages.loadBitmap("r2_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[3] = GameState.sceneImages.loadBitmap("r4_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[4] = GameState.sceneImages.loadBitmap("r5_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[5] = GameState.sceneImages.loadBitmap("r6_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[6] = GameState.sceneImages.loadBitmap("r7_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[7] = GameState.sceneImages.loadBitmap("r8_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[8] = GameState.sceneImages.loadBitmap("r9_icons.png", GameState.bitmapOptions);
		++loadedCount;

		GameState.iconBitmaps[9] = GameState.sceneImages.loadBitmap("r10_icons.png", GameState.bitmapOptions);
		++loadedCount;

		// Slot 2 shares the r10 icons
		GameState.iconBitmaps[2] = GameState.iconBitmaps[9];
		// Level bitmap
		for (int i = 0; i < 21; ++i)
		{
			// Loads level0.png to level20.png into indices 0..20. Xa_svr clamps level to this
			// same 0..20 range.
			GameState.levelBitmaps[i] = GameState.sceneImages.loadBitmap(String.format(Locale.US, "level%d.png", i), GameState.bitmapOptions);
			// Runs 21 times, one level image per index.
			++loadedCount;
		}
		// Score Particle
		GameState.particleBitmap = GameState.sceneImages.loadBitmap("Particle.png", GameState.bitmapOptions);
		++loadedCount;
		// Wall bitmap
		if (GameState.wallImages.loadFromAsset("wall.pkg") == true)
		{
		// 4 × 2 × 18 = 144 names, built from three digits where the last is zero-padded: i=3, j=1,
		// k=17 gives "w3117.png".
		for (int i = 0; i < 4; ++i)
			for (int j = 0; j < 2; ++j)
				for (int k = 0; k < 18; ++k)
				{
					// The returned bitmap is not kept here; the call is made for its effect on
					// wallImages.
					GameState.wallImages.loadCachedBitmap(String.format(Locale.US, "w%d%d%02d.png", i,j,k), GameState.bitmapOptions);
					++loadedCount;
				}
		}
		else
		{
			// A wall package that fails to open skips all 144 wall loads, so loadedCount stays
			// lower.
			GameState.resourceMissing = true;
		}

		// Card Bitmaps 單獨讀取
		int[] pairs = {11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29, 31, 32, 33, 34, 35, 36,
				37, 38, 39, 41, 42, 43, 44, 51, 52, 53, 61, 62, 63, 64, 65, 66 ,67 ,68};
		// Row i=0 loads only the "00" variant (17 images), while rows 1 to 3 load "01" and then
		// "00" for each j (34 each), for 119 in all; for example i=2, j=5 gives hc20105.png then
		// hc20005.png.
		if (GameState.cardImages.loadFromAsset("cards.pkg") ==true){
		for (int i = 0; i < 4; ++i)
			for (int j = 0; j < 17; ++j){
				if (i > 0){
					GameState.cardImages.loadCachedBitmap(String.format(Locale.US, "hc%d01%02d.png", i,j), GameState.bitmapOptions);
					++loadedCount;
				}
				GameState.cardImages.loadCachedBitmap(String.format(Locale.US, "hc%d00%02d.png", i,j), GameState.bitmapOptions);
				++loadedCount;
			}
		// One image per code in pairs, 42 in all; code 11 gives hcs11.png.
		for (int j = 0; j < pairs.length; ++j){
			GameState.cardImages.loadCachedBitmap(String.format(Locale.US, "hcs%02d.png",pairs[j]), GameState.bitmapOptions);
			++loadedCount;
		}
		}
		else
		{
			GameState.resourceMissing = true;
		}

		// On a full load this reports 336; a lower number shows that a package was missing.
		AppUtils.logError("ITWMJ", String.format("Total Loading: %d", loadedCount) );
	}

	/**
	 * Switch to the main activity
	 */
	protected void openMainMenu()
	{
		switchActivity(Xa_w.class);
	}

	/**
	 * On create method
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		// Xa_svr and Xa_tpl only build their views when appState is nonzero, so this must be set
		// before they open.
		GameState.appState = 2;

		// Decode configuration strings
		GameState.keySet = new app.strings.KeySetString().decode();
		GameState.valueSet = new app.strings.ValueSetString().decode();
		GameState.defaultHost = new app.strings.DefaultHostString().decode();
		GameState.defaultServers = new app.strings.DefaultServersString().decode();

		GameState.baseKey = new app.strings.BaseKeyString().decode();
		// prefsName must be decoded before loadResources or Xa_svr reads SharedPreferences.
		GameState.prefsName = new app.strings.PreferenceNameString().decode();

		// Only lite builds set appCode, and only full builds set appId and appKey; both set the
		// store, client-key and log fields.
		if (GameState.liteVersion == true) {
			GameState.appCode = new app.strings.LiteAppCodeString().decode();
			GameState.storeName = new app.strings.LiteStoreNameString().decode();
			GameState.storeTable = new app.strings.LiteStoreTableString().decode();
			GameState.clientKey = new app.strings.ClientKeyString().decode();
			GameState.logName = new app.strings.LiteLogNameString().decode();
			GameState.logTable = new app.strings.LiteLogTableString().decode();
		}
		else {
			GameState.appId = new app.strings.FullAppIdString().decode();
			GameState.appKey = new app.strings.FullAppKeyString().decode();
			GameState.storeName = new app.strings.FullStoreNameString().decode();
			GameState.storeTable = new app.strings.FullStoreTableString().decode();
			GameState.clientKey = new app.strings.ClientKeyString().decode();
			GameState.logName = new app.strings.FullLogNameString().decode();
			GameState.logTable = new app.strings.FullLogTableString().decode();
		}
		// The active key starts equal to the base key.
		GameState.activeKey = GameState.baseKey;
		// This single Options instance is shared by every bitmap load in the app's shown code.
		GameState.bitmapOptions = new BitmapFactory.Options();
		GameState.bitmapOptions.inScaled = true;
		GameState.bitmapOptions.inPurgeable = true;
		// Gates the stack-trace printing in the catch blocks.
		AppUtils.debug = AppUtils.checkDebuggable(this);
		// Set before the loading task runs, because AppUtils.decodeResource in loadResources
		// depends on it.
		AppUtils.resources = getApplication().getResources();

		// Init values
		GameState.selectedIndex = -1;
		// Called after the GameState fields above are filled and before adContainer is used below.
		super.onCreate(savedInstanceState);

		// Relax Android StrictMode
		try {
			// Throws when the StrictMode class is absent, and the catch absorbs that; permitAll
			// after detectNetwork lets network calls run on the main thread.
			Class.forName("android.os.StrictMode");
			StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().detectNetwork().permitAll().build();
			StrictMode.setThreadPolicy(tp);
		} catch(Exception e) {
			if (AppUtils.debug) {
				e.printStackTrace();
			}
		}

		// Get resource related data
		DisplayMetrics dm = AppUtils.resources.getDisplayMetrics();
		GameState.screenWidth = dm.widthPixels;
		GameState.screenHeight = dm.heightPixels;
		GameState.densityDpi = dm.densityDpi;
		GameState.density = dm.density;

		// Scales against a 1280 × 720 layout: a 1920 × 1080 screen gives scaleX = scaleY = 1.5.
		GameState.scaleX = GameState.screenWidth / 1280.0f;
		GameState.scaleY = GameState.screenHeight / 720.0f;

		// Loaded here, synchronously, because loadResources and every menu build read images from
		// sceneImages.
		GameState.sceneImages.loadFromAsset("scene.pkg");

		GameState.initialize();
		GameState.setupActivity(this);

		// Set View then start Threads
		inputHandler = new SplashView(this, this, null);
		// Inserted at index 0, beneath any other children of the container.
		adContainer.addView(inputHandler, 0);
		startBackgroundTask();

		// Started before the loading and timer tasks; each runs as its own async task.
		new TapjoyConnectTask(this).execute();
		// Resource Loading Task
		new SplashLoadTask(this).execute();
		// Splash Delay
		new SplashTimerTask(this).execute();
	}
}
