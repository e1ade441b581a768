/*
 * Plays a short animation of win-style badges for one seat over a full-screen node. showStyles
 * builds one badge sprite for each listed style id. Each badge flies from the seat's position to
 * screen center, grows, fades in and out, and then fires a StyleEndListener. pendingCounter counts
 * the badges that have not finished: the listener decrements it, and isIdle reports when it
 * reaches zero, so callers can poll for the end. clearCurrent removes the node made by the latest
 * showStyles call.
 */
package com.garroza.mj16hd.table;

import android.graphics.Point;

import app.imageloader.AppUtils;
import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.DelayTween;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.PointTween;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;
import values.IntValue;
import com.garroza.mahjong.R;

import java.util.ArrayList;
import java.util.Locale;

public class StyleEffect {
    private BitmapSprite root = null;
    private TextureCache textureSource = null;
    /**
     * Start point of each badge, indexed by seat id 0 to 3; a uid outside that range throws.
     */
    private final Point[] seatPositions = {
            new Point(480, 140),
            new Point(800, 420),
            new Point(480, 500),
            new Point(160, 420)};
    private PackedImageLoader imageLoader = null;
    private BitmapSprite currentNode = null;
    IntValue pendingCounter = new IntValue(0);
    
    public StyleEffect(BitmapSprite root, GlSurfaceRenderer renderer) {
        this.root = root;
        textureSource = renderer.getPipeline();

        imageLoader = new PackedImageLoader(R.drawable.empty);
        imageLoader.loadFromResource(R.raw.winstyle);
    }
    
    /**
     * Only the node from the latest showStyles call is tracked, so earlier nodes are not removed
     * here.
     */
    public void clearCurrent() {
        if (currentNode != null) {
            currentNode.removeFromParent();
            currentNode = null;
        }
    }
    
    /**
     * styles is read as a zero-terminated list of at most 16 ids. It needs at least one entry and,
     * if shorter than 16, a zero terminator.
     */
    public void showStyles(byte uid, byte[] styles) {
        if (styles[0] ==0 || GameState.stylesDisabled) {
            return;
        }
     
        // Resetting the count drops any badges still pending from an earlier call.
        pendingCounter.value = 0;
        
        BitmapSprite bgSprite = new BitmapSprite(
                AppUtils.decodeResource(R.drawable.empty, GameState.bitmapOptions),
                textureSource);
        bgSprite.setPosition(0, 0);
        bgSprite.setAnchor(0, 0);
        bgSprite.setRecycleOnRelease(true);
        bgSprite.setTag(8020L);
        root.addChild(bgSprite, 600);
        currentNode = bgSprite;
        
        int i = 0;
        int shownCount = 0;
        
        // Held at one until all styles are queued, so isIdle() stays false meanwhile.
        synchronized (pendingCounter) {
            pendingCounter.value++;
        }
        
        for (i = 0; i < 16; i++) {
            if (styles[i] == 0) {
                break;
            }
            
            // These style ids have no animation.
            switch (styles[i]) {
            case 0x41:
            case 0x42:
            case 0x49:
            case 0x4a:
            case 0x4b:
                continue;
            }
            
            // Ids are zero-padded to three digits, so id 7 loads style007.png.
            BitmapSprite style = new BitmapSprite(
                    imageLoader.loadBitmap(
                            String.format(Locale.US, "style%03d.png", styles[i]),
                            GameState.bitmapOptions),
                    textureSource);
            style.setAnchor(0.5f, 0.5f);
            style.setRecycleOnRelease(true);
            style.setPosition(seatPositions[uid]);
            style.setAlpha(0, false);
            style.setScale(0.6f, 0.6f);
            
            ArrayList<Behavior> behaviors = new ArrayList<Behavior>();
            behaviors.add(new MoveTween(480, 320, 400));
            behaviors.add(new PointTween(2.0f, 2.0f, 500));
            behaviors.add(new AlphaTween(0xff, 500, false));
            ParallelAction appear = new ParallelAction(behaviors);

            ArrayList<Behavior> sequence = new ArrayList<Behavior>();
            // The delay is staggered by shownCount, not i, so skipped ids leave no gap. For
            // example, the third shown badge waits 1000 ms, then its 500 ms appearance, 200 ms
            // fade-out and 1000 ms hold end it at 2700 ms.
            sequence.add(new DelayTween(shownCount * 500));
            sequence.add(appear);
            sequence.add(new AlphaTween(0, 200, false));
            sequence.add(new DelayTween(1000));
            sequence.add(new CallbackAction(new StyleEndListener(this)));
            style.addBehavior(new SequenceAction(sequence));
            
            bgSprite.addChild(style);
            // Counted here and decremented by StyleEndListener when this badge's sequence ends.
            pendingCounter.value++;
            shownCount++;
        }
        synchronized (pendingCounter) {
            pendingCounter.value--;
        }
    }
    
    public boolean isIdle() {
        synchronized(pendingCounter) {
            return pendingCounter.value == 0;
        }
    }

}
