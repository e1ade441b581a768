/*
 * Concrete game view with a stretched background, an info panel, a menu button tagged 900, a back
 * button tagged 901, the logo and the focus pointer. The constructor builds all of it through
 * initPointer under lock. The back button sends its tag as a message, while the menu button posts
 * work to the owner's handler. D-pad activation sends the same tags, so both input paths reach the
 * same handling.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

public class GameScreen extends BaseGameView {
    final Xa_c owner;
    private PaymentInfoPanel infoPanel= null;
    public GameScreen(Xa_c owner, Xa activity, Messenger msg) {
        // The scene is fixed at 1280x720 logical pixels.
        super(activity, 1280, 720, msg);
        this.owner= owner;
        synchronized (lock) {
            initPointer();
        }
    }
    
    @Override
    public void drawFrame() {
        // lockCanvas returns null while the surface is unavailable, and the frame is then skipped;
        // the canvas is posted only after a successful lock.
        if (holder != null) {
            Canvas canvas= holder.lockCanvas();
            if (canvas != null) {
                canvas.concat(viewMatrix);
                if (scene != null) {
                    scene.drawWithMatrix(canvas, paint, viewMatrix);
                }
                super.drawOverlay(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    /**
     * Advances the info panel under lock so it cannot change in the middle of touch or key
     * handling.
     */
    protected void updateInfo() {
        synchronized (lock) {
            if (infoPanel != null) infoPanel.nextOrder();
        }
    }

    @Override
    protected void initPointer() {
        // Builds the whole scene first and calls the base initPointer last, because the base
        // version adds the pointer only when scene is already non-null.
        scene= new BitmapSprite(AppUtils.decodeResource(R.drawable.empty, app.ui.GameState.bitmapOptions));
        scene.setRecycleOnRelease(true);
        BitmapSprite sp= new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("common.jpg", app.ui.GameState.bitmapOptions));
        // Relies on bitmapOptions' outWidth and outHeight describing the image loaded on the line
        // above, so it must follow that load directly. A 640x360 image gets scale 2 on both axes.
        sp.setScaleAndCenter((float)1280 / app.ui.GameState.bitmapOptions.outWidth, (float)720 / app.ui.GameState.bitmapOptions.outHeight, 0, 0);
        sp.setRecycleOnRelease(true);
        sp.setPosition(0, 0);
        scene.addChild(sp);
        
        infoPanel= new PaymentInfoPanel(app.ui.GameState.sceneImages.loadBitmap("infobg.png", app.ui.GameState.bitmapOptions));
        infoPanel.nextOrder();
        scene.addChild(infoPanel);
        
        FrameSprite btn= new FrameSprite(
                app.ui.GameState.sceneImages.loadBitmap("menubtn.png", app.ui.GameState.bitmapOptions),
                app.ui.GameState.sceneImages.loadBitmap("menubtn2.png", app.ui.GameState.bitmapOptions));
        // With a bottom-left anchor at (0, 720), the menu button sits in the scene's bottom-left
        // corner.
        btn.setPosition(0, 720);
        btn.setAnchor(0f, 1.0f);
        btn.setTag(900L);
        btn.setListener(new MenuClickListener3(this));
        scene.addChild(btn, 100);
        super.addWidget(btn);
        
        BounceSprite backBtn= new BounceSprite(
                app.ui.GameState.sceneImages.loadBitmap("backbtn.png", app.ui.GameState.bitmapOptions),
                app.ui.GameState.sceneImages.loadBitmap("backbtn2.png", app.ui.GameState.bitmapOptions));
        // A bottom-right anchor at (1280, 720) puts the back button in the bottom-right corner.
        // Its tag 901 equals the code the Back key sends.
        backBtn.setPosition(1280, 720);
        backBtn.setAnchor(1.0f, 1.0f);
        backBtn.setTag(901L);
        backBtn.setListener(new BackClickListener3(this));
        scene.addChild(backBtn, 100);
        super.addWidget(backBtn);
        
        // addLogo needs the scene built above.
        addLogo();
        super.initPointer();
    }
}
