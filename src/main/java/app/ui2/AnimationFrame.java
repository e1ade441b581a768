package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Frame structure for frame-by-frame animations.
 */

public class AnimationFrame {
    public Bitmap bitmap;
    public Rect bounds;
    public int durationMs;
    /**
     * Absolute end time in milliseconds, written by FrameAnimation.start().
     */
    public long endTime;
    /**
     * When set, the sprite is resized to the frame bounds as the frame is shown.
     */
    public boolean clearAfter;

    public AnimationFrame(Bitmap b, int duration ) {
        this(b,duration,false);
    }

    public AnimationFrame(Bitmap b, int duration, boolean clear ) {
        bitmap = b;
        // The bitmap must be non-null. The bounds cover the whole bitmap.
        bounds = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        durationMs = duration;
        clearAfter = clear;
    }


}
