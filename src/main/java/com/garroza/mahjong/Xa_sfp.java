/*
 * Runs an exchange screen that sets up two rewarded-video SDKs. On a fresh start with a nonzero
 * appState, onCreate installs ExchangeMessageHandler, a Messenger and an ExchangeScene. On API 10
 * and above it also configures AdColony with decoded ids and a user key, and sets up Vungle
 * through the shared GameState.vunglePub and adConfig. onPause and onResume forward the lifecycle
 * to both SDKs, and onDestroy detaches the listeners. showNoticeDialog and playVungleVideo each
 * ask for confirmation through a dialog whose button listeners take over.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import app.ui.GameState;
import app.strings.EncodedStringB2;
import app.strings.IntCodedString;
import app.strings.PackedNameLookup;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_sfp extends Xa {
	/**
	 * Both ids stay empty unless onCreate decodes them on API 10 or above.
	 */
	String adPrimaryId = "";
	String adSecondaryId = "";
	final AdConfig adConfig = new AdConfig();
	Messenger messenger;
	private long lastAdTime = 0L;
	/**
	 * These listeners are created with the instance, so the same objects are registered in
	 * onCreate and cleared in onDestroy.
	 */
	private final com.jirbo.adcolony.y adColonyListener = new AdStateListener2(this);
	private final com.jirbo.adcolony.aw adColonyAdListener = new PointRewardListener(this);
	private final EventListener vungleEventListener = new VungleEventListener(this);

	/**
	 * Cancel goes to CancelClickListener2 and OK to AdColonyClickListener; a failure to show the
	 * dialog is swallowed.
	 */
	final void showNoticeDialog() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(R.string.app_name);
		alert.setMessage(R.string.vunglenotice);
		
		CancelClickListener2 lsc = new CancelClickListener2(this);
		alert.setNegativeButton(getString(R.string.alert_dlg_cancel), lsc);
		AdColonyClickListener adc = new AdColonyClickListener(this);
		alert.setPositiveButton(getString(R.string.alert_dlg_ok), adc);
		
		try {
			alert.show();
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
	}
	
	final void playAdColonyVideo() {
		// Uses adSecondaryId, which is still empty if onCreate skipped decoding.
		new com.jirbo.adcolony.ay(adSecondaryId).f();
	}
	
	final void playVungleVideo() {
		// Needs GameState.vunglePub, set by onCreate on API 10 and above; with no playable ad it
		// shows a toast and opens no dialog.
		if (!GameState.vunglePub.isAdPlayable()) {
			GameState.showToast(this, getString(R.string.no_vunglevideo));
			return;
		}
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(R.string.app_name);
		alert.setMessage(R.string.vunglenotice);
		
		DismissClickListener2 vdc = new DismissClickListener2(this);
		alert.setNegativeButton(getString(R.string.alert_dlg_cancel), vdc);
		PlayAdClickListener vpc = new PlayAdClickListener(this);
		alert.setPositiveButton(getString(R.string.alert_dlg_ok), vpc);
		
		try {
			alert.show();
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
	}	

	@Override
	public void onResult(ButtonSkin button) {
		// Ids not listed here skip the switch, and super.onResult runs after every case.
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
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_language));
		item.setId(R.id.menu_language);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_notice));
		item.setId(R.id.menu_notice);
		list.add(item);
		item = new ButtonSkin();
		item.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		item.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		item.setImageName(getString(R.string.menu_txt_exit));
		item.setId(R.id.menu_exit);
		list.add(item);
		return super.showMenu(list, 5, 5);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		// 1048576 is the single bit 2^20, set before super.onCreate reads the fields.
		flagMask = 1048576L;
		adFrequency = GameState.adFrequency;
		super.onCreate(savedInstanceState);
		if (GameState.appState != 0) {
			if (savedInstanceState == null) {
				handler = new ExchangeMessageHandler(this);
				messenger = new Messenger(handler);
				inputHandler = new ExchangeScene(this,this,messenger);
				adContainer.addView(inputHandler,0);
				startBackgroundTask();
				// All SDK setup below needs API level 10 or above; older devices still get the
				// scene and ExchangeLoadTask.
				if (Build.VERSION.SDK_INT >= 10) {
					PackedNameLookup pnl = new PackedNameLookup();
					adPrimaryId = pnl.decode();
					EncodedStringB2 esb = new EncodedStringB2(); 
					adSecondaryId = esb.decode();
					IntCodedString ics = new IntCodedString();
					String adColonyKey;
					// Example: channel "g", userId 42, appState 3 give "g_42_3". The same key
					// becomes the Vungle incentivized user id, so both networks see one user id.
					adColonyKey = String.format(Locale.US, "%s_%d_%d", GameState.channel, GameState.userId, GameState.appState);
		            com.jirbo.adcolony.s.a(adColonyKey);
					com.jirbo.adcolony.s.a(this, String.format(Locale.US, "version:%s,store:google", GameState.versionName), ics.decodeString(), adPrimaryId, adSecondaryId);
					com.jirbo.adcolony.s.a(adColonyAdListener);
					com.jirbo.adcolony.s.a(adColonyListener);
					// The Vungle instance is created and initialised once per process and kept in
					// GameState; later instances only re-attach their listener.
					if (GameState.vunglePub == null) {
						GameState.vunglePub = VunglePub.getInstance();
						GameState.vunglePub.init(this, getPackageName());
					}
					GameState.vunglePub.setEventListeners(vungleEventListener);
					adConfig.setIncentivizedUserId(adColonyKey);
					adConfig.setIncentivized(true);
					adConfig.setOrientation(Orientation.matchVideo);
					// Sound follows the inverse of GameState.soundOff.
					adConfig.setSoundEnabled(GameState.soundOff == false);
		        }
                new ExchangeLoadTask(this).execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the listeners held by both SDKs before super runs; the casts pick the right
		// overloads. An exception, such as vunglePub still being null on API below 10, is caught
		// and skipped.
		try {
			com.jirbo.adcolony.s.a((com.jirbo.adcolony.aw)null);
			com.jirbo.adcolony.s.a((com.jirbo.adcolony.y)null);
			GameState.vunglePub.setEventListeners(null, null);
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause is forwarded to both SDKs before super.onPause, under the same API 10 gate that
		// onCreate uses.
		try {
			if (Build.VERSION.SDK_INT >= 10) {
				com.jirbo.adcolony.s.c();
				GameState.vunglePub.onPause();
			}
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resume is forwarded to both SDKs before super.onResume; errors are swallowed, printed
		// only in debug.
		try {
			if (Build.VERSION.SDK_INT >= 10) {
				com.jirbo.adcolony.s.a(this);
				GameState.vunglePub.onResume();
			}
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
		super.onResume();
	}

}
