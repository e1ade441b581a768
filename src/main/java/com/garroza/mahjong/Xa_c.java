/*
 * Menu-style game screen built on Xa. It sets the base class's ad and banner flags, then after
 * base setup adds a scaled web panel and a GameScreen wired to a Messenger on its handler, and
 * starts the background task. It also supplies the five menu buttons and acts on their results.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.ui.GameState;

public class Xa_c extends Xa {
	private WebView webView = null;	
	Messenger messenger;
	protected long lastTimestamp = 0;
	
	/**
	 * Example: on 1920x1080 the panel gets margin 150, margin_top 315, w 1620 and h 592. It must
	 * run after super.onCreate because it adds to adContainer.
	 */
	private void setupWebView() {
		// Positions are laid out for a 1280x720 screen and scaled
		int margin = (int) (100.0f * (GameState.screenWidth / 1280.0f));
		int margin_top = (int) (210.0f * (GameState.screenHeight / 720.0f));
        int w = (int) (1080.0f * (GameState.screenWidth / 1280.0f));
        int h = (int) (395.0f * (GameState.screenHeight / 720.0f));
		
		webView = GameState.createWebView(this);
		webView.setWebViewClient(new ExchangeWebViewClient(this, this));
		webView.setWebChromeClient(new ConfirmDialogChromeClient(this, this));
		FrameLayout.LayoutParams welcome_params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
		welcome_params.leftMargin = margin;
        welcome_params.topMargin = margin_top;
        webView.setLayoutParams(welcome_params);
        // The panel's pixel width and height are passed along when the page URL is built.
        webView.loadUrl(GameState.buildUrl(GameState.webBaseUrl + GameState.webPagePath, 0, w, h, ""));
        adContainer.addView(webView);
	}
    
	@Override
	public void onResult(ButtonSkin btn) {
		// Both music ids toggle music. Notice records this class as the return target before
		// switching to Xa_n.
		switch (btn.getId()) {
		case R.id.menu_exit:
			GameState.exitGame(Xa_c.this);
			break;
		case R.id.menu_language:
			GameState.chooseLanguage(Xa_c.this);
			break;
		case R.id.menu_musicon:
		case R.id.menu_musicoff:
			GameState.toggleMusic(Xa_c.this);
			break;
		case R.id.menu_notice:
			GameState.returnActivity = Xa_c.this.getClass();
        	switchActivity(Xa_n.class);
			break;
		case R.id.menu_service:
			GameState.openService(Xa_c.this, false);
			break;
		default:
			break;
		}
				
		super.onResult(btn);
	}
	
	@Override
	protected boolean showMenu(ArrayList<ButtonSkin> buttons, int nrow, int nlandscapecol) {
		// add music icon
		ButtonSkin musicButton = new ButtonSkin();
		if (GameState.musicOn) {
			musicButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			musicButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			musicButton.setImageName(getString(R.string.menu_txt_musicoff));
			musicButton.setId(R.id.menu_musicoff);
		} else {
			musicButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			musicButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			musicButton.setImageName(getString(R.string.menu_txt_musicon));
			musicButton.setId(R.id.menu_musicon);
		}
		buttons.add(musicButton);
		
		// add service icon
		ButtonSkin serviceButton = new ButtonSkin();
		serviceButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		serviceButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		serviceButton.setImageName(getString(R.string.menu_txt_service));
		serviceButton.setId(R.id.menu_service);
		buttons.add(serviceButton);
		
		// add language icon
		ButtonSkin languageButton = new ButtonSkin();
		languageButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		languageButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		languageButton.setImageName(getString(R.string.menu_txt_language));
		languageButton.setId(R.id.menu_language);
		buttons.add(languageButton);		
		
		// add notice icon
		ButtonSkin noticeButton = new ButtonSkin();
		noticeButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_notice.png", GameState.bitmapOptions));
		noticeButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_notice2.png", GameState.bitmapOptions));
		noticeButton.setImageName(getString(R.string.menu_txt_notice));
		noticeButton.setId(R.id.menu_notice);
		buttons.add(noticeButton);
		
		// add exit icon
		ButtonSkin exitButton = new ButtonSkin();
		exitButton.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		exitButton.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		exitButton.setImageName(getString(R.string.menu_txt_exit));
		exitButton.setId(R.id.menu_exit);
		buttons.add(exitButton);
		
		// Asks for five items per row in both orientations.
		return super.showMenu(buttons, 5, 5);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate reads these flags, so they must be set before the super call.
		adsRequired = true;
		flipperEnabled = true;
		adTestMode = false;
		// Matched against descriptor timestamps and showBanner in the base class to pick a banner.
		flagMask = 2048L;
		adFrequency = GameState.adFrequency;
		
		super.onCreate(savedInstanceState);
		
		// Mirrors the base redirect test, so this setup is skipped when the activity is bouncing
		// to Xa_spl.
		if (GameState.appState != 0 && savedInstanceState == null) { 
			handler = new MainHandler3(this);
			messenger = new Messenger(handler);
			setupWebView();
			inputHandler = new GameScreen(this, this, messenger);
			// Index 0 puts the game view beneath the marquee, banner and web panel that are
			// already in the frame.
			adContainer.addView(inputHandler, 0);
			
			// Runs after handler is assigned, so the delayed task is actually posted.
			startBackgroundTask();
		}
	}
}
