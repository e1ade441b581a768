/*
 * Builds and draws a fixed 1280x720 screen with twelve selectable items in a three-row grid, plus
 * menu and back buttons. The constructor builds the scene once through initPointer, and drawFrame
 * paints it onto the surface each frame. Each button's listener turns its tag into a message:
 * 1001–1012 for the items and 901 for back, while the menu button's listener goes through
 * activity7's handler instead.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

public class MyCardPaymentRenderer extends BaseGameView {

	/**
	 * Activity whose handler and toggleMenu the menu-button listener and action use.
	 */
	final Xa_pmyc activity7;
	private PaymentInfoPanel infoBackground = null;
	
	public MyCardPaymentRenderer(Xa_pmyc act, Xa activity, Messenger messenger) {
		// Every coordinate in initPointer is in this 1280 by 720 space.
		super(activity, 1280, 720, messenger);
		activity7 = act;
		
		// The scene is built while holding lock, so other code synchronized on the same lock never
		// sees it half-built.
		synchronized (this.lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
		// The frame is skipped when there is no holder or lockCanvas returns null, and
		// unlockCanvasAndPost is reached only after a successful lock.
		if (this.holder != null) {
			Canvas c = this.holder.lockCanvas();
			if (c != null) {
				// NOTE: apply scale and offset
				// Here "c" is the software-rendered canvas to be displayed on screen
				c.concat(this.viewMatrix);
				
				// draw scene to external canvas
				if (this.scene != null)
					this.scene.drawWithMatrix(c, this.paint, this.viewMatrix);
				
				// draw widgets on scene 
				super.drawOverlay(c);
				
				this.holder.unlockCanvasAndPost(c);
			}
		}
	}

	@Override
	protected void initPointer() {
		// The root sprite comes from the empty drawable, and every other sprite is added as its
		// child.
		this.scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		this.scene.setRecycleOnRelease(true);

		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions));
		// The scale uses the size GameState.bitmapOptions holds after common.jpg loads, so it must
		// run before the next load. For example, a 640x360 image gets 2 and 2 to fill 1280x720.
		background.setScaleAndCenter(1280f / GameState.bitmapOptions.outWidth, 720f / GameState.bitmapOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		
		this.scene.addChild(background);
		
		// information background
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		infoBackground.nextOrder();
		this.scene.addChild(infoBackground);
		
		// menu
		Point[] menuPos = new Point[] {
				// items 1~4
				new Point (156, 204), new Point(395, 204), new Point(640, 204), new Point(882, 204),
				// items 5~8
				new Point (156, 336), new Point(395, 336), new Point(640, 336), new Point(882, 336),
				// items 9~12
				new Point (156, 468), new Point(395, 468), new Point(640, 468), new Point(882, 468) };
		
		String menuImage[][] = {
				// items 1~4
				new String[] {"payment_mycard1btn.png", "payment_mycard1btn2.png" },
				new String[] {"payment_mycard2btn.png", "payment_mycard2btn2.png" },
				new String[] {"payment_mycard3btn.png", "payment_mycard3btn2.png" },
				new String[] {"payment_mycard4btn.png", "payment_mycard4btn2.png" },
				// items 5~8
				new String[] {"payment_mycard5btn.png", "payment_mycard5btn2.png" },
				new String[] {"payment_mycard6btn.png", "payment_mycard6btn2.png" },
				new String[] {"payment_mycard7btn.png", "payment_mycard7btn2.png" },
				new String[] {"payment_mycard8btn.png", "payment_mycard8btn2.png" },
				// items 9~12
				new String[] {"payment_mycard9btn.png", "payment_mycard9btn2.png" },
				new String[] {"payment_mycard10btn.png", "payment_mycard10btn2.png" },
				new String[] {"payment_mycard11btn.png", "payment_mycard11btn2.png" },
				new String[] {"payment_mycard12btn.png", "payment_mycard12btn2.png" }
			};
		
		// menuPos, menuImage and tags are read by the same index, so entry i of each describes one
		// item. The three arrays must have equal length, since the loop is bounded by
		// menuImage.length.
		final int tags[] = new int[] {
				// items 1~4
				1001, 1002, 1003, 1004,
				// items 5~8
				1005, 1006, 1007, 1008,
				// items 9~12
				1009, 1010, 1011, 1012
		};
		
		// create menu items
		for (int i = 0; i < menuImage.length; i++) {
			final FrameSprite menu = new FrameSprite(
					GameState.sceneImages.loadBitmap(menuImage[i][0], GameState.bitmapOptions),
					GameState.sceneImages.loadBitmap(menuImage[i][1], GameState.bitmapOptions) );
			menu.setPosition(menuPos[i].x, menuPos[i].y);
			// A top-left anchor makes each point the item's corner; columns start at 156, 395, 640
			// and 882, and rows are 132 apart.
			menu.setAnchor(0f, 0f);
			menu.setTag(tags[i]);
			menu.setListener(new MyCardButtonListener(this));
			// Each button is added to the scene with 100, unlike the background and panel, and is
			// also passed to addWidget.
			this.scene.addChild(menu, 100);
			this.addWidget(menu);
		}
		
		// menu button
		final FrameSprite menubtn = new FrameSprite(
				GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions) );
		menubtn.setPosition(0, 720);
		// The anchors pin the menu button's bottom-left corner and the back button's bottom-right
		// corner to the screen corners, whatever the bitmap size.
		menubtn.setAnchor(0f, 1f);
		menubtn.setTag((long)900);
		menubtn.setListener(new MyCardMenuListener(this));
		this.scene.addChild(menubtn, 100);
		this.addWidget(menubtn);

		// back button
		final BounceSprite backbtn = new BounceSprite(
				GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions) );
		backbtn.setPosition(1280, 720);
		backbtn.setAnchor(1f, 1f);
		backbtn.setTag((long)901);
		backbtn.setListener(new MyCardBackListener(this));
		this.scene.addChild(backbtn, 100);
		this.addWidget(backbtn);
		
		// attach scene
		GameState.addFrame(this.scene, GameState.frameStyle,
				4, new Rect(0, 110, 1280, 625), null);
		
		// The frame, the logo and super.initPointer come after all sprites exist, so
		// super.initPointer sees the finished scene.
		this.addLogo();
		
		super.initPointer();
	}

}
