/*
 * Draws the splash image at a 1280x720 virtual size with a stepped progress bar. After each posted
 * frame, updateProgress turns splash.loadedCount into a step from 0 to 9 and, when the step
 * changes, swaps in the matching loadN.png sprite. drawFrame is synchronized, and the constructor
 * builds the scene under the lock.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Messenger;
import android.view.SurfaceHolder;

import java.util.Locale;

import app.ui.GameState;
import app.ui2.BitmapSprite;

public class SplashView extends BaseGameView {
	
	final Xa_spl splash;
	private final int progressWidth;
	private BitmapSprite progressBar;
	private int lastProgress;
	
	public SplashView(Xa_spl ctx, Xa host, Messenger callback) 
	{
		super(host, 1280, 720, callback);
		
		this.splash = ctx;
		this.progressWidth = 336;
		this.progressBar = null;
		this.lastProgress = -1;
		
		synchronized(lock)
		{
			initPointer();
		}
	}
	
	private void updateProgress()
	{
		// progressWidth, 336, acts as the total count. For example, 168 loaded gives 50 percent,
		// which is step 5. 336 loaded gives step 10, which is out of range, so the last bar stays.
		int progress = (int)(this.splash.loadedCount * 100 / (float)this.progressWidth);
		progress /= 10;
		
		if(progress != this.lastProgress)
		{
			if(progress <= 9 && progress >= 0)
			{
				String fname = String.format(Locale.US, "load%d.png", progress);
				Bitmap bitmap = GameState.sceneImages.loadBitmap(fname, GameState.bitmapOptions);
				// lastProgress only advances when the bitmap loads, so a missing image is tried
				// again on the next frame.
				if (bitmap != null) {
					if(this.progressBar != null)
						this.progressBar.release();
					this.lastProgress = progress;
					this.progressBar = new BitmapSprite(bitmap);
					this.progressBar.setAnchor(0.0f, 1.0f);
					this.progressBar.setPosition(5, 720 - 50 - 55);
					this.progressBar.setRecycleOnRelease(true);
					this.scene.addChild(this.progressBar);
				}
			}
		}
	}
	
	@Override
	public synchronized void drawFrame() 
	{
		SurfaceHolder holder = this.holder;
		if(holder != null)
		{
			Canvas canvas = holder.lockCanvas();
			if (canvas != null)
		    {
				canvas.concat(this.viewMatrix);
				
				if (this.scene != null) 
				{
					this.scene.drawWithMatrix(canvas, this.paint, this.viewMatrix);
				}
				
				super.drawOverlay(canvas);
				
				holder.unlockCanvasAndPost(canvas);
				
				updateProgress();
			}
		}
	}

	@Override
	protected void initPointer() 
	{
		Bitmap bmp = GameState.sceneImages.loadBitmap("splash.jpg", GameState.bitmapOptions);
		this.scene = new BitmapSprite(bmp);
		this.scene.setScaleAndCenter(1280.0f / (float)GameState.bitmapOptions.outWidth, 720.0f / (float)GameState.bitmapOptions.outHeight, 0.0f, 0.0f);
		this.scene.setRecycleOnRelease(true);
		
		updateProgress();
	}

}
