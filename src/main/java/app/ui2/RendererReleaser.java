/*
 * Runnable queued onto the GL thread that, under the owner's lock, releases every texture in the
 * owner's pipeline and clears that reference.
 */
package app.ui2;

class RendererReleaser implements Runnable {
    final GlSurfaceRenderer owner;

    RendererReleaser(GlSurfaceRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.lock){
            if( owner.pipeline != null ){
                owner.pipeline.releaseAll();
                owner.pipeline = null;
            }
        }
    }
}
