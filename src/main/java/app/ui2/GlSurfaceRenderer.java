/*
 * Draws a scene graph with OpenGL ES 1.x inside a GLSurfaceView and fits a fixed design resolution
 * into the real surface. onSurfaceChanged computes a centered viewport that either fills the
 * surface or keeps the design aspect ratio. It also sets an orthographic projection in design
 * units and posts new margins so an overlay container sits exactly over that viewport. onDrawFrame
 * evicts unused textures, updates the frame counter, runs the frame callback and animations, then
 * initializes and renders the scene. A shared lock guards the scene and the texture pipeline
 * between the GL thread and the callers of setScene, onResume, onPause and release.
 */
package app.ui2;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlSurfaceRenderer implements GLSurfaceView.Renderer {
    protected GLSurfaceView surfaceView = null;
    protected SceneNode scene = null;
    /**
     * Shared monitor supplied by the caller; setScene, onResume, onPause, release, onDrawFrame and
     * RendererReleaser all hold it while touching scene or pipeline.
     */
    protected Object lock = null;
    /**
     * Maps design coordinates to viewport pixels; it is identity until the first onSurfaceChanged
     * rebuilds it.
     */
    protected Matrix matrix = new Matrix();
    protected TextureCache pipeline = null;
    protected RelativeLayout container = null;
    protected Runnable frameCallback = null;
    protected int designWidth = 0;
    protected int designHeight = 0;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    /**
     * Viewport in surface pixels, all zero until onSurfaceChanged runs; x and y center it when the
     * aspect ratio is kept.
     */
    protected Bounds viewport = new Bounds(0, 0, 0, 0);
    protected boolean fillScreen = false;
    protected boolean showFps = false;
    /**
     * FPS sampling state: frameCount counts frames since lastFpsTime, and fps holds the last full
     * one-second count.
     */
    protected long lastFpsTime = System.currentTimeMillis();
    protected int frameCount = 0;
    protected int fps = 0;
    protected SpriteLabel fpsListener = null;

    public GlSurfaceRenderer(Object lock, TextureCache pipeline, int designWidth, int designHeight, boolean fillScreen) {
        this.lock = lock;
        this.pipeline = pipeline;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.fillScreen = fillScreen;
    }

    public Object getLock(){
        return lock;
    }

    public void setSurfaceView(GLSurfaceView surfaceView){
        this.surfaceView = surfaceView;
    }

    public void setContainer( RelativeLayout container ){
        this.container = container;
    }

    public void setScene(SceneNode scene){
        synchronized (lock){
            this.scene = scene;
        }
    }

    public TextureCache getPipeline(){
        return pipeline;
    }

    public Matrix getMatrix(){
        return matrix;
    }

    public int getDesignHeight(){
        return designHeight;
    }

    public int getViewportX(){
        return viewport.x;
    }

    public int getViewportY(){
        return viewport.y;
    }

    public int getViewportWidth(){
        return viewport.width;
    }

    public int getViewportHeight(){
        return viewport.height;
    }

    /**
     * Pixels per design unit horizontally, so designWidth must be nonzero; for example a 900-pixel
     * viewport over a 720-unit design gives 1.25.
     */
    public float getScaleX(){
        return (float)viewport.width / designWidth;
    }

    public float getScaleY(){
        return (float)viewport.height / designHeight;
    }

    /**
     * The scene is released on the calling thread, but the pipeline release is queued onto the GL
     * thread because deleting textures needs the GL context; clearing surfaceView means a second
     * call queues nothing.
     */
    public void release(){
        synchronized (lock){
            if (scene != null ){
                scene.release();
                scene = null;
            }

        }

        if (surfaceView != null ){
            surfaceView.queueEvent(new RendererReleaser(this));
            surfaceView = null;
        }
    }

    public void onResume(){
        synchronized (lock) {
            Behavior.setForceStart(true);
            if (pipeline != null) {
                pipeline.onPrepare();
            }

            if (scene != null) {
                scene.startAll();
            }
        }
    }

    public void onPause(){
        synchronized (lock) {
            Behavior.setForceStart(false);
            if (pipeline != null) {
                pipeline.clearReferences();
            }

            if (scene != null) {
                scene.stopAll();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lock) {
            // Nothing is drawn until both a pipeline and a scene are present.
            if( pipeline == null || scene == null ){
                return;
            }

            if( pipeline != null ){
                pipeline.evictUnused();
            }

            // Once 1000 ms or more have passed, fps takes the count gathered since the last sample
            // and counting restarts; the increment comes after, so the current frame belongs to
            // the new window.
            if( showFps ){
                long now = System.currentTimeMillis();
                if( now - lastFpsTime >= 1000 ){
                    lastFpsTime = now;
                    fps = frameCount;
                    frameCount = 0;
                    if( fpsListener != null ){
                        fpsListener.setFrame(fps);
                    }
                }
                frameCount++;
            }

            // The per-frame callback and AnimationManager.update run before initAll and render, so
            // the scene draws with this frame's updated state.
            if( frameCallback != null ){
                frameCallback.run();
            }
            AnimationManager.update();

            // Do the drawing
            scene.initAll();
            GLES10.glClear(
                    GLES10.GL_COLOR_BUFFER_BIT
                            | GLES10.GL_DEPTH_BUFFER_BIT);
            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
            // The modelview is reset each frame so transforms applied during rendering do not
            // accumulate across frames.
            GLES10.glLoadIdentity();

            // Render failures are logged and swallowed so one bad frame does not end the GL
            // thread.
            try {
                scene.render();
            }catch (Exception ex){
                Log.e("OpenGL", "Error rendering scene", ex);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        // Fill mode stretches to the whole surface; otherwise the width is fitted first and the
        // height is the fallback. Example: design 720x1280 on a 1200x1600 surface gives height
        // 1200*1280/720 = 2133 > 1600, so width becomes 1600*720/1280 = 900 and height 1600.
        if( fillScreen ){
            viewport.width = width;
            viewport.height = height;
        } else {
            viewport.height = surfaceWidth * designHeight / designWidth;
            if( viewport.height <= height ){
                viewport.width = width;
            } else {
                viewport.width = surfaceHeight * designWidth / designHeight;
                viewport.height = height;
            }
        }

        // Subtraction binds tighter than the shift, so each offset is half the leftover space; in
        // the example above x = (1200 - 900) >> 1 = 150 and y = 0.
        viewport.x = surfaceWidth - viewport.width >> 1;
        viewport.y = surfaceHeight - viewport.height >> 1;

        // FILL scales each axis on its own, so both scales match when the aspect ratio is kept and
        // may differ in fill mode.
        matrix.setRectToRect(
                new RectF(0, 0, designWidth, designHeight),
                new RectF(0, 0, viewport.width, viewport.height),
                Matrix.ScaleToFit.FILL);

        GLES10.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        GLES10.glLoadIdentity();
        // The projection works in design units, with y running from 0 at the bottom to
        // designHeight at the top.
        GLES10.glOrthof(0.0f, designWidth, 0.0f, designHeight, -1.0f, 1.0f);

        // The container's parent must use FrameLayout.LayoutParams or the cast throws; size and
        // margins are set so overlaid views line up with the GL drawing.
        if( container != null ) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getLayoutParams();
            if( params == null ){
                params = new FrameLayout.LayoutParams(
                        viewport.width,
                        viewport.height,
                        Gravity.TOP | Gravity.LEFT);
            } else {
                params.width = viewport.width;
                params.height = viewport.height;
                params.gravity = Gravity.TOP | Gravity.LEFT;
            }
            params.leftMargin = viewport.x;
            params.topMargin = viewport.y;

            final FrameLayout.LayoutParams layoutParams = params;
            // This callback runs on the GL thread, so the view change is posted to the main
            // looper, where view updates must happen.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LayoutParamsUpdater(this, layoutParams));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);

        // Enable smooth shading.
        GLES10.glShadeModel(GLES10.GL_SMOOTH);

        // Set the background color to black ( rgba ).
        GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Depth buffer setup.
        GLES10.glEnable(GLES10.GL_DEPTH_TEST);
        // LEQUAL with a clear depth of 1.0 lets fragments at equal depth pass, so a later draw at
        // the same depth replaces an earlier one.
        GLES10.glDepthFunc(GLES10.GL_LEQUAL);
        GLES10.glClearDepthf(1.0f);

        // Nice perspective.
        GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_NICEST );
    }
}
