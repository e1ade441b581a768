/*
 * Builds and draws a member screen laid out in 1280x720 design units: a scaled background, an info
 * panel, a row of four or five buttons, a menu button and a back button. The constructor stores
 * owner and then builds the sprite tree once while holding lock; drawFrame repaints that tree each
 * time it is called. Touching a row or back button runs a listener that plays a click sound and
 * passes a tag to sendMessage. The menu button is the exception: its listener posts a task to the
 * owner's handler instead. The wide layout spreads five columns and adds the gift button.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Messenger;

import app.ui.GameState;
import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

//--------------------------------
//用户中心
//--------------------------------
public class MemberScene extends BaseGameView
{
    /**
     * Owner whose handler and toggleMenu are used by the menu button's listener and task.
     */
    final Xa_m owner;
    /**
     * Panel built in initPointer from infobg.png; it is null until initPointer has run.
     */
    private PaymentInfoPanel infoBackground = null;

    /**
     * owner2 and messenger go to the base class together with the 1280x720 design size that every
     * position below is expressed in.
     */
    public MemberScene(Xa_m owner, Xa owner2, Messenger messenger) {
        super(owner2, 1280, 720, messenger);
        this.owner = owner;
        
        //创建Scene对象
        synchronized(lock) {
        	// The tree is built once here, so it already exists when drawFrame first runs.
        	initPointer();
        }
    }
    
    @Override
    public void drawFrame() {
        // Without a surface holder there is nothing to draw into, so the frame is skipped.
        if(holder == null) return;
    	
    	Canvas canvas = holder.lockCanvas();
        // lockCanvas can return null when the surface is not ready; both early returns come before
        // a canvas is held, so no normal return leaves one locked.
        if (canvas == null) return;
        
        // viewMatrix is applied to the canvas here and is also handed to drawWithMatrix.
        canvas.concat(viewMatrix);
        if(scene != null) {
            scene.drawWithMatrix(canvas, paint, viewMatrix);
        }
        
        // The overlay is drawn after the scene, so it appears on top of it.
        super.drawOverlay(canvas);
        
        // Posting releases the canvas; the frame shows only once this runs after all drawing.
        holder.unlockCanvasAndPost(canvas);
    }
    
    @Override
    protected void initPointer() {
    	// Root sprite made from the empty drawable; every other sprite in this screen is added as
    	// its child.
    	scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
    	scene.setRecycleOnRelease(true);
        
        // bitmapOptions is shared, so outWidth and outHeight hold the size of the image just
        // loaded. The scale must be read before the next load changes them. A 640x360 image gives
        // 2.0 and 2.0, which fills 1280x720.
        Bitmap background = GameState.sceneImages.loadBitmap("common.jpg", GameState.bitmapOptions);
        BitmapSprite sprite = new BitmapSprite(background);
        sprite.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 
        		720.0f/GameState.bitmapOptions.outHeight, 0, 0);
        sprite.setRecycleOnRelease(true);
        sprite.setPosition(0, 0);
        scene.addChild(sprite);
        
        // Decoded after the background scale was read, because this load rewrites the size fields
        // of the shared bitmapOptions.
        Bitmap bitmap = GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions);
        infoBackground = new PaymentInfoPanel(bitmap);
        infoBackground.nextOrder();
        scene.addChild(infoBackground);

        // Column x centres for the button row. Wide: 236 to 1044 in steps of 202, and
        // 236+1044=1280, so the row is centred on 640. Narrow: 337 to 943, also in steps of 202
        // and also summing to 1280. position[4] stays 0 in the narrow layout, but it is read only
        // inside the wideLayout branch below.
        int[] position = new int[5];
        if(GameState.wideLayout) {
            position[0] = 236;
            position[1] = 438;
            position[2] = 640;
            position[3] = 842;
            position[4] = 1044;
        } else {
            position[0] = 337;
            position[1] = 539;
            position[2] = 741;
            position[3] = 943;
        }
        
        Bitmap bitmap1 = GameState.sceneImages.loadBitmap("member_infobtn.png", GameState.bitmapOptions);
        Bitmap bitmap2 = GameState.sceneImages.loadBitmap("member_infobtn2.png", GameState.bitmapOptions);
        // Each row button sits on its column at y=400, is added with 100 as the second argument
        // like the other buttons, and is also passed to addWidget; the background and info panel
        // are only added as children.
        BounceSprite bounceButton = new BounceSprite(bitmap1, bitmap2);
        bounceButton.setPosition(position[0], 400);
        bounceButton.setAnchor(0.5f, 0.5f);
        // Row tags run 1001 to 1005 from left to right, and the row listeners forward them
        // unchanged, so changing a tag changes the message sent.
        bounceButton.setTag(1001L);
        bounceButton.setListener(new InfoButtonListener(this));
        scene.addChild(bounceButton, 100);
        addWidget(bounceButton);
        
        bitmap1 = GameState.sceneImages.loadBitmap("member_rolebtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("member_rolebtn2.png", GameState.bitmapOptions);
        bounceButton = new BounceSprite(bitmap1, bitmap2);
        bounceButton.setPosition(position[1], 400);
        bounceButton.setAnchor(0.5f, 0.5f);
        bounceButton.setTag(1002L);
        bounceButton.setListener(new RoleButtonListener(this));
        scene.addChild(bounceButton, 100);
        addWidget(bounceButton);
        
        bitmap1 = GameState.sceneImages.loadBitmap("member_recordbtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("member_recordbtn2.png", GameState.bitmapOptions);
        bounceButton = new BounceSprite(bitmap1, bitmap2);
        bounceButton.setPosition(position[2], 400);
        bounceButton.setAnchor(0.5f, 0.5f);
        bounceButton.setTag(1003L);
        bounceButton.setListener(new RecordButtonListener(this));
        scene.addChild(bounceButton, 100);
        addWidget(bounceButton);
        
        bitmap1 = GameState.sceneImages.loadBitmap("member_servicebtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("member_servicebtn2.png", GameState.bitmapOptions);
        // The service button is a FrameSprite rather than a BounceSprite, but it is wired the same
        // way.
        FrameSprite frameSprite = new FrameSprite(bitmap1, bitmap2);
        frameSprite.setPosition(position[3], 400);
        frameSprite.setAnchor(0.5f, 0.5f);
        frameSprite.setTag(1004L);
        frameSprite.setListener(new ServiceButtonListener(this));
        scene.addChild(frameSprite, 100);
        addWidget(frameSprite);
        
        // Only the wide layout has a fifth column, so only it gets the gift button.
        if(GameState.wideLayout) {
            bitmap1 = GameState.sceneImages.loadBitmap("member_gift.png", GameState.bitmapOptions);
            bitmap2 = GameState.sceneImages.loadBitmap("member_gift2.png", GameState.bitmapOptions);
            frameSprite = new FrameSprite(bitmap1, bitmap2);
            frameSprite.setPosition(position[4], 400);
            frameSprite.setAnchor(0.5f, 0.5f);
            frameSprite.setTag(1005L);
            frameSprite.setListener(new GiftButtonListener(this));
            scene.addChild(frameSprite, 100);
            addWidget(frameSprite);
        }
        
        bitmap1 = GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions);
        frameSprite = new FrameSprite(bitmap1, bitmap2);
        // Position (0,720) is the bottom-left corner of the 1280x720 area.
        frameSprite.setPosition(0, 720);
        frameSprite.setAnchor(0, 1);
        frameSprite.setTag(900L);
        // Unlike the row listeners, this one never calls sendMessage; it posts a task to the
        // owner's handler, so tag 900 is set but not forwarded by it.
        frameSprite.setListener(new MenuButtonListener3(this));
        scene.addChild(frameSprite, 100);
        addWidget(frameSprite);
        
        bitmap1 = GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions);
        bounceButton = new BounceSprite(bitmap1, bitmap2);
        // Position (1280,720) is the bottom-right corner.
        bounceButton.setPosition(1280, 720);
        bounceButton.setAnchor(1, 1);
        bounceButton.setTag(901L);
        // BackButtonListener2 sends the constant 901, which matches this tag.
        bounceButton.setListener(new BackButtonListener2(this));
        scene.addChild(bounceButton, 100);
        addWidget(bounceButton);
        
        // The rectangle spans the full width from y=110 to y=625, which encloses the button row at
        // y=400.
        GameState.addFrame(scene, GameState.frameStyle, 4,
        		new Rect(0, 110, 1280, 625), null);
        
        //添加游戏logo
        addLogo();
        
        // The base class's initPointer runs last, after every child and widget has been added.
        super.initPointer();
    }
}
