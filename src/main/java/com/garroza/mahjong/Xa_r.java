/*
 * Shows a web page in a scaled box above a message view, with the same five-button menu as the
 * other screens. onCreate sets the base-class flags and ad frequency before super.onCreate(). On a
 * fresh start with a nonzero appState it wires a LogoutHandler to a Messenger, builds the web view
 * and puts a WebContentMessageView under it. setupWebView scales a fixed reference box to
 * GameState's screen size and loads webBaseUrl plus webContentPath with that box size. It hands
 * page events to a LogoutWebViewClient2. Menu presses map to GameState actions in onResult and
 * then go to the base class.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ui.GameState;

import java.util.ArrayList;

public class Xa_r extends Xa {
	Messenger messenger;
	/**
	 * Stays null unless onCreate() gets as far as setupWebView().
	 */
	private WebView webView = null;

	private void setupWebView() {
		// The layout is given in a 1280x720 reference frame. A 1920x1080 screen gives x=150,
		// y=315, width=1620 and height=592, with the fraction truncated.
		final int x = (int) (100 * (GameState.screenWidth / 1280f));
		final int y = (int) (210 * (GameState.screenHeight / 720f));
		final int width = (int) (1080 * (GameState.screenWidth / 1280f));
		final int height = (int) (395 * (GameState.screenHeight / 720f));

		webView = GameState.createWebView(this);
		webView.setWebViewClient(new LogoutWebViewClient2(this));
		webView.setWebChromeClient(new WebChromeClient());
		// With TOP|LEFT gravity, the two margins set below place the box's top-left corner at (x,
		// y) inside the container.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.LEFT);
		params.leftMargin = x;
		params.topMargin = y;
		webView.setLayoutParams(params);
		// The URL carries the computed box size, not the full screen size.
		final String url = GameState.buildUrl(GameState.webBaseUrl+GameState.webContentPath, 0, width, height, "");
		webView.loadUrl(url);
		adContainer.addView(webView);
	}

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
		// The first button offers the opposite of the current music state, so with music on it
		// gets the musicoff images, label and id. Both ids lead to toggleMusic().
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

		// The w and h parameters are ignored. The base class always receives 5 and 5.
		return super.showMenu(sl, 5, 5);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	adsRequired = true;
    	flipperEnabled = true;
    	adTestMode = false;
    	flagMask = 16384L;
    	// adFrequency is set before super.onCreate(), like the other flags.
    	adFrequency = GameState.adFrequency;
    	super.onCreate(savedInstanceState);
        if (GameState.appState == 0) return;
        if (savedInstanceState != null) return;
    	// The handler must exist before the messenger that wraps it, and the messenger before the
    	// view that is given it.
    	handler = new LogoutHandler(this);
    	messenger = new Messenger(handler);
		// The web view is added first. The message view is then inserted at index 0, which places
		// it beneath the page.
		setupWebView();
    	// The message view is given the messenger that wraps the LogoutHandler.
    	inputHandler = new WebContentMessageView(this, this, messenger);
    	adContainer.addView(inputHandler, 0);
    	// The background task starts only after both views are in adContainer.
    	startBackgroundTask();
	}
}
