/*
 * Runs a selection screen on top of Xa, and only a fresh start with a nonzero GameState.appState
 * builds anything. onCreate sets the base-class ad fields, calls super, then wires a MenuHandler,
 * a Messenger and a SelectScreen view and starts the data tasks. It also bumps a login counter
 * kept in shared preferences and picks one opening dialog or page. showMenu builds the option
 * buttons whose ids onResult dispatches on. requestOfferwall builds one Tapjoy placement lazily
 * and asks it for content at most once per activity instance.
 */
package com.garroza.mahjong;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import app.ui.GameState;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_s extends Xa {
	/**
	 * Wraps the MenuHandler created in onCreate; SelectScreen gets it, and onCreate sends message
	 * 1007 through it.
	 */
	Messenger messenger;
	private TJPlacement offerwallPlacement = null;
	/**
	 * Set to true by the first successful requestOfferwall call and never cleared here, so later
	 * calls do nothing.
	 */
	boolean placementRequested = false;

	/**
	 * Prefills the field with GameState.nicknameInput; the OK button passes the inflated view to
	 * NicknameSubmitListener, and a failure to build or show the dialog is swallowed, printed only
	 * when AppUtils.debug is set.
	 */
	final void showNicknameDialog() {
		
    	final LayoutInflater Inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		final View NicknameDlg = Inflater.inflate(R.layout.nickname, null);
		final EditText nicknameInput = (EditText)NicknameDlg.findViewById(R.id.nickname);
		final TextView infoLabel = (TextView)NicknameDlg.findViewById(R.id.info);
		nicknameInput.setText(GameState.nicknameInput);
		infoLabel.setText(R.string.myrank_txt_hint2);
		try {
			final AlertDialog.Builder Nip = new AlertDialog.Builder(this);
			Nip.setTitle(R.string.myrank_txt_title);
			Nip.setView(NicknameDlg);
			Nip.setCancelable(true);
			NicknameSubmitListener nsl = new NicknameSubmitListener(this, NicknameDlg, this);
			Nip.setPositiveButton(R.string.alert_dlg_ok, nsl);
			Nip.show();
		}
		catch (Exception ex) {
			if (AppUtils.debug) ex.printStackTrace();
		}
	}

	@Override
	public void onResult(ButtonSkin button) {
		// Ids not listed here skip the switch, and super.onResult runs after every case, including
		// the handled ones.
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
			// Records this class so the notice screen knows which activity to come back to.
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

	/**
	 * Works only after onCreate has put a SelectScreen into inputHandler.
	 */
	protected void refreshGameView() {
		((SelectScreen)inputHandler).refresh();
	}

	protected void startLoadTask() {
		new PointsRefreshTask(this).execute();
	}
	
	protected void requestOfferwall() {
		// All three must hold: ads enabled, offerwall ready, and no earlier request from this
		// instance.
		if (GameState.adsEnabled && GameState.offerwallReady && !placementRequested) {
			placementRequested = true;
			// Locale.US keeps the digits ASCII, e.g. userId 42 and appState 3 give "42_3".
			Tapjoy.setUserID(String.format(Locale.US, "%d_%d", GameState.userId, GameState.appState));
			// The placement is created once and then reused for any later request.
			if (offerwallPlacement == null) {
		        offerwallPlacement = new TJPlacement(Xa_s.this, "mj16_offerwall", new TapjoyPlacementListener2(this));
			}
	        offerwallPlacement.requestContent();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These base-class fields are assigned before super.onCreate, so they are already in place
		// when Xa.onCreate runs; flagMask 16 is the single bit 2^4.
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		flagMask = 16L;
		adFrequency = GameState.adFrequency;
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh creation rather than a recreation, and appState 0 skips all
		// setup.
		if (GameState.appState != 0 && savedInstanceState == null) {
			handler = new MenuHandler(this);
			messenger = new Messenger(handler);
			inputHandler = new SelectScreen(this,this,messenger);
			adContainer.addView(inputHandler,0);
			startBackgroundTask();
			boolean showFree = false;
/*
 *  Increase login counter and Check to see if a free point can be given.
 */
			SharedPreferences settings = getSharedPreferences(GameState.prefsName, 0);
			if (settings != null) {
                try {
                	// A missing key yields "" for decodeRecord; the count is incremented and
                	// written back, so a stored 4 becomes 5. ShowFreePoint is read before it is
                	// set to true, so showFree is false on the first run and true after any
                	// earlier commit; an exception skips the whole update.
                	long loginCount = GameState.decodeRecord(settings.getString("SingleRecord_Login", "")) + 1L;
    				showFree = settings.getBoolean("ShowFreePoint", false);
    				SharedPreferences.Editor editor = settings.edit();
    				editor.putString("SingleRecord_Login",GameState.encodeRecord(loginCount));
                    editor.putBoolean("ShowFreePoint", true);
                    editor.commit();
                }
                catch (Exception ex) {
                	if (AppUtils.debug) ex.printStackTrace();
                }
			}
			// 900000 ms is 15 minutes; data and points are reloaded only when
			// GameState.lastRequestTime is older than that.
			if (System.currentTimeMillis() - GameState.lastRequestTime > 900000L) {
				new LoadDataTask(this, this).execute();
				new FetchPointsTask(this).execute();
			}
			new InitDataTask(this).execute();
			// firstLogin is consumed once and shows the nickname dialog; otherwise, with ads
			// enabled, page 2 or 3 is picked at random, and without ads page 3.
			if (GameState.firstLogin) {
				GameState.firstLogin = false;
				showNicknameDialog();
			}
			else
			if (GameState.adsEnabled) {
				GameState.showPage(this, GameState.random.nextBoolean() ? 2 : 3);
			}
			else {
				GameState.showPage(this, 3);				
			}
			// A pending sign-in is consumed, but message 1007 is sent only when ads are enabled;
			// the free-point dialog is then skipped for this start.
			if (GameState.pendingSignIn) {
				GameState.pendingSignIn = false;
				if (GameState.adsEnabled) {
					AppUtils.sendMessage(messenger, 1007, 0, 0);
				}
			}
			else
            if (!GameState.freePointShown && GameState.decodeRecord(GameState.freePointStamp) == 0L) {
           		GameState.freePointShown = true;
                try {
                    AlertDialog.Builder GPL = new AlertDialog.Builder(this);
                	GPL.setTitle(R.string.alert_dlg_freepointtitle);
            		GPL.setMessage(R.string.alert_dlg_freepoint);
                    GPL.setIcon(R.drawable.icon_neutral);
                    GPL.setCancelable(false);
                    ExitDialogClickListener xdc = new ExitDialogClickListener(this);
                    GPL.setPositiveButton(R.string.alert_dlg_tapjoy, xdc);
                    LoginDialogClickListener ldc = new LoginDialogClickListener(this);
                    GPL.setNeutralButton(R.string.alert_dlg_payment, ldc);
                    DismissDialogClickListener ddc = new DismissDialogClickListener(this);
                    GPL.setNegativeButton(R.string.alert_dlg_cancel, ddc);
                    GPL.show();
                }
                catch (Exception ex) {
                	if (AppUtils.debug) ex.printStackTrace();
                }
            }
            // The message is cleared after it is shown, so it appears only once.
            if (GameState.pendingMessage.length() > 0) {
            	GameState.showPendingMessage(this);
            	GameState.pendingMessage = "";
            }
			// Because of short-circuiting, visitCount is incremented only when showFree is false
			// and the stamp is at most 1000; counts 0 and 1 pass and 2 fails, so this branch shows
			// the hint at most twice.
			if (showFree || (GameState.decodeRecord(GameState.freePointStamp) <= 1000L && GameState.visitCount++ < 2)) {
				((SelectScreen)inputHandler).showArrowHint();
			}
			// The view listener is registered only under the same ads and offerwall conditions
			// that requestOfferwall checks.
			if (GameState.adsEnabled && GameState.offerwallReady) {
				Tapjoy.setTapjoyViewListener(new TapjoyViewListener2(this));
			}
		}
	}	

}
