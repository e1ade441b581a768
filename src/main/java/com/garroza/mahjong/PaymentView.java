/*
 * Surface-drawn payment screen with a 1280x720 design size. initPointer builds a sprite tree
 * holding the header panel, six purchase buttons, a menu button and a back button, and drawFrame
 * paints it through the view matrix. Buttons send their tags as messages (1001 to 1006, 900, 901),
 * which match the codes PaymentHandler dispatches on. Purchase buttons start disabled;
 * updatePrices labels and enables those whose entry in activity6.productCodes is set. Construction
 * and updatePrices both hold lock, so a scene change never interleaves with the other.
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
import app.ui2.TextSprite;

public class PaymentView extends BaseGameView {

	final Xa_pgwl activity6;	
	private PaymentInfoPanel infoPanel = null;
	
	public PaymentView(Xa_pgwl a_,
			Xa g_, Messenger m_) {	
		super(g_, 1280, 720, m_);		
		activity6 = a_;
		synchronized (lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
		if (holder != null) {
			// lockCanvas returns null when the surface is not ready, and the frame is then
			// skipped.
			Canvas c = holder.lockCanvas();
			if (c != null) {																
				// The view matrix is applied first, so both the scene and the overlay are drawn in
				// its coordinates.
				c.concat(viewMatrix);						
				if (scene != null) {
					scene.drawWithMatrix(c, paint, viewMatrix);
				}
				super.drawOverlay(c);
				// Posting releases the canvas locked above, and it runs only when a canvas was
				// obtained.
				holder.unlockCanvasAndPost(c);
			} 														
		}							
	}

	@Override
	protected void initPointer() {	
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);
		BitmapSprite sp = new BitmapSprite(GameState.sceneImages.loadBitmap(
				"common.jpg", GameState.bitmapOptions));
		// Scales the background to fill 1280x720 using the decoded size held in the shared
		// bitmapOptions, so this must directly follow the common.jpg load; a 640x360 image gives a
		// scale of 2.0 on both axes.
		sp.setScaleAndCenter(1280.0f / GameState.bitmapOptions.outWidth, 
				720.0f / GameState.bitmapOptions.outHeight, 0, 0);
		sp.setRecycleOnRelease(true);
		sp.setPosition(0, 0);
		scene.addChild(sp);		
		infoPanel = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", 
				GameState.bitmapOptions));
		// The header is filled before it is added to the scene.
		infoPanel.nextOrder();
		scene.addChild(infoPanel);
		// Two rows of three button positions: indexes 0 to 2 on the top row at y 213, and 3 to 5
		// on the bottom row at y 405.
		Point[] locationItems = {
			new Point(250, 213), 
			new Point(514, 213), 
			new Point(778, 213), 
			new Point(250, 405),
			new Point(514, 405), 
			new Point(778, 405)
		};		
		String[][] imageSet = {
			{
			"payment_purchase1btn.png",
			"payment_purchase1btn2.png",
			"payment_purchase1btn3.png"
			},{
			"payment_purchase2btn.png",
			"payment_purchase2btn2.png",
			"payment_purchase2btn3.png"	
			},{
			"payment_purchase3btn.png",
			"payment_purchase3btn2.png",
			"payment_purchase3btn3.png"	
			},{
			"payment_purchase4btn.png",
			"payment_purchase4btn2.png",
			"payment_purchase4btn3.png"	
			},{
			"payment_purchase5btn.png",
			"payment_purchase5btn2.png",
			"payment_purchase5btn3.png"	
			},{
			"payment_purchase6btn.png",
			"payment_purchase6btn2.png",
			"payment_purchase6btn3.png"	
			}			
		};
		// purchase buttons stay disabled until their prices are known
		for (int index_ = 0; index_ < 6; index_++) {
			// Each button gets its three frame images from the matching imageSet row.
			FrameSprite btn = new FrameSprite(
					GameState.sceneImages.loadBitmap(imageSet[index_][0], 
				GameState.bitmapOptions), GameState.sceneImages.loadBitmap(imageSet[index_][1], GameState.bitmapOptions), 
				GameState.sceneImages.loadBitmap(imageSet[index_][2], GameState.bitmapOptions));
			btn.setPosition(locationItems[index_].x, locationItems[index_].y);
			btn.setAnchor(0.0f, 0.0f);		
			// Tags 1001 to 1006 double as the message codes that start a purchase.
			btn.setTag(index_ + 1001);
			btn.setEnabled(false);
			btn.setListener(new PurchaseClickListener(this));	
			scene.addChild(btn, 100);
			addWidget(btn);
		}
		FrameSprite btn = new FrameSprite(
				GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), 
				GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		// Anchored at its bottom-left corner, so it sits at the bottom-left of the screen.
		btn.setPosition(0, 720);
		btn.setAnchor(0.0f, 1.0f);
		btn.setTag(900L);
		btn.setListener(new MenuClickListener(this));
		scene.addChild(btn, 100);
		addWidget(btn);			
		BounceSprite bbtn = new BounceSprite(
				GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), 
				GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));		
		// Anchored bottom-right at (1280, 720), the corner opposite the menu button.
		bbtn.setPosition(1280, 720);
		bbtn.setAnchor(1.0f, 1.0f);
		bbtn.setTag(901L);				
		bbtn.setListener(new BackClickListener(this));
		scene.addChild(bbtn, 100);
		addWidget(bbtn);
		GameState.addFrame(scene, GameState.frameStyle, 4, 
				new Rect(0, 110, 1280, 625), null);		
		addLogo();
		// The base setup runs last, after the whole scene exists.
		super.initPointer();
	}		

	public void updatePrices() {
		synchronized (lock) {	
			// Price label area: 192 wide and 49 tall, with its top 32 units into the button.
			Rect rect = new Rect(30, 32, 192+30, 50+31);	
			for (int index_ = 0; index_ < 6; index_++) {
				FrameSprite btn = (FrameSprite)scene.findChildByTag(index_ + 1001);
				// A null or empty code leaves that button disabled, for example a product the
				// store returned no details for.
				if (btn != null && activity6.productCodes[index_] != null
						&& !"".equals(activity6.productCodes[index_])) {
					TextSprite txt = new TextSprite(activity6.productCodes[index_], new Rect(0, 0, rect.width(), rect.height()));
					txt.setAnchor(0.5f, 0);
					// The label is centred horizontally on the button.
					txt.setPosition(btn.getWidth2()/2, rect.top);
					txt.setTextSize(32);
					txt.setColor(0xFFFFFFFF);
					btn.addChild(txt);
					btn.setEnabled(true);
				}
			}						
		}
	}
	
}
