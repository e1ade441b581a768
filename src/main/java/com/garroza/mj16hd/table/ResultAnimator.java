/*
 * Plays the end-of-hand announcement animations on a shared sprite layer. show() maps a result
 * code to one of several routines. Each routine loads named images through the packed loader, adds
 * them as tagged children of the layer and attaches tween sequences that move, rotate, scale or
 * fade them. All sprites use tags from 60 upward, so later calls, reset() and removeBits() can
 * release earlier sprites by tag. The playing flag marks an animation in progress, and every
 * routine except showTiles returns at once while it is set. Positions assume a 960-by-640 space
 * centred on (480, 320).
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

import com.garroza.mahjong.R;
import app.ui.GameState;
import app.imageloader.PackedImageLoader;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.TextureCache;
import app.ui2.GlSurfaceRenderer;
import app.ui2.DelayTween;
import app.ui2.BackInEase;
import app.ui2.BackOutEase;
import app.ui2.PowerOutEase;
import app.ui2.PowerInEase;
import app.ui2.AlphaTween;
import app.ui2.CallbackAction;
import app.ui2.MoveTween;
import app.ui2.PointTween;
import app.ui2.RotateTween;
import app.ui2.SequenceAction;
import app.ui2.ParallelAction;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no timers of its own. All timing is expressed as durations of behaviors attached to
 * sprites, and the callback actions at the ends of sequences are where control leaves a running
 * animation.
 */
public class ResultAnimator {
    /**
     * Centre of the first small sprite in showTiles; the other three small sprites are laid out to
     * its right along the same y.
     */
    private final Point anchor = new Point(666, 133);
    private final float scale = 0.4f;
    /**
     * Parent for every sprite created here; all adds and tag releases go through it.
     */
    private BitmapSprite layer = null;
    /**
     * Texture cache obtained from the renderer and handed to each new BitmapSprite.
     */
    private TextureCache textures = null;
    /**
     * Renderer lock; removeBits holds it while releasing sprites, so that removal is serialized
     * with other code synchronizing on the same object.
     */
    Object lock = null;
    /**
     * Set when an animation starts; the guarded routines refuse to start another while it is true,
     * and reset() clears it.
     */
    boolean playing = false;
    /**
     * Loader for the packed image resource; every bitmap here is fetched from it by file name.
     */
    private PackedImageLoader sound = null;

    /**
     * Takes the layer to draw into and the renderer whose texture cache and lock are shared.
     */
    public ResultAnimator(BitmapSprite layer, GlSurfaceRenderer surfaceRenderer) {
        super();
        this.layer = layer;
        this.textures = surfaceRenderer.getPipeline();
        lock = surfaceRenderer.getLock();

        // The pack is loaded once here, so each later loadBitmap call only looks an image up by
        // name.
        sound = new PackedImageLoader(R.drawable.empty);
        sound.loadFromResource(R.raw.misc);
    }

    /**
     * Announces a result with three word tiles, or with the single image n when
     * GameState.displayMode is 2. r, bg and n1 name the left, middle and right tiles. Does nothing
     * while another animation is playing.
     */
    private void showThreeTileResult(String n, String r, String bg, String n1) {
        if (playing) {
            return;
        }

        // Claims the flag before building sprites, then releases tags 60 to 63 so leftovers from
        // an earlier run under the same tags are gone before new ones are added.
        playing = true;
        layer.releaseChildByTag(60 + 1);
        layer.releaseChildByTag(60 + 2);
        layer.releaseChildByTag(60 + 3);
        layer.releaseChildByTag(60);

        // Translucent frame behind the tiles, tag 60, centred on screen at alpha 168.
        BitmapSprite frame = new BitmapSprite(sound.loadBitmap("frame.png", GameState.bitmapOptions), textures);
        frame.setTag(60);
        frame.setAnchor(0.5f, 0.5f);
        frame.setAlpha(168, false);
        frame.setRecycleOnRelease(true);
        frame.setPosition(480, 320);
        layer.addChild(frame, 300);

        // Two point tweens of 80 each run one after the other on the frame.
        ArrayList<Behavior> behaviors = new ArrayList<Behavior>();
        behaviors.add(new PointTween(0.5f, 1.5f, 80));
        behaviors.add(new PointTween(960 / GameState.bitmapOptions.outWidth, 1.0f, 80));
        frame.addBehavior(new SequenceAction(behaviors));

        if (GameState.displayMode == 2) {
            // show the result image only
            BitmapSprite bs3 = new BitmapSprite(sound.loadBitmap(n, GameState.bitmapOptions), textures);

            // Starts at twice its size with its centre one full bitmap width left of x 0, so at
            // scale 2 its right edge sits exactly on the left border.
            bs3.setPosition(-bs3.getBitmap().getWidth(), 320);
            bs3.setAnchor(0.5f, 0.5f);
            bs3.setScale(2, 2);
            bs3.setRecycleOnRelease(true);
            bs3.setTag(60 + 1);

            // Timeline: wait 200, overshoot into (480, 480) over 400, accelerate out to the right
            // over 400, hold 800, then run the callback, which is reached after 1800 in total.
            ArrayList<Behavior> beh = new ArrayList<Behavior>();
            beh.add(new DelayTween(200));
            beh.add(new BackOutEase(new MoveTween(480, 480, 400)));
            beh.add(new BackInEase(new MoveTween(960 + bs3.getBitmap().getWidth() / 2, 320, 400)));
            beh.add(new DelayTween(800));
            beh.add(new CallbackAction(new FlagResetCallbackA(this)));

            layer.addChild(bs3, 300);
            bs3.addBehavior(new SequenceAction(beh));

        } else {
            // Each tile starts centred half its width left of x 0, with its right edge on the left
            // border, at y 320.
            BitmapSprite bs2 = new BitmapSprite(sound.loadBitmap(r, GameState.bitmapOptions), textures);

            bs2.setTag(60 + 1);
            bs2.setAnchor(0.5f, 0.5f);
            bs2.setRecycleOnRelease(true);
            bs2.setPosition(-bs2.getBitmap().getWidth() / 2, 320);

            BitmapSprite bs3 = new BitmapSprite(sound.loadBitmap(bg, GameState.bitmapOptions), textures);
            bs3.setTag(60 + 2);
            bs3.setAnchor(0.5f, 0.5f);
            bs3.setRecycleOnRelease(true);
            bs3.setPosition(-bs3.getBitmap().getWidth() / 2, 320);

            BitmapSprite bs4 = new BitmapSprite(sound.loadBitmap(n1, GameState.bitmapOptions), textures);
            bs4.setTag(60 + 3);
            bs4.setAnchor(0.5f, 0.5f);
            bs4.setRecycleOnRelease(true);
            bs4.setPosition(-bs4.getBitmap().getWidth() / 2, 320);

            layer.addChild(bs2, 300);
            layer.addChild(bs3, 300);
            layer.addChild(bs4, 300);

            // Landing x for the left and right tiles, one GameState.bitmapOptions.outWidth on
            // either side of the centre; the middle tile lands at 480.
            int x2 = 480 - GameState.bitmapOptions.outWidth;
            int x3 = 480 + GameState.bitmapOptions.outWidth;

            // Entry and exit are each a parallel pair: a 720 rotate tween with an eased move, both
            // 400 long, so a tile spins while sliding in and again while sliding out.
            ArrayList<Behavior> shows = new ArrayList<Behavior>();
            shows.add(new RotateTween(720, 400));
            shows.add(new BackOutEase(new MoveTween(x2, 320, 400)));
            ParallelAction p1 = new ParallelAction(shows);

            ArrayList<Behavior> moveLeft = new ArrayList<Behavior>();
            moveLeft.add(new RotateTween(720, 400));
            // The exit target is a full width past 960, so the tile leaves the screen completely.
            moveLeft.add(new BackInEase(new MoveTween(960 + bs2.getBitmap().getWidth(), 320, 400)));
            ParallelAction p2 = new ParallelAction(moveLeft);

            // Left tile starts at once, holds for 1000 and finishes at 400 + 1000 + 400 = 1800.
            ArrayList<Behavior> acts = new ArrayList<Behavior>();
            acts.add(p1);
            acts.add(new DelayTween(1000));
            acts.add(p2);
            SequenceAction sq1 = new SequenceAction(acts);

            ArrayList<Behavior> shows2 = new ArrayList<Behavior>();
            shows2.add(new RotateTween(720, 400));
            shows2.add(new BackOutEase(new MoveTween(480, 320, 400)));
            ParallelAction mid_p1 = new ParallelAction(shows2);

            ArrayList<Behavior> moveLeft1 = new ArrayList<Behavior>();
            moveLeft1.add(new RotateTween(720, 400));
            moveLeft1.add(new BackInEase(new MoveTween(960 + bs3.getBitmap().getWidth(), 320, 400)));
            ParallelAction mid_p2 = new ParallelAction(moveLeft1);

            // Middle tile starts 200 after the left one, so arrivals are staggered from left to
            // right.
            ArrayList<Behavior> midLeft = new ArrayList<Behavior>();
            midLeft.add(new DelayTween(200));
            midLeft.add(mid_p1);
            midLeft.add(new DelayTween(1000));
            midLeft.add(mid_p2);
            SequenceAction sq2 = new SequenceAction(midLeft);

            ArrayList<Behavior> shows3 = new ArrayList<Behavior>();
            shows3.add(new RotateTween(720, 400));
            shows3.add(new BackOutEase(new MoveTween(x3, 320, 400)));
            ParallelAction last_p1 = new ParallelAction(shows3);

            ArrayList<Behavior> lastLeft = new ArrayList<Behavior>();
            lastLeft.add(new RotateTween(720, 400));
            lastLeft.add(new BackInEase(new MoveTween(960 + bs4.getBitmap().getWidth(), 320, 400)));
            ParallelAction last_p2 = new ParallelAction(lastLeft);

            // Right tile starts 400 late and finishes last, at 400 + 400 + 1000 + 400 = 2200. Only
            // its sequence carries the closing callback; the other two tiles have none.
            ArrayList<Behavior> lastshow = new ArrayList<Behavior>();
            lastshow.add(new DelayTween(400));
            lastshow.add(last_p1);
            lastshow.add(new DelayTween(1000));
            lastshow.add(last_p2);
            lastshow.add(new CallbackAction(new DrawCallback(this)));
            SequenceAction sq3 = new SequenceAction(lastshow);

            bs2.addBehavior(sq1);
            bs3.addBehavior(sq2);
            bs4.addBehavior(sq3);
        }
    }

    /**
     * Four-tile version of the same announcement. n is the single image for display mode 2, and r,
     * bg, ma and n1 name the tiles from left to right. The guard, frame and tags follow
     * showThreeTileResult, with tag 64 added for the fourth tile.
     */
    private void showFourTileResult(String n, String r, String bg, String ma, String n1) {
        if (playing) {
            return;
        }

        playing = true;
        layer.releaseChildByTag(60 + 1);
        layer.releaseChildByTag(60 + 2);
        layer.releaseChildByTag(60 + 3);
        layer.releaseChildByTag(60 + 4);
        layer.releaseChildByTag(60);

        BitmapSprite frame = new BitmapSprite(sound.loadBitmap("frame.png", GameState.bitmapOptions), textures);
        frame.setTag(60);
        frame.setAnchor(0.5f, 0.5f);
        frame.setAlpha(168, false);
        frame.setRecycleOnRelease(true);
        frame.setPosition(480, 320);
        layer.addChild(frame, 300);

        ArrayList<Behavior> behaviors = new ArrayList<Behavior>();
        behaviors.add(new PointTween(0.5f, 1.5f, 80));
        behaviors.add(new PointTween(960 / GameState.bitmapOptions.outWidth, 1.0f, 80));
        frame.addBehavior(new SequenceAction(behaviors));

        if (GameState.displayMode == 2) {
            // show the result image only
            BitmapSprite bs3 = new BitmapSprite(sound.loadBitmap(n, GameState.bitmapOptions), textures);

            bs3.setPosition(-bs3.getBitmap().getWidth(), 320);
            bs3.setAnchor(0.5f, 0.5f);
            bs3.setScale(2, 2);
            bs3.setRecycleOnRelease(true);
            bs3.setTag(60 + 1);

            ArrayList<Behavior> beh = new ArrayList<Behavior>();
            beh.add(new DelayTween(200));
            beh.add(new BackOutEase(new MoveTween(480, 480, 400)));
            beh.add(new BackInEase(new MoveTween(960 + bs3.getBitmap().getWidth() / 2, 320, 400)));
            beh.add(new DelayTween(800));
            // Same 1800 timeline as the three-tile single image, ending in its own callback class.
            beh.add(new CallbackAction(new FlagResetCallbackB(this)));

            layer.addChild(bs3, 300);
            bs3.addBehavior(new SequenceAction(beh));
        } else {
            BitmapSprite tile1 = new BitmapSprite(sound.loadBitmap(r, GameState.bitmapOptions), textures);
            tile1.setTag(60 + 1);
            tile1.setAnchor(0.5f, 0.5f);
            tile1.setRecycleOnRelease(true);
            tile1.setPosition(-tile1.getBitmap().getWidth() / 2, 320);

            BitmapSprite tile2 = new BitmapSprite(sound.loadBitmap(bg, GameState.bitmapOptions), textures);
            tile2.setTag(60 + 2);
            tile2.setAnchor(0.5f, 0.5f);
            tile2.setRecycleOnRelease(true);
            tile2.setPosition(-tile2.getBitmap().getWidth() / 2, 320);

            BitmapSprite tile3 = new BitmapSprite(sound.loadBitmap(ma, GameState.bitmapOptions), textures);
            tile3.setTag(60 + 3);
            tile3.setAnchor(0.5f, 0.5f);
            tile3.setRecycleOnRelease(true);
            tile3.setPosition(-tile3.getBitmap().getWidth() / 2, 320);

            BitmapSprite tile4 = new BitmapSprite(sound.loadBitmap(n1, GameState.bitmapOptions), textures);
            tile4.setTag(60 + 4);
            tile4.setAnchor(0.5f, 0.5f);
            tile4.setRecycleOnRelease(true);
            tile4.setPosition(-tile4.getBitmap().getWidth() / 2, 320);

            layer.addChild(tile1, 300);
            layer.addChild(tile2, 300);
            layer.addChild(tile3, 300);
            layer.addChild(tile4, 300);

            // Landing centres come from the actual bitmap widths, so the tiles sit side by side
            // around x 480. With every width 100: x1 = 480 - 50 - 100 = 330, x2 = 430, x3 = 530,
            // x4 = 480 + 50 + 100 = 630.
            int x1 = (int) (480 - tile1.getBitmap().getWidth() / 2.0f - tile2.getBitmap().getWidth());
            int x2 = (int) (480 - tile2.getBitmap().getWidth() / 2.0f);
            int x3 = (int) (480 + tile3.getBitmap().getWidth() / 2.0f);
            int x4 = (int)(480 + tile3.getBitmap().getWidth()/2.0f + tile4.getBitmap().getWidth());

            ArrayList<Behavior> shows = new ArrayList<Behavior>();
            shows.add(new RotateTween(720, 400));
            shows.add(new BackOutEase(new MoveTween(x1, 320, 400)));
            ParallelAction p1 = new ParallelAction(shows);

            ArrayList<Behavior> moveLeft = new ArrayList<Behavior>();
            moveLeft.add(new RotateTween(720, 400));
            moveLeft.add(new BackInEase(new MoveTween(960 + tile1.getBitmap().getWidth(), 320, 400)));
            ParallelAction p2 = new ParallelAction(moveLeft);

            // Start offsets are 0, 200, 400 and 600 for the four tiles. Each tile takes 400 to
            // come in, holds for 1000 and takes 400 to go out.
            ArrayList<Behavior> acts = new ArrayList<Behavior>();
            acts.add(p1);
            acts.add(new DelayTween(1000));
            acts.add(p2);
            SequenceAction sq1 = new SequenceAction(acts);

            ArrayList<Behavior> shows2 = new ArrayList<Behavior>();
            shows2.add(new RotateTween(720, 400));
            shows2.add(new BackOutEase(new MoveTween(x2, 320, 400)));
            ParallelAction mid_p1 = new ParallelAction(shows2);

            ArrayList<Behavior> moveLeft1 = new ArrayList<Behavior>();
            moveLeft1.add(new RotateTween(720, 400));
            moveLeft1.add(new BackInEase(new MoveTween(960 + tile2.getBitmap().getWidth(), 320, 400)));
            ParallelAction mid_p2 = new ParallelAction(moveLeft1);

            ArrayList<Behavior> midLeft = new ArrayList<Behavior>();
            midLeft.add(new DelayTween(200));
            midLeft.add(mid_p1);
            midLeft.add(new DelayTween(1000));
            midLeft.add(mid_p2);
            SequenceAction sq2 = new SequenceAction(midLeft);

            ArrayList<Behavior> shows3 = new ArrayList<Behavior>();
            shows3.add(new RotateTween(720, 400));
            shows3.add(new BackOutEase(new MoveTween(x3, 320, 400)));
            ParallelAction last_p1 = new ParallelAction(shows3);

            ArrayList<Behavior> lastLeft = new ArrayList<Behavior>();
            lastLeft.add(new RotateTween(720, 400));
            lastLeft.add(new BackInEase(new MoveTween(960 + tile3.getBitmap().getWidth(), 320, 400)));
            ParallelAction last_p2 = new ParallelAction(lastLeft);

            ArrayList<Behavior> lastshow = new ArrayList<Behavior>();
            lastshow.add(new DelayTween(400));
            lastshow.add(last_p1);
            lastshow.add(new DelayTween(1000));
            lastshow.add(last_p2);
            SequenceAction sq3 = new SequenceAction(lastshow);

            ArrayList<Behavior> shows4 = new ArrayList<Behavior>();
            shows4.add(new RotateTween(720, 400));
            shows4.add(new BackOutEase(new MoveTween(x4, 320, 400)));
            ParallelAction lastest_p1 = new ParallelAction(shows4);

            ArrayList<Behavior> latestLeft = new ArrayList<Behavior>();
            latestLeft.add(new RotateTween(720, 400));
            latestLeft.add(new BackInEase(new MoveTween(960 + tile4.getBitmap().getWidth(), 320, 400)));
            ParallelAction lastest_p2 = new ParallelAction(latestLeft);

            // Fourth tile ends last, at 600 + 400 + 1000 + 400 = 2400, so its sequence alone
            // carries the closing callback.
            ArrayList<Behavior> latestshow = new ArrayList<Behavior>();
            latestshow.add(new DelayTween(600));
            latestshow.add(lastest_p1);
            latestshow.add(new DelayTween(1000));
            latestshow.add(lastest_p2);
            latestshow.add(new CallbackAction(new DrawCallbackB(this)));
            SequenceAction sq4 = new SequenceAction(latestshow);

            tile1.addBehavior(sq1);
            tile2.addBehavior(sq2);
            tile3.addBehavior(sq3);
            tile4.addBehavior(sq4);
        }
    }

    /**
     * Maps a tag to its bit in the mask read by removeBits: tag 60 gives 1, and tag 63 gives 1 <<
     * 3 = 8. removeBits releases tag 60 + i for bit i, so only tags 60 to 68 round-trip.
     */
    final int bitOf(int i) {
        return 1 << (i - 60);
    }

    /**
     * Shows a two-part result coded as two decimal digits. A row of four small sprites goes at the
     * anchor. When hasFry is true, four big sprites also fly to the centre and then shrink onto
     * the small ones. Unlike the other routines it does not check playing first.
     */
    private void showTiles(int what, boolean hasFry) {
        // Releases every tag this routine uses, 61 to 68, before validation, so even a rejected
        // code removes the previous row.
        layer.releaseChildByTag(60 + 1);
        layer.releaseChildByTag(60 + 2);
        layer.releaseChildByTag(60 + 3);
        layer.releaseChildByTag(60 + 4);
        layer.releaseChildByTag(60 + 5);
        layer.releaseChildByTag(60 + 6);
        layer.releaseChildByTag(60 + 7);
        layer.releaseChildByTag(60 + 8);

        // what = 23 gives tit 2 and item 3. Both digits must be 1 to 4, which limits valid codes
        // to the sixteen values show() routes here.
        int tit = what / 10;
        int item = what % 10;

        if (item < 1 || item > 4 || tit < 1 || tit > 4) {
            // invalid result
            return;
        }

        // Starting scale for the big sprites. In normal mode it is 10, so they shrink in from very
        // large; in fast mode it is 1, and they are placed directly at final size. This local
        // shadows the scale field.
        float scale = GameState.fastMode ? 1.0f : 10.0f;

        // Set only after validation, so an invalid code leaves the flag untouched.
        playing = true;

        BitmapSprite bigTitle = null;
        BitmapSprite bigWin = null;
        BitmapSprite bigItem = null;
        BitmapSprite bigGain = null;

        // Big row, tags 61 to 64: the tit image, the fixed bigwind.png, the item image and the
        // fixed bigju.png.
        if (hasFry) {
            bigTitle = new BitmapSprite(sound.loadBitmap(String.format(Locale.US, "big%d.png", tit), GameState.bitmapOptions), textures);
            bigTitle.setTag(60 + 1);
            bigTitle.setAnchor(0.5f, 0.5f);
            bigTitle.setRecycleOnRelease(true);
            bigTitle.setScale(scale, scale);
            layer.addChild(bigTitle, 300);

            bigWin = new BitmapSprite(sound.loadBitmap("bigwind.png", GameState.bitmapOptions), textures);
            bigWin.setTag(60 + 2);
            bigWin.setAnchor(0.5f, 0.5f);
            bigWin.setRecycleOnRelease(true);
            bigWin.setScale(scale, scale);
            layer.addChild(bigWin, 300);

            bigItem = new BitmapSprite(sound.loadBitmap(String.format(Locale.US, "big%d.png", item), GameState.bitmapOptions), textures);
            bigItem.setTag(60 + 3);
            bigItem.setAnchor(0.5f, 0.5f);
            bigItem.setRecycleOnRelease(true);
            bigItem.setScale(scale, scale);
            layer.addChild(bigItem, 300);

            bigGain = new BitmapSprite(sound.loadBitmap("bigju.png", GameState.bitmapOptions), textures);
            bigGain.setTag(60 + 4);
            bigGain.setAnchor(0.5f, 0.5f);
            bigGain.setRecycleOnRelease(true);
            bigGain.setScale(scale, scale);
            layer.addChild(bigGain, 300);
        }

        // The small row is always built, on tags 65 to 68. It is hidden when hasFry is true, and
        // it is the only thing shown when hasFry is false.
        BitmapSprite smallTitle = new BitmapSprite(sound.loadBitmap(String.format(
                Locale.US, "small%d.png", tit), GameState.bitmapOptions), textures);
        smallTitle.setTag(60 + 5);
        smallTitle.setAnchor(0.5f, 0.5f);
        smallTitle.setRecycleOnRelease(true);
        smallTitle.setVisible(!hasFry);

        BitmapSprite smallWin = new BitmapSprite(sound.loadBitmap(String.format(
                Locale.US, "smallwind.png", item), GameState.bitmapOptions), textures);
        smallWin.setTag(60 + 6);
        smallWin.setAnchor(0.5f, 0.5f);
        smallWin.setRecycleOnRelease(true);
        smallWin.setVisible(!hasFry);

        BitmapSprite smallItem = new BitmapSprite(sound.loadBitmap(String.format(
                Locale.US, "small%d.png", item), GameState.bitmapOptions), textures);
        smallItem.setTag(60 + 7);
        smallItem.setAnchor(0.5f, 0.5f);
        smallItem.setRecycleOnRelease(true);
        smallItem.setVisible(!hasFry);

        BitmapSprite smallGain = new BitmapSprite(sound.loadBitmap(String.format(
                Locale.US, "smallju.png", item), GameState.bitmapOptions), textures);
        smallGain.setTag(60 + 8);
        smallGain.setAnchor(0.5f, 0.5f);
        smallGain.setRecycleOnRelease(true);
        smallGain.setVisible(!hasFry);


        // Lays the small sprites side by side from the anchor. Each centre moves right by half the
        // previous width plus half the next. With every width 40 the centres are 666, 706, 746 and
        // 786, all at y 133.
        float x = anchor.x;
        smallTitle.setPosition(anchor);
        x = x + (smallTitle.getBitmap().getWidth() / 2 + smallWin.getBitmap().getWidth() / 2);
        smallWin.setPosition(x, anchor.y);
        x = x + (smallWin.getBitmap().getWidth() / 2 + smallItem.getBitmap().getWidth() / 2);
        smallItem.setPosition(x, anchor.y);
        x = x + (smallItem.getBitmap().getWidth() / 2 + smallGain.getBitmap().getWidth() / 2);
        smallGain.setPosition(x, anchor.y);

        // Added with 221, a different value from the 300 used for the big sprites.
        layer.addChild(smallTitle, 221);
        layer.addChild(smallWin, 221);
        layer.addChild(smallItem, 221);
        layer.addChild(smallGain, 221);

        // Without the big row there is nothing left to animate, so the flag is cleared and the
        // small row stays as the final state.
        if (!hasFry || bigTitle == null || bigWin == null | bigItem == null || bigGain == null) {
            playing = false;
            // force return
            return;
        }

        // The big row is centred on 480 as a whole. tx is the left margin plus half the first
        // width, and each following centre adds half the previous and half the next width. With
        // four widths of 200 the total is 800, the margin is 80, and the centres are 180, 380, 580
        // and 780.
        int tx = (960 - (bigTitle.getBitmap().getWidth()
                + bigWin.getBitmap().getWidth() + bigItem.getBitmap().getWidth() + bigGain
                .getBitmap().getWidth())) / 2 + bigTitle.getBitmap().getWidth() / 2;
        int wx = tx + bigTitle.getBitmap().getWidth() / 2 + bigWin.getBitmap().getWidth() / 2;
        int ix = wx + bigWin.getBitmap().getWidth() / 2 + bigItem.getBitmap().getWidth() / 2;
        int gx = ix + bigItem.getBitmap().getWidth() / 2 + bigGain.getBitmap().getWidth() / 2;

        if (GameState.fastMode) {
            // direct move to positions now
            bigTitle.setPosition(tx, 320);
            bigWin.setPosition(wx, 320);
            bigItem.setPosition(ix, 320);
            bigGain.setPosition(gx, 320);

            // Fast mode holds for 800 and then runs the ready callback, which is given the four
            // small sprites; the sequence is attached to bigGain.
            ArrayList<Behavior> action = new ArrayList<Behavior>();
            action.add(new DelayTween(800));
            action.add(new CallbackAction(new ReadyCallback(this, smallTitle, smallWin,
                    smallItem, smallGain)));

            bigGain.addBehavior(new SequenceAction(action));
        } else {
            // Normal mode starts each big sprite below the bottom edge, offset by its scaled half
            // height. The title and gain are pushed beyond the left and right edges, and the two
            // middle sprites start at x 0 and 960.
            bigTitle.setPosition(-bigTitle.getBitmap().getWidth() * scale / 2f, 640
                    + bigTitle.getBitmap().getHeight() * scale / 2f);
            bigWin.setPosition(0, 640 + bigWin.getBitmap().getHeight() * scale / 2f);
            bigItem.setPosition(960, 640 + bigItem.getBitmap().getHeight() * scale / 2f);
            bigGain.setPosition(960 + bigGain.getBitmap().getWidth() * scale / 2f,
                    640 + bigGain.getBitmap().getHeight() * scale / 2f);

            // Each big sprite runs a parallel scale-to-1 and move to its slot over 300, then a
            // hold. It then runs a parallel shrink, move to its small sprite's position and fade
            // to alpha 0, also over 300.
            ArrayList<Behavior> moveTit = new ArrayList<Behavior>();
            moveTit.add(new PointTween(1.0f, 1.0f, 300));
            moveTit.add(new MoveTween(tx, 320, 300));
            ParallelAction pt = new ParallelAction(moveTit);

            DelayTween dt = new DelayTween(800);

            // Shrink target is computed from the small and big bitmap sizes. The move below reads
            // the small sprite's position, which was fixed above before any behavior was built.
            ArrayList<Behavior> hideTit = new ArrayList<Behavior>();
            hideTit.add(new PointTween(smallTitle.getBitmap().getWidth()
                    / bigTitle.getBitmap().getWidth(), smallTitle.getBitmap()
                    .getHeight() / bigTitle.getBitmap().getHeight(), 300));
            hideTit.add(new MoveTween(smallTitle.getPosition(), 300));
            hideTit.add(new AlphaTween(0, 300, false));
            ParallelAction ht = new ParallelAction(hideTit);

            ArrayList<Behavior> moveTitAct = new ArrayList<Behavior>();
            moveTitAct.add(pt);
            moveTitAct.add(dt);
            moveTitAct.add(ht);
            SequenceAction pitem = new SequenceAction(moveTitAct);

            // Start delays 0, 160, 320 and 480 pair with holds of 800, 640, 480 and 320. Every
            // sprite therefore begins hiding at the same moment: 0 + 300 + 800 = 160 + 300 + 640 =
            // 1100 for each.
            DelayTween dt1 = new DelayTween(160);

            ArrayList<Behavior> moveWin = new ArrayList<Behavior>();
            moveWin.add(new PointTween(1.0f, 1.0f, 300));
            moveWin.add(new MoveTween(wx, 320, 300));
            ParallelAction pt2 = new ParallelAction(moveWin);

            DelayTween dt2 = new DelayTween(640);

            ArrayList<Behavior> hideWin = new ArrayList<Behavior>();
            hideWin.add(new PointTween(smallWin.getBitmap().getWidth()
                    / bigWin.getBitmap().getWidth(), smallWin.getBitmap()
                    .getHeight() / bigWin.getBitmap().getHeight(), 300));
            hideWin.add(new MoveTween(smallWin.getPosition(), 300));
            hideWin.add(new AlphaTween(0, 300, false));
            ParallelAction ht1 = new ParallelAction(hideWin);

            ArrayList<Behavior> moveWinAct = new ArrayList<Behavior>();
            moveWinAct.add(dt1);
            moveWinAct.add(pt2);
            moveWinAct.add(dt2);
            moveWinAct.add(ht1);
            SequenceAction pwin = new SequenceAction(moveWinAct);

            DelayTween dt3 = new DelayTween(320);

            ArrayList<Behavior> moveItem = new ArrayList<Behavior>();
            moveItem.add(new PointTween(1.0f, 1.0f, 300));
            moveItem.add(new MoveTween(ix, 320, 300));
            ParallelAction pt3 = new ParallelAction(moveItem);

            DelayTween dt4 = new DelayTween(480);

            ArrayList<Behavior> hideItem = new ArrayList<Behavior>();
            hideItem.add(new PointTween(smallItem.getBitmap().getWidth()
                    / bigItem.getBitmap().getWidth(), smallItem.getBitmap()
                    .getHeight() / bigItem.getBitmap().getHeight(), 300));
            hideItem.add(new MoveTween(smallItem.getPosition(), 300));
            hideItem.add(new AlphaTween(0, 300, false));
            ParallelAction ht2 = new ParallelAction(hideItem);

            ArrayList<Behavior> moveItemAct = new ArrayList<Behavior>();
            moveItemAct.add(dt3);
            moveItemAct.add(pt3);
            moveItemAct.add(dt4);
            moveItemAct.add(ht2);
            SequenceAction pitem2 = new SequenceAction(moveItemAct);

            DelayTween dt5 = new DelayTween(480);

            ArrayList<Behavior> moveGain = new ArrayList<Behavior>();
            moveGain.add(new PointTween(1.0f, 1.0f, 300));
            moveGain.add(new MoveTween(gx, 320, 300));
            ParallelAction pt4 = new ParallelAction(moveGain);

            DelayTween dt6 = new DelayTween(320);

            ArrayList<Behavior> hideGain = new ArrayList<Behavior>();
            hideGain.add(new PointTween(smallGain.getBitmap().getWidth()
                    / bigGain.getBitmap().getWidth(), smallGain.getBitmap()
                    .getHeight() / bigGain.getBitmap().getHeight(), 300));
            hideGain.add(new MoveTween(smallGain.getPosition(), 300));
            hideGain.add(new AlphaTween(0, 300, false));
            ParallelAction ht3 = new ParallelAction(hideGain);

            ArrayList<Behavior> moveGainAct = new ArrayList<Behavior>();
            moveGainAct.add(dt5);
            moveGainAct.add(pt4);
            moveGainAct.add(dt6);
            moveGainAct.add(ht3);
            // Only the gain sequence ends in a callback. It runs after the shared hide ends at
            // 1400 and receives the small sprites.
            moveGainAct.add(new CallbackAction(new ReadyCallbackB(this, smallTitle,
                    smallWin, smallItem, smallGain)));

            SequenceAction pgain = new SequenceAction(moveGainAct);

            // move big to small
            bigTitle.addBehavior(pitem);
            bigWin.addBehavior(pwin);
            bigItem.addBehavior(pitem2);
            bigGain.addBehavior(pgain);
        }
    }

    /**
     * Four-tile result with its own image set; all file names are passed through unchanged.
     */
    private void showFourWindResult() {
        showFourTileResult("gameover_4wind.png", "w_si.png", "w_feng.png", "w_lian.png", "w_da.png");
    }

    private void showFourGongResult() {
        showThreeTileResult("gameover_4gong.png", "w_si.png", "w_gang.png", "w_he.png");
    }

    private void showThreeWinnerResult() {
        showThreeTileResult("gameover_3winner.png", "w_san.png", "w_jia.png", "w_hu.png");
    }

    /**
     * Passes w_jiu.png twice, as first and third tile; each position still gets its own sprite and
     * tag.
     */
    private void showNinthResult() {
        showFourTileResult("gameover_9th.png", "w_jiu.png", "w_yao.png", "w_jiu.png", "w_he.png");
    }

    private void showFourWaitingResult() {
        showThreeTileResult("gameover_4waiting.png", "w_si.png", "w_li.png", "w_zhi.png");
    }

    /**
     * Draw announcement on tag 61 only, centred on screen.
     */
    private void showDraw() {
        if (playing) {
            return;
        }
        playing = true;

        layer.releaseChildByTag(60 + 1);

        BitmapSprite sprite = new BitmapSprite(sound.loadBitmap("draw.png", GameState.bitmapOptions),
                textures);
        sprite.setPosition(480, 320);
        sprite.setAnchor(0.5f, 0.5f);
        sprite.setTag(60 + 1);
        sprite.setRecycleOnRelease(true);
        layer.addChild(sprite, 300);
        ArrayList<Behavior> seq = new ArrayList<Behavior>();
        DelayTween delay = new DelayTween(400);
        CallbackAction ca = new CallbackAction(new DrawCallback(this));
        ArrayList<Behavior> plist = new ArrayList<Behavior>();

        // Fast mode clears the flag at once, so a new animation may start during the hold of 400
        // before the callback.
        if (GameState.fastMode) {
            playing = false;
            sprite.setScale(2, 2);
            seq.add(delay);
            seq.add(ca);
            SequenceAction sq = new SequenceAction(seq);
            sprite.addBehavior(sq);
        } else {
            // Normal mode scales from 10 down to 2 while rotating 720, then holds for 400. Next it
            // shrinks to 0.1 with a 1440 rotate tween and a fade. The callback follows after 1200
            // in total.
            sprite.setScale(10.0f, 10.0f);
            plist.add(new PointTween(2.0f, 2.0f, 400));
            plist.add(new RotateTween(720f, 400));
            ParallelAction pa1 = new ParallelAction(plist);

            ArrayList<Behavior> plist2 = new ArrayList<Behavior>();
            plist2.add(new PointTween(0.1f, 0.1f, 400));
            plist2.add(new RotateTween(720f + 720f, 400));
            plist2.add(new AlphaTween(0, 400, false));
            ParallelAction pa2 = new ParallelAction(plist2);

            seq.add(pa1);
            seq.add(delay);
            seq.add(pa2);
            seq.add(ca);
            SequenceAction sq = new SequenceAction(seq);

            sprite.addBehavior(sq);
        }
    }

    /**
     * Flower announcement on tag 61, drawn at twice its size.
     */
    private void showFlower() {
        if (playing) {
            return;
        }

        playing = true;
        layer.releaseChildByTag(60 + 1);

        BitmapSprite bs = new BitmapSprite(sound.loadBitmap("flower.png", GameState.bitmapOptions),
                textures);

        if (GameState.fastMode) {
            bs.setPosition(480, 320);
        } else {
            // In normal mode it starts one GameState.bitmapOptions.outWidth left of x 0.
            bs.setPosition(-GameState.bitmapOptions.outWidth, 320);
        }

        bs.setAnchor(0.5f, 0.5f);
        bs.setScale(2, 2);
        bs.setRecycleOnRelease(true);
        bs.setTag(60 + 1);

        layer.addChild(bs, 300);
        ArrayList<Behavior> beh = new ArrayList<Behavior>();
        DelayTween delay = new DelayTween(400);
        CallbackAction ca = new CallbackAction(new FlagResetCallbackC(this));

        if (GameState.fastMode) {
            beh.add(delay);
            beh.add(ca);
            bs.addBehavior(new SequenceAction(beh));
        } else {
            // Eases in to the centre over 200 with exponent 0.8, holds for 400, then leaves to the
            // right over 200 with exponent 1.6. Fast mode keeps only the hold, and both modes end
            // in the same callback.
            beh.add(new PowerOutEase(new MoveTween(480, 320, 200), 0.8f));
            beh.add(delay);
            beh.add(new PowerInEase(new MoveTween(960 + GameState.bitmapOptions.outWidth / 2, 320, 200), 1.6f));
            beh.add(ca);
            bs.addBehavior(new SequenceAction(beh));
        }
    }

    /**
     * Stops tracking any animation and releases tags 61 to 68; tag 60, the frame, stays on the
     * layer.
     */
    public void reset() {
        playing = false;

        layer.releaseChildByTag(60 + 1);
        layer.releaseChildByTag(60 + 2);
        layer.releaseChildByTag(60 + 3);
        layer.releaseChildByTag(60 + 4);
        layer.releaseChildByTag(60 + 5);
        layer.releaseChildByTag(60 + 6);
        layer.releaseChildByTag(60 + 7);
        layer.releaseChildByTag(60 + 8);
    }

    /**
     * Releases tag 60 + i for every set bit i from 0 to 8, so bits = 6 (binary 110) releases tags
     * 61 and 62. Bits above 8 are ignored. Pairs with bitOf.
     */
    public void removeBits(int bits) {
        synchronized (this.lock) {
            for (int i = 0; i < 9; i++) {
                int flag = 1 << i;
                int comp = flag & bits;
                // flag is at most 256 here, so a set bit always gives a positive value.
                if (comp > 0) {
                    layer.releaseChildByTag(60 + i);
                }
            }
        }
    }

    /**
     * Dispatches a result code. 1 to 7 select fixed announcements, and two-digit codes whose
     * digits are both 1 to 4 go to showTiles together with hasFry. Any other value does nothing,
     * and only showTiles reads hasFry.
     */
    public void show(int what, boolean hasFry) {
        switch (what) {
            case 1: // 4 wind
                showFourWindResult();
                break;

            case 2: // 4 gong
                showFourGongResult();
                break;

            case 3:
                showThreeWinnerResult();
                break;

            case 4:
                showNinthResult();
                break;

            case 5:
                showFourWaitingResult();
                break;

            case 6:
                showDraw();
                break;

            case 7:
                showFlower();
                break;

            case 11:
            case 12:
            case 13:
            case 14:
            case 21:
            case 22:
            case 23:
            case 24:
            case 31:
            case 32:
            case 33:
            case 34:
            case 41:
            case 42:
            case 43:
            case 44: // show tiles
                showTiles(what, hasFry);
                break;

            default:
                break;
        }
    }

    /**
     * True from the start of an animation until the flag is cleared.
     */
    public boolean isPlaying() {
        return playing;
    }

}
