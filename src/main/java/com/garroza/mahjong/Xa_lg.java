/*
 * Runs the login screen. It reads account input from a LoginScene and lets one request run at a
 * time through the busy flag: an account login, a Facebook login or a registration. It then turns
 * the server's numeric result code into saved credentials and a switch to Xa_s, or into an alert.
 * loginWithAccount starts a LoginTask through performLogin, registerAccount starts a RegisterTask,
 * and loginWithFacebook opens a Facebook Session that reports to sessionCallback. The two handle
 * methods take the parsed replies, clear busy and act on app.ui.GameState, which holds the
 * account, password and loginType. onActivityResult and onSaveInstanceState keep the active
 * Facebook session in step with the activity.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;

import com.facebook.Session;

import app.imageloader.AppUtils;
import app.response.LoginResponseHandler;
import app.response.LoginXmlHandler;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_lg extends Xa 
{
	/**
	 * Set by each request method before it starts work. Cleared by the response handlers, by empty
	 * input, or when opening a Facebook session throws. While it is true, further login, Facebook
	 * and register calls return without doing anything.
	 */
	boolean busy = false;
	ProgressDialog progressDialog = null;
	private Messenger messenger;
	/**
	 * Passed to saveAccount only after a successful account login (loginType 0); a Facebook login
	 * never uses it.
	 */
	protected boolean rememberAccount = true;
	/**
	 * One instance serves all Facebook calls. It is added to a newly built session and set on its
	 * open request, and it is passed to openActiveSession when a session already exists.
	 */
	private Session.StatusCallback sessionCallback = new FbSessionCallback(this);
	
	/**
	 * A null reply maps to code -1. Code 100 saves the GameState account and password, refills the
	 * login fields and shows success_register with both values. Code 101 saves and refills the
	 * same way, but shows error_registerlater built from the server time and account in a sad
	 * dialog. Any other code shows the server's message if it is non-empty, else error_register
	 * with the code; a null reply, for example, gives error_register formatted with -1.
	 */
	void handleRegisterResponse(LoginXmlHandler response)
	{
		int resultCode;
		String message;
		
		if (response!=null) {
			resultCode = Integer.parseInt(response.resultCode);
		}
		else {
			resultCode = -1;
		}
		
		// Cleared whatever the outcome, so a new request is accepted once this reply has been
		// handled.
		busy = false;
		if (resultCode == 100) {
			app.ui.GameState.saveAccount(this, app.ui.GameState.account, app.ui.GameState.password, true);
			((LoginScene) inputHandler).fillLoginFields(app.ui.GameState.account, app.ui.GameState.password);
			message = String.format(Locale.US, getString(R.string.success_register), app.ui.GameState.account, app.ui.GameState.password);
			app.ui.GameState.showAlert(this, getString(R.string.title_register), message);			
		}
		else {
			if (resultCode == 101) {
				app.ui.GameState.saveAccount(this, app.ui.GameState.account, app.ui.GameState.password, true);
				((LoginScene) inputHandler).fillLoginFields(app.ui.GameState.account, app.ui.GameState.password);
				message = String.format(Locale.US, getString(R.string.error_registerlater), response.serverTime, app.ui.GameState.account);
			}
			else {
				if (response!=null && response.message.length()>0) {
					message = response.message;
				}
				else {
					message = String.format(Locale.US, getString(R.string.error_register), resultCode);
				}
			}
			// Any exception from building or showing the dialog is swallowed and printed only when
			// AppUtils.debug is set.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.title_register);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.alert_dlg_ok, new CloseClickListener(this));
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
	 * A null reply maps to -1. Code 11000 resets the session, saves credentials only for an
	 * account login (loginType 0), records or removes the FBAccount preference by loginType, and
	 * moves to Xa_s. Any other code shows an alert whose text comes from the server message or
	 * from the code table below.
	 */
	void handleLoginResponse(LoginResponseHandler response)
	{
		int resultCode;
		String message;
		
		if (response!=null) {
			resultCode = Integer.parseInt(response.resultCode);
		}
		else {
			resultCode = -1;
		}
		
		busy = false;
		if (resultCode == 11000) {
			//Login success
			app.ui.GameState.resetSession(this);
			if (app.ui.GameState.loginType == 0) {
				app.ui.GameState.saveAccount(this, app.ui.GameState.account, app.ui.GameState.password, rememberAccount);
			}
			// FBAccount keeps the account only after a Facebook login (loginType 1). Any other
			// successful login removes it, so an old Facebook account does not outlive an account
			// login.
			SharedPreferences prefs = getSharedPreferences(app.ui.GameState.prefsName, 0);
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				if (app.ui.GameState.loginType == 1) {
					editor.putString("FBAccount", app.ui.GameState.account);
				}
				else {
					editor.remove("FBAccount");
				}				
				// commit writes the preference synchronously, so it is stored before
				// switchActivity runs.
				editor.commit();
			}
			switchActivity(Xa_s.class);
		}
		else {
			// A non-empty server message takes precedence. The switch runs only when the reply is
			// null or its message is empty, and any code not listed, -1 included, falls to
			// error_login_connectfailed.
			if (response != null && response.message.length() > 0) {
				message = response.message;
			}
			else {			
				switch (resultCode) {
				case 11002:
					message = getString(R.string.error_login_fatalfailed);
					break;
				case 11003:
					message = getString(R.string.error_login_accounterror);
					break;
				case 11004:
					message = getString(R.string.error_login_passworderror);
					break;
				case 11005:
					message = getString(R.string.error_login_accountban);
					break;
				case 11006:
					message = getString(R.string.error_login_virtualip);
					break;
				case 11007:
					message = getString(R.string.error_login_macban);
					break;
				case 11008:
					message = getString(R.string.error_login_avectorkey);
					break;
				case 11009:
					message = getString(R.string.error_login_ipban);
					break;
				case 11010:
					message = getString(R.string.error_login_multilogin);
					break;
				case 11011:
					message = getString(R.string.error_login_userfull);
					break;
				case 11012:
					message = getString(R.string.error_login_serverclose);
					break;
				case 11013:
					message = getString(R.string.error_login_noenoughtpoint);
					break;
				case 11014:
					message = getString(R.string.error_login_waitlogin);
					break;
				case 11015:
					message = getString(R.string.error_login_databaseerror);
					break;
				case 11016:
					message = getString(R.string.error_login_connectcancel);
					break;
				case 11017:
					message = getString(R.string.error_login_timeout);
					break;
				case 11018:
					message = getString(R.string.error_login_versionnotsupport);
					break;
				case 11019:
					message = getString(R.string.error_login_aukban);
					break;
				case 11021:
					message = getString(R.string.error_login_pointmorethan);
					break;
				case 11100:
					message = getString(R.string.error_login_loseconnection);
					break;
				case 11101:
					message = getString(R.string.error_login_ipforbidden);
					break;
				case 11102:
					message = getString(R.string.error_login_logindelay);
					break;
				default:
					message = getString(R.string.error_login_connectfailed);
					break;
				}
			}
			busy = false;
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.title_login);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.alert_dlg_ok, new DismissClickListener(this));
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
	 * A new LoginTask is created on every call. loginWithAccount sets busy before calling this, so
	 * one press starts one task.
	 */
	final void performLogin() 
	{
		new LoginTask(this, this).execute();
	}
	
	/**
	 * Both music ids toggle the same setting, because showMenu offers only the one that matches
	 * the current state. menu_notice stores this class in GameState.returnActivity before
	 * switching to Xa_n. Every button, handled here or not, is then passed on to the superclass.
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
	 * Adds five buttons in a fixed order: music toggle, service, language, notice, exit. Each has
	 * a normal bitmap and a pressed one whose file name ends in 2. While music is on, the toggle
	 * carries the music-off images and id, and the reverse while it is off. The caller's rows and
	 * columns are ignored and 5 by 5 is passed on.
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
	
	/**
	 * Sets loginType 0 before checking the input. An empty account or password clears busy again
	 * and shows alert_dlg_inputaccpwd. Otherwise both values are copied into GameState before
	 * performLogin runs.
	 */
	protected void loginWithAccount()
	{
		if (!busy) {
			busy = true;
			app.ui.GameState.loginType = 0;
			String account = ((LoginScene) inputHandler).account;
			String password = ((LoginScene) inputHandler).password;
			if (account.length() == 0 || password.length() == 0) {
				busy = false;
				app.ui.GameState.showAlert(this, getString(R.string.title_login), getString(R.string.alert_dlg_inputaccpwd));
			}
			else {
				app.ui.GameState.account = account;
				app.ui.GameState.password = password;
				
				performLogin();
			}
			
		}
	}

	/**
	 * With no active session, a new one is built from the app_id resource, given sessionCallback,
	 * opened for read and then made active. With an existing session, openActiveSession reopens it
	 * with the same callback. Only a thrown exception clears busy here; otherwise busy stays set
	 * for the reply.
	 */
	protected void loginWithFacebook()
	{
		if (!busy) {
			// busy stays set until handleLoginResponse runs, or until opening the session throws.
			busy = true;
			app.ui.GameState.loginType = 1;
			try {
				Session session = Session.getActiveSession();			    
				if (session == null) {
			        String appId = getString(R.string.app_id);
			        session = new Session.Builder(this).setApplicationId(appId).build();
			        session.addCallback(sessionCallback);
			        Session.OpenRequest openRequest = new Session.OpenRequest(this).setCallback(sessionCallback);
			        session.openForRead(openRequest);	//This line will open the facebook authorize dialog
			        Session.setActiveSession(session);
			    }
			    else {
			        Session.openActiveSession(this, true, sessionCallback);
			    }
			} catch (Exception e) {
			    busy = false;
			    if (AppUtils.debug) {
			        e.printStackTrace();
			    }
			}
		}
	}
	
	/**
	 * Nothing is validated or copied into GameState here; the only guard is busy.
	 */
	protected void registerAccount()
	{
		if (!busy) {
			busy = true;
			
			new RegisterTask(this, this).execute();			
		}
	}
	
	/**
	 * Hands every activity result to the active Facebook session so it can complete an
	 * authorization begun by openForRead. With no active session the result is dropped.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// These ad and flag settings are assigned before super.onCreate runs; this screen uses
		// flagMask 8.
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		flagMask = 8L;
		adFrequency = app.ui.GameState.adFrequency;
		super.onCreate(savedInstanceState);
		
		// The handler, messenger and scene are built only on a fresh start with a non-zero
		// appState. A restore from saved state skips them.
		if (app.ui.GameState.appState != 0 && savedInstanceState == null) {
			handler = new LoginHandler(this);
		    messenger = new Messenger(handler);
			inputHandler = new LoginScene(this, this, messenger);
			// Index 0 places the scene before any other children of adContainer in drawing order.
			adContainer.addView(inputHandler, 0);
			startBackgroundTask();
			app.ui.GameState.showPage(this, 4);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// The superclass saves its state first, then the active Facebook session is written into
		// the same bundle.
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
	    Session.saveSession(session, outState);
	}
}
