/*
 * Runs a table's turn timer and a separate numbered countdown on sprites loaded from timer.pkg,
 * all scheduled on the supplied Handler. start scales the tick count, pads it with a random offset
 * that every check subtracts again, and posts TimerTickTask to decrement once a second and
 * frameRunnable to redraw. updateFrames sends 8002 once at the halfway warning, flashes the two
 * frames with a digit while one to nine ticks remain, and at zero cancels both runnables and sends
 * 8001 with the result code. show places the countdown at one of three spots and steps it down
 * once a second through countdownRunnable.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;
import android.os.Handler;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextureCache;

import com.garroza.mahjong.R;

import java.util.Locale;

public class CountdownTimer {
	
	/**
	 * Shared centre of both timer frames; with anchor 0.5 the frames are centred on this point.
	 */
	private final Point framePos = new Point(765, 338);
	/**
	 * Digit offsets inside a frame: timerPosLeft when frameIndex is odd (frame 0 shown),
	 * timerPosRight when it is even (frame 1 shown).
	 */
	private final Point timerPosLeft = new Point(49, 54);
	private final Point timerPosRight = new Point(53, 50);
	/**
	 * Countdown sprite centres indexed by show's num minus 1, so only num values 1 to 3 pick a
	 * position.
	 */
	private final Point[] countdownPositions = new Point[]{
		new Point(685, 373),
		new Point(480, 373),
		new Point(272, 373)};
	
	Object renderLock = null;
	private BitmapSprite parentLayer = null;
	private TextureCache atlas = null;
	
	/**
	 * After start this holds the scaled ticks plus randomDelay, so the visible count is always
	 * remainingTicks minus randomDelay.
	 */
	private int remainingTicks = 0; // timer count
	/**
	 * Set in start to half the scaled count, or 0 when that half is below 3; 0 means no 8002
	 * warning is still due.
	 */
	private int warningThreshold = 0; // warning count
	/**
	 * Advanced at the end of each updateFrames call that gets that far; its parity picks which of
	 * the two frames is shown.
	 */
	private int frameIndex = 0; // frame index
	private int resultCode = 0; // result code for timer
	/**
	 * Multiplier for the ticks passed to start, 1 unless setTimeScale changes it.
	 */
	private float timeScale = 1f;
	/**
	 * Random offset from 0 to 9999 added to remainingTicks in start and subtracted again in every
	 * comparison.
	 */
	private int randomDelay = 0;
	/**
	 * Decremented before each display, so the first digit shown is one less than the value passed
	 * to show.
	 */
	private int countdownValue = 0; // countdown digit
	
	private BitmapSprite countdownSprite = null; // countdown number display
	private BitmapSprite[] frameSprites = new BitmapSprite[2]; // two frame display
	private Messenger messenger = null;
	Handler handler = null;
	private PackedImageLoader imageLoader = null;
	
	/**
	 * Each runnable is created once and reused, so removeCallbacks with the same instance cancels
	 * any pending post of it.
	 */
	private Runnable decrementRunnable = new TimerTickTask(this);
	private Runnable frameRunnable = new PeriodicRefresh2(this);
	private Runnable countdownRunnable = new GameLoopTask(this);
	
	/**
	 * Loads the image package and builds all sprites at once, so the host sprite and renderer must
	 * already be usable; every timer callback runs on hndlr.
	 */
	public CountdownTimer(Messenger msger, Handler hndlr, BitmapSprite host, GlSurfaceRenderer renderer) {
		messenger = msger;
		handler = hndlr;
		parentLayer = host;
		atlas = renderer.getPipeline();
		renderLock = renderer.getLock();
		imageLoader = new PackedImageLoader(R.drawable.empty);
		imageLoader.loadFromAsset("timer.pkg");
		setupFrames();
	}

	/**
	 * Both frames and the countdown sprite start hidden and are added to the host with the value
	 * 290; they carry tags 70, 71 and 73, while digits added later carry 72.
	 */
	private void setupFrames() {
		// Setup timer frame, bitmap frame1
		frameSprites[0] = new BitmapSprite(
				imageLoader.loadBitmap("timerframe1.png", GameState.bitmapOptions), 
				atlas);
		frameSprites[0].setRecycleOnRelease(true);
		frameSprites[0].setPosition(framePos);
		frameSprites[0].setAnchor(0.5f, 0.5f);
		frameSprites[0].setTag(70l);
		frameSprites[0].setVisible(false);
		parentLayer.addChild(frameSprites[0], 290);
		// Setup timer frame, bitmap frame2
		frameSprites[1] = new BitmapSprite(
				imageLoader.loadBitmap("timerframe2.png", GameState.bitmapOptions), 
				atlas);
		frameSprites[1].setRecycleOnRelease(true);
		frameSprites[1].setPosition(framePos);
		frameSprites[1].setAnchor(0.5f, 0.5f);
		frameSprites[1].setTag(71l);
		frameSprites[1].setVisible(false);
		parentLayer.addChild(frameSprites[1], 290);
		// Setup countdown number display
		countdownSprite = new BitmapSprite(
				imageLoader.loadBitmap("countdown.png", GameState.bitmapOptions), 
				atlas);
		countdownSprite.setRecycleOnRelease(true);
		countdownSprite.setAnchor(0.5f, 0.5f);
		countdownSprite.setTag(73l);
		countdownSprite.setVisible(false);
		parentLayer.addChild(countdownSprite, 290);
		remainingTicks = 0;
		frameIndex = 0;
	}
	
	/**
	 * Called once a second by TimerTickTask; while offline mode and MahjongView.pausedOnline are
	 * both set it skips the decrement, freezing the count without cancelling the callback.
	 */
	final void decrementTimer() {
		if (GameState.offlineMode && MahjongView.pausedOnline)
			return;
		remainingTicks--;
	}

	final void updateFrames() {
		if (parentLayer == null)
			return;
		// Fires the warning once, when the visible count drops to the threshold, then zeroes it.
		// Example: ticks 20 at scale 1 gives threshold 10, so 8002 goes out once the visible count
		// is 10 or less.
		if (warningThreshold > 0 && warningThreshold >= remainingTicks - randomDelay) {
			AppUtils.sendMessage(messenger, 8002, 0, 0);
			warningThreshold = 0;
		}
		// At zero or below the tick and frame runnables are removed, both frames hidden and 8001
		// sent with resultCode; frameIndex still advances afterwards.
		if (remainingTicks - randomDelay <= 0) {
			cancelCallbacks();
			frameSprites[0].setVisible(false);
			frameSprites[1].setVisible(false);
			AppUtils.sendMessage(messenger, 8001, resultCode, 0);
		}
		else {
			// Above nine visible ticks nothing is drawn and frameIndex is not advanced.
			if (remainingTicks - randomDelay > 9)
				return;
			// Switch on frame
			frameSprites[0].setVisible(frameIndex % 2 == 1);
			frameSprites[1].setVisible(frameIndex % 2 == 0);
			BitmapSprite frameSprite = frameSprites[frameIndex % 2 == 1 ? 0 : 1];
			if (frameSprite == null)
				return;
			// Flash the frame
			frameSprite.setVisible(true);
			// Releases what the previous flash of this frame attached, so digits do not pile up on
			// it.
			frameSprite.releaseChildren();
			// Display number
			int count = (int)(remainingTicks - randomDelay);
			if (count > 9)
				count = 9;
			if (count > 0) {
				BitmapSprite countSprite = new BitmapSprite(
						imageLoader.loadBitmap(String.format(Locale.US, "timer%d.png", count),
								          GameState.bitmapOptions), 
						atlas);
				// Display timer digit at proper position
				if (frameIndex % 2 == 1)
					countSprite.setPosition(timerPosLeft);
				else countSprite.setPosition(timerPosRight);
				countSprite.setRecycleOnRelease(true);
				countSprite.setAnchor(0.5f, 0.5f);
				countSprite.setTag(72l);
				frameSprite.addChild(countSprite);
			}
		}
		frameIndex++;
	}
	
	/**
	 * Pre-decrements countdownValue: at 0 or below the sprite is hidden and the chain stops, above
	 * 9 it only reschedules, and from 1 to 9 it shows count<n>.png and reschedules after a second.
	 * Example: show(3, n) displays 2, then 1, then hides.
	 */
	final void updateCountdown() {
		if (--countdownValue <= 0) {
			countdownSprite.setVisible(false);
			handler.removeCallbacks(countdownRunnable);
		}
		else if (countdownValue == 0 || countdownValue > 9) {
			handler.postDelayed(
					countdownRunnable, 
					1000l);
		}
		else {
			// Swaps the previous digit image for the new one, pinned at the countdown sprite's
			// top-left.
			countdownSprite.releaseChildren();
			countdownSprite.setVisible(true);
			BitmapSprite countSprite = new BitmapSprite(
					imageLoader.loadBitmap(String.format(Locale.US, "count%d.png", countdownValue), 
							          GameState.bitmapOptions), 
					atlas);
			countSprite.setRecycleOnRelease(true);
			countSprite.setAnchor(0.0f, 0.0f);
			countSprite.setPosition(0, 0);
			countdownSprite.addChild(countSprite);
			// schedule next tick
			handler.postDelayed(
					countdownRunnable, 
					1000l);
		}
	}
	
	/**
	 * Stops only the tick and frame runnables; the countdown keeps running until hide removes
	 * countdownRunnable.
	 */
	public void cancelCallbacks() {
		handler.removeCallbacks(decrementRunnable);
		handler.removeCallbacks(frameRunnable);
	}
	
	/**
	 * Takes effect on the next start, where ticks are multiplied by it and truncated to an int.
	 */
	public void setTimeScale(float scale) {
		timeScale = scale;
	}
	
	// Start countdown
	public void show(int count, int num) {
		// Any running countdown is stopped first, so it stays stopped even when num is rejected
		// below.
		hide(); // stop countdown if timer is running
		// num 0 or above 3 leaves the countdown hidden and unscheduled.
		if (num == 0 || num > 3)
			return;
		// Setup countdown
		countdownValue = count;
		countdownSprite.setPosition(countdownPositions[num - 1]);
		countdownSprite.setVisible(true);
		updateCountdown();
	}
	
	public void hide() {
		countdownSprite.releaseChildren();
		countdownSprite.setVisible(false);
		handler.removeCallbacks(countdownRunnable);
	}
	
	/**
	 * Example: ticks 15 with timeScale 2 gives 30 ticks and threshold 15; ticks 5 at scale 1 gives
	 * threshold 2, which is below 3 and becomes 0, so no 8002 warning is sent.
	 */
	public void start(int ticks, int resCode) {
		reset();
		hide();
		randomDelay = GameState.random.nextInt(10000);
		resultCode = resCode;
		remainingTicks = (int)(ticks * timeScale);
		warningThreshold = remainingTicks / 2;
		if (warningThreshold < 3)
			warningThreshold = 0;
		// Tests the unscaled ticks: zero or a negative request reports 8001 at once and schedules
		// nothing.
		if (ticks <= 0)
			AppUtils.sendMessage(messenger, 8001, resultCode, 0);
		else {
			// Pads the stored count so the visible count, remainingTicks minus randomDelay, still
			// equals the scaled ticks.
			remainingTicks += randomDelay;
			// Draws the first state at once; the tick runnable then first fires after 1 s and the
			// frame runnable after 300 ms.
			updateFrames();
			// Setup counting and counter display
			handler.postDelayed(decrementRunnable, 1000l);
			handler.postDelayed(frameRunnable, 300l);
		}
	}
	
	/**
	 * Clears the result code and stops the turn timer, but leaves the countdown sprite and
	 * frameIndex as they are.
	 */
	public void reset() {
		resultCode = 0;
		cancelCallbacks();
		// hide the countdown frames
		frameSprites[0].setVisible(false);
		frameSprites[1].setVisible(false);
	}
}
