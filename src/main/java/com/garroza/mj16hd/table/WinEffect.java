/*
 * Plays the win animation for one seat on a full-screen node tagged 8022. showWin loads a
 * four-frame background for the seat, scaled to fill 960 by 640 and mirrored for seats 1 and 2.
 * The background cycles three times, then WinEffectEndListener hides it under the shared lock.
 * Over it, a three-frame caption slides in from the seat's edge while it fades in and keeps
 * cycling; the zhimo flag picks the zhimo or hu frames. releaseFrames removes the node and
 * recycles the loaded bitmaps.
 */
package com.garroza.mj16hd.table;

import android.graphics.Bitmap;

import app.imageloader.PackedImageLoader;
import app.ui.GameState;
import app.ui2.AlphaTween;
import app.ui2.AnimationFrame;
import app.ui2.Behavior;
import app.ui2.BitmapSprite;
import app.ui2.CallbackAction;
import app.ui2.FrameAnimation;
import app.ui2.GlSurfaceRenderer;
import app.ui2.MoveTween;
import app.ui2.ParallelAction;
import app.ui2.RepeatAction;
import app.ui2.SequenceAction;
import app.ui2.TextureCache;
import com.garroza.mahjong.R;

import java.util.ArrayList;
import java.util.Locale;

public class WinEffect {
    private BitmapSprite root = null;
    private TextureCache textureSource = null;
    private PackedImageLoader imageLoader = null;
    Object lock = null;
    /**
     * showWin fills only slots 0 to 3 of bgFrames and 0 to 2 of effectFrames, while releaseFrames
     * walks all eight.
     */
    private Bitmap[] bgFrames = new Bitmap[8];
    private Bitmap[] effectFrames = new Bitmap[8];
    
    public WinEffect(BitmapSprite root, GlSurfaceRenderer renderer) {
        this.root = root;
        textureSource = renderer.getPipeline();
        lock = renderer.getLock();
        
        imageLoader = new PackedImageLoader(R.drawable.empty);
        imageLoader.loadFromAsset("zhimohuanim.pkg");
    }
    
    public void releaseFrames() {
        // The node is released first, so no sprite in the scene still draws a bitmap once that
        // bitmap is recycled.
        root.releaseChildByTag(8022L);

        for (int i = 0; i < 8; i++) {
            if (effectFrames[i] != null) {
                effectFrames[i].recycle();
                effectFrames[i] = null;
            }
            if (bgFrames[i] != null) {
                bgFrames[i].recycle();
                bgFrames[i] = null;
            }
        }        
    }
    
    public void showWin(byte seatId, boolean zhimo) {
        // Replaces any earlier win node so that only one exists at a time.
        root.releaseChildByTag(8022L);

        int i = 0;
        BitmapSprite anim = new BitmapSprite(textureSource);
        anim.setTag(8022L);
        anim.setVisible(true);
        anim.setRecycleOnRelease(true);
        anim.setAnchor(0, 0);
        anim.setPosition(0, 0);
        root.addChild(anim, 601);
        
        String szPrefix = "";
        
        // Seats 0 and 2 use the winbgb set and seats 1 and 3 the winbga set; any other id leaves
        // the prefix empty.
        switch (seatId) {
        case 0:
        case 2:
            szPrefix = "winbgb";
            break;
        case 1:
        case 3:
            szPrefix = "winbga";
            break;
        }
        
        ArrayList<AnimationFrame> frames = new ArrayList<AnimationFrame>(4);
        for (i = 0; i < 4; i++) {
            bgFrames[i] = imageLoader.loadBitmap(
                    String.format(Locale.US, "%s%d.png", szPrefix, i),
                    GameState.bitmapOptions);
            frames.add(new AnimationFrame(bgFrames[i], 100));
        }
        // Background is mirrored horizontally for seat 1 and vertically for seat 2.
        BitmapSprite sp = new BitmapSprite(bgFrames[0], textureSource);
        // 960/320 and 640/213 scale the frames by about 3.0 on each axis, filling the screen.
        sp.setScaleAndCenter(960f / 320f * (seatId == 1 ? -1 : 1) , 640f / 213f * (seatId == 2 ? -1 : 1), 0, 0);
        sp.setAnchor(0, 0);
        // A mirrored seat starts from the far edge, x 960 or y 640, matching the negative scale on
        // that axis.
        sp.setPosition(seatId == 1 ? 960 : 0, seatId == 2 ? 640 : 0);
        ArrayList<Behavior> behaviors = new ArrayList<Behavior>();
        // Four 100 ms frames play three times, 1200 ms in all, before the callback fires.
        behaviors.add(new RepeatAction(new FrameAnimation(frames), 3));
        behaviors.add(new CallbackAction(new WinEffectEndListener(this)));
        sp.addBehavior(new SequenceAction(behaviors));        
        anim.addChild(sp);
        
        frames = new ArrayList<AnimationFrame>(3);
        for (i = 0; i < 3; i++) {
            String value = "";
            // Language 2 adds an _en suffix, so hu1_en.png is loaded instead of hu1.png.
            if (zhimo) {
                value = String.format(
                        Locale.US,
                        "zhimo%d%s.png",
                        i, 
                        GameState.language == 2 ? "_en" : "");
            } else {
                value = String.format(
                        Locale.US,
                        "hu%d%s.png",
                        i,
                        GameState.language == 2 ? "_en" : "");
            }

            effectFrames[i] = imageLoader.loadBitmap(value, GameState.bitmapOptions);
            frames.add(new AnimationFrame(effectFrames[i], 100));
        }
        
        sp = new BitmapSprite(effectFrames[0], textureSource);
        sp.setScale(280f / 100f, 280f / 100f);
        sp.setAnchor(0.5f, 0.5f);
        sp.setAlpha(0, false);
        behaviors = new ArrayList<Behavior>();
        // Each caption starts at its seat's screen edge and moves 190 or 230 px inward over 1000
        // ms; for seat 0 it goes from (480, 0) to (480, 190).
        switch (seatId) {
        case 0:
            sp.setPosition(480.0f, 0.0f);
            behaviors.add(new MoveTween(480, 190, 1000));
            break;
            
        case 1:
            sp.setPosition(960, 380);
            behaviors.add(new MoveTween(730, 380, 1000));
            break;
            
        case 2:
            sp.setPosition(480.0f, 640.0f);
            behaviors.add(new MoveTween(480, 450, 1000));
            break;
            
        case 3:
            sp.setPosition(0, 380);
            behaviors.add(new MoveTween(230, 380, 1000));
            break;
        }
        // Fades in over the same 1000 ms as the move, because both run in one ParallelAction.
        behaviors.add(new AlphaTween(0xff, 1000));
        sp.addBehavior(new ParallelAction(behaviors));
        sp.addBehavior(new RepeatAction(new FrameAnimation(frames), -1));
        anim.addChild(sp);
    }
}
