/*
 * Builds and draws the main selection screen in a 1280×720 layout space. The scene is rooted at an
 * empty bitmap holding a scaled background, an info panel, six menu buttons in a three-by-two
 * grid, an optional offerwall button, menu and back buttons, a frame and a logo. Each button's tag
 * is the message id its listener forwards through sendMessage. Building the scene, refresh and the
 * hint overlay all run under the view's lock. Callers such as the redraw loop take that lock
 * before drawFrame, so sprites never change mid-frame.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Messenger;

import java.util.ArrayList;

import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;
import app.ui2.MoveTween;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui.GameState;
import app.imageloader.AppUtils;

public class SelectScreen extends BaseGameView {
	final Xa_s activity;
	/**
	 * The info panel is kept so refresh can call nextOrder on it again after the point balance
	 * changes.
	 */
	private PaymentInfoPanel infoBackground = null;

	public SelectScreen(Xa_s activity, Xa bga, Messenger messenger) {
		// All positions below use this 1280×720 space, and viewMatrix maps it onto the real
		// surface.
		super(bga, 1280, 720, messenger);
		this.activity = activity;
		// init drawing parts
		synchronized (lock) {
			// The lock is held so that a drawing thread never sees a half-built scene.
			initPointer();
		}
	}
	
	@Override
	public void drawFrame() {
		// No holder means no surface yet, so the frame is skipped.
		if(holder == null) return;
		Canvas canvas = holder.lockCanvas();
		// lockCanvas can return null, for example while the surface is not ready, and the frame is
		// then dropped. Every successful lock is paired with unlockCanvasAndPost below.
		if(canvas != null) {
			// The canvas is pre-multiplied by viewMatrix, and the scene also receives the matrix
			// for its own use.
			canvas.concat(viewMatrix);
			if(scene != null) {
				scene.drawWithMatrix(canvas, paint, viewMatrix);
			}
			// The overlay is drawn after the scene so that it sits on top.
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
		// The scale divides the layout size by the size left in the shared bitmapOptions, which
		// assumes the preceding load has just filled outWidth and outHeight. A 640×360 image, for
		// example, gets a scale of 2.0 on both axes. Loading another bitmap in between would
		// change the result.
		iconSprite.setScaleAndCenter(1280 / (float)GameState.bitmapOptions.outWidth, 720 / (float)GameState.bitmapOptions.outHeight, 0, 0);
		iconSprite.setRecycleOnRelease(true);
		iconSprite.setPosition(0, 0);
		scene.addChild(iconSprite);
		
		infoBackground = new PaymentInfoPanel(GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions));
		// nextOrder is called once at build time, and refresh calls it again later.
		infoBackground.nextOrder();
		scene.addChild(infoBackground);

		// select server
		BounceSprite select1Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_serverbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_serverbtn2.png", GameState.bitmapOptions));
		// The grid columns sit at x 247, 522 and 797, which are 275 apart, and the rows at y 210
		// and 408. Each button is anchored at its top-left corner.
		select1Btn.setPosition(247, 210);
		select1Btn.setAnchor(0.0f, 0.0f);
		// The tag is the message id sent on touch, and MenuHandler maps 1001 to Xa_svr.
		select1Btn.setTag(1001L);
		select1Btn.setListener(new SelectServerListener(this));
		// Buttons are added at order 100, above the background children that were added without an
		// order.
		scene.addChild(select1Btn, 100);
		// Each button must also be registered as a widget, beyond being added to the scene.
		super.addWidget(select1Btn);
		
		// payment or offerwall
		BounceSprite select2Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_paymentbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_paymentbtn2.png", GameState.bitmapOptions));
		select2Btn.setPosition(522, 210);
		select2Btn.setAnchor(0.0f, 0.0f);
		select2Btn.setTag(1002L);
		select2Btn.setListener(new SelectPaymentListener(this));
		scene.addChild(select2Btn, 100);
		super.addWidget(select2Btn);
		
		// coin
		BounceSprite select3Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_coinbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_coinbtn2.png", GameState.bitmapOptions));
		select3Btn.setPosition(797, 210);
		select3Btn.setAnchor(0.0f, 0.0f);
		select3Btn.setTag(1003L);
		select3Btn.setListener(new SelectCoinListener(this));
		scene.addChild(select3Btn, 100);
		super.addWidget(select3Btn);
		
		// select notice
		BounceSprite select12Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_noticebtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_noticebtn2.png", GameState.bitmapOptions));
		select12Btn.setPosition(247, 408);
		select12Btn.setAnchor(0.0f, 0.0f);
		select12Btn.setTag(1004L);
		select12Btn.setListener(new SelectNoticeListener(this));
		scene.addChild(select12Btn, 100);
		super.addWidget(select12Btn);
		
		// member
		BounceSprite select13Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_memberbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_memberbtn2.png", GameState.bitmapOptions));
		select13Btn.setPosition(522, 408);
		select13Btn.setAnchor(0.0f, 0.0f);
		select13Btn.setTag(1005L);
		select13Btn.setListener(new SelectMemberListener(this));
		scene.addChild(select13Btn, 100);
		super.addWidget(select13Btn);
		
		// rank
		BounceSprite select14Btn = new BounceSprite(GameState.sceneImages.loadBitmap("select_rankbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_rankbtn2.png", GameState.bitmapOptions));
		select14Btn.setPosition(797, 408);
		select14Btn.setAnchor(0.0f, 0.0f);
		select14Btn.setTag(1006L);
		select14Btn.setListener(new SelectRankListener(this));
		scene.addChild(select14Btn, 100);
		super.addWidget(select14Btn);
		
		// show tapjoy button if it's enabled
		if(GameState.tapjoyEnabled || GameState.tapjoyVideoEnabled || GameState.tapjoyOfferEnabled || GameState.tapjoyPointsEnabled) {
			// The offerwall button appears if any one of the four Tapjoy flags is set, and
			// showArrowHint uses the same test.
			FrameSprite tapjoyVideoBtn = new FrameSprite(GameState.sceneImages.loadBitmap("select_tapjoybtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("select_tapjoybtn2.png", GameState.bitmapOptions));
			// Anchor (1, 0) at x 1275 places the button's right edge 5 units inside the right
			// side, with its top at y 115.
			tapjoyVideoBtn.setPosition(1275, 115);
			tapjoyVideoBtn.setAnchor(1.0f, 0.0f);
			tapjoyVideoBtn.setTag(1007L);
			// This button shares HomeButtonListener with the menu button and is told apart only by
			// its tag, 1007 versus 900.
			tapjoyVideoBtn.setListener(new HomeButtonListener(this));
			scene.addChild(tapjoyVideoBtn, 100);
			super.addWidget(tapjoyVideoBtn);
		}
		
		// buttons
		FrameSprite homeBtn = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		// The menu button is anchored bottom-left at (0, 720), and the back button bottom-right at
		// (1280, 720).
		homeBtn.setPosition(0, 720);
		homeBtn.setAnchor(0.0f, 1.0f);
		homeBtn.setTag(900L);
		homeBtn.setListener(new HomeButtonListener(this));
		scene.addChild(homeBtn, 100);
		super.addWidget(homeBtn);
		
		FrameSprite backBtn = new FrameSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions), GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backBtn.setPosition(1280, 720);
		backBtn.setAnchor(1.0f, 1.0f);
		// MenuHandler treats 901 as a request for the exit confirmation.
		backBtn.setTag(901L);
		backBtn.setListener(new ReturnButtonListener(this));
		scene.addChild(backBtn, 100);
		super.addWidget(backBtn);
		
		// show background panel
		Rect bounds = new Rect(0, 160, 1280, 620);
		// The frame spans the full width from y 160 to 620 and encloses both button rows.
		GameState.addFrame(scene, GameState.frameStyle, 4, bounds, null);
		
		super.addLogo();
		
		// The base class's initPointer runs last, after every widget has been added.
		super.initPointer();
	}
	
	protected void refresh() {
		// refresh takes the lock because it is called from the main thread by FetchPointsTask
		// while the redraw loop may be drawing.
		synchronized (lock) {
			if(infoBackground != null) infoBackground.nextOrder();
		}
	}
	
	// Show an animated arrow and a hint bubble below the tapjoy button
	public void showArrowHint() {
		synchronized (lock) {
		// Nothing is added unless a Tapjoy flag is set. Each call adds another arrow and bubble,
		// since nothing checks for earlier ones.
		if(GameState.tapjoyEnabled || GameState.tapjoyVideoEnabled || GameState.tapjoyOfferEnabled || GameState.tapjoyPointsEnabled) {
			BitmapSprite arrowBtn = new BitmapSprite(GameState.sceneImages.loadBitmap("arrowup.png", GameState.bitmapOptions));
			arrowBtn.setPosition(1175, 250);
			arrowBtn.setAnchor(0.5f, 0.5f);
			arrowBtn.setRecycleOnRelease(true);
			scene.addChild(arrowBtn);
			// animate it
			ArrayList<Behavior> actions = new ArrayList<Behavior>();
			// The arrow moves down from y 250 to 300 and back, spending 400 units on each leg, so
			// one cycle takes 800.
			actions.add(new MoveTween(1175, 300, 400));
			actions.add(new MoveTween(1175, 250, 400));
			SequenceAction sequence = new SequenceAction(actions);
			// The down-and-up sequence is wrapped in a RepeatAction with a count of -1.
			arrowBtn.addBehavior(new RepeatAction(sequence, -1));
			BitmapSprite bubbleBtn = new BitmapSprite(GameState.sceneImages.loadBitmap("try.png", GameState.bitmapOptions));
			bubbleBtn.setRecycleOnRelease(true);
			// The bubble is centered at (1175, 380), below the arrow's 250 to 300 range.
			bubbleBtn.setPosition(1175, 380);
			bubbleBtn.setAnchor(0.5f, 0.5f);
			scene.addChild(bubbleBtn);
		}
		}
	}
}
