/*
 * A touchable sprite that shows one of several bitmaps chosen by its touch state: frame 0 normal,
 * 1 pressed, 2 disabled. It draws either on a Canvas or through a TextureCache for GL. frameStates
 * tracks each frame: setFrames and stopAll mark frames 1. initAll uploads only the current frame
 * and stores the state from loadTexture. drawContentGl draws a frame only when its state is 2, and
 * setFrames and release hand state-2 bitmaps to proxy.recycleLater.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.FloatBuffer;

public class FrameSprite extends Touchable {
    /**
     * When true the bitmap is stretched to the node size; when false it is drawn at its own size,
     * offset by the anchor.
     */
    private boolean useBitmapRect = false;
    private boolean recycleBitmaps = true;
    protected Bitmap[] bitmaps = null;
    protected Rect bitmapRect = new Rect();
    /**
     * Allocated only when a proxy is given; without a proxy the GL-side arrays stay null.
     */
    protected int[] frameStates = null;
    protected CachedTexture[] cachedTextures = null;
    protected FloatBuffer[] textureBuffers = null;
    protected FloatBuffer vertices = null;

    public FrameSprite(Bitmap frame0, Bitmap frame1) {
        this(frame0, frame1, null, null);
    }
    
    public FrameSprite(Bitmap frame0, Bitmap frame1, Bitmap frame2) {
        this(frame0, frame1, frame2, null);
    }
    public FrameSprite(Bitmap frame0, Bitmap frame1,
            TextureCache proxy) {
        this(frame0, frame1, null, proxy);
    }
    public FrameSprite(Bitmap frame0, Bitmap frame1, Bitmap frame2,
            TextureCache proxy) {
        // The first frame must be non-null, because its size becomes the initial touch bounds.
        super(new Rect(0, 0, frame0.getWidth(), frame0.getHeight()));
        // Arrays must exist before setFrames fills them; three slots match frames 0 to 2.
        allocateFrames(3, proxy);
        setUseBitmapRect(false);
        setRecycleBitmaps(true);
        setFrames(frame0, frame1, frame2);
    }
    public FrameSprite(Rect bounds) {
        super(bounds);
    }
    private void rebuildVertices() {
        if( useBitmapRect == true ) {
            vertices = proxy.createRectVertices(0, 0, getWidth2(), getHeight2());
        } else {
            // The offset puts the spare room on the anchor's side: node width 100, bitmap width 60
            // and anchor.x 0.5 give offsetX 20, centring the quad.
            float offsetX = ((float)(getWidth2() - bitmapRect.width()) * anchor.x);
            float offsetY = ((float)(getHeight2() - bitmapRect.height()) * anchor.y);
            vertices = proxy.createRectVertices(offsetX, offsetY,
                    bitmapRect.width(), bitmapRect.height());
        }
    }

    protected void updateTexCoords(int i) {
        textureBuffers[i] = proxy.createTexCoords(bitmapRect, cachedTextures[i]);
    }
    /**
     * Vertices depend on the node size, so they are rebuilt after each resize when GL is in use.
     */
    @Override
    public void setSize(int i, int i2) {
        super.setSize(i, i2);
        if( proxy != null ) {
            rebuildVertices();
        }
    }
    /**
     * Subclasses pass a larger count (ToggleSprite uses 6); this replaces every frame array and
     * sets the proxy.
     */
    public void allocateFrames(int frameCount, TextureCache proxy) {
        bitmaps = new Bitmap[frameCount];
        setProxy(proxy);
        if( proxy != null ) {
            frameStates = new int[frameCount];
            cachedTextures = new CachedTexture[frameCount];
            textureBuffers = new FloatBuffer[frameCount];
        }
    }
    public void setFrames(Bitmap frame0, Bitmap frame1, Bitmap frame2) {
        // Old uploaded frames are queued with the proxy first, then old bitmaps are recycled when
        // recycling is on, before the new bitmaps go in.
        int i = 0;
        if( proxy != null ) {
            for( i = 0 ; i < bitmaps.length ; i++ ) {
                if( frameStates[i] == 2 ) {
                    proxy.recycleLater(bitmaps[i]);
                    frameStates[i] = 0;
                }
            }
        }
        if( recycleBitmaps == true ) {
            for( i = 0 ; i < bitmaps.length ; i++ ) {
                if( bitmaps[i] != null ) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
        }
        // Only slots 0 to 2 are filled here, so subclasses with more frames set the rest
        // themselves.
        bitmaps[0] = frame0;
        bitmaps[1] = frame1;
        bitmaps[2] = frame2;
        bitmapRect.set(0, 0, frame0.getWidth(), frame0.getHeight());
        // Every slot is marked 1, including empty ones, so the next initAll uploads whichever
        // frame is current.
        if( proxy != null ) {
            for( i = 0 ; i < bitmaps.length ; i++ ) {
                frameStates[i] = 1;
            }
        }
    }
    @Override
    protected void drawSelf(Canvas canvas, Paint paint) {
        int currentFrame = currentFrame();
        // A missing frame (such as an absent disabled image) simply draws nothing.
        if( bitmaps[currentFrame] != null ) {
            if( useBitmapRect == true ) {
                canvas.drawBitmap(bitmaps[currentFrame], bitmapRect, bounds,
                        paint);
            } else {
                float offsetX = ((float)(getWidth2() - bitmaps[currentFrame].getWidth()) * anchor.x);
                float offsetY = ((float)(getHeight2() - bitmaps[currentFrame].getHeight()) * anchor.y);
                canvas.drawBitmap(bitmaps[currentFrame], offsetX, offsetY,
                        paint);
            }
        }
    }
    @Override
    public void setSize(Rect bounds) {
        setSize(bounds.width(), bounds.height());
    }
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling only takes effect when a disabled frame exists, because the disabled state
        // selects frame 2; enabling always goes through.
        if( enabled == true || bitmaps[2] != null ) {
            super.setEnabled(enabled);
        }
    }
    public void setUseBitmapRect(boolean useBitmapRect) {
        this.useBitmapRect = useBitmapRect;
        if( this.proxy != null ) {
            rebuildVertices();
        }
    }
    public void setRecycleBitmaps(boolean recycleBitmaps) {
        this.recycleBitmaps = recycleBitmaps;
    }
    @Override
    public boolean isDrawable() {
        int currentFrame = currentFrame();
        if( bitmaps[currentFrame] == null 
                || proxy == null || frameStates[currentFrame] == 2 ) {
            return true;
        }
        return false;
    }
    @Override
    public void release() {
        // Uploaded frames are handed back to the proxy and all frame states are reset to 0 before
        // the bitmaps themselves may be recycled.
        if( proxy != null ) {
            for( int i = 0 ; i < bitmaps.length ; i++ ) {
                if( frameStates[i] == 2 ) {
                    proxy.recycleLater(bitmaps[i]);
                }
                frameStates[i] = 0;
            }
        }
        if( recycleBitmaps == true ) {
            for( int i = 0 ; i < bitmaps.length ; i++ ) {
                if( bitmaps[i] != null ) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
        }
        super.release();
    }
    /**
     * The frame index equals the touch state (0 normal, 1 pressed, 2 disabled); subclasses
     * override this to pick other frames.
     */
    protected int currentFrame() {
        return getState();
    }
    @Override
    public void startAll() {
        super.startAll();
    }
    @Override
    public void stopAll() {
        super.stopAll();
        // Marking every frame 1 makes the next initAll upload the current frame again.
        if( bitmaps[0] != null && proxy != null ) {
            for( int i = 0 ; i < frameStates.length ; i++ ) {
                frameStates[i] = 1;
            }
        }
    }
    @Override
    public void initAll() {
        int cf = currentFrame();
        // Only the current frame is uploaded, and only once: after loadTexture the state it
        // returns is stored, so later calls skip the upload.
        if( frameStates[cf] == 1 ) {
            int[] state = new int[1];
            this.cachedTextures[cf] = proxy.loadTexture(bitmaps[cf], state);
            frameStates[cf] = state[0];
            updateTexCoords(cf);
            rebuildVertices();
        }
        super.initAll();
    }
    @Override
    protected void drawContentGl() {
        int cf = currentFrame();
        // Nothing is drawn until the current frame has a bitmap, a texture with a nonzero id and
        // state 2.
        if( bitmaps[cf] != null && cachedTextures[cf] != null
                && cachedTextures[cf].textureId != 0 && frameStates[cf] == 2 ) {
            proxy.drawTexture(cachedTextures[cf].textureId,
                    this.textureBuffers[cf], vertices, this.colorSettings,
                    this.alphaFraction, this.colorMatrix);
        }
    }
}
