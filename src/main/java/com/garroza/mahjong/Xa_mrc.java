/*
 * Shows a web page in a fixed box on the screen, above a SubMenuScene. setupWebView scales a box
 * laid out on a 1280 by 720 reference to the real screen size. It builds the page URL from
 * GameState's web base URL and page path plus that size, and adds the WebView to adContainer.
 * onCreate runs it before inserting the scene at index 0, so the scene lies under the page. The
 * menu and onResult give the same five-button set as the other screens.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class Xa_mrc extends Xa
{
	Messenger messenger;
	/**
	 * Stays null unless onCreate runs on a fresh start with a non-zero appState.
	 */
	private WebView webView = null;	
	
	/**
	 * Each axis is scaled on its own, so the box stretches with the screen's shape. Example: a
	 * 1920 by 1080 screen gives a scale of 1.5 on both axes. The box is then placed at 150,315 and
	 * sized 1620 by 592, because 395 × 1.5 = 592.5 is truncated by the int cast.
	 */
	private void setupWebView()
	{
		float scaleX;
		float scaleY;
		int xPos, yPos, width, height;
		String pageUrl;
		
		scaleX = app.ui.GameState.screenWidth / 1280.0f;
		scaleY = app.ui.GameState.screenHeight / 720.0f;
		
		xPos = (int) (100.0f * scaleX);
		yPos = (int) (210.0f * scaleY);
		width = (int) (1080.0f * scaleX);
		height = (int) (395.0f * scaleY);
		
		webView = app.ui.GameState.createWebView(this);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// buildUrl gets the same scaled width and height that the layout params use below.
		pageUrl = app.ui.GameState.buildUrl(app.ui.GameState.webBaseUrl + app.ui.GameState.pagePath, 0, width, height, "");
		// With top-left gravity in a FrameLayout, leftMargin and topMargin act as absolute offsets
		// from the container's top-left corner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = xPos;
		params.topMargin = yPos;
		webView.setLayoutParams(params);
		webView.loadUrl(pageUrl);
		adContainer.addView(webView);
	}
	
	/**
	 * menu_notice stores this class as returnActivity before switching to Xa_n; every press,
	 * handled or not, reaches super.onResult.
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
	 * Music toggle, service, language, notice and exit are added in that order, and 5 by 5
	 * replaces the caller's rows and columns.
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
		// This screen uses flagMask 4096.
		flagMask = 4096L;
		adFrequency = app.ui.GameState.adFrequency;
		super.onCreate(savedInstanceState);
		
		if (app.ui.GameState.appState != 0 && savedInstanceState == null) {
			handler = new WebMessageHandler(this);
			messenger = new Messenger(handler);
			// The WebView is added first, so the scene, inserted at index 0 afterwards, comes
			// before it in drawing order and sits beneath it.
			setupWebView();
			inputHandler = new SubMenuScene(this, this, messenger);
			adContainer.addView(inputHandler, 0);
			startBackgroundTask();
		}
	}
}
