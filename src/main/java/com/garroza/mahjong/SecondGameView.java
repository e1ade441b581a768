/*
 * Canvas-drawn 1280x720 scene for Xa_sglrk, rooted at an empty bitmap: a scaled common background,
 * a menu button at the bottom-left, a back button at the bottom-right and the logo. Both buttons
 * are registered as widgets with tags 900 and 901; the menu listener posts to Xa_sglrk's handler,
 * while the back listener sends its tag through sendMessage. drawFrame locks the surface, applies
 * viewMatrix, draws the scene and the base overlay, then posts the frame.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.os.Messenger;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.ui2.BounceSprite;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;

public class SecondGameView extends BaseGameView
{
	final Xa_sglrk activity11;
	
	public SecondGameView(Xa_sglrk uploadActivity, Xa activityRef, Messenger replyTo)
	{	
	    	super(activityRef, 1280, 720, replyTo);
	    	
	    	activity11 = uploadActivity;
	    	
			initPointer();
	}

	@Override
	public void drawFrame()
	{
		if (holder != null)
		{
			Canvas canvas = holder.lockCanvas();
			
			// lockCanvas can return null when the surface is not ready; that frame is then
			// skipped.
			if (canvas != null)
			{
				canvas.concat(viewMatrix);
				
				if (scene != null)
				{
					scene.drawWithMatrix(canvas, paint, viewMatrix);
				}
				
				super.drawOverlay(canvas);
				
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	@Override
	protected void initPointer()
	{
		scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
		scene.setRecycleOnRelease(true);
		
		//添加通用背景
		BitmapSprite commonBg = new BitmapSprite(
                GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions));
		// Scale divides the 1280x720 target by outWidth/outHeight of the shared bitmapOptions;
		// e.g. a 640x360 size gives 2.0 on both axes.
		commonBg.setScaleAndCenter(1280.0f / (float)GameState.bitmapOptions.outWidth,
						720.0f / (float)GameState.bitmapOptions.outHeight,
						0,
						0);
		commonBg.setRecycleOnRelease(true);
		commonBg.setPosition(0, 0);
		scene.addChild(commonBg);
		
		//菜单按钮
		FrameSprite menuButton = new FrameSprite(GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions),
					GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions));
		menuButton.setPosition(0, 720);
		menuButton.setAnchor(0, 1.0f);
		menuButton.setTag(900L);
		menuButton.setListener(new SecondMenuButtonListener(this));
		scene.addChild(menuButton, 100);
		addWidget(menuButton);
		
		//返回按钮
		BounceSprite backButton = new BounceSprite(GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions),
				GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions));
		backButton.setPosition(1280, 720);
		backButton.setAnchor(1.0f, 1.0f);
		backButton.setTag(901L);
		backButton.setListener(new SecondBackButtonListener(this));
		scene.addChild(backButton, 100);
		addWidget(backButton);
		
		addLogo();
		
		super.initPointer();
	}
}
