/*
 * Builds and draws the 1280x720 login screen. initPointer, called under lock from the constructor,
 * first spends any one-time Login_Account/Login_Password pair on an auto login, then reads saved
 * accounts and settings from GameState.prefsName, and last builds the sprite tree of background,
 * account and password dialogs, buttons, frame and logo. The buttons' listeners reach LoginHandler
 * through sendMessage or activity3's handler; drawFrame renders the tree through viewMatrix.
 */
package com.garroza.mahjong;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Messenger;

import java.util.Locale;

import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;
import app.ui2.InputDialog;
import app.ui2.ToggleSprite;
import app.ui.GameState;
import app.imageloader.AppUtils;

public class LoginScene extends BaseGameView
{
	/**
	 * The login activity whose preferences, strings, handler and rememberAccount the scene and its
	 * listeners use; the superclass is given activity2 instead.
	 */
	final Xa_lg activity3;
	public String account = "";
	public String password = "";

	public LoginScene(Xa_lg activity, Xa activity2, Messenger gameListener)
	{
		// The 1280x720 here matches the coordinates used in initPointer, such as the back button
		// at (1280, 720) with anchor (1, 1).
		super(activity2, 1280, 720, gameListener);
		this.activity3 = activity;
		// fillLoginFields also holds lock, so it cannot look up the dialogs while this build is
		// still running.
		synchronized (lock)
		{
			initPointer();
		}
	}

	@Override
	public void drawFrame()
	{
		// The surface holder may not be ready yet and lockCanvas can return null; either way the
		// frame is skipped.
		if (holder == null)
			return;
		Canvas localCanvas = holder.lockCanvas();
		if (localCanvas == null)
			return;
		localCanvas.concat(viewMatrix);
		if (scene != null)
			scene.drawWithMatrix(localCanvas, paint, viewMatrix);
		super.drawOverlay(localCanvas);
		holder.unlockCanvasAndPost(localCanvas);
	}

	/**
	 * Looks up the dialogs by tags 1006 (account) and 1007 (password) set in initPointer; a dialog
	 * that is not found is skipped.
	 */
	protected void fillLoginFields(String account, String password)
	{
		synchronized (lock)
		{
			InputDialog inputDialog = (InputDialog) scene.findChildByTag(1006);
			if (inputDialog != null) inputDialog.setText(account);
			inputDialog = (InputDialog) scene.findChildByTag(1007);
			if (inputDialog != null) inputDialog.setText(password);
		}
	}

	@Override
	protected void initPointer()
	{
		String account = "";
		String password = "";
		try
		{
			SharedPreferences prefs = this.activity3.getSharedPreferences("Avector.iTWMJ16", Activity.MODE_PRIVATE);
			account = prefs.getString("Login_Account", "");
			password = prefs.getString("Login_Password", "");
			// These credentials are used once: when both are non-empty they are removed, then
			// passed to autoLogin; if only one is set, neither is removed nor used.
			if (!"".equals(account) && !"".equals(password))
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove("Login_Account");
				editor.remove("Login_Password");
				editor.commit();
			}
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
		if (!"".equals(account) && !"".equals(password))
		{
			GameState.autoLogin(this.activity, account, password, true);
		}
		// Stays null when no Saveacc_1 to Saveacc_4 slot is filled, and the account dialog is then
		// built with a null list.
		String[] loginHistory = null;
		String fbAccount = "";
		try
		{
			SharedPreferences prefs = this.activity3.getSharedPreferences(GameState.prefsName, Activity.MODE_PRIVATE);
			if (prefs != null)
			{
				fbAccount = prefs.getString("FBAccount", "");
				int index, count;
				String temp;
				count = 0;
				// Compacts the non-empty slots in order: with only slots 2 and 4 filled, history
				// holds them at indexes 0 and 1 and count is 2.
				String[] history = new String[4];
				for (index = 0; index < 4; index++)
				{
					temp = prefs.getString(
							String.format(Locale.US, "Saveacc_%d", index + 1), "");
					if ("".equals(temp)) continue;
					history[count++] = new String(temp);
				}
				if (count > 0)
				{
					loginHistory = new String[count];
					for (index = 0; index < count; index++) loginHistory[index] = history[index];
				}
				temp = prefs.getString("UseAccount", "");
				if (!"".equals(temp)) GameState.account = temp;
				if (!"".equals(GameState.account))
				{
					// Takes the password of the first slot whose account matches
					// case-insensitively; with no match GameState.password keeps its earlier
					// value.
					for (index = 0; index < 4; index++)
					{
						if (!GameState.account.equalsIgnoreCase(prefs.getString(String.format(
								Locale.US, "Saveacc_%d", index + 1), ""))) continue;
						GameState.password = prefs.getString(String.format(
								Locale.US, "Savepwd_%d", index + 1), "");
						break;
					}
				}
				this.activity3.rememberAccount = prefs.getBoolean("Savepwd", true);
			}
		}
		catch (Exception e)
		{
			if (AppUtils.debug) e.printStackTrace();
		}
		this.scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		this.scene.setRecycleOnRelease(true);
		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap("login_bg.jpg", GameState.bitmapOptions));
		// Scales the background to fill 1280x720 using the size read into bitmapOptions by the
		// load just above; a 640x360 image gets scale 2.0 on both axes.
		background.setScaleAndCenter(1280.0F / GameState.bitmapOptions.outWidth,
				720.0F / GameState.bitmapOptions.outHeight, 0.0F, 0.0F);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		this.scene.addChild(background);
		// Built before the account dialog because UseAccountListener needs it to set the hint and
		// text when an account is confirmed.
		InputDialog passwordInput = new InputDialog(getContext(), new Rect(0, 0, 390, 75));
		passwordInput.setAnchor(0.0F, 0.0F);
		passwordInput.setPosition(416, 318);
		passwordInput.setTextSize(56.0F);
		passwordInput.setPassword(true);
		passwordInput.setTag(1007);
		// With a saved FBAccount the password stays empty and shows only the Facebook hint;
		// otherwise it is prefilled with GameState.password.
		if ("".equals(fbAccount))
		{
			passwordInput.setHint(this.activity3.getString(R.string.hint_loginpassword));
			passwordInput.setText(GameState.password);
		}
		else
		{
			passwordInput.setHint(this.activity3.getString(R.string.hint_fblogin));
		}
		passwordInput.setWrap(true, 16.0F);
		passwordInput.setFont(GameState.getDefaultFont());
		passwordInput.setListener(new SceneRedrawListener(this));
		this.scene.addChild(passwordInput);
		InputDialog accountInput = new InputDialog(getContext(), new Rect(0, 0, 600, 75),
				loginHistory);
		accountInput.setAnchor(0.0F, 0.0F);
		accountInput.setPosition(416, 223);
		accountInput.setTextSize(56.0F);
		accountInput.setTag(1006);
		accountInput.setHint(this.activity3.getString(R.string.hint_loginaccount));
		if ("".equals(fbAccount))
		{
			accountInput.setText(GameState.account);
		}
		else
		{
			accountInput.setText(fbAccount);
		}
		accountInput.setWrap(true, 16.0F);
		accountInput.setFont(GameState.getDefaultFont());
		accountInput.setListener(new UseAccountListener(this, passwordInput));
		this.scene.addChild(accountInput);
		addWidget(accountInput);
		addWidget(passwordInput);
		FrameSprite loginButton = new FrameSprite(GameState.sceneImages.loadBitmap("login_loginbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_loginbtn2.png", GameState.bitmapOptions));
		loginButton.setPosition(858, 318);
		loginButton.setAnchor(0.0F, 0.0F);
		// Tags 1001 to 1004, 900 and 901 match codes LoginHandler handles; the register, forgot,
		// Facebook and back listeners send the tag itself.
		loginButton.setTag(1001);
		loginButton.setListener(new LoginButtonListener(this, accountInput, passwordInput));
		this.scene.addChild(loginButton, 100);
		addWidget(loginButton);
		FrameSprite registerButton = new FrameSprite(GameState.sceneImages.loadBitmap("login_registerbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_registerbtn2.png", GameState.bitmapOptions));
		registerButton.setPosition(386, 414);
		registerButton.setAnchor(0.0F, 0.0F);
		registerButton.setTag(1003);
		registerButton.setListener(new RegisterButtonListener(this));
		this.scene.addChild(registerButton, 100);
		addWidget(registerButton);
		int pos1, pos2;
		// The bottom row runs left to right from x = 386 with 30 units between items; a 200-wide
		// register button puts the forgot button at 386 + 230 = 616.
		pos1 = 386 + (registerButton.getWidth2() + 30);
		FrameSprite forgotButton = new FrameSprite(GameState.sceneImages.loadBitmap("login_fgpwdbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_fgpwdbtn2.png", GameState.bitmapOptions));
		forgotButton.setPosition(pos1, 414);
		forgotButton.setAnchor(0.0F, 0.0F);
		forgotButton.setTag(1004);
		forgotButton.setListener(new ForgotPasswordListener(this));
		this.scene.addChild(forgotButton, 100);
		addWidget(forgotButton);
		pos2 = pos1 + (forgotButton.getWidth2() + 30);
		ToggleSprite savePasswordToggle = new ToggleSprite(GameState.sceneImages.loadBitmap("login_savepwdbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_savepwdbtn2.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_savepwdcbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_savepwdcbtn2.png", GameState.bitmapOptions));
		savePasswordToggle.setPosition(pos2, 414);
		savePasswordToggle.setAnchor(0.0F, 0.0F);
		savePasswordToggle.setTag(1005);
		// Starts in the state read from Savepwd; SavePasswordListener copies it back into
		// rememberAccount on each touch.
		savePasswordToggle.setToggled(this.activity3.rememberAccount);
		savePasswordToggle.setListener(new SavePasswordListener(this, savePasswordToggle));
		this.scene.addChild(savePasswordToggle, 100);
		addWidget(savePasswordToggle);
		FrameSprite fbButton = new FrameSprite(GameState.sceneImages.loadBitmap("login_fbbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("login_fbbtn2.png", GameState.bitmapOptions));
		fbButton.setPosition(640, 510);
		fbButton.setAnchor(0.5F, 0.5F);
		fbButton.setTag(1002);
		fbButton.setVisible(GameState.fbButtonVisible);
		fbButton.setListener(new FbButtonListener(this));
		this.scene.addChild(fbButton, 100);
		addWidget(fbButton);
		FrameSprite menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0.0F, 1.0F);
		menuButton.setTag(900);
		menuButton.setListener(new MenuButtonListener2(this));
		this.scene.addChild(menuButton, 100);
		addWidget(menuButton);
		BounceSprite backButton = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0F, 1.0F);
		backButton.setTag(901);
		backButton.setListener(new BackButtonListener(this));
		this.scene.addChild(backButton, 100);
		addWidget(backButton);
		// The frame rectangle spans the full 1280 width from y = 110 to y = 625.
		GameState.addFrame(this.scene, GameState.frameStyle, 4, new Rect(0, 110, 1280, 625), null);
		addLogo();
		super.initPointer();
	}
}
