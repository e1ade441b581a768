/*
 * Runs the member screen. On a fresh start with a non-zero appState, onCreate wires a MainHandler
 * into a Messenger and hands it to a MemberScene placed at index 0 of adContainer. It then starts
 * the background task and shows page 6. The options menu offers the same five buttons as the login
 * screen, and onResult acts on their ids before passing every press to the superclass.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;

import java.util.ArrayList;

public class Xa_m extends Xa
{
	private Messenger messenger;	
	
	/**
	 * menu_notice records this class in GameState.returnActivity before switching to Xa_n. Ids not
	 * listed here reach only super.onResult.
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
	 * The music button shows the action it will take: the music-off images and id while music is
	 * on, and the music-on ones while it is off. The caller's rows and columns are replaced by 5
	 * and 5.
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
		// Same ad setup as the login screen, but with flagMask 256 instead of 8.
		flagMask = 256L;
		adFrequency = app.ui.GameState.adFrequency;
		super.onCreate(savedInstanceState);
		
		// Handler and scene are created only on a fresh start with a non-zero appState.
		// Restoring from saved state skips them.
		if (app.ui.GameState.appState != 0 && savedInstanceState == null) {
			handler = new MainHandler(this);
		    messenger = new Messenger(handler);
			inputHandler = new MemberScene(this, this, messenger);
			// Index 0 places the scene before any other children of adContainer in drawing order.
			adContainer.addView(inputHandler, 0);
			startBackgroundTask();
			app.ui.GameState.showPage(this, 6);
		}
	}
}
