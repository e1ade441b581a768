/*
 * Builds and draws the title screen as a sprite tree. It holds a background, a row of four buttons
 * at y 200 (start, record, rank, more) and menu and back buttons in the bottom corners. Each
 * button's tag is an id that LoaderHandler has a case for. refreshStartButton lets LoaderHandler
 * call reset on the start button when a start press doesn't enter the game.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Messenger;

import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.BounceSprite;
import app.ui2.FrameSprite;

public class TitleScene extends BaseGameView {

    final Xa_sgl owner;

    public TitleScene(final Xa_sgl activity, Xa parent,
                      Messenger messenger) {
        // Passes 1280 and 720, the same width and height that the layout coordinates in
        // initPointer use.
        super(parent, 1280, 720, messenger);

        this.owner = activity;

        // Built while holding lock, so other code that synchronizes on it never sees a
        // half-built scene.
        synchronized (lock) {
            initPointer();
        }
    }

    @Override
    public void drawFrame() {
        // Skips the frame when there is no holder or lockCanvas returns null, so
        // unlockCanvasAndPost only follows a successful lock.
        if (holder != null) {
            Canvas c = holder.lockCanvas();

            if (c != null) {
                // viewMatrix is applied before drawing, and drawOverlay comes after the scene so
                // it paints on top.
                c.concat(viewMatrix);

                if (scene != null) {
                    scene.drawWithMatrix(c, paint, viewMatrix);
                }

                super.drawOverlay(c);

                holder.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    protected void initPointer() {
        scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty,
                app.ui.GameState.bitmapOptions));
        scene.setRecycleOnRelease(true);

        BitmapSprite background = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("common.jpg",
                app.ui.GameState.bitmapOptions));
        // Fills 1280x720 using the size the background load just left in bitmapOptions.outWidth
        // and outHeight; e.g. a 1920x1080 image gets scale 2/3.
        background.setScaleAndCenter(1280.0f / app.ui.GameState.bitmapOptions.outWidth,
                720.0f / app.ui.GameState.bitmapOptions.outHeight, 0, 0);
        background.setRecycleOnRelease(true);
        background.setPosition(0, 0);
        scene.addChild(background);

        BounceSprite startbtn = new BounceSprite(app.ui.GameState.sceneImages.loadBitmap(
                "single_startbtn.png", app.ui.GameState.bitmapOptions),
                app.ui.GameState.sceneImages.loadBitmap("single_startbtn2.png",
                        app.ui.GameState.bitmapOptions));
        // The four buttons are anchored at their top-left corners at x 173, 411, 650 and 889,
        // about 238 px apart.
        startbtn.setPosition(173, 200);
        startbtn.setAnchor(0, 0);
        startbtn.setTag(SinglePlayListener.MESSAGE_ID);
        startbtn.setListener(new SinglePlayListener(this));
        scene.addChild(startbtn, 100);
        addWidget(startbtn);

        BounceSprite recordbtn = new BounceSprite(app.ui.GameState.sceneImages.loadBitmap(
                "single_recordbtn.png", app.ui.GameState.bitmapOptions),
                app.ui.GameState.sceneImages.loadBitmap("single_recordbtn2.png",
                        app.ui.GameState.bitmapOptions));
        recordbtn.setPosition(411, 200);
        recordbtn.setAnchor(0, 0);
        recordbtn.setTag(RecordListener.MESSAGE_ID);
        recordbtn.setListener(new RecordListener(this));
        scene.addChild(recordbtn, 100);
        addWidget(recordbtn);

        BounceSprite rankbtn = new BounceSprite(app.ui.GameState.sceneImages.loadBitmap("single_rankbtn.png",
                app.ui.GameState.bitmapOptions), app.ui.GameState.sceneImages.loadBitmap("single_rankbtn2.png",
                app.ui.GameState.bitmapOptions));
        rankbtn.setPosition(650, 200);
        rankbtn.setAnchor(0, 0);
        rankbtn.setTag(RankListener.MESSAGE_ID);
        rankbtn.setListener(new RankListener(this));
        scene.addChild(rankbtn, 100);
        addWidget(rankbtn);

        FrameSprite morebtn = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap(
                "single_morebtn.png", app.ui.GameState.bitmapOptions),
                app.ui.GameState.sceneImages.loadBitmap("single_morebtn2.png",
                        app.ui.GameState.bitmapOptions));
        morebtn.setPosition(889, 200);
        morebtn.setAnchor(0, 0);
        // LoaderHandler answers 1004 with showPage(activity, 1).
        morebtn.setTag(1004);
        morebtn.setListener(new ScriptResultListener(this));
        scene.addChild(morebtn, 100);
        addWidget(morebtn);

        FrameSprite menu = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap("menubtn.png",
                app.ui.GameState.bitmapOptions), app.ui.GameState.sceneImages.loadBitmap("menubtn2.png",
                app.ui.GameState.bitmapOptions));

        // Anchor (0, 1) at (0, 720) puts the menu button in the bottom-left corner; its tag 900
        // maps to toggleMenu in LoaderHandler.
        menu.setPosition(0, 720);
        menu.setAnchor(0, 1);
        menu.setTag(900);
        menu.setListener(new DeferredPostListener(this));
        scene.addChild(menu, 100);
        addWidget(menu);

        BounceSprite back = new BounceSprite(app.ui.GameState.sceneImages.loadBitmap("backbtn.png",
                app.ui.GameState.bitmapOptions), app.ui.GameState.sceneImages.loadBitmap("backbtn2.png",
                app.ui.GameState.bitmapOptions));

        // Anchor (1, 1) at (1280, 720) puts the back button bottom-right; LoaderHandler answers
        // 901 with switchActivity(Xa_w.class).
        back.setPosition(1280, 720);
        back.setAnchor(1, 1);
        back.setTag(901);
        back.setListener(new ScriptEventListener(this));
        scene.addChild(back, 100);
        addWidget(back);

        app.ui.GameState.addFrame(scene, app.ui.GameState.frameStyle, 4,
                new Rect(0, 110, 1280, 625), null);

        addLogo();
        super.initPointer();
    }

    /**
     * Finds the start button by its tag and calls reset on it; does nothing if the lookup returns
     * null.
     */
    public void refreshStartButton() {
        BounceSprite button = (BounceSprite) scene.findChildByTag(SinglePlayListener.MESSAGE_ID);

        if (button != null)
            button.reset();
    }
}
