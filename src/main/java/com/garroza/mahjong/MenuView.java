/*
 * Draws the menu screen at a virtual 1280x720 size: a background, a menu button at bottom-left and
 * a back button at bottom-right. The constructor builds the sprite tree under lock, and drawFrame
 * paints it through the view matrix.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;
import app.ui2.BounceSprite;

public class MenuView extends BaseGameView {

	final Xa_tpl owner;
	
	public MenuView(Xa_tpl owner, Xa activity, Messenger messenger) {
		super(activity, 1280, 720, messenger);
		
		this.owner = owner;
		
		synchronized (lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
		// With no surface holder or locked canvas, nothing is drawn. Every lockCanvas that
		// succeeds is matched by unlockCanvasAndPost.
		if (holder == null) {
			return;
		}
		
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		
		canvas.concat(viewMatrix);
		
		if (scene != null) {
			scene.drawWithMatrix(canvas, paint, viewMatrix);
		}
		
		super.drawOverlay(canvas);
		
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	protected void initPointer() {
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, app.ui.GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);
		
		BitmapSprite back = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("common.jpg", app.ui.GameState.bitmapOptions));
		// Stretches the image to 1280x720. A 640x360 size recorded in bitmapOptions gives a scale
		// of 2.0 on both axes.
		back.setScaleAndCenter(1280f / app.ui.GameState.bitmapOptions.outWidth, 720f / app.ui.GameState.bitmapOptions.outHeight, 0, 0);
		back.setRecycleOnRelease(true);
		back.setPosition(0, 0);
		scene.addChild(back);
		
		FrameSprite btn = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap("menubtn.png", app.ui.GameState.bitmapOptions),
				app.ui.GameState.sceneImages.loadBitmap("menubtn2.png", app.ui.GameState.bitmapOptions));
		btn.setPosition(0, 720);
		btn.setAnchor(0f, 1f);
		btn.setTag(900L);
		// Tag 900 is not sent as a message here. The listener toggles the menu through the owner's
		// handler instead.
		btn.setListener(new MenuButtonListener7(this));
		scene.addChild(btn, 100);
		addWidget(btn);
		
		BounceSprite mainButton = new BounceSprite(
				app.ui.GameState.sceneImages.loadBitmap("backbtn.png", app.ui.GameState.bitmapOptions),
				app.ui.GameState.sceneImages.loadBitmap("backbtn2.png", app.ui.GameState.bitmapOptions));
		mainButton.setPosition(1280, 720);
		mainButton.setAnchor(1f, 1f);
		// The tag is sent as a message code, and MessageHandler2 treats 901 as exiting the game.
		mainButton.setTag(901L);
		mainButton.setListener(new BackButtonListener6(this));
		scene.addChild(mainButton, 100);
		
		addWidget(mainButton);
		
		addLogo();
		
		super.initPointer();
	}
}
