/*
 * Activity screen that starts a one-time background data load for a room, reports the result in a
 * dialog, and offers an options menu with music, service, language, notice and exit buttons.
 * onCreate builds the handler, messenger and TableView only on a fresh start with a non-zero app
 * state. handleResult turns the result code into either a screen switch or a dialog. onResult acts
 * on menu presses and then forwards every press to the base class. The notice button stores this
 * class in GameState.returnActivity, which Xa_n copies and clears when it opens.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Messenger;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.response.UserInfoHandler;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_mrl extends Xa {
	Messenger messenger;
	/**
	 * Guards startDataLoad so only one DataLoadTask is launched; this class never sets it back to
	 * false, so later calls do nothing.
	 */
	private boolean loading = false;
	@SuppressWarnings("deprecation")
	ProgressDialog progressDialog = null;
	
	void startDataLoad(int a_roomID) {
		if (!loading)
		{
			loading = true;
			//默认的线程池类型  
	        DataLoadTask loadTask = new DataLoadTask(this, this, a_roomID);  
	        loadTask.execute();  
		}
	}
	
	void handleResult(UserInfoHandler a_handler) {
		// A null handler leaves r at 0, which falls to the failure branch and formats the error
		// string with 0; a non-numeric resultCode makes Integer.parseInt throw
		// NumberFormatException.
		int r = 0;
		if (a_handler != null) {
			r = Integer.parseInt(a_handler.resultCode);
		}
		// (byte)0xFF widens to the int -1, so only a result code of -1 switches to Xa_w; a code of
		// 255 does not match.
		if (r == (byte)0xFF) {
			switchActivity(Xa_w.class);
		} else if (r == 100) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_happy);
				builder.setTitle(R.string.title_update);
				builder.setMessage(R.string.success_update);
				builder.setPositiveButton(R.string.alert_dlg_ok, new ReturnToHomeClickListener(this));
				builder.show();
			}
			catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
		} else {
			String message = null;
			// A non-empty server message wins; otherwise the localized template gets the numeric
			// code, so a code of 7 is shown as error_update formatted with 7.
			if (a_handler != null && a_handler.message.length() > 0) {
				message = a_handler.message;
			} else {
				message = String.format(Locale.US, getString(R.string.error_update), r);
			}
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.title_update);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.alert_dlg_ok, new ReturnToHomeAltClickListener(this));
				builder.show();
			}
			catch (Exception e) {
				if (AppUtils.debug) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResult(ButtonSkin button) {
		switch (button.getId()) {
		case R.id.menu_language:
			GameState.chooseLanguage(this);
			break;
		case R.id.menu_musicoff:
		case R.id.menu_musicon:
			GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			GameState.openService(this, false);
			break;
		case R.id.menu_notice:
			// Xa_n reads this field in its onCreate and clears it, so it has to be set before the
			// switch.
			GameState.returnActivity = this.getClass();
			switchActivity(Xa_n.class);
			break;
		case R.id.menu_exit:
			GameState.exitGame(this);
			break;
		}
		// Every press is forwarded to the base class, whether or not a case above handled it.
		super.onResult(button);
	}
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> a_buttons, int a_column,
			int a_row) {
		ButtonSkin aButton;
		aButton = new ButtonSkin();
		// The music button offers the opposite of the current state: with music on it carries the
		// music-off images and id.
		if (GameState.musicOn) {
			aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			aButton.setImageName(getString(R.string.menu_txt_musicoff));
			aButton.setId(R.id.menu_musicoff);
		} else {
			aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			aButton.setImageName(getString(R.string.menu_txt_musicon));
			aButton.setId(R.id.menu_musicon);
		}
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_service));
		aButton.setId(R.id.menu_service);
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_language));
		aButton.setId(R.id.menu_language);
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_notice));
		aButton.setId(R.id.menu_notice);
		a_buttons.add(aButton);
		aButton = new ButtonSkin();
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_exit));
		aButton.setId(R.id.menu_exit);
		a_buttons.add(aButton);
		// The column and row arguments are ignored; the five buttons are always laid out with 5
		// and 5.
		return super.showMenu(a_buttons, 5, 5);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// These base-class settings are assigned before super.onCreate, so they are already in
		// place when it runs.
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		flagMask = 1024L;
		adFrequency = GameState.adFrequency;
        super.onCreate(savedInstanceState);
        
        // Views and the background task are created only on a fresh start with a non-zero app
        // state; a recreated activity or app state 0 gets none of them.
        if (GameState.appState != 0 && savedInstanceState == null) {
        	handler = new MainHandler2(this);
        	messenger = new Messenger(handler);
        	inputHandler = new TableView(this, this, messenger);
        	adContainer.addView(inputHandler, 0);
        	startBackgroundTask();
        }
	}
}
