package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Simple frame-by-frame animator.
 * On start(), each frame's end time is computed from the current time and the frame durations.
 * During update(), a clock tick is compared against these times and so the proper frame is shown.<br/>
 * <br/>
 * Frames are shown on a parent BitmapSprite. Optionally, the sprite's original bitmap
 * is restored when the animation ends.
 */

public class FrameAnimation extends Behavior {
    /**
     * {@link AnimationFrame} collection, listing all the frames.
     */
    private ArrayList<AnimationFrame> frames;

    /**
     * true means the original bitmap is restored when the animation ends.
     */
    private boolean useRect;

    /**
     * current frame index.
     */
    private int frameIndex;

    /**
     * Complete original bitmap to be restored.
     */
    private Bitmap snapshot;

    /**
     * Original bitmap rectangle.
     */
    private Rect rect;

    /**
     * Creates new animation that keeps the last frame when finished.
     */
    public FrameAnimation(ArrayList<AnimationFrame> newFrames) {
        this(newFrames, false);
    }

    /**
     * Creates new Animation using newFrames of AnimationFrame elements.
     *
     * @param newFrames   Frame collection.
     * @param isPreloaded Flag requesting the original bitmap to be restored at the end.
     */
    public FrameAnimation(ArrayList<AnimationFrame> newFrames, boolean isPreloaded) {
        super();
        // Shallow copy: the AnimationFrame objects are shared, and start() writes endTime into
        // them, so animations sharing frames overwrite each other's times.
        frames = new ArrayList<AnimationFrame>(newFrames);

        useRect = isPreloaded;
        // rect exists only when restoring is requested, and start() and update() touch it only
        // under the same flag.
        if (useRect)
            rect = new Rect();
    }

    /**
     * Shows a particular frame `idx`. Will only work if parent is a BitmapSprite
     *
     * @param idx Frame index.
     */

    private void showFrame(int idx) {
        AnimationFrame f = frames.get(idx);

        if (parent instanceof BitmapSprite) {
            ((BitmapSprite) parent).setBitmapInternal(f.bitmap, f.bounds);
            // Resizes the sprite to this frame's bounds.
            if ( f.clearAfter )
                ((BitmapSprite)parent).setSize(f.bounds);
        }
    }

    @Override
    public void update(long currentTime) {
        if (!finished) {
            // Skips every frame whose end time has passed, so a late tick jumps straight to the
            // current frame. Durations 100 and 200 started at 1000 give end times 1100 and 1300; a
            // tick at 1250 shows frame 1, and a tick at 1300 finishes.
            while (frameIndex < frames.size()) {
                AnimationFrame f = frames.get(frameIndex);
                if (currentTime >= f.endTime)
                    frameIndex++;
                else
                    break;
            }
            if (frameIndex >= frames.size()) {
                // Clamped to the last frame. The looping flag is not consulted here.
                frameIndex = frames.size() - 1;
                if (useRect) {
                    // If the parent was not a BitmapSprite at start(), nothing was captured and
                    // nothing is restored.
                    if (parent instanceof BitmapSprite)
                        ((BitmapSprite) parent).setBitmapInternal(snapshot, rect);
                } else
                    showFrame(frameIndex);
                finished = true;
                return;
            }
            showFrame(frameIndex);
        }
    }

    @Override
    public void start() {
        // An empty list finishes at once without running.
        if (frames.isEmpty() ) {
            finished = true;
            return;
        }
        super.start();

        // End times are cumulative from now and are computed even if super.start() declined to
        // run.
        long currentTime = System.currentTimeMillis();
        for (AnimationFrame f : frames) {
            currentTime += f.durationMs;
            f.endTime = currentTime;
        }
        frameIndex = 0;
        if (useRect) {
            if (parent instanceof BitmapSprite) {
                // Captured at start, so the restore at the end shows the bitmap from before the
                // first frame.
                snapshot = ((BitmapSprite) parent).getBitmap();
                rect.set(((BitmapSprite) parent).getBitmapRect());
            }
        }
    }

    /**
     * Recycles frame bitmaps other than the one currently shown.
     */
    @Override
    public void onDetach() {
        if (parent instanceof BitmapSprite) {
            // The bitmap currently on the sprite is kept because the sprite still shows it. All
            // other frame bitmaps are recycled.
            Bitmap current = ((BitmapSprite) parent).getBitmap();
            for (AnimationFrame f : frames) {
                if (f.bitmap != current)
                    ((BitmapSprite) parent).recycleBitmap(f.bitmap);
            }
        }
    }

}
