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
	/**
	 * Owning activity; its messenger and handler receive this view's button events.
	 */
	final GameActivity2 activity4;
	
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
	public TableView(GameActivity2 activity, BaseGameActivity context, Messenger messenger) {
		// All positions below are in this fixed 1280x720 scene space.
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
				
				// Ticked and drawn after the scene each frame, so the carousel paints over it.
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
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.decodeOptions));
		scene.setRecycleOnRelease(true);
		
		Bitmap bmp;
		
		// scene background
		BitmapSprite background = new BitmapSprite(GameState.imageLoader.loadBitmap("common2.jpg", GameState.decodeOptions));	
		// decodeOptions is shared, and outWidth/outHeight hold the size of the image just loaded,
		// so the scale must be read right after this load. A 640x360 image gives 2.0 on both axes.
		background.setScaleAndCenter(1280.0f/GameState.decodeOptions.outWidth, 720.0f/GameState.decodeOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		scene.addChild(background);
		
		// information panel
		infoBackground = new PaymentInfoPanel(GameState.imageLoader.loadBitmap("infobg.png", GameState.decodeOptions));
		infoBackground.nextOrder();
		scene.addChild(infoBackground);

		// menu button
		FrameSprite menuButton = new FrameSprite(GameState.imageLoader.loadBitmap("menubtn.png", GameState.decodeOptions), GameState.imageLoader.loadBitmap("menubtn2.png", GameState.decodeOptions));
		// Anchor (0,1) pins the button's bottom-left corner to the screen's bottom-left.
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		menuButton.setTag(900L);
		menuButton.setListener(new MenuButtonListener4(this));
		scene.addChild(menuButton, 100);
		this.addWidget(menuButton);

		// back button
		BounceSprite backButton = new BounceSprite(GameState.imageLoader.loadBitmap("backbtn.png", GameState.decodeOptions), GameState.imageLoader.loadBitmap("backbtn2.png", GameState.decodeOptions));
		// Anchor (1,1) pins the button's bottom-right corner to the screen's bottom-right.
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		backButton.setListener(new BackButtonListener3(this));
		scene.addChild(backButton, 100);
		this.addWidget(backButton);
		
		// slidable view index images
		normalIndexBitmap = GameState.imageLoader.loadBitmap("slidableviewindexnormal.png", GameState.decodeOptions);
		currentIndexBitmap = GameState.imageLoader.loadBitmap("slidableviewindexcurrent.png", GameState.decodeOptions);
		
		// 1001 is the code MainHandler2 routes to handleMenuClick.
		slidableView = new Carousel(1280, 720, activity4.messenger, 1001);
		// The rect takes the size of currentIndexBitmap, the last image loaded, so these two loads
		// must keep this order.
		slidableView.setCardImages(normalIndexBitmap, currentIndexBitmap, new Rect(0, 0, GameState.decodeOptions.outWidth, GameState.decodeOptions.outHeight), 1, 580);
		slidableView.setSelectionY(400);
		slidableView.setMinAlpha(0.5f);
		
		// icons, except the one of the current seat index
		int[] players={1,2,10,4,5,6,7,8,9};
		Rect rect = new Rect();
		Sprite direction;
		
		for (int i=0; i<players.length; i++) {
			if (GameState.seatIndex!=players[i]) {
				bmp = GameState.imageLoader.loadBitmap(String.format(Locale.US, "r%d_icon.png", players[i]), GameState.decodeOptions);
				
				// Only right and bottom are reset per icon; left and top stay 0 from new Rect().
				rect.right = GameState.decodeOptions.outWidth;
				rect.bottom = GameState.decodeOptions.outHeight;
						
				direction = new Sprite();
				direction.setLayer(players[i]);
				direction.setBitmap(bmp, rect);
				slidableView.addCard(direction);
			}
		}


		GameState.attachSprite(scene, GameState.layoutId, 4, new Rect(0, 110, 1280, 625), null);	
		
		addLogo();
		
		super.initPointer();
	}	

	/**
	 * release asset pointers
	 */
	@Override
	public void release() {
		synchronized (lock) {
			// Cards are paused before their index bitmaps are recycled; nulling lets a repeated
			// release skip them.
			slidableView.pauseCards();
			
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
			// Touch coordinates are mapped into the 1280x720 scene before the carousel sees them.
			Point point = mapTouchPoint(event.getX(), event.getY());
			slidableView.onTouch(point.x, point.y, event.getAction());
		}
		
		return super.onTouchEvent(event);
	}
}
