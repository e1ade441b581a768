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
	final NoticeActivity activity5;
	
	private PaymentInfoPanel infoBackground = null;

	/**
	 * constructor
	 * 
	 * @param context
	 *      Application context.
	 */
	public LobbyView(NoticeActivity activity, BaseGameActivity context, Messenger messenger) {
		// All positions below are in this fixed 1280x720 scene space.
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
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.decodeOptions));
		scene.setRecycleOnRelease(true);

		// scene background
		BitmapSprite background = new BitmapSprite(GameState.imageLoader.loadBitmap("common.jpg", GameState.decodeOptions));	
		// Scale comes from common.jpg's size, read from the shared decodeOptions right after its
		// load.
		background.setScaleAndCenter(1280.0f/GameState.decodeOptions.outWidth, 720.0f/GameState.decodeOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		scene.addChild(background);
		
		// information panel
		if (GameState.remainingTime>0) {
			infoBackground = new PaymentInfoPanel(GameState.imageLoader.loadBitmap("infobg.png", GameState.decodeOptions));
			infoBackground.nextOrder();
			scene.addChild(infoBackground);
		}

		// menu button
		FrameSprite menuButton = new FrameSprite(GameState.imageLoader.loadBitmap("menubtn.png", GameState.decodeOptions), GameState.imageLoader.loadBitmap("menubtn2.png", GameState.decodeOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		menuButton.setTag(900L);
		// The listener posts the menu toggle to the activity handler; 900 is the menu code
		// WebHandler handles.
		menuButton.setListener(new LobbyMenuListener(this));
		scene.addChild(menuButton, 100);
		this.addWidget(menuButton);

		// back button
		BounceSprite backButton = new BounceSprite(GameState.imageLoader.loadBitmap("backbtn.png", GameState.decodeOptions), GameState.imageLoader.loadBitmap("backbtn2.png", GameState.decodeOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		// The back listener passes this button's tag, 901, to switchActivity.
		backButton.setListener(new LobbyBackListener(this));
		scene.addChild(backButton, 100);
		this.addWidget(backButton);
		
		addLogo();
		
		super.initPointer();
	}	
}
