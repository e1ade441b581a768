/*
 * Builds and draws the title screen on a 1280x720 virtual surface. It holds a background, login,
 * single-player and menu buttons, a version line, a license label, two looping frame animations
 * and a decorative frame. Buttons report taps by sending their tags as message codes or, for the
 * menu button, by posting to the activity's handler. onTouchEvent also runs a small easter-egg
 * state machine driven by taps in the bottom-right corner. release recycles the animation bitmaps
 * this class holds directly.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Messenger;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import app.ui2.AlphaTween;
import app.ui2.AnimationFrame;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameAnimation;
import app.ui2.FrameSprite;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.RelativeRotateTween;
import app.ui2.RepeatAction;
import app.ui2.RotateTween;
import app.ui2.SequenceAction;
import app.ui2.TextSprite;
import app.imageloader.AppUtils;

public class WelcomeView extends BaseGameView {
	
	final Xa_w activity12;
	/**
	 * Animation frames are kept here so release can recycle them. Each array holds the four frames
	 * of one animation.
	 */
	private Bitmap[] frames1 = new Bitmap[4];
	private Bitmap[] frames2 = new Bitmap[4];
	/**
	 * Counts consecutive bottom-right taps while easterState is 0. Any tap elsewhere resets it.
	 */
	private int easterClicks = 0;
	private int easterState = 0; // Easter Egg State: 0 - before easter found, 1 - easter found, 2 - easter captured
	
	public WelcomeView(Xa_w activity, Xa activity2, Messenger messenger) {
		super(activity2, 1280, 720, messenger);
			
		this.activity12 = activity;
		
		// The sprite tree is built under the same lock that touch handling and release take.
		synchronized (lock) {
			initPointer();
		}
	}

	@Override
	public void drawFrame() {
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
		
		BitmapSprite backSprite = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("welcome.jpg", app.ui.GameState.bitmapOptions));
		backSprite.setScaleAndCenter(1280 / app.ui.GameState.bitmapOptions.outWidth, 720 / app.ui.GameState.bitmapOptions.outHeight, 0, 0);
		backSprite.setRecycleOnRelease(true);
		backSprite.setPosition(0, 0);
		scene.addChild(backSprite);
		
		BounceSprite sprite1 = new BounceSprite(
			app.ui.GameState.sceneImages.loadBitmap("welcome_loginbtn.png", app.ui.GameState.bitmapOptions), 
			app.ui.GameState.sceneImages.loadBitmap("welcome_loginbtn2.png", app.ui.GameState.bitmapOptions));
		sprite1.setAnchor(0.0f, 0.0f);
		sprite1.setPosition(100, 190);
		// 1002 is sent as a message code, which MessageHandler2 handles by switching to Xa_lg.
		sprite1.setTag(1002L);
		sprite1.setListener(new LoginButtonListener2(this));
		scene.addChild(sprite1, 100);
		addWidget(sprite1);
		
		BounceSprite sprite2 = new BounceSprite(
				app.ui.GameState.sceneImages.loadBitmap("welcome_singlebtn.png", app.ui.GameState.bitmapOptions),
				app.ui.GameState.sceneImages.loadBitmap("welcome_singlebtn2.png", app.ui.GameState.bitmapOptions));
		sprite2.setAnchor(1f, 0f);
		sprite2.setPosition(1180, 190);
		// For 1001, MessageHandler2 shows the online page if the session is still valid, and
		// otherwise opens Xa_sgl.
		sprite2.setTag(1001L);
		sprite2.setListener(new SingleButtonListener(this));
		scene.addChild(sprite2, 100);
		addWidget(sprite2);
		
		FrameSprite btn = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap("menubtn.png", app.ui.GameState.bitmapOptions),
				app.ui.GameState.sceneImages.loadBitmap("menubtn2.png", app.ui.GameState.bitmapOptions));
		btn.setPosition(0, 720);
		btn.setAnchor(0f, 1f);
		btn.setTag(900L);
		// Tag 900 is not sent here. WelcomeMenuListener opens the menu through activity12's
		// handler instead.
		btn.setListener(new WelcomeMenuListener(this));
		scene.addChild(btn, 100);
		addWidget(btn);
		
		// welcome_version is a format string taking the version name and code. Locale.US keeps the
		// digits in Western form.
		String versionStr = String.format(Locale.US, activity12.getString(R.string.welcome_version), 
				app.ui.GameState.versionName, app.ui.GameState.versionCode);
		
		TextSprite versionText = new TextSprite(versionStr);
		versionText.setAnchor(0f, 0f);
		versionText.setColor(0xFFFFFFFF);
		versionText.setShadow(1.0f, 0, 1.0f, 0xFF000000);
		versionText.setTextSize(28f);
		versionText.setPosition(0, 0);
		scene.addChild(versionText, 100);
		
		TextSprite licenseText = new TextSprite("MIT");
		licenseText.setAnchor(1f, 1f);
		licenseText.setColor(0xFFFFFFFF);
		licenseText.setShadow(1.0f, 0, 1.0f, 0xFF000000);
		licenseText.setTextSize(28f);
		licenseText.setPosition(1280, 720);
		scene.addChild(licenseText, 100);
		
		ArrayList<AnimationFrame> animationFrames1 = new ArrayList<AnimationFrame>(4);
		for (int i = 0; i < 4; ++i) {
			frames1[i] = app.ui.GameState.sceneImages.loadBitmap(String.format(Locale.US, "welcome_anim1_%d.jpg", i + 1), app.ui.GameState.bitmapOptions);
			// The first three frames show for 150 ms each and the last for 1500 ms, so one cycle
			// lasts 1950 ms.
			animationFrames1.add(new AnimationFrame(frames1[i], (i == 3)?1500:150));
		}
		BitmapSprite sprite3 = new BitmapSprite(frames1[0]);
		if (app.ui.GameState.useAltLayout) {
			sprite3.setPosition(363, 9);
		} else {
			sprite3.setPosition(409, 97);
		}
		sprite3.setScaleAndCenter(2.0f, 2.0f, 0, 0);
		sprite3.setAnchor(0.0f, 0.0f);
		sprite3.addBehavior(new RepeatAction(new FrameAnimation(animationFrames1), -1));
		scene.addChild(sprite3);
		
		ArrayList<AnimationFrame> animationFrames2 = new ArrayList<AnimationFrame>(4);
		for (int i = 0; i < 4; ++i) {
			frames2[i] = app.ui.GameState.sceneImages.loadBitmap(String.format(Locale.US, "welcome_anim2_%d.jpg", i + 1), app.ui.GameState.bitmapOptions);
			// Each frame of the second animation lasts 250 ms, so one cycle takes 1000 ms.
			animationFrames2.add(new AnimationFrame(frames2[i], 250));
		}
		BitmapSprite sprite4 = new BitmapSprite(frames2[0]);
		// With an outHeight of 100 in the shared bitmapOptions, y comes out as 620.
		sprite4.setPosition(0, 720 - app.ui.GameState.bitmapOptions.outHeight);
		sprite4.setScaleAndCenter(2.0f, 2.0f, 0, 0);
		sprite4.setAnchor(0.0f, 1.0f);
		sprite4.addBehavior(new RepeatAction(new FrameAnimation(animationFrames2), -1));
		scene.addChild(sprite4);
		
		app.ui.GameState.addFrame(scene, app.ui.GameState.frameStyle, 4, new Rect(0, 0, 1280, 720), null);
		
		super.initPointer();
	}

	@Override
	public void release() {
		// The base release runs first. The frame arrays are then recycled and nulled under lock,
		// so a second release skips them.
		super.release();
		
		synchronized (lock) {
			for (int i = 0; i < 4; ++i) {
				if (frames1[i] != null) {
					frames1[i].recycle();
					frames1[i] = null;
				}
			}
			for (int i = 0; i < 4; ++i) {
				if (frames2[i] != null) {
					frames2[i].recycle();
					frames2[i] = null;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (lock) {
			int what = event.getAction();
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			
			if (what == MotionEvent.ACTION_DOWN) {
				switch (easterState) {
				case 0:
					// Eleven taps in the bottom-right corner reveal the easter egg
					if (touchX / app.ui.GameState.scaleX > 1180.0f && touchY / app.ui.GameState.scaleY > 620.0f) {
						easterClicks += 1;
						// This is an equality test, not a threshold. On the 11th tap the state
						// becomes 1, so later taps take the next case.
						if (easterClicks == 11) {
							synchronized (lock) {
							easterState = 1;
							BitmapSprite newSprite = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("r1_icon.png", app.ui.GameState.bitmapOptions));
							newSprite.setRecycleOnRelease(true);
							newSprite.setAnchor(0.5f, 1f);
							newSprite.setPosition(640, 0);
							newSprite.setTag(888L);
							// The icon starts transparent just above the top edge. All four
							// behaviours start together: a fade-in over 1000 ms, a drop to the
							// bottom centre over 1000 ms, a turn to -12 degrees over 200 ms, and a
							// repeating rock of +12 then -12 degrees at 400 ms each.
							newSprite.setAlpha(0, false);
							scene.addChild(newSprite);
							
							ArrayList<Behavior> items = new ArrayList<Behavior>();
							items.add(new AlphaTween(255, 1000, false));
							items.add(new MoveTween(640, 720, 1000));
							items.add(new RotateTween(-12f, 200));
							ArrayList<Behavior> loopActions = new ArrayList<Behavior>();
							loopActions.add(new RelativeRotateTween(12f, 400));
							loopActions.add(new RelativeRotateTween(-12f, 400));
							items.add(new RepeatAction(new SequenceAction(loopActions), -1));
							newSprite.addBehavior(new ParallelAction(items));
							
							Toast.makeText(this.activity, activity12.getString(R.string.easter_found), Toast.LENGTH_LONG).show();
							}
						}
						// A corner tap is consumed even before the count reaches 11.
						return true;
					} else {
						easterClicks = 0;
					}
					break;
				case 1:
					synchronized (lock) {
					// Tag 888 finds the icon added above. One more corner tap captures it: the
					// state moves to 2 and code 1005 is sent, which MessageHandler2 handles by
					// showing page 18.
					BitmapSprite sprite = (BitmapSprite) scene.findChildByTag(888L);
					if (sprite != null && touchX / app.ui.GameState.scaleX > 1180.0f && touchY / app.ui.GameState.scaleY > 620.0f) {
						sprite.removeFromParent();
						easterState = 2;
						sendMessage(1005);
						return true;
					}
					}
					// In state 1, a tap outside the corner falls through to the base handler.
					easterClicks = 0;
					break;
				// State 2 is final. Taps are never captured again and always go to the base
				// handler.
				case 2:
					easterClicks = 0;
					break;
				}
			}
		}
		
		return super.onTouchEvent(event);
	}
}
