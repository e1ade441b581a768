/*
 * Builds the sprite tree once from the constructor and redraws it each time drawFrame is called,
 * scaling the background from the decoded size of common.jpg to 1280x720. The menu button's
 * listener posts a SubMenuTask to the owner's handler, while the back button's listener sends 901
 * through sendMessage. WebMessageHandler, built for an Xa_mrc like this scene's owner, maps 901 to
 * switching to Xa_m.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Messenger;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

/**
 * Screen with only a background, the info panel, a menu button and a back button, in 1280x720
 * design units. Unlike the other scenes it never calls GameState.addFrame.
 */
public class SubMenuScene extends BaseGameView
{
    /**
     * Owner whose handler and toggleMenu are used by SubMenuButtonListener and SubMenuTask.
     */
    final Xa_mrc owner;
    private PaymentInfoPanel infoBackground = null;
    
    public SubMenuScene(Xa_mrc owner, Xa owner2, Messenger messenger) {
        super(owner2, 1280, 720, messenger);
        // Assigned before initPointer, so the tree is built with the owner already set.
        this.owner = owner;        
        
        //创建Scene对象
        synchronized(lock) {
        	initPointer();
        }
    }
    
    @Override
    public void drawFrame() {
        // No holder means no surface, and a null canvas means it is not ready; both returns happen
        // before anything is locked.
        if(holder == null) return;
    	
    	Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        
        // viewMatrix is applied to the canvas and also passed to drawWithMatrix, and the overlay
        // is drawn after the scene so it lands on top.
        canvas.concat(viewMatrix);
        if(scene != null) {
            scene.drawWithMatrix(canvas, paint, viewMatrix);
        }
        
        super.drawOverlay(canvas);
        
        holder.unlockCanvasAndPost(canvas);
    }
    
    @Override
    protected void initPointer() {
    	scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
    	scene.setRecycleOnRelease(true);
        
        // The scale is read from the shared bitmapOptions right after common.jpg loads, before the
        // next load changes it.
        Bitmap background = GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions);
        BitmapSprite sprite = new BitmapSprite(background);
        sprite.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 
        		720.0f/GameState.bitmapOptions.outHeight, 0, 0);
        sprite.setRecycleOnRelease(true);
        sprite.setPosition(0, 0);
        scene.addChild(sprite);
        
        // Loaded after the background scale was read, because this load changes the shared size
        // fields.
        Bitmap bitmap = GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions);
        infoBackground = new PaymentInfoPanel(bitmap);
        infoBackground.nextOrder();
        scene.addChild(infoBackground);
        
        Bitmap bitmap1 = GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions);
        Bitmap bitmap2 = GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions);
        FrameSprite frameSprite = new FrameSprite(bitmap1, bitmap2);
        // Position (0,720) is the bottom-left corner of the design area.
        frameSprite.setPosition(0, 720);
        frameSprite.setAnchor(0, 1);
        frameSprite.setTag(900L);
        // This listener does not forward tag 900; it posts a SubMenuTask to the owner's handler.
        frameSprite.setListener(new SubMenuButtonListener(this));
        scene.addChild(frameSprite, 100);
        addWidget(frameSprite);
        
        bitmap1 = GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions);
        BounceSprite bounceSprite = new BounceSprite(bitmap1, bitmap2);
        bounceSprite.setPosition(1280, 720);
        bounceSprite.setAnchor(1, 1);
        bounceSprite.setTag(901L);
        // SubBackListener sends the constant 901, equal to this tag.
        bounceSprite.setListener(new SubBackListener(this));
        scene.addChild(bounceSprite, 100);
        addWidget(bounceSprite);
        
        //添加游戏logo
        addLogo();
        
        // Runs last, after both buttons are added.
        super.initPointer();
    }
}
