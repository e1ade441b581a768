/*
 * Target callback that, each time it fires, moves the sprite to a random spot inside the bounds
 * and gives it a random scale and color tint at full opacity.
 */
package app.ui;

import android.graphics.Rect;

import app.ui2.BitmapSprite;
import app.ui2.SceneNode;
import app.ui2.TargetListener;

class RandomScatterAnimation implements TargetListener {

    private final Rect bounds;
    private final int sizeW;
    private final int sizeH;
    private final BitmapSprite animator;

    RandomScatterAnimation(Rect areaBounds, int w0, int h0,
                            BitmapSprite m0) {
        bounds = areaBounds;
        sizeW = w0;
        sizeH = h0;
        animator = m0;
    }

    @Override
    public void onTarget(SceneNode sender) {
        // nextInt needs a positive bound, so the bounds must be larger than the sprite; e.g. width
        // 100 and sizeW 20 give x from left to left plus 79.
        int x0 = this.bounds.left
                + GameState.random.nextInt(this.bounds.width() - this.sizeW);
        int y0 = this.bounds.top
                + GameState.random.nextInt(this.bounds.height() - this.sizeH);
        this.animator.setPosition(x0, y0);
        // Scale factors fall in the range 0.6 up to but not including 1.6.
        float sx = 0.6f + GameState.random.nextFloat();
        float sy = 0.6f + GameState.random.nextFloat();
        float sr = GameState.random.nextFloat();
        float sg = GameState.random.nextFloat();
        float sb = GameState.random.nextFloat();
        // Each channel is raised to at least 0.6, so tints stay between 0.6 and 1 and never turn
        // dark.
        if ( sr < 0.6f ) sr = 0.6f;
        if ( sg < 0.6f ) sg = 0.6f;
        if ( sb < 0.6f ) sb = 0.6f;
        this.animator.getColorMatrix().setScale(sr, sg, sb, 1);
        this.animator.setScale(sx, sy);
        this.animator.setAlpha(255, false);
    }
}
