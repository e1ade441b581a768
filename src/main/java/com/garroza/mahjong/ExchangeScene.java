/*
 * Builds and draws the exchange screen as a sprite tree laid out in 1280x720 coordinates. The tree
 * holds a background, an info panel, a headline and up to three ad-network buttons placed
 * according to how many are enabled. It also holds an optional watch-ad button and menu and back
 * buttons. Each button's tag is its listener's MESSAGE_ID, which most listeners send on for
 * ExchangeMessageHandler. The watch-ad and AdColony buttons start disabled: setMenuEnabled and
 * setRecordEnabled, called from AdStateListener2, turn them on, and refreshButtons reapplies the
 * GameState lock and enable flags.
 */
package com.garroza.mahjong;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Messenger;
import android.view.Surface;

import app.imageloader.AppUtils;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;

public class ExchangeScene extends BaseGameView {

    private PaymentInfoPanel infoBackground = null;
    /**
     * Starts false, so the AdColony button stays disabled until AdStateListener2 reports the
     * primary zone available; refreshButtons requires it.
     */
    private boolean recordEnabled = false;
    /**
     * Used by the listeners as their toast context and, in MenuButtonListener5, to reach the
     * handler the menu task is posted to.
     */
    final Xa_sfp owner;

    public ExchangeScene(final Xa_sfp activity, Xa parent,
                         Messenger messenger) {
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
        // Skips the frame when there is no holder, no valid surface or no canvas, so
        // unlockCanvasAndPost is only called on a canvas that was actually locked.
        if (holder != null) {
            Surface surface = holder.getSurface();

            if (surface != null && surface.isValid()) {
                Canvas c = holder.lockCanvas();

                if (c != null) {
                    // viewMatrix is applied before anything is drawn, and drawOverlay follows the
                    // scene so it paints on top of it.
                    c.concat(viewMatrix);

                    if (scene != null) {
                        scene.drawWithMatrix(c, paint, viewMatrix);
                    }

                    super.drawOverlay(c);

                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    /**
     * Finds the watch-ad button by tag 1005. When that button was never created (watchAdEnabled
     * off or an SDK below GINGERBREAD_MR1), the lookup is null and the call does nothing.
     */
    public void setMenuEnabled(boolean on) {
        FrameSprite background = (FrameSprite) scene.findChildByTag(WatchAdThrottledListener.MESSAGE_ID);

        if (background != null)
            background.setEnabled(on);
    }

    /**
     * Stores the AdColony availability and reapplies all button states, so the AdColony button
     * depends on this flag together with the GameState flags.
     */
    public void setRecordEnabled(boolean on) {
        recordEnabled = on;

        refreshButtons();
    }

    @Override
    protected void initPointer() {
        scene = new BitmapSprite(AppUtils.decodeResource(R.drawable.empty,
                app.ui.GameState.bitmapOptions));
        scene.setRecycleOnRelease(true);

        BitmapSprite background = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("common2.jpg",
                app.ui.GameState.bitmapOptions));
        // Reads the size the background load just left in bitmapOptions.outWidth and outHeight, so
        // nothing may be loaded in between; e.g. a 640x360 image gets scale 2 on both axes and
        // fills 1280x720.
        background.setScaleAndCenter(1280.0f / app.ui.GameState.bitmapOptions.outWidth,
                720.0f / app.ui.GameState.bitmapOptions.outHeight, 0, 0);
        background.setRecycleOnRelease(true);
        background.setPosition(0, 0);
        scene.addChild(background);

        infoBackground = new PaymentInfoPanel(app.ui.GameState.sceneImages.loadBitmap("infobg.png",
                app.ui.GameState.bitmapOptions));
        infoBackground.nextOrder();
        scene.addChild(infoBackground);

        BitmapSprite headline = new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("freepoint.png",
                app.ui.GameState.bitmapOptions));
        headline.setRecycleOnRelease(true);
        // Anchor x 0.5 at x 640, the middle of the 1280 width, centres the headline whatever its
        // width.
        headline.setAnchor(0.5f, 0);
        headline.setScale(1.33f);
        headline.setPosition(640, 525);
        scene.addChild(headline);

        // These conditions must match the ones that create the buttons below. Each created button
        // takes the next entry of locations, so a mismatch would index past the array.
        int adCount = 0;

        if (app.ui.GameState.tapjoyEnabled)
            adCount++;
        // AdColony and Vungle need SDK level GINGERBREAD_MR1 or above; Tapjoy has no SDK check.
        if (app.ui.GameState.adColonyEnabled && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
            adCount++;
        if (app.ui.GameState.vungleEnabled && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
            adCount++;

        Point[] locations = new Point[adCount];

        // All at y 385: one button at 640; two at 360 and 920; three at 240, 640 and 1040. With 0
        // the array is empty and no ad-network button is built.
        switch (adCount) {
            case 1:
                locations[0] = new Point(640, 385);
                break;
            case 2:
                locations[0] = new Point(360, 385);
                locations[1] = new Point(920, 385);
                break;
            case 3:
                locations[0] = new Point(240, 385);
                locations[1] = new Point(640, 385);
                locations[2] = new Point(1040, 385);
                break;
        }

        // Positions are taken in creation order, Tapjoy, then Vungle, then AdColony; e.g. with
        // Tapjoy off and the other two on, Vungle goes to 360 and AdColony to 920.
        int index = 0;

        if (app.ui.GameState.tapjoyEnabled) {
            FrameSprite button = new FrameSprite(
                    app.ui.GameState.sceneImages
                            .loadBitmap("tapjoy.png", app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages
                            .loadBitmap("tapjoy2.png", app.ui.GameState.bitmapOptions));
            button.setPosition(locations[index].x, locations[index].y);
            button.setAnchor(0.5f, 0.5f);
            // The tag is both how refreshButtons finds this sprite and the id the listener sends.
            button.setTag(TapjoyClickListener.MESSAGE_ID);
            button.setScale(1.33f);
            button.setListener(new TapjoyClickListener(this));
            scene.addChild(button, 100);
            addWidget(button);

            index++;
        }

        if (app.ui.GameState.vungleEnabled && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            FrameSprite button = new FrameSprite(
                    app.ui.GameState.sceneImages
                            .loadBitmap("vungle.png", app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages
                            .loadBitmap("vungle2.png", app.ui.GameState.bitmapOptions));
            button.setPosition(locations[index].x, locations[index].y);
            button.setAnchor(0.5f, 0.5f);
            button.setTag(VungleThrottledListener.MESSAGE_ID);
            button.setScale(1.33f);
            button.setListener(new VungleThrottledListener(this));
            scene.addChild(button, 100);
            addWidget(button);

            index++;
        }

        if (app.ui.GameState.adColonyEnabled && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            FrameSprite button = new FrameSprite(
                    app.ui.GameState.sceneImages
                            .loadBitmap("adcolony.png", app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages
                            .loadBitmap("adcolony2.png", app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages
                            .loadBitmap("adcolony3.png", app.ui.GameState.bitmapOptions));
            button.setPosition(locations[index].x, locations[index].y);
            button.setAnchor(0.5f, 0.5f);
            button.setTag(AdColonyThrottledListener.MESSAGE_ID);
            // Stays disabled until setRecordEnabled reports an ad in the primary AdColony zone.
            button.setEnabled(false);
            button.setScale(1.33f);
            button.setListener(new AdColonyThrottledListener(this));
            scene.addChild(button, 100);
            addWidget(button);

            index++;
        }

        if (app.ui.GameState.watchAdEnabled && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            FrameSprite watchad = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap(
                    "watchad.png", app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages.loadBitmap("watchad2.png",
                            app.ui.GameState.bitmapOptions),
                    app.ui.GameState.sceneImages.loadBitmap("watchad3.png",
                            app.ui.GameState.bitmapOptions));
            // Anchor (1, 0) pins the top-right corner 5 px inside the right edge at y 115.
            watchad.setPosition(1280 - 5, 115);
            watchad.setAnchor(1, 0);
            watchad.setTag(WatchAdThrottledListener.MESSAGE_ID);
            // Stays disabled until setMenuEnabled is called with true for the secondary AdColony
            // zone.
            watchad.setEnabled(false);
            watchad.setListener(new WatchAdThrottledListener(this));
            scene.addChild(watchad, 100);
            addWidget(watchad);
        }

        FrameSprite menu = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap("menubtn.png",
                app.ui.GameState.bitmapOptions), app.ui.GameState.sceneImages.loadBitmap("menubtn2.png",
                app.ui.GameState.bitmapOptions));

        menu.setPosition(0, 720);
        menu.setAnchor(0, 1);
        // Tag 900 matches a case in ExchangeMessageHandler, but MenuButtonListener5 posts a
        // MenuShowTask2 to the owner's handler rather than sending it.
        menu.setTag(900);
        menu.setListener(new MenuButtonListener5(this));
        scene.addChild(menu, 100);
        addWidget(menu);

        FrameSprite back = new FrameSprite(app.ui.GameState.sceneImages.loadBitmap("backbtn.png",
                app.ui.GameState.bitmapOptions), app.ui.GameState.sceneImages.loadBitmap("backbtn2.png",
                app.ui.GameState.bitmapOptions));

        // Anchor (1, 1) at (1280, 720) puts the back button in the bottom-right corner, mirroring
        // the menu button at bottom-left.
        back.setPosition(1280, 720);
        back.setAnchor(1, 1);
        back.setTag(BackButtonListener4.MESSAGE_ID);
        back.setListener(new BackButtonListener4(this));
        scene.addChild(back, 100);
        addWidget(back);

        app.ui.GameState.addFrame(scene, app.ui.GameState.frameStyle, 4,
                new Rect(0, 160, 1280, 620), null);

        addLogo();
        super.initPointer();
    }

    /**
     * Each ad-network button is enabled only when its GameState enable flag is on and its lock
     * flag is off, and the AdColony button also needs recordEnabled. Buttons that were never
     * created come back null from findChildByTag and are skipped.
     */
    public void refreshButtons() {
        FrameSprite sprite = (FrameSprite) scene
                .findChildByTag(TapjoyClickListener.MESSAGE_ID);

        if (sprite != null)
            sprite.setEnabled(!app.ui.GameState.tapjoyLocked && app.ui.GameState.tapjoyEnabled ? true
                    : false);

        sprite = (FrameSprite) scene
                .findChildByTag(VungleThrottledListener.MESSAGE_ID);

        if (sprite != null)
            sprite.setEnabled(!app.ui.GameState.vungleLocked && app.ui.GameState.vungleEnabled ? true
                    : false);

        sprite = (FrameSprite) scene
                .findChildByTag(AdColonyThrottledListener.MESSAGE_ID);

        if (sprite != null)
            sprite.setEnabled(recordEnabled && !app.ui.GameState.adColonyLocked && app.ui.GameState.adColonyEnabled ? true : false);
    }

}
