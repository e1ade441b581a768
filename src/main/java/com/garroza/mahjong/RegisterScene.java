/*
 * Builds and draws a form screen in 1280x720 design units: a scaled background, the info panel,
 * three text fields, a send button, a menu button and a back button. The fields carry tags 1002,
 * 1003 and 1004. SendTask finds them by exactly those tags and copies their text into the owner's
 * accountName, password and confirmPassword, so the tags here and in SendTask must stay in step.
 * SendTask then sends the send button's tag, 1001, the code MessageHandler routes to submitUpdate.
 * Each field's listener only invalidates the scene on confirm or cancel.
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
import app.ui2.InputDialog;

public class RegisterScene extends BaseGameView
{
    /**
     * Supplies the hint strings and the handler and toggleMenu used by the menu and send
     * listeners, and receives the text copied by SendTask.
     */
    final Xa_mi owner;
    private PaymentInfoPanel infoBackground = null;
    
    public RegisterScene(Xa_mi owner, Xa owner2, Messenger messenger) {
        super(owner2, 1280, 720, messenger);
        // Must be assigned before initPointer runs, because initPointer reads the hint strings
        // through owner.getString.
        this.owner = owner;
        
        //创建Scene对象
        synchronized(lock) {
        	initPointer();
        }
    }
    
    @Override
    public void drawFrame() {
        // Same frame steps as the other scenes: skip when there is no holder or canvas, draw the
        // tree with viewMatrix, draw the overlay, then post.
        if(holder == null) return;
    	
    	Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        
        canvas.concat(viewMatrix);
        if(scene != null) {
            scene.drawWithMatrix(canvas, paint, viewMatrix);
        }
        
        super.drawOverlay(canvas);
        
        holder.unlockCanvasAndPost(canvas);
    }
    
    @Override
    protected void initPointer() {
    	// Root sprite from the empty drawable; everything below is added as its child.
    	scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions));
    	scene.setRecycleOnRelease(true);
    	
    	int pendingValue = GameState.pendingValue;
    	
        // The scale comes from the size of accpwd_bg2.jpg just decoded into the shared
        // bitmapOptions, so it must be read before the next load.
        Bitmap background = GameState.sceneImages.loadBitmap("accpwd_bg2.jpg", GameState.bitmapOptions);
        BitmapSprite sprite = new BitmapSprite(background);
        sprite.setScaleAndCenter(1280.0f/GameState.bitmapOptions.outWidth, 
        		720.0f/GameState.bitmapOptions.outHeight, 0, 0);
        sprite.setRecycleOnRelease(true);
        sprite.setPosition(0, 0);
        scene.addChild(sprite);
        
        // Loaded only after the background scale is read, since each load rewrites the size fields
        // of the shared options.
        Bitmap bitmap = GameState.sceneImages.loadBitmap("infobg.png", GameState.bitmapOptions);
        infoBackground = new PaymentInfoPanel(bitmap);
        infoBackground.nextOrder();
        scene.addChild(infoBackground);
	    
        InputDialog inputDialog;
        // All three fields share x=402 and a 389x65 box and sit at y=233, 369 and 455, with anchor
        // (0,0).
        inputDialog = new InputDialog(getContext(), new Rect(0, 0, 389, 65));
        inputDialog.setAnchor(0.0f, 0.0f);
        inputDialog.setPosition(402, 233);
        inputDialog.setTextSize(56);
        // SendTask looks this field up by 1002 and copies its text to owner.accountName.
        inputDialog.setTag(1002L);
        inputDialog.setWrap(true, 20f);
        inputDialog.setHint(owner.getString(R.string.hint_newaccount));
        inputDialog.setFont(GameState.getFont());
        inputDialog.setListener(new AccountFieldListener(this));
        scene.addChild(inputDialog);
        addWidget(inputDialog);
       
        inputDialog = new InputDialog(getContext(), new Rect(0, 0, 389, 65));
        inputDialog.setAnchor(0.0f, 0.0f);
        inputDialog.setPosition(402, 369);
        inputDialog.setTextSize(56);
        // This field is marked as a password field; SendTask copies its text to owner.password by
        // tag 1003.
        inputDialog.setPassword(true);
        inputDialog.setTag(1003L);
    	inputDialog.setWrap(true, 20f);
        inputDialog.setHint(owner.getString(R.string.hint_newpassword1));
    	inputDialog.setFont(GameState.getFont());
        inputDialog.setListener(new PasswordFieldListener(this));
        scene.addChild(inputDialog);
        addWidget(inputDialog);
        
        inputDialog = new InputDialog(getContext(), new Rect(0, 0, 389, 65));
        inputDialog.setAnchor(0.0f, 0.0f);
        inputDialog.setPosition(402, 455);
        inputDialog.setTextSize(56);
        inputDialog.setPassword(true);
        // Tag 1004 is how SendTask fills owner.confirmPassword from this field.
        inputDialog.setTag(1004L);
       inputDialog.setWrap(true, 20f);
        inputDialog.setHint(owner.getString(R.string.hint_newpassword2));
    	inputDialog.setFont(GameState.getFont());
        inputDialog.setListener(new ConfirmFieldListener(this));
        scene.addChild(inputDialog);
        addWidget(inputDialog);
        
        FrameSprite frameSprite;
        Bitmap bitmap1 = GameState.sceneImages.loadBitmap("sendbtn.png", GameState.bitmapOptions);
        Bitmap bitmap2 = GameState.sceneImages.loadBitmap("sendbtn2.png", GameState.bitmapOptions);
        frameSprite = new FrameSprite(bitmap1, bitmap2);
        frameSprite.setPosition(640, 570);
        frameSprite.setAnchor(0.5f, 0.5f);
        // SendTask sends this tag after copying the fields, so 1001 is the value that reaches
        // sendMessage on submit.
        frameSprite.setTag(1001L);
        // The listener defers the work to a SendTask posted on the owner's handler, so the field
        // text is read when that task runs, not at the moment of the touch.
        frameSprite.setListener(new SendButtonListener(this));
        scene.addChild(frameSprite, 100);
        addWidget(frameSprite);
        
        bitmap1 = GameState.sceneImages.loadBitmap("menubtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("menubtn2.png", GameState.bitmapOptions);
        frameSprite = new FrameSprite(bitmap1, bitmap2);
        frameSprite.setPosition(0, 720);
        frameSprite.setAnchor(0, 1);
        frameSprite.setTag(900L);
        // Posts a RegisterMenuTask rather than sending tag 900.
        frameSprite.setListener(new RegisterMenuListener(this));
        scene.addChild(frameSprite, 100);
        addWidget(frameSprite);
        
        bitmap1 = GameState.sceneImages.loadBitmap("backbtn.png", GameState.bitmapOptions);
        bitmap2 = GameState.sceneImages.loadBitmap("backbtn2.png", GameState.bitmapOptions);
        BounceSprite bounceSprite = new BounceSprite(bitmap1, bitmap2);
        bounceSprite.setPosition(1280, 720);
        bounceSprite.setAnchor(1, 1);
        bounceSprite.setTag(901L);
        // RegisterBackListener sends the constant 901, matching this tag.
        bounceSprite.setListener(new RegisterBackListener(this));
        scene.addChild(bounceSprite, 100);
        addWidget(bounceSprite);
        
        // The frame spans the full width from y=110 to y=625, around the three fields.
        GameState.addFrame(scene, GameState.frameStyle, 4, 
        		new Rect(0, 110, 1280, 625), null);
       
        //添加游戏logo
        addLogo();
        
        // Runs last, once every child and widget is in place.
        super.initPointer();
    }
}
