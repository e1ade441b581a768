/*
 * Runnable posted to the main thread that applies precomputed layout parameters to the owner's
 * container so it covers the GL viewport.
 */
package app.ui2;

import android.widget.FrameLayout;

class LayoutParamsUpdater implements Runnable {
    private final FrameLayout.LayoutParams layoutParams;
    final GlSurfaceRenderer owner;

    LayoutParamsUpdater(GlSurfaceRenderer owner, FrameLayout.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        owner.container.setLayoutParams(layoutParams);
    }
}
