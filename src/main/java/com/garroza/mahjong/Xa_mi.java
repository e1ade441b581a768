/*
 * Checks and submits changes to the account name and password. accountName, password and
 * confirmPassword hold the form input. submitUpdate validates them, records the current GameState
 * account in account and starts an UpdateTask; handleUpdateResponse then reports the result. The
 * updating flag is set by submitUpdate and cleared on each validation failure and at the start of
 * handleUpdateResponse, so only one update runs at a time. On success, updateAccount receives the
 * GameState account and the account captured at submit time.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.response.UserInfoHandler;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_mi extends Xa 
{
	/**
	 * Empty means the name is not being changed; submitUpdate checks the name's length only when
	 * it is non-empty.
	 */
	protected String accountName = "";
	/**
	 * Password checks run when either password or confirmPassword is non-empty.
	 */
	protected String password = "";
	protected String confirmPassword = "";
	/**
	 * Written by submitUpdate just before the task starts and read back on success.
	 */
	protected String account = "";
	/**
	 * Set only in submitUpdate; cleared on every early return there and at the start of
	 * handleUpdateResponse.
	 */
	private boolean updating = false;
	ProgressDialog progressDialog = null;
	private Messenger messenger;

	/**
	 * A null reply maps to 0. Code 0 is not special, so it is reported as error_update formatted
	 * with 0. Code -1 switches to Xa_w without a dialog. Code 100 updates the stored account and
	 * shows success_update with a happy icon. Any other code shows the server message if it is
	 * non-empty, else error_update with the code.
	 */
	void handleUpdateResponse(UserInfoHandler response)
	{
		int resultCode;
		String message;

		updating = false;
		if (response!=null) {
			resultCode = Integer.parseInt(response.resultCode);
		}
		else {
			resultCode = 0;
		}
		if (resultCode == -1) {
			switchActivity(Xa_w.class);
		}
		else if (resultCode == 100) {
			// The reply has set GameState.account to the new name; the account captured at submit
			// time is the old one.
			app.ui.GameState.updateAccount(this, app.ui.GameState.account, account, password);				
			// Any exception from the dialog is swallowed and printed only when AppUtils.debug is
			// set.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_happy);
				builder.setTitle(R.string.title_update);
				builder.setMessage(R.string.success_update);
				builder.setPositiveButton(R.string.alert_dlg_ok, new OkDialogListener(this));
				builder.show();
			}
			catch (Exception ex) {
			    if (AppUtils.debug) {
			        ex.printStackTrace();
			    }
			}
		}
		else {
			if (response!=null && response.message.length()>0) {
				message = response.message;
			}
			else {
				message = String.format(Locale.US, getString(R.string.error_update), resultCode);
			}
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.title_update);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.alert_dlg_ok, new CancelDialogListener3(this));
				builder.show();
			}
			catch (Exception ex) {
			    if (AppUtils.debug) {
			        ex.printStackTrace();
			    }
			}
		}		
	}
	
	/**
	 * Here resultCode counts the parts being changed: one for a new name, one for a new password.
	 * Each failed check shows an alert, clears updating and returns. Example: name empty with
	 * password and confirm both "ab" gives a count of 1, and the task starts. With all three empty
	 * the count is 0, and error_updateaccpwd is shown.
	 */
	final void submitUpdate()
	{
		int resultCode = 0;
		String message;
		
		if (!updating) {
			updating = true;
			
			if (!"".equals(accountName)) {
				resultCode++;
				int strLen = accountName.length();
				// Lengths 2 through 12 pass; a 1-character or 13-character name is rejected.
				if (strLen < 2 || strLen > 12) {
					message = getString(R.string.error_accountlength);
					app.ui.GameState.showAlert(this, getString(R.string.title_update), message);
					updating = false;
					return;						
				}				
			}
			if (!"".equals(password) || !"".equals(confirmPassword)) {
				resultCode++;
				// Only password's length is checked; a different confirmPassword is caught by the
				// equality test below. For example, password "" with confirm "abc" fails here on
				// length first.
				int strLen = password.length();
				if (strLen < 2 || strLen > 12) {
					message = getString(R.string.error_passwordlength);
					app.ui.GameState.showAlert(this, getString(R.string.title_update), message);
					updating = false;
					return;
				}
				if (!password.equals(confirmPassword)) {
					message = getString(R.string.error_passworderror);
					app.ui.GameState.showAlert(this, getString(R.string.title_update), message);
					updating = false;
					return;					
				}
			}
			if (resultCode == 0) {
				message = getString(R.string.error_updateaccpwd);
				app.ui.GameState.showAlert(this, getString(R.string.title_update), message);
				updating = false;
			}
			else {
				account = app.ui.GameState.account;	//Original account
				new UpdateTask(this, this).execute();
			}			
		}
	}
	
	/**
	 * Same dispatch as the other screens: menu_notice stores this class as returnActivity, and
	 * every press is passed on to super.onResult.
	 */
	@Override
	public void onResult(ButtonSkin button)
	{
		switch (button.getId()) {
		case R.id.menu_musicon:
		case R.id.menu_musicoff:
			app.ui.GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			app.ui.GameState.openService(this, false);
			break;
		case R.id.menu_language:
			app.ui.GameState.chooseLanguage(this);
			break;
		case R.id.menu_exit:
			app.ui.GameState.exitGame(this);
			break;
		case R.id.menu_notice:
			app.ui.GameState.returnActivity = getClass();
			switchActivity(Xa_n.class);
			break;
		}
		super.onResult(button);
	}

	/**
	 * Builds the same five buttons in the same order as the other screens. The music button
	 * reflects the current musicOn state, and 5 by 5 replaces the caller's rows and columns.
	 */
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> menuItems, int rows, int columns)
	{
		ButtonSkin button = new ButtonSkin();
		if (app.ui.GameState.musicOn) {
			button.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicoff.png", app.ui.GameState.bitmapOptions));
			button.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicoff2.png", app.ui.GameState.bitmapOptions));
			button.setImageName(getString(R.string.menu_txt_musicoff));
			button.setId(R.id.menu_musicoff);
		}
		else {
			button.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicon.png", app.ui.GameState.bitmapOptions));
			button.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_musicon2.png", app.ui.GameState.bitmapOptions));
			button.setImageName(getString(R.string.menu_txt_musicon));
			button.setId(R.id.menu_musicon);
		}
		menuItems.add(button);
		
		ButtonSkin buttonService = new ButtonSkin();
		buttonService.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_service.png", app.ui.GameState.bitmapOptions));
		buttonService.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_service2.png", app.ui.GameState.bitmapOptions));
		buttonService.setImageName(getString(R.string.menu_txt_service));
		buttonService.setId(R.id.menu_service);
		menuItems.add(buttonService);
		
		ButtonSkin buttonLanguage = new ButtonSkin();
		buttonLanguage.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_language.png", app.ui.GameState.bitmapOptions));
		buttonLanguage.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_language2.png", app.ui.GameState.bitmapOptions));
		buttonLanguage.setImageName(getString(R.string.menu_txt_language));
		buttonLanguage.setId(R.id.menu_language);
		menuItems.add(buttonLanguage);
		
		ButtonSkin buttonNotice = new ButtonSkin();
		buttonNotice.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_notice.png", app.ui.GameState.bitmapOptions));
		buttonNotice.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_notice2.png", app.ui.GameState.bitmapOptions));
		buttonNotice.setImageName(getString(R.string.menu_txt_notice));
		buttonNotice.setId(R.id.menu_notice);
		menuItems.add(buttonNotice);
		
		ButtonSkin buttonExit = new ButtonSkin();
		buttonExit.setNormalBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_exit.png", app.ui.GameState.bitmapOptions));
		buttonExit.setPressedBitmap(app.ui.GameState.sceneImages.loadBitmap("menu_exit2.png", app.ui.GameState.bitmapOptions));
		buttonExit.setImageName(getString(R.string.menu_txt_exit));
		buttonExit.setId(R.id.menu_exit);
		menuItems.add(buttonExit);
		
		return super.showMenu(menuItems, 5, 5);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		// This screen uses flagMask 512. Unlike the login and member screens, onCreate makes no
		// showPage call.
		flagMask = 512L;
		adFrequency = app.ui.GameState.adFrequency;
		super.onCreate(savedInstanceState);
		
		// Handler and scene are built only on a fresh start with a non-zero appState.
		if (app.ui.GameState.appState != 0 && savedInstanceState == null) {
			handler = new MessageHandler(this);
	        messenger = new Messenger(handler);
			inputHandler = new RegisterScene(this, this, messenger);
			adContainer.addView(inputHandler, 0);
			startBackgroundTask();
		}
	}

}
