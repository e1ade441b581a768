/*
 * Builds and draws a 1280×720 info screen owned by Xa_r, with a scaled background, the info panel,
 * a menu button, a back button and the logo. Touching the menu button posts InfoMenuTask on the
 * parent's handler to open the menu. Touching the back button sends its tag, 901, through
 * sendMessage. The scene is built under the view's lock and drawn the same way as SelectScreen:
 * skip without a holder or canvas, apply viewMatrix, then draw the overlay on top.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.os.Messenger;

import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;
import app.ui.GameState;
import app.imageloader.AppUtils;

public class WebContentMessageView extends BaseGameView {
	/**
	 * The parent is reached by InfoMenuListener and InfoMenuTask for its handler and toggleMenu.
	 */
	final Xa_r parent;
	
	/**
	 * The panel is stored as a field, but nothing here calls nextOrder on it after the build.
	 */
	private PaymentInfoPanel infoBackground = null;
	
	public WebContentMessageView(Xa_r parent, Xa activity, Messenger messenger) {
		super(activity, 1280, 720, messenger);
		this.parent = parent;
		// init drawing parts
		synchronized (lock) {
			// The lock is held so that a drawing thread never sees a half-built scene.
			initPointer();
		}
	}
	
	@Override
	public void drawFrame() {
		if(holder == null) return;
		Canvas canvas = holder.lockCanvas();
		if(canvas != null) {
			canvas.concat(viewMatrix);
			if(scene != null) {
				scene.drawWithMatrix(canvas, paint, viewMatrix);
			}
			super.drawOverlay(canvas);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	protected void initPointer() {
		// base layer
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);
		
		// set image background
		BitmapSprite iconSprite = new BitmapSprite(GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions));
		// The scale relies on outWidth and outHeight left by the immediately preceding load. A
		// 640×360 image, for example, scales by 2.0 on both axes.
		iconSprite.setScaleAndCenter(1280 / (float)GameState.bitmapOptions.outWidth, 720 / (float)GameState.bitmapOptions.outHeight, 0, 0);
		iconSprite.setRecycleOnRelease(true);
		iconSprite.setPosition(0, 0);
		scene.addChild(iconSprite);
		
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		infoBackground.nextOrder();
		scene.addChild(infoBackground);

		// buttons
		FrameSprite homeBtn = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		homeBtn.setPosition(0, 720);
		homeBtn.setAnchor(0.0f, 1.0f);
		homeBtn.setTag(900L);
		// Tag 900 is set, but InfoMenuListener ignores it and posts InfoMenuTask instead of
		// sending a message.
		homeBtn.setListener(new InfoMenuListener(this));
		scene.addChild(homeBtn, 100);
		super.addWidget(homeBtn);
		
		BounceSprite backBtn = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backBtn.setPosition(1280, 720);
		backBtn.setAnchor(1.0f, 1.0f);
		backBtn.setTag(901L);
		// InfoBackListener forwards tag 901 through sendMessage. On SelectScreen, MenuHandler maps
		// the same id to the exit confirmation.
		backBtn.setListener(new InfoBackListener(this));
		scene.addChild(backBtn, 100);
		super.addWidget(backBtn);
		
		super.addLogo();
		
		// The base class's initPointer runs last, after both widgets and the logo are added.
		super.initPointer();
	}
}
