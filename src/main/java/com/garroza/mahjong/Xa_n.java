/*
 * Notice screen that shows a notice web page in a WebView placed over a LobbyView, with a
 * four-button options menu. On a fresh start with a non-zero app state, onCreate copies the
 * caller's class from GameState.returnActivity into returnTo and clears the shared field. It then
 * builds the handler and messenger, lays out the web view and adds the lobby view. Menu presses
 * are acted on by id and always forwarded to the base class.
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

public class Xa_n extends Xa {
	Messenger messenger;
	private WebView webView = null;
	/**
	 * The activity that opened this screen, copied from GameState.returnActivity; it stays null
	 * when none was set.
	 */
	Class<?> returnTo = null;
	
	/**
	 * Worked example on a 1920x1080 screen, where both factors are 1.5: with a banner
	 * (adBannerFlag > 0) left is 150, top (90+120)*1.5 = 315, width 1620 and height (485-90)*1.5 =
	 * 592 after truncation; without a banner top is 180 and height 727.
	 */
	private void layoutWebView() {
		// positions are laid out for a 1280x720 screen and scaled to the real one
		int viewLeft = (int) (100 * (GameState.screenWidth / 1280.0f));
		int viewTop = (int) (((GameState.adBannerFlag > 0 ? 90 : 0) + 120) * (GameState.screenHeight / 720.0f));
		int viewWidth = (int) (1080 * (GameState.screenWidth / 1280.0f));
		int viewHeight = (int) ((485 - (GameState.adBannerFlag > 0 ? 90 : 0)) * (GameState.screenHeight / 720.0f));
		webView = GameState.createWebView(this);
		webView.setWebViewClient(new LogoutWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = viewLeft;
		params.topMargin = viewTop;
		webView.setLayoutParams(params);
		// The address is the notice path appended to the base URL, passed to buildUrl along with
		// the view's pixel width and height.
		String url = GameState.buildUrl(GameState.webBaseUrl + String.valueOf(GameState.noticePath), 0, viewWidth, viewHeight, "");

		webView.loadUrl(url);
		adContainer.addView(webView);
	}
	
	@Override
	public void onResult(ButtonSkin button) {
		switch (button.getId()) {
		case R.id.menu_language:
			GameState.chooseLanguage(this);
			break;
		case R.id.menu_exit:
			GameState.exitGame(this);
			break;
		case R.id.menu_musicoff:
		case R.id.menu_musicon:
			GameState.toggleMusic(this);
			break;
		case R.id.menu_service:
			GameState.openService(this, false);
			break;
		}
		super.onResult(button);
	}
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> a_buttons, int a_column,
			int a_row) {
		ButtonSkin aButton;
		aButton = new ButtonSkin();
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
		aButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		aButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		aButton.setImageName(getString(R.string.menu_txt_exit));
		aButton.setId(R.id.menu_exit);
		a_buttons.add(aButton);
		// Unlike Xa_mrl, there is no notice entry here, and the four buttons are laid out at a
		// fixed 4 by 4.
		return super.showMenu(a_buttons, 4, 4);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		flagMask = 64L;
		adFrequency = GameState.adFrequency;
        super.onCreate(savedInstanceState);
        
        if (GameState.appState != 0 && savedInstanceState == null) {
				// The shared field is cleared after copying so a later screen does not inherit a
				// stale return target.
				returnTo = GameState.returnActivity;
				GameState.returnActivity = null;
				handler = new WebHandler(this);
				messenger = new Messenger(handler);
				// The web view is added first; the lobby view then goes in at child index 0, ahead
				// of the web view in child order.
				layoutWebView();
				inputHandler = new LobbyView(this, this, messenger);
				adContainer.addView(inputHandler, 0);
            startBackgroundTask();
        }
	}
}
