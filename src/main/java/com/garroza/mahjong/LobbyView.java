/*
 * Builds the 1280x720 lobby scene from a scaled background, an info panel that exists only while
 * GameState.remainingTime is positive, and menu and back buttons set in the two bottom corners.
 * LobbyMenuListener passes menu touches to the activity handler, and LobbyBackListener sends the
 * back button's tag as a message code. drawFrame paints the scene through the view matrix and then
 * the overlay.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

/**
 * scene with menu and back buttons
 * 
 */
public class LobbyView extends BaseGameView {
	final Xa_n activity5;
	
	private PaymentInfoPanel infoBackground = null;

	/**
	 * constructor
	 * 
	 * @param context
	 *      Application context.
	 */
	public LobbyView(Xa_n activity, Xa context, Messenger messenger) {
		super(context, 1280, 720, messenger);
		
		this.activity5 = activity;
		
		initPointer();
	}

	/**
	 * draw buffered scene
	 */
	@Override
	public void drawFrame() {
		if (holder!=null) {
			Canvas canvas = holder.lockCanvas();

			// lockCanvas can return null, for example before the surface exists; the frame is then
			// skipped and nothing is posted.
			if (canvas!=null) {
				canvas.concat(viewMatrix);
				
				if (scene!=null) {
					scene.drawWithMatrix(canvas, paint, viewMatrix);
				}
				
				super.drawOverlay(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}	
	
	/**
	 * set scene content pointer;
	 */
	@Override
	protected void initPointer() {
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);

		// scene background
		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions));	
		// Scale comes from common.jpg's size, read from the shared bitmapOptions right after its
		// load.
		background.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 720.0f/GameState.bitmapOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		scene.addChild(background);
		
		// information panel
		if (GameState.remainingTime>0) {
			infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
			infoBackground.nextOrder();
			scene.addChild(infoBackground);
		}

		// menu button
		FrameSprite menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		// Tags 900 and 901 match the codes the handlers map to opening the menu and going back.
		// LobbyBackListener sends the tag as the message code.
		menuButton.setTag(900L);
		menuButton.setListener(new LobbyMenuListener(this));
		scene.addChild(menuButton, 100);
		this.addWidget(menuButton);

		// back button
		BounceSprite backButton = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		backButton.setListener(new LobbyBackListener(this));
		scene.addChild(backButton, 100);
		this.addWidget(backButton);
		
		addLogo();
		
		// Runs last, after addLogo, once every child and widget is in place.
		super.initPointer();
	}	
}
