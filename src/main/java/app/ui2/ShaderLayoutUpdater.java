/*
 * Runnable posted to the main thread that applies layout parameters computed during a surface
 * change to the shader renderer's container.
 */
package app.ui2;

import android.widget.FrameLayout;

class ShaderLayoutUpdater implements Runnable {
    private final FrameLayout.LayoutParams layoutParams;
    final ShaderSurfaceRenderer owner;

    ShaderLayoutUpdater(ShaderSurfaceRenderer owner, FrameLayout.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        owner.container.setLayoutParams(layoutParams);
    }
}
