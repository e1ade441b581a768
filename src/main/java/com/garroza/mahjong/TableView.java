/*
 * Builds the 1280x720 scene for choosing among icons in a slidable carousel, placed over a
 * background with an info panel, a frame and menu and back buttons. The carousel sits outside the
 * sprite tree. drawFrame ticks and draws it after the scene, onTouchEvent passes it touches mapped
 * to scene coordinates, and release pauses it and frees its two index bitmaps. The carousel is
 * given the activity's messenger and code 1001. The constructor builds everything under the shared
 * lock.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Messenger;
import android.view.MotionEvent;

import java.util.Locale;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.Carousel;
import app.ui2.FrameSprite;
import app.ui2.BounceSprite;
import app.ui2.Sprite;

/**
 * scene with a slidable icon view
 * 
 */
public class TableView extends BaseGameView {
	final Xa_mrl activity4;
	
	private PaymentInfoPanel infoBackground = null;
	private Carousel slidableView = null;
	
	private Bitmap normalIndexBitmap = null;
	private Bitmap currentIndexBitmap = null;

	/**
	 * constructor
	 * 
	 * @param context
	 *      Application context.
	 */
	public TableView(Xa_mrl activity, Xa context, Messenger messenger) {
		super(context, 1280, 720, messenger);
		
		this.activity4 = activity;
		
		synchronized (lock) {
			initPointer();
		}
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
				
				// tick runs once per drawn frame. The carousel is drawn after the scene, so it
				// paints over the background and buttons and under the overlay.
				slidableView.tick();
				slidableView.draw(canvas, paint, viewMatrix);
				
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
		
		Bitmap bmp;
		
		// scene background
		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap("common2.jpg", GameState.bitmapOptions));	
		// bitmapOptions is shared, and outWidth/outHeight hold the size of the image just loaded,
		// so the scale must be read right after this load. A 640x360 image gives 2.0 on both axes.
		background.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 720.0f/GameState.bitmapOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		scene.addChild(background);
		
		// information panel
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		infoBackground.nextOrder();
		scene.addChild(infoBackground);

		// menu button
		FrameSprite menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		menuButton.setTag(900L);
		menuButton.setListener(new MenuButtonListener4(this));
		scene.addChild(menuButton, 100);
		this.addWidget(menuButton);

		// back button
		BounceSprite backButton = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		backButton.setListener(new BackButtonListener3(this));
		scene.addChild(backButton, 100);
		this.addWidget(backButton);
		
		// slidable view index images
		normalIndexBitmap = GameState.sceneImages.loadBitmap("slidableviewindexnormal.png", GameState.bitmapOptions);
		currentIndexBitmap = GameState.sceneImages.loadBitmap("slidableviewindexcurrent.png", GameState.bitmapOptions);
		
		// 1001 is the code MainHandler2 routes to startDataLoad.
		slidableView = new Carousel(1280, 720, activity4.messenger, 1001);
		// The rect takes its size from bitmapOptions right after currentIndexBitmap loads, so it
		// has the current-index image's size, not the normal one's.
		slidableView.setCardImages(normalIndexBitmap, currentIndexBitmap, new Rect(0, 0, GameState.bitmapOptions.outWidth, GameState.bitmapOptions.outHeight), 1, 580);
		slidableView.setSelectionY(400);
		slidableView.setMinAlpha(0.5f);
		
		// icons, except the one of the current seat index
		int[] players={1,2,10,4,5,6,7,8,9};
		Rect rect = new Rect();
		Sprite direction;
		
		for (int i=0; i<players.length; i++) {
			// The player's own seat is left out. With seatIndex 2 the carousel gets 8 cards, while
			// a seatIndex not in the list, such as 3, keeps all 9.
			if (GameState.seatIndex!=players[i]) {
				bmp = GameState.sceneImages.loadBitmap(String.format(Locale.US, "r%d_icon.png", players[i]), GameState.bitmapOptions);
				
				// One Rect is reused for every icon. left and top stay 0, and right and bottom
				// take each icon's size, read right after it loads.
				rect.right = GameState.bitmapOptions.outWidth;
				rect.bottom = GameState.bitmapOptions.outHeight;
						
				direction = new Sprite();
				direction.setLayer(players[i]);
				direction.setBitmap(bmp, rect);
				slidableView.addCard(direction);
			}
		}


		// Adds a frame in GameState.frameStyle across the full width from y 110 to 625, a band
		// that contains the carousel's selection line at y 400.
		GameState.addFrame(scene, GameState.frameStyle, 4, new Rect(0, 110, 1280, 625), null);	
		
		addLogo();
		
		super.initPointer();
	}	

	/**
	 * release asset pointers
	 */
	@Override
	public void release() {
		synchronized (lock) {
			slidableView.pauseCards();
			
			// Each bitmap is set to null after recycle, so a second release skips it.
			// super.release runs after the lock has been released.
			if (normalIndexBitmap!=null) {
				normalIndexBitmap.recycle();
				normalIndexBitmap=null;
			}
			if (currentIndexBitmap!=null) {
				currentIndexBitmap.recycle();
				currentIndexBitmap=null;
			}
		}
		
		super.release();
	}
	
	/**
	 * handle touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		synchronized (lock) {
			// The touch is mapped into 1280x720 scene coordinates before the carousel sees it. The
			// event is then also passed to super, and super's result is returned.
			Point point = mapTouchPoint(event.getX(), event.getY());
			slidableView.onTouch(point.x, point.y, event.getAction());
		}
		
		return super.onTouchEvent(event);
	}
}
