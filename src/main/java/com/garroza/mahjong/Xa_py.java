/*
 * Runs the payment menu screen. onCreate sets the base-class flags before super.onCreate(). On a
 * fresh start with a nonzero appState it wires a PaymentMenuHandler to a Messenger, hands that
 * messenger to a PaymentMenuRenderer placed at index 0 of adContainer, starts the background task
 * and shows page 5. showMenu builds five buttons, and onResult maps their ids to GameState actions
 * before passing each press to the base class. requestOffers and fetchOfferStatus reach Tapjoy:
 * the first sets the user id and asks a single reused placement for content, and the second starts
 * a TapjoyPointsTask.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import app.ui.GameState;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_py extends Xa {
	/**
	 * Set only in onCreate(), so it stays null when onCreate() returns early.
	 */
	private Messenger messenger;
	boolean offerRequested = false;
	/**
	 * Stays null until the first requestOffers() call that gets past both checks.
	 */
	private TJPlacement offerPlacement = null;

	@Override
	public void onResult(final ButtonSkin r) {
		// An id not listed below takes no action here but still reaches super.onResult().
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
		// The first button shows the opposite of the current music state, so with music on it
		// carries the musicoff images, label and id. Both ids lead to GameState.toggleMusic() in
		// onResult().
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

		// The w and h parameters are not used here. The base class always gets 5 and 5, which
		// matches the five buttons added above.
		return super.showMenu(sl, 5, 5);
	}

	protected void fetchOfferStatus() {
		// Each call creates and starts a new task that is given this activity.
		final TapjoyPointsTask task = new TapjoyPointsTask(this);
		task.execute();
	}

	protected void requestOffers() {
			// Offers are requested only when Tapjoy is enabled with the primary catalog. The
			// request is made at most once per instance, because offerRequested is never cleared
			// here.
			if (!GameState.tapjoyEnabled || !GameState.primaryCatalog) return;
			if (offerRequested) return;
			offerRequested = true;
			// The user id is "userId_appState", for example "1234_7", formatted in Locale.US so
			// the digits stay ASCII.
			Tapjoy.setUserID(String.format(Locale.US,  "%d_%d", GameState.userId, GameState.appState));
			if (offerPlacement == null) {
				// The placement is created once and then reused for later requests.
				offerPlacement = new TJPlacement(this, "mj16_offerwall", new TapjoyPlacementListener(this));
			}
			offerPlacement.requestContent();
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	adsRequired = true;
    	flipperEnabled = true;
    	adTestMode = false;
    	flagMask = 128L;
    	super.onCreate(savedInstanceState);
        // Either early return leaves handler, messenger and inputHandler unset. It also skips the
        // page, the background task and the Tapjoy listener.
        if (GameState.appState == 0) return;
        if (savedInstanceState != null) return;
    	handler = new PaymentMenuHandler(this);
    	messenger = new Messenger(handler);
    	inputHandler = new PaymentMenuRenderer(this, this, messenger);
    	adContainer.addView(inputHandler, 0);
    	startBackgroundTask();
    	GameState.showPage(this, 5);
    	// The view listener is installed under the same condition that requestOffers() checks.
    	if (GameState.tapjoyEnabled && GameState.primaryCatalog) {
        	Tapjoy.setTapjoyViewListener(new TapjoyViewListener(this));
    	}
	}
}
