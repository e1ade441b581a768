/*
 * Sells coins through a MyCard connection. selectCoinPack stores a coin count in selectedCoins and
 * starts a FetchDataTask, and handleTransactionResult takes the resulting CardPurchaseHandler: -1
 * goes to Xa_w, other non-100 codes toast and return to Xa_py, and 100 marks a payment pending,
 * fills a Connection and calls callUniqueTransaction. When the activity resumes,
 * flushPendingPayment starts one VersionCheckTask for a pending payment and clears the flag.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.GameState;
import app.response.CardPurchaseHandler;
import app.strings.EncodedStringTableE;
import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.mycardsdk.MyCardActivity;
import app.imageloader.AppUtils;

public class Xa_pmyc extends Xa {
	Messenger messenger;
	/**
	 * Static, so the chosen pack and last balance outlive this instance and are shared by every
	 * instance.
	 */
	static int selectedCoins, lastBalance;
	/**
	 * Copied once at construction from GameState.myCardGameId.
	 */
	final String gameId = GameState.myCardGameId;
	private MyCardActivity myCardActivity = null;
	/**
	 * Set only after a result code of 100 and cleared by flushPendingPayment, so each payment
	 * triggers at most one VersionCheckTask.
	 */
	private boolean paymentPending = false;

	/**
	 * A null result and every code other than -1 and 100 end the same way, with the failure toast
	 * and a switch to Xa_py.
	 */
	void handleTransactionResult(final CardPurchaseHandler r) {
		if (r == null) {
			Toast.makeText(this, getString(R.string.mycard_failed), Toast.LENGTH_LONG).show();
			switchActivity(Xa_py.class);
			return;
		}
		// parseInt runs outside the try block, so a non-numeric code throws out of this method.
		final int resultCode = Integer.parseInt(r.resultCode);
		if (resultCode == -1) {
			switchActivity(Xa_w.class);
			return;
		}
		if (resultCode != 100) {
			Toast.makeText(this, getString(R.string.mycard_failed), Toast.LENGTH_LONG).show();
			switchActivity(Xa_py.class);
			return;
		}
		// Set before the Connection is built, so even if the call below throws, the next onResume
		// still runs the check.
		paymentPending = true;
		lastBalance = r.currentCoin;
		try {
			final EncodedStringTableE stc2 = new EncodedStringTableE();
			Connection cn = new Connection();
			cn.Game_ID = gameId;
			cn.CompanySecurityKey = stc2.decode();
			// Compares references: true only if GameState.myCardGameId points to a different
			// String object than when this activity was built.
			cn.isTestServer = (gameId != GameState.myCardGameId);
			cn.CP_TxID = r.myCardId;
			cn.Realm_ID = String.valueOf(GameState.appState);
			cn.Realm_Name = getString(R.string.app_name);
			cn.Character_ID = String.valueOf(GameState.userId);
			cn.Character_Name = GameState.nickname;
			cn.BillingMode = "1";
			cn.showDebugger = false;
			// myCardActivity is null when onCreate returned early; the exception that follows is
			// caught below.
			myCardActivity.setConnection(cn);
			// The label formats r.coin with the US locale, so the number stays in ASCII digits
			// whatever the device language.
			myCardActivity.callUniqueTransaction(r.price, String.format(Locale.US, getString(R.string.mycard_coin), r.coin)); 
		}
		catch (Exception e) {
			if (AppUtils.debug) e.printStackTrace();
		} 
	}

	/**
	 * Resetting to 0 first lets any id outside 1001 to 1012 fall through and send 901 without a
	 * fetch; e.g. 1009 gives 23 coins.
	 */
	void selectCoinPack(final int msgid) {
		selectedCoins = 0;
		switch (msgid) {
			case 1001:
				selectedCoins = 1;
				break;
			case 1002:
				selectedCoins = 3;
				break;
			case 1003:
				selectedCoins = 6;
				break;
			case 1004:
				selectedCoins = 7;
				break;
			case 1005:
				selectedCoins = 8;
				break;
			case 1006:
				selectedCoins = 9;
				break;
			case 1007:
				selectedCoins = 10;
				break;
			case 1008:
				selectedCoins = 20;
				break;
			case 1009:
				selectedCoins = 23;
				break;
			case 1010:
				selectedCoins = 40;
				break;
			case 1011:
				selectedCoins = 60;
				break;
			case 1012:
				selectedCoins = 100;
				break;
		}
		if (selectedCoins == 0) {
			AppUtils.sendMessage(messenger, 901, 0, 0);
			return;
		}
		new FetchDataTask(this).execute();
	}

	@Override
	public void onResult(final ButtonSkin r) {
		switch (r.getId()) {
		case R.id.menu_musicon:
		case R.id.menu_musicoff:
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
		super.onResult(r);
	}

	@Override
	protected boolean showMenu(final ArrayList<ButtonSkin> sl, final int w, final int h) {
		ButtonSkin lj = new ButtonSkin();
		if (GameState.musicOn) {
			lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			lj.setImageName(getString(R.string.menu_txt_musicoff));
			lj.setId(R.id.menu_musicoff);
		}
		else {
			lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			lj.setImageName(getString(R.string.menu_txt_musicon));
			lj.setId(R.id.menu_musicon);
		}
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_service));
		lj.setId(R.id.menu_service);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_language));
		lj.setId(R.id.menu_language);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_notice));
		lj.setId(R.id.menu_notice);
		sl.add(lj);
		lj = new ButtonSkin();
		lj.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		lj.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		lj.setImageName(getString(R.string.menu_txt_exit));
		lj.setId(R.id.menu_exit);
		sl.add(lj);

		return super.showMenu(sl, 5, 5);
	}

	/**
	 * Returns true only when a pending payment started a VersionCheckTask, which also receives bm;
	 * with nothing pending, bm true switches to Xa_py and bm false does nothing.
	 */
	protected boolean flushPendingPayment(final boolean bm) {
		boolean handled = false;
		if (paymentPending) {
	    	paymentPending = false;
	    	new VersionCheckTask(this, bm).execute();
	    	handled = true;
		}
		else {
			if (bm) switchActivity(Xa_py.class);
		}
		return handled;
	}
  
   	@Override
    protected void onCreate(final Bundle savedInstanceState) {
    	adsRequired = true;
    	flipperEnabled = true;
    	adTestMode = false;
    	// A single bit, 1 << 19.
    	flagMask = 524288L;
    	super.onCreate(savedInstanceState);
        if (GameState.appState == 0) return;
        if (savedInstanceState != null) return;
    	handler = new StartupHandler(this);
    	messenger = new Messenger(handler);
    	inputHandler = new MyCardPaymentRenderer(this, this, messenger);
    	inputHandler.setId(777);
   	 	adContainer.addView(inputHandler, 0);
    	startBackgroundTask();
    	// Created last, so an early return above leaves it null.
    	myCardActivity = new MyCardActivity(this);
    }
   
	@Override
    protected void onResume() {
  		// Passing false means a resume with nothing pending stays on this screen.
  		flushPendingPayment(false);
  		super.onResume();
 	}
}
