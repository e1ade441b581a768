/*
 * Keeps the table's backdrop layers in a parent scene node: a random wallpaper, a battery icon, a
 * clock and an optional ad background, each found and replaced by a fixed tag. The constructor
 * starts a ClockTicker, which rewrites the clock text through updateClock every five seconds while
 * holding the renderer's lock. release clears the scene reference, which turns every show and
 * clear method into a no-op, and cancels the pending tick.
 */
package com.garroza.mj16hd.table;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.format.Time;

import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.GlSurfaceRenderer;
import app.ui2.TextSprite;
import app.ui2.TextureCache;
import com.garroza.mahjong.R;

import java.util.Locale;

public class WallpaperLayer {
	private final Point batteryPosition = new Point(895, 10);

	private int wallpaperIndex = 0;
	private int wallpaperCount = 0;

	private BitmapSprite scene = null;
	private TextureCache textureSource = null;
	/**
	 * Renderer lock that ClockTicker holds around each updateClock call.
	 */
	Object lock = null;
	private int shownCount = 0;
	Handler handler = null;
	private PackedImageLoader imageLoader = null;
	private Runnable clockTask = new ClockTicker(this);

	public WallpaperLayer(Handler handler, BitmapSprite parent,
			GlSurfaceRenderer renderer) {
		scene = parent;
		textureSource = renderer.getPipeline();
		this.handler = handler;
		lock = renderer.getLock();

		// nextInt(10) yields indexes 0 to 9, which map to files wallpaper01.jpg to
		// wallpaper10.jpg.
		wallpaperCount = 10;
		shownCount = 0;

		imageLoader = new PackedImageLoader(R.drawable.empty);
		imageLoader.loadFromAsset("wallpaper.pkg");

		this.handler.postDelayed(clockTask, 5000);
	}

	/**
	 * Does nothing until showWallpaper has created the tag-3 clock; %H:%M gives 24-hour time such
	 * as 09:05.
	 */
	final void updateClock() {
		if (scene != null) {
			TextSprite clock = (TextSprite) scene.findChildByTag(3L);
			if (clock != null) {
				Time time = new Time();
				time.setToNow();
				clock.setText(time.format("%H:%M"));
			}
		}
	}

	// Node tags: 1 wallpaper, 2 battery, 3 clock, 5 ad background.
	public void showWallpaper() {
		if (scene == null) {
		    return;
		}
		// The second call is ignored; every other call picks a new wallpaper.
		if (shownCount++ == 1) {
			return;
		}

		// The old wallpaper and any ad background are dropped before the new one is added, so only
		// one tag-1 node exists.
		scene.releaseChildByTag(1L);
		scene.releaseChildByTag(5L);

		wallpaperIndex = GameState.random.nextInt(wallpaperCount);
		// For example, nextInt returning 4 loads wallpaper05.jpg.
		String filename = String.format(Locale.US, "wallpaper%02d.jpg", wallpaperIndex + 1);
		BitmapSprite image = new BitmapSprite(imageLoader.loadBitmap(filename,
				GameState.bitmapOptions),
				textureSource);
		image.setRecycleOnRelease(true);
		image.setPosition(0, 0);
		image.setAnchor(0f, 0f);

		image.setScaleAndCenter(960 / GameState.bitmapOptions.outWidth,
				640 / GameState.bitmapOptions.outHeight, 0f, 0f);
		image.setTag(1L);
		scene.addChild(image, 0);

		TextSprite clock = (TextSprite) scene
				.findChildByTag(3L);
		// The clock is created once, right-aligned at the top edge, and reused on later calls.
		if (clock == null) {
			clock = new TextSprite(textureSource);
			clock.setPosition(960, 0);
			clock.setColor(Color.BLACK);
			clock.setTag(3L);
			clock.setAnchor(1f, 0f);
			Time time = new Time();
			time.setToNow();
			clock.setText(time.format("%H:%M"));
			scene.addChild(clock, 300);
		}
	}

	public void showBattery(int level) {
		if (scene != null) {
			scene.releaseChildByTag(2L);
			// For example, level 3 loads battery3.png; the previous icon is released first.
			String szFileName = String.format(Locale.US, "battery%d.png", level);
			BitmapSprite bs = new BitmapSprite(imageLoader.loadBitmap(
					szFileName, GameState.bitmapOptions), textureSource);
			bs.setAnchor(0.5f, 0.5f);
			bs.setPosition(batteryPosition);
			bs.setTag(2L);
			bs.setRecycleOnRelease(true);
			scene.addChild(bs, 252);
		}
	}

	public void release() {
		scene = null;
		handler.removeCallbacks(clockTask);
	}

	public void showAdbgOverlay() {
		if (scene != null) {
			BitmapSprite image = new BitmapSprite(imageLoader.loadBitmap(
					"adbg.jpg", GameState.bitmapOptions), textureSource);
			image.setRecycleOnRelease(true);
			image.setPosition(0, 0);
			image.setAnchor(0f, 0f);

			image.setScaleAndCenter(960 / GameState.bitmapOptions.outWidth,
					640 / GameState.bitmapOptions.outHeight, 0f, 0f);
			image.setTag(5L);
			// Added at order 2100, compared with 0 for the wallpaper, 252 for the battery and 300
			// for the clock.
			scene.addChild(image, 2100);
		}
	}

	public void clearWallpaper() {
		if (scene != null) {
			scene.releaseChildByTag(1L);
			scene.releaseChildByTag(5L);
		}
	}
}
