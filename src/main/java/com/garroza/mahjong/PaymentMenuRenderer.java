/*
 * Builds and draws the 1280x720 payment-method screen: one button per enabled method, up to four,
 * laid out by how many there are, plus menu and back buttons. The constructor builds the scene
 * once under lock via initPointer, and drawFrame paints it each frame. The button tags 1001–1004
 * and the back button's 901 become messages through the listeners. recycleInfo lets
 * TapjoyPointsTask refresh the info panel.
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

public class PaymentMenuRenderer extends BaseGameView {

	final Xa_py activity8;
	private PaymentInfoPanel infoBackground = null;
	
	public PaymentMenuRenderer(Xa_py act, Xa activity, Messenger messenger) {
		super(activity, 1280, 720, messenger);
		activity8 = act;
		
		synchronized (this.lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
		// The frame is skipped when there is no holder or lockCanvas returns null, and
		// unlockCanvasAndPost runs only after a successful lock.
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
		this.scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		this.scene.setRecycleOnRelease(true);

		BitmapSprite background = new BitmapSprite(GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions));
		// 1280 and 720 are divided by the size bitmapOptions holds after common.jpg loads, so the
		// background fills the logical screen.
		background.setScaleAndCenter(1280f / GameState.bitmapOptions.outWidth, 720f / GameState.bitmapOptions.outHeight, 0, 0);
		background.setRecycleOnRelease(true);
		background.setPosition(0, 0);
		
		this.scene.addChild(background);
		
		// information background
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		infoBackground.nextOrder();
		this.scene.addChild(infoBackground);
				
		// compute menu list
		String[][] menuName = { new String[] { new String(), new String() }, new String[] { new String(), new String() },
				new String[] { new String(), new String() }, new String[] { new String(), new String() } };
		// The slots fill from index 0 in a fixed order of webPaymentEnabled, myCardEnabled,
		// googlePayEnabled, then tapjoyEnabled with tapjoyReady. count ends as the number of
		// enabled methods, from 0 to 4.
		int[] tags = { 0, 0, 0, 0 };
		int count = 0;
		if (GameState.webPaymentEnabled) {
			menuName[count][0] = "pay_webpayment.png";
			menuName[count][1] = "pay_webpayment2.png";
			tags[count] = 1004;
			count++;
		}

		if (GameState.myCardEnabled) {
			menuName[count][0] = "pay_mycard.png";
			menuName[count][1] = "pay_mycard2.png";
			tags[count] = 1002;
			count++;
		}

		if (GameState.googlePayEnabled) {
			menuName[count][0] = "pay_google.png";
			menuName[count][1] = "pay_google2.png";
			tags[count] = 1001;
			count++;
		}

		if (GameState.tapjoyEnabled && GameState.tapjoyReady) {
			menuName[count][0] = "pay_tapjoy.png";
			menuName[count][1] = "pay_tapjoy2.png";
			tags[count] = 1003;
			count++;
		}
		
		// The four checks keep count at most 4, matching the four layouts. With none enabled, 901
		// is sent instead of building buttons, but the menu and back buttons below are still
		// added.
		if (count >= 1 && count < 5) {
			// menu
			Point[][] menuPos = {
					new Point[] { new Point(640, 380), new Point(-1, -1), new Point(-1, -1), new Point(-1, -1) },
					new Point[] { new Point(399, 380), new Point(881, 380), new Point(-1, -1), new Point(-1, -1) },
					new Point[] { new Point(464, 305), new Point(804, 305), new Point(636, 503), new Point(-1, -1) },
					new Point[] { new Point(464, 305), new Point(804, 305), new Point(464, 503), new Point(804, 503) },
			};
			
			// create menu items
			for (int i = 0; i < count; i++) {
				FrameSprite menu;
				if (tags[i] == 1003 || tags[i] == 1004)
				{
					menu = new FrameSprite(
							GameState.sceneImages.loadBitmap(menuName[i][0], GameState.bitmapOptions),
							GameState.sceneImages.loadBitmap(menuName[i][1], GameState.bitmapOptions) );
				}
				else
				{
					menu = new FrameSprite(
							GameState.sceneImages.loadBitmap(menuName[i][0], GameState.bitmapOptions),
							GameState.sceneImages.loadBitmap(menuName[i][1], GameState.bitmapOptions) );
				}
				// Row count-1 of menuPos is the layout for that many buttons, and entry i is the
				// center of button i. For example, with webPaymentEnabled and googlePayEnabled,
				// count is 2 and the buttons land at (399,380) and (881,380). The (-1,-1) entries
				// are never read.
				menu.setPosition(menuPos[count-1][i]);
				menu.setAnchor(0.5f, 0.5f);
				menu.setTag(tags[i]);
				// One or two buttons are drawn at 1.5 times size; three or four keep their natural
				// size in the two-row layout.
				if (count < 3)
					menu.setScale(1.5f, 1.5f);
				menu.setListener(new PaymentMenuButtonListener(this));
				this.scene.addChild(menu, 100);
				this.addWidget(menu);
			}
		}
		else
			sendMessage(901);		// if no payment method is available, go back to the game menu
		
		// menu button
		final FrameSprite menubtn = new FrameSprite(
				GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions) );
		menubtn.setPosition(0, 720);
		menubtn.setAnchor(0f, 1f);
		menubtn.setTag((long)900);
		menubtn.setListener(new PaymentMenuMenuListener(this));
		this.scene.addChild(menubtn, 100);
		this.addWidget(menubtn);

		// back button
		final BounceSprite backbtn = new BounceSprite(
				GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions) );
		backbtn.setPosition(1280, 720);
		backbtn.setAnchor(1f, 1f);
		backbtn.setTag((long)901);
		backbtn.setListener(new PaymentMenuBackListener(this));
		this.scene.addChild(backbtn, 100);
		this.addWidget(backbtn);
		
		// attach scene
		GameState.addFrame(this.scene, GameState.frameStyle,
				4, new Rect(0, 110, 1280, 625), null);
		
		this.addLogo();
		
		super.initPointer();
	}

	/**
	 * Called by TapjoyPointsTask after the balance changes. It takes lock and calls nextOrder on
	 * the info panel, the same call initPointer makes once after creating it.
	 */
	protected void recycleInfo() {
		synchronized (lock) {
			infoBackground.nextOrder();
		}
	}
}
