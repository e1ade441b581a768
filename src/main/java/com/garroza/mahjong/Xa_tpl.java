/*
 * Shows a menu screen with a four-button menu bar for music, service, language and exit. onCreate
 * sets the base-class flags before super.onCreate; then, only when appState is nonzero and there
 * is no saved state, it builds a TemplateHandler and a Messenger for a MenuView and starts the
 * background task. Each menu choice is handled in onResult before the base class sees it.
 */
package com.garroza.mahjong;

import android.os.Bundle;
import android.os.Messenger;

import java.util.ArrayList;

import app.ui.GameState;

public class Xa_tpl extends Xa {

	private Messenger templateMessenger;

	/**
	 * onResult() for each button in the menu
	 * @param button
	 */
	@Override
	public void onResult(ButtonSkin button)
	{
		// Handles each button first; super.onResult still runs for every id.
		switch (button.getId()) {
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
		}
		super.onResult(button);
	}

	/**
	 *  Build the menu bar buttons
	 * @param buttons
	 * @param columns
	 * @param rows
	 * @return
	 */
	@Override
	protected boolean showMenu(final ArrayList<ButtonSkin> buttons, final int columns, final int rows)
	{
		// With music on, the first button offers "music off", and the reverse when it is off.
		ButtonSkin close = new ButtonSkin();
		if (GameState.musicOn) {
			close.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicoff.png", GameState.bitmapOptions));
			close.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicoff2.png", GameState.bitmapOptions));
			close.setImageName(getString(R.string.menu_txt_musicoff));
			close.setId(R.id.menu_musicoff);
		}
		else {
			close.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_musicon.png", GameState.bitmapOptions));
			close.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_musicon2.png", GameState.bitmapOptions));
			close.setImageName(getString(R.string.menu_txt_musicon));
			close.setId(R.id.menu_musicon);
		}
		buttons.add(close);

		ButtonSkin service = new ButtonSkin();
		service.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_service.png", GameState.bitmapOptions));
		service.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_service2.png", GameState.bitmapOptions));
		service.setImageName(getString(R.string.menu_txt_service));
		service.setId(R.id.menu_service);
		buttons.add(service);

		ButtonSkin language = new ButtonSkin();
		language.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_language.png", GameState.bitmapOptions));
		language.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_language2.png", GameState.bitmapOptions));
		language.setImageName(getString(R.string.menu_txt_language));
		language.setId(R.id.menu_language);
		buttons.add(language);

		ButtonSkin exit = new ButtonSkin();
		exit.setNormalBitmap(GameState.sceneImages.loadBitmap("menu_exit.png", GameState.bitmapOptions));
		exit.setPressedBitmap(GameState.sceneImages.loadBitmap("menu_exit2.png", GameState.bitmapOptions));
		exit.setImageName(getString(R.string.menu_txt_exit));
		exit.setId(R.id.menu_exit);
		buttons.add(exit);
		// Always passes 4 and 4 for the four buttons, whatever was passed in.
		return super.showMenu(buttons, 4, 4);
	}

	/**
	 * On Create Activity
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.adsRequired            = true;
		this.flipperEnabled         = true;
		this.adTestMode             = false;
		// Set before super.onCreate; this screen uses mask 1.
		this.flagMask               = 1L;

		super.onCreate(savedInstanceState);

		// Only a fresh launch after the splash has set appState builds the view.
		if (GameState.appState != 0 && savedInstanceState == null) {
			// Initialize message handler
			handler = new TemplateHandler(this);
			// The Messenger wraps the handler so that MenuView can post to it.
			templateMessenger = new Messenger(handler);
			inputHandler = new MenuView(this, this, templateMessenger);
			adContainer.addView(inputHandler, 0);

			// Prepare background thread
			startBackgroundTask();
		}
	}
}
