/*
 * Plays a step-based frame animation for one variant, plus a separate win overlay, inside a shared
 * scene. start() picks a CellGrid layout for the stage and copies the chosen variant's row into
 * eight Step objects, each with SpriteSlot images and Frame entries. It then builds the step 0
 * sprites and the hidden overlay, and posts a SequenceTicker. tick() runs under the host lock and
 * advances currentFrame. switchStep() builds another step's sprites and removes them when play
 * leaves that step; both methods share currentStep, currentFrame, loopCount and lastTickTime.
 * start() must run before switchStep(), and stop() cancels the ticker and the overlay.
 */
package com.garroza.mj16hd.table;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;

import com.garroza.mahjong.R;

import app.ui.GameState;
import app.imageloader.PackedImageLoader;
import app.ui2.AnimationFrame;
import app.ui2.BitmapSprite;
import app.ui2.FrameAnimation;
import app.ui2.GlSurfaceRenderer;
import app.ui2.RepeatAction;
import app.ui2.TextureCache;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 帧序列动画控制器。
 * 管理8个动画步骤（0为默认步骤）的逐帧播放、步骤切换和胜利叠加动画。
 *
 * 播放逻辑：
 *   - 每步骤有多张散图(sprites)和多帧(frames)，每帧指定散图下标和持续时间
 *   - 帧到期时隐藏当前散图并显示下一帧的散图
 *   - 所有帧播完一轮后loopCount+1；repeatCount不为0且loopCount达到repeatCount/速度因子时切回默认步骤(step 0)
 *   - repeatCount为0时无限循环
 *
 * 胜利叠加动画（与帧序列独立）：
 *   - 4帧循环播放，每帧100ms，位置由变体决定
 *   - 由setWinAnimVisible(visible)控制显示/隐藏
 *   - stop()时移除叠加动画精灵并回收其位图
 *
 * 时序：
 *   - tick间隔100ms（由SequenceTicker通过Handler.postDelayed驱动）
 *   - GameState.slowAnimation为真时帧持续时间翻倍
 *   - 每帧持续时间向下对齐到100ms倍数(min 100ms)
 *
 * stageType与配置表的对应关系：
 *   stage 2 → Stage2Layout
 *   stage 3,10 → Stage10Layout
 *   stage 4 → Stage4Layout
 *   stage 5 → Stage5Layout
 *   stage 6 → Stage6Layout
 *   stage 7 → Stage7Layout
 *   stage 8 → Stage8Layout
 *   stage 9 → Stage9Layout
 *   其他stage → DefaultLayout
 */
public class SequenceAnimator {

    // 精灵缩放因子
    private static final float SPRITE_SCALE = 1.2f;

    // 每个变体的胜利叠加动画精灵位置（屏幕坐标）
    private static final Point[] WIN_ANIM_POS = new Point[] {
        new Point(853, 453),
        new Point(408, 556),
        new Point(106, 453)
    };

    private final float scaleFactor = 1.2f;

    private int stageType;      // 当前关卡类型
    private int variant;        // 变体索引（0-2，-1为未初始化）
    private Step[] steps;        // 8个步骤，编号0-7（0为默认步骤）

    private BitmapSprite scene;         // 所属场景
    private TextureCache layer;         // 渲染管线
    /**
     * Package-private so SequenceTicker can repost on handler and synchronize on lock, which is
     * the object host.getLock() returned.
     */
    Handler handler;                     // 回调Handler
    Object lock;                         // 线程锁
    private int currentStep;             // 当前步骤（0=默认，1-7=活跃步骤）
    private int currentFrame;            // 当前帧下标
    private int loopCount;               // 当前步骤帧序列循环计数
    private long lastTickTime;           // 上次换帧时间（ms时间戳）
    private int pendingStep;             // 预留：待切换步骤
    private PackedImageLoader resourcePack; // 资源包加载器

    private Matrix scratchMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();
    private float[] tmpCoords = new float[2];

    private GlSurfaceRenderer host;

    // 胜利叠加动画的帧位图
    private Bitmap[] winFrames = new Bitmap[4];

    /**
     * One ticker instance is posted and reposted, so handler.removeCallbacks(tickTask) in stop()
     * cancels the whole chain.
     */
    private Runnable tickTask = new SequenceTicker(this);

    /**
     * Every step starts with null frames; start()'s release loop tests frames to decide whether a
     * step holds anything to free. resourcePack starts empty and receives a stage package in
     * start().
     */
    public SequenceAnimator(Handler handler, BitmapSprite scene, GlSurfaceRenderer host) {
        stageType = 0;
        variant = -1;
        steps = new Step[8];
        this.scene = null;
        layer = null;
        this.handler = null;
        this.lock = null;
        currentStep = 0;
        currentFrame = 0;
        loopCount = 0;
        lastTickTime = 0L;
        pendingStep = 0;
        resourcePack = null;

        this.scene = scene;
        this.layer = host.getPipeline();
        this.handler = handler;
        this.lock = host.getLock();
        this.host = host;
        resourcePack = new PackedImageLoader(R.drawable.empty);
        for (int i = 0; i < 8; i++) {
            steps[i] = new Step(this);
            steps[i].frames = null;
        }
        pendingStep = -1;
    }

    /**
     * Builds a sprite tag from variant + 1, the step and the sprite index. For example, variant 1,
     * step 3, sprite 1 gives 2*1000 + 20000 + 3*100 + 1 = 22301. Keys stay distinct while the step
     * is below 10 and the sprite index below 100.
     */
    private int encodeKey(int personality, int angle, int chairIndex) {
        return personality * 1000 + 20000 + angle * 100 + chairIndex;
    }

    /** 每100ms由SequenceTicker触发一次 */
    final void tick() {
        if (currentStep < 0 || currentStep > 7)
            return;
        long now = System.currentTimeMillis();
        int speedFactor = GameState.slowAnimation ? 2 : 1;
        // The frame stays until its duration has passed since lastTickTime, doubled in slow mode:
        // a 300 ms frame needs at least 300 ms, or 600 ms when slow.
        if ((int)(now - lastTickTime) < steps[currentStep].frames[currentFrame].duration * speedFactor)
            return;
        lastTickTime = now;
        int prevIndex = steps[currentStep].frames[currentFrame].index;
        steps[currentStep].sprites[prevIndex].sprite.setVisible(false);
        currentFrame++;
        // Wrapping past the last frame counts one loop. The limit is repeatCount / speedFactor
        // with integer division, so doubled frame times are offset by fewer loops. repeatCount 6
        // ends after 6 loops normally and after 3 when slow; repeatCount 1 when slow gives a limit
        // of 0 and ends after the first loop.
        if (currentFrame >= steps[currentStep].frameCount) {
            currentFrame = 0;
            loopCount++;
            boolean finished;
            if (steps[currentStep].repeatCount == 0)
                finished = false;
            else
                finished = loopCount >= steps[currentStep].repeatCount / speedFactor;
            if (finished) {
                // From steps 1-7 this removes the step's sprites and shows step 0's first sprite;
                // from step 0 the same-step branch restarts it. Either way the code below is
                // skipped.
                switchStep(0);
                return;
            }
        }
        int nextIndex = steps[currentStep].frames[currentFrame].index;
        steps[currentStep].sprites[nextIndex].sprite.setVisible(true);
    }

    /**
     * Cancels the pending tick, releases the win overlay by the tag start() gave it, and recycles
     * its four bitmaps. Step sprites are not removed here; start()'s release loop removes them.
     */
    public void stop() {
        handler.removeCallbacks(tickTask);
        int animTag = 0;
        switch (variant) {
        case 0: animTag = 7390; break;
        case 1: animTag = 7290; break;
        case 2: animTag = 7190; break;
        }
        // When variant is -1 (before start() or after stop()), animTag stays 0 and nothing is
        // released.
        if (animTag > 0) {
            scene.releaseChildByTag(animTag);
        }
        if (winFrames != null) {
            for (int j = 0; j < 4; j++) {
                if (winFrames[j] != null) {
                    winFrames[j].recycle();
                    winFrames[j] = null;
                }
            }
        }
        // start() only accepts variants 1-3, so variant -1 never matches its same-arguments check,
        // and the next start() reloads everything.
        variant = -1;
    }

    /** 切换到指定步骤 */
    public void switchStep(int targetStep) {
        // Asking for the current step restarts its frame sequence and loop count and shows frame
        // 0's sprite.
        if (currentStep == targetStep) {
            // Skipped while the step has no frames, as before start() has parsed a layout.
            if (steps[currentStep].frames != null) {
                steps[currentStep].sprites[steps[currentStep].frames[currentFrame].index].sprite.setVisible(false);
                steps[currentStep].sprites[steps[currentStep].frames[0].index].sprite.setVisible(true);
            }
            loopCount = 0;
            currentFrame = 0;
            return;
        }
        // Resets the timer so the new step's first frame gets its full duration.
        lastTickTime = System.currentTimeMillis();
        // 释放旧步骤的精灵
        int oldStep = currentStep;
        // Sprites of steps 1-7 exist only while that step plays, so leaving one removes them from
        // the scene and drops the references.
        if (oldStep != 0 && oldStep <= 7) {
            for (int j = 0; j < steps[oldStep].spriteCount; j++) {
                int tag = encodeKey(variant + 1, oldStep, j);
                steps[oldStep].sprites[j].sprite.removeFromParent();
                steps[oldStep].sprites[j].sprite = null;
            }
        }
        // Step 0's sprites are hidden, not removed; returning to step 0 only makes one visible
        // again, without loading.
        if (targetStep != 0) {
            // 隐藏默认精灵
            for (int j = 0; j < steps[0].spriteCount; j++) {
                int tag = encodeKey(variant + 1, 0, j);
                steps[0].sprites[j].sprite.setVisible(false);
            }
            // 加载目标步骤的精灵和位置
            for (int j = 0; j < steps[targetStep].spriteCount; j++) {
                // Loads from resourcePack, which start() filled with the stage package, so a prior
                // start() is required for the target step to hold sprite slots and images.
                Bitmap tex = resourcePack.loadBitmap(steps[targetStep].sprites[j].fileName, GameState.bitmapOptions);
                steps[targetStep].sprites[j].sprite = new BitmapSprite(tex, layer);
                steps[targetStep].sprites[j].sprite.setPosition(steps[targetStep].origin.x, steps[targetStep].origin.y);
                steps[targetStep].sprites[j].sprite.setAnchor(0.5f, 0.5f);
                // Only the first sprite starts visible; tick() then shows each frame's sprite in
                // turn.
                boolean visible = j == 0;
                steps[targetStep].sprites[j].sprite.setVisible(visible);
                steps[targetStep].sprites[j].sprite.setScaleAndCenter(SPRITE_SCALE, SPRITE_SCALE, 0.5f, 0.5f);
                steps[targetStep].sprites[j].sprite.setRecycleOnRelease(true);
                // Variant 2 replaces the scale with a negative x scale, drawing the image
                // mirrored.
                if (variant == 2) {
                    steps[targetStep].sprites[j].sprite.setScaleAndCenter(-SPRITE_SCALE, SPRITE_SCALE, 0.5f, 0.5f);
                }
                int tag = encodeKey(variant + 1, targetStep, j);
                int zOrder;
                // Variant 1 draws at z-order 5 and the others at 251, one above the win overlay's
                // 4 or 250 set in start().
                switch (variant) {
                case 0: zOrder = 251; break;
                case 1: zOrder = 5; break;
                case 2: zOrder = 251; break;
                default: zOrder = 251; break;
                }
                steps[targetStep].sprites[j].sprite.setTag(tag);
                scene.addChild(steps[targetStep].sprites[j].sprite, zOrder);
            }
        } else {
            // 目标是默认步骤：显示其第一张散图
            int tag = encodeKey(variant + 1, 0, 0);
            // The other step 0 sprites were hidden when step 0 was left, so only the first one is
            // shown.
            steps[0].sprites[0].sprite.setVisible(true);
        }
        loopCount = 0;
        currentFrame = 0;
        currentStep = targetStep;
    }

    /** 初始化指定关卡和变体的动画 */
    public void start(int stage, int tableVariant) {
        // Variants 1-3 map to internal 0-2, which index the layout cells and WIN_ANIM_POS.
        if (tableVariant < 1 || tableVariant > 3) return;
        // Same stage and variant is a no-op unless stop() ran, so repeated calls do not reload images.
        if (stageType == stage && variant == tableVariant - 1)
            return;
        // stop() cancels the old ticker and releases the old overlay before the new ones are
        // added.
        stop();
        variant = tableVariant - 1;
        stageType = stage;
        CellGrid layout;
        switch (stage) {
        case 2:  layout = new Stage2Layout();  break;
        case 3:
        case 10: layout = new Stage10Layout();      break;
        case 4:  layout = new Stage4Layout();  break;
        case 5:  layout = new Stage5Layout();  break;
        case 6:  layout = new Stage6Layout();  break;
        case 7:  layout = new Stage7Layout();        break;
        case 8:  layout = new Stage8Layout();        break;
        case 9:  layout = new Stage9Layout();        break;
        default: layout = new DefaultLayout(); break;
        }
        // 释放旧数据
        for (int i = 0; i < 8; i++) {
            // Only steps parsed earlier hold sprites and file names to clear.
            if (steps[i].frames != null) {
                for (int j = 0; j < steps[i].spriteCount; j++) {
                    if (steps[i].sprites[j].sprite != null) {
                        steps[i].sprites[j].sprite.removeFromParent();
                        steps[i].sprites[j].sprite = null;
                    }
                    steps[i].sprites[j].fileName = "";
                }
                steps[i].spriteCount = 0;
                steps[i].frames = null;
                steps[i].sprites = null;
            }
            // 从CellGrid对应关卡和变体加载步骤信息
            String[] hdStrs = layout.cells[variant][i].imageNames.split(",");
            // The sprite count comes from the comma-split imageNames; the frame count comes
            // separately from frameOrder.
            steps[i].spriteCount = hdStrs.length;
            // A cell without image names stops here, leaving this step's frames and sprites null.
            if (steps[i].spriteCount == 0)
                continue;
            steps[i].origin = new Point(layout.cells[variant][i].x, layout.cells[variant][i].y);
            steps[i].repeatCount = layout.cells[variant][i].repeatCount;
            steps[i].sprites = new SpriteSlot[steps[i].spriteCount];
            for (int j = 0; j < steps[i].spriteCount; j++) {
                steps[i].sprites[j] = new SpriteSlot(this);
                steps[i].sprites[j].fileName = hdStrs[j];
            }
            // 解析帧时长字符串
            String[] timingStr = layout.cells[variant][i].frameDurations.split(",");
            String[] indexStr = layout.cells[variant][i].frameOrder.split(",");
            // The frame count follows frameOrder; extra duration entries are ignored, and missing
            // ones get 100 ms below.
            steps[i].frameCount = indexStr.length;
            int timingCount = timingStr.length;
            steps[i].frames = new Frame[steps[i].frameCount];
            for (int j = 0; j < steps[i].frameCount; j++) {
                steps[i].frames[j] = new Frame(this);
                // Integer.parseInt throws NumberFormatException on a non-numeric entry, ending
                // start() part-way.
                steps[i].frames[j].index = Integer.parseInt(indexStr[j]);
                if (j < timingCount) {
                    // Durations snap to the 100 ms tick period: 50 becomes 100, 250 becomes 200,
                    // and 1000 stays 1000.
                    steps[i].frames[j].duration = Integer.parseInt(timingStr[j]);
                    // 最小100ms，其余向下对齐到100ms
                    if (steps[i].frames[j].duration < 100) {
                        steps[i].frames[j].duration = 100;
                    } else {
                        steps[i].frames[j].duration -= steps[i].frames[j].duration % 100;
                    }
                } else {
                    steps[i].frames[j].duration = 100;
                }
            }
        }
        // 从资源包加载精灵到默认步骤
        String assetName = String.format(java.util.Locale.US, "r%d.pkg", stage);
        // The stage number names the package; stage 4 loads r4.pkg, and Locale.US keeps the digits
        // ASCII. switchStep() later loads other steps' images from this same loader.
        resourcePack.loadFromAsset(assetName);
        int tag = 0, zOrder = 0;
        for (int j = 0; j < steps[0].spriteCount; j++) {
            String fileName = steps[0].sprites[j].fileName;
            Point origin = steps[0].origin;
            Bitmap tex = resourcePack.loadBitmap(fileName, GameState.bitmapOptions);
            steps[0].sprites[j].sprite = new BitmapSprite(tex, layer);
            steps[0].sprites[j].sprite.setPosition(origin.x, origin.y);
            steps[0].sprites[j].sprite.setAnchor(0.5f, 0.5f);
            boolean visible = j == 0;
            steps[0].sprites[j].sprite.setVisible(visible);
            steps[0].sprites[j].sprite.setScaleAndCenter(SPRITE_SCALE, SPRITE_SCALE, 0.5f, 0.5f);
            steps[0].sprites[j].sprite.setRecycleOnRelease(true);
            if (variant == 2) {
                steps[0].sprites[j].sprite.setScaleAndCenter(-SPRITE_SCALE, SPRITE_SCALE, 0.5f, 0.5f);
            }
            tag = encodeKey(variant + 1, 0, j);
            // Step 0 sprites use the same z-order rule as switchStep(): 5 for variant 1 and 251
            // otherwise.
            switch (variant) {
            case 0: zOrder = 251; break;
            case 1: zOrder = 5;   break;
            case 2: zOrder = 251; break;
            }
            steps[0].sprites[j].sprite.setTag(tag);
            scene.addChild(steps[0].sprites[j].sprite, zOrder);
        }
        currentStep = 0;
        currentFrame = 0;
        loopCount = 0;
        lastTickTime = System.currentTimeMillis();
        // 加载胜利叠加动画
        PackedImageLoader miscLoader = new PackedImageLoader(R.drawable.empty);
        // Overlay frames come from a separate misc.pkg loader, and each is shown for 100 ms.
        miscLoader.loadFromAsset("misc.pkg");
        if (miscLoader != null) {
            ArrayList<AnimationFrame> winFramesList = new ArrayList<>(4);
            for (int j = 0; j < 4; j++) {
                // Variant 1 uses the winanim_a images, and the other two variants use winanim_b.
                if (variant == 1) {
                    winFrames[j] = miscLoader.loadBitmap(String.format(java.util.Locale.US,
                            "winanim_a%d.png", j), GameState.bitmapOptions);
                } else {
                    winFrames[j] = miscLoader.loadBitmap(String.format(java.util.Locale.US,
                            "winanim_b%d.png", j), GameState.bitmapOptions);
                }
                winFramesList.add(new AnimationFrame(winFrames[j], 100));
            }
            int zOrder2;
            int animTag = 0;
            // The overlay tag matches stop() and setWinAnimVisible(), and its z-order sits one
            // below that variant's step sprites.
            switch (variant) {
            case 0: zOrder2 = 250; animTag = 7390; break;
            case 1: zOrder2 = 4;   animTag = 7290; break;
            case 2: zOrder2 = 250; animTag = 7190; break;
            default: zOrder2 = 0; break;
            }
            BitmapSprite winAnimSprite = new BitmapSprite(winFrames[0], layer);
            winAnimSprite.setAnchor(0.5f, 0.5f);
            // Scaled 2x, with variant 2 mirrored like its step sprites.
            winAnimSprite.setScale(variant == 2 ? -2 : 2, 2);
            winAnimSprite.setTag(animTag);
            winAnimSprite.setPosition(WIN_ANIM_POS[variant]);
            // Stays hidden until setWinAnimVisible(true).
            winAnimSprite.setVisible(false);
            winAnimSprite.addBehavior(new RepeatAction(new FrameAnimation(winFramesList), -1));
            scene.addChild(winAnimSprite, zOrder2);
        }
        // The first tick comes after 100 ms; SequenceTicker reposts itself from then on.
        handler.postDelayed(tickTask, 100);
    }

    /** 设置胜利叠加动画的可见性 */
    public void setWinAnimVisible(boolean visible) {
        // Uses the same variant-to-tag mapping as start() and stop(); with no active variant it
        // returns without doing anything.
        int animTag;
        switch (variant) {
        case 0: animTag = 7390; break;
        case 1: animTag = 7290; break;
        case 2: animTag = 7190; break;
        default: return;
        }
        BitmapSprite winAnimSprite = (BitmapSprite) scene.findChildByTag(animTag);
        if (winAnimSprite != null) {
            winAnimSprite.setVisible(visible);
        }
    }
}
