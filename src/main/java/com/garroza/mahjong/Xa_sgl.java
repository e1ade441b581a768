/*
 * Runs the title screen. On a fresh start with a nonzero appState, onCreate installs
 * LoaderHandler, a Messenger and a TitleScene, then either prompts for a nickname or shows page 1.
 * It also starts a daemon LoaderThread. migrateSingleRecords copies older player statistics from a
 * legacy preferences file into GameState.prefsName as encoded strings, guarded by a Migration flag
 * so the copy happens once. onResume re-reads the network type after a pause.
 */
package com.garroza.mahjong;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.Time;

import app.ui.GameState;
import app.imageloader.AppUtils;

import java.util.ArrayList;

public class Xa_sgl extends Xa {
	private Messenger messenger;
	
	/**
	 * Works in two phases: the first reads and removes the legacy keys and commits, and the second
	 * writes the encoded copies to the current file.
	 */
	final void migrateSingleRecords() {
		boolean noRecords = true;
		long singleRandomPoint = 0L;
		long recordTotalRound = 0L;
		long recordZhimoCount = 0L;
		long recordHuCount = 0L;
		long recordLoseCount = 0L;
		long recordGunCount = 0L;
		long recordWinTai = 0L;
		long recordLoseTai = 0L;
		long recordWinPoints = 0L;
		long recordLosePoints = 0L;
		long recordPlayCount = 0L;
		long recordTotalTime = 0L;
		try {
			SharedPreferences settings = getSharedPreferences("Avector.iTWMJ16", 0);
            SharedPreferences.Editor editor = settings.edit();
            // The default of true means a missing flag counts as migration pending; the flag is
            // written false in the same commit that removes the old keys, so a second call finds
            // nothing to do.
            noRecords = settings.getBoolean("Migration", true);
			if (noRecords) {
				editor.putBoolean("Migration", false);
				// Overwrites GameState.nickname with the stored nickname, or "" if none is stored;
				// this key is read but not removed.
				GameState.nickname = settings.getString("SingleNickname","");
				// SinglePoint is stored as an int and widened to long; every missing key reads as
				// 0.
				singleRandomPoint = settings.getInt("SinglePoint",0);
				recordTotalRound = settings.getLong("Record_TotalRound",0L);
				recordZhimoCount = settings.getLong("Record_ZhimoCount",0L);
				recordHuCount = settings.getLong("Record_HuCount",0L);
				recordLoseCount = settings.getLong("Record_LoseCount",0L);
				recordGunCount = settings.getLong("Record_GunCount",0L);
				recordWinTai = settings.getLong("Record_WinTai",0L);
				recordLoseTai = settings.getLong("Record_LoseTai",0L);
				recordWinPoints = settings.getLong("Record_WinPoint",0L);
				recordLosePoints = settings.getLong("Record_LosePoint",0L);
				recordPlayCount = settings.getLong("Record_Playcount",0L);
				recordTotalTime = settings.getLong("Record_TotalTime",0L);
				editor.remove("SinglePoint");
			    editor.remove("Record_TotalRound");
			    editor.remove("Record_ZhimoCount");
			    editor.remove("Record_HuCount");
			    editor.remove("Record_LoseCount");
			    editor.remove("Record_GunCount");
			    editor.remove("Record_WinTai");
			    editor.remove("Record_LoseTai");
			    editor.remove("Record_WinPoint");
			    editor.remove("Record_LosePoint");
			    editor.remove("Record_Playcount");
			    editor.remove("Record_TotalTime");
			    editor.commit();
			}
		}
		catch (Exception ex) {
			// An exception while reading turns off the second phase, so nothing is written to the
			// new file.
			noRecords = false;
			if (AppUtils.debug) ex.printStackTrace();
		}
/*
 * 	Migrate existing records to new preferences file  
 */		
		if (noRecords) {
			try {
		        SharedPreferences settings = getSharedPreferences(GameState.prefsName, 0);
		        SharedPreferences.Editor editor = settings.edit();
				// Values are stored as strings through encodeRecord, the same form Xa_s reads back
				// with decodeRecord.
				editor.putString("SingleRecord_Nickname", GameState.nickname);
				// Each counter goes through encodeRecord, so a legacy key that was absent is
				// written as the encoding of 0.
				editor.putString("SingleRecord_Point", GameState.encodeRecord(singleRandomPoint));
				editor.putString("SingleRecord_Round", GameState.encodeRecord(recordTotalRound));
				editor.putString("SingleRecord_Zhimo", GameState.encodeRecord(recordZhimoCount));
				editor.putString("SingleRecord_Hu", GameState.encodeRecord(recordHuCount));
				editor.putString("SingleRecord_Lose", GameState.encodeRecord(recordLoseCount));
				editor.putString("SingleRecord_Gun", GameState.encodeRecord(recordGunCount));
				editor.putString("SingleRecord_WinTai", GameState.encodeRecord(recordWinTai));
				editor.putString("SingleRecord_LoseTai", GameState.encodeRecord(recordLoseTai));
				editor.putString("SingleRecord_WinPoint", GameState.encodeRecord(recordWinPoints));
				editor.putString("SingleRecord_LosePoint", GameState.encodeRecord(recordLosePoints));
				editor.putString("SingleRecord_Game", GameState.encodeRecord(recordPlayCount));
				editor.putString("SingleRecord_Time", GameState.encodeRecord(recordTotalTime));
				final Time last = new Time();
				last.setToNow();
				// Local time in year-month-day hour:minute:second form marks when the migration
				// ran.
				editor.putString("SingleRecord_Last", last.format("%Y-%m-%d %H:%M:%S"));
		        // Record_Time is removed from the new file in the same commit.
		        editor.remove("Record_Time");
			    editor.commit();
			}
			catch (Exception ex) {
				if (AppUtils.debug) ex.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(ButtonSkin button) {
		// Adds a nickname item over the other screens, and super.onResult runs after every case.
		switch(button.getId()) {
		case R.id.menu_musicoff:
		case R.id.menu_musicon:
			GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			GameState.openService(this, false);
			break;
		case R.id.menu_language:
			GameState.chooseLanguage(this);
			break;
		case R.id.menu_exit:
			GameState.exitGame(this);
			break;
		case R.id.menu_nickname:
			// false here, where onCreate passes true for a missing nickname.
			GameState.promptNickname(this, false);
			break;
		case R.id.menu_notice:
			GameState.returnActivity = getClass();
			switchActivity(Xa_n.class);
			break;
		}
		super.onResult(button);
	}

	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> list, int offsetX, int offsetY) {
		ButtonSkin item;
		item = new ButtonSkin();
		if (GameState.musicOn) {
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_musicoff));
		item.setId(R.id.menu_musicoff);
		}
		else {
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_musicon));
		item.setId(R.id.menu_musicon);
		}
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_service));
		item.setId(R.id.menu_service);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_notice));
		item.setId(R.id.menu_notice);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_nickname.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_nickname2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_changenick));
		item.setId(R.id.menu_nickname);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_language));
		item.setId(R.id.menu_language);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_exit));
		item.setId(R.id.menu_exit);
		list.add(item);
		return super.showMenu(list, 3, 3);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		// flagMask 1 is bit 0, set before super.onCreate like the other fields.
		flagMask = 1L;
		adFrequency = GameState.adFrequency;
		super.onCreate(savedInstanceState);
		if (GameState.appState != 0 && savedInstanceState == null) {
			handler = new LoaderHandler(this);
			messenger = new Messenger(handler);
			inputHandler = new TitleScene(this,this,messenger);
			adContainer.addView(inputHandler,0);
			startBackgroundTask();
			// An empty nickname prompts with true; otherwise page 1 is shown.
			if (GameState.nickname.length() == 0) {
				GameState.promptNickname(this, true);
			} else {
			    GameState.showPage(this, 1);
			}
	        try {
				// Marked daemon so the thread cannot keep the process alive; a failure to start it
				// is swallowed.
				Thread thread = new LoaderThread(this);
		        thread.setDaemon(true);
		        thread.start();
	        }
	        catch (Exception ex) {
				if (AppUtils.debug) ex.printStackTrace();
	        }
		}
	}	

	@Override
	protected void onResume() {
		// The network type is re-read only when the base-class paused flag is set, that is, when
		// coming back from a pause rather than on first launch.
		if (paused) GameState.networkType = AppUtils.getNetworkType(this);
		super.onResume();
		
	}
	
}
