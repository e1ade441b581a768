package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import numeric.NumberUtil;

/**
 * Owns the textures of the scene for the GLES 1.x path (GlTextureRenderer is the GLES 2.0 one).
 * One texture is made per Bitmap object and shared by every sprite that loads it; recycleLater
 * drops a reference, and the last one queues the texture for deletion at the next evictUnused.
 * loadTexture, drawTexture, evictUnused and releaseAll issue GL calls and must run on the GL
 * thread; the other members touch no GL state and may be called from any thread.
 */
public class TextureCache {
    /**
     * Set when the context takes non-power-of-two textures; otherwise bitmaps are padded.
     */
    protected boolean enabled = false;
    /**
     * The renderer whose viewport maps design units to pixels (used for scissor clips).
     */
    protected GlSurfaceRenderer viewport = null;
    /**
     * Textures by the Bitmap object they were made from. Guards pendingDeletes as well.
     */
    protected Map<Bitmap, CachedTexture> textureMap = new HashMap<Bitmap, CachedTexture>();
    /**
     * Ids whose last reference is gone, deleted by the next evictUnused on the GL thread.
     */
    private List<Integer> pendingDeletes = new ArrayList<Integer>();

    /**
     * The GLES version this cache draws with, also used as the EGL context client version.
     */
    public int getGlesVersion(){
        return 1;
    }

    public void setViewport(GlSurfaceRenderer viewport){
        this.viewport = viewport;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * Returns the texture of src, uploading it on first use. state[0] is set to 2 when the
     * texture is ready and to 0 when there is none (null bitmap or failed upload).
     */
    public CachedTexture loadTexture(Bitmap src, int[] state){
        if (src == null) {
            state[0] = 0;
            return null;
        }
        CachedTexture texture;
        synchronized (textureMap){
            texture = textureMap.get(src);
            if (texture != null) {
                ++texture.refCount;
                state[0] = 2;
                return texture;
            }
        }

        int[] textures = new int[1];
        GLES10.glGenTextures(1, textures, 0);
        if (textures[0] == 0) {
            state[0] = 0;
            return null;
        }
        texture = new CachedTexture();
        texture.textureId = textures[0];
        texture.refCount = 1;
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        try {
            if (enabled) {
                texture.width = src.getWidth();
                texture.height = src.getHeight();
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, src, 0);
            } else {
                // The bitmap goes to the top-left of a power-of-two texture; the rest stays
                // transparent and createTexCoords only addresses the bitmap's part.
                texture.width = NumberUtil.roundUpToPowerOfTwo(src.getWidth());
                texture.height = NumberUtil.roundUpToPowerOfTwo(src.getHeight());
                if (texture.width != src.getWidth() || texture.height != src.getHeight()) {
                    Bitmap padded = Bitmap.createBitmap(texture.width, texture.height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(padded);
                    canvas.drawBitmap(src, 0, 0, null);
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, padded, 0);
                    padded.recycle();
                } else {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, src, 0);
                }
            }
        } catch (Exception e) {
            GLES10.glDeleteTextures(1, textures, 0);
            state[0] = 0;
            return null;
        }
        synchronized (textureMap){
            textureMap.put(src, texture);
        }
        state[0] = 2;
        return texture;
    }

    /**
     * Draws one quad of four vertices as a triangle strip: texture tex mapped through texCoords
     * onto vertices (both made by createTexCoords and createRectVertices), faded by opacity and
     * cut to clip (design units) when clip is set. The colours are premultiplied.
     */
    public void drawTexture(
            int tex,
            FloatBuffer texCoords,
            FloatBuffer vertices,
            Bounds clip,
            float opacity,
            ColorMatrix colorMatrix){

        if( texCoords == null || vertices == null ){
            return;
        }

        GLES10.glEnable(GL10.GL_BLEND);
        GLES10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, tex);
        GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        // Fixed function has no per-pixel colour matrix. Each channel is scaled by the sum of its
        // row's colour terms, which is exact for ColorMatrix.setScale and keeps the brightness of
        // a saturation matrix without its grey. Opacity scales all four channels, as the
        // premultiplied blend expects.
        float r = opacity, g = opacity, b = opacity, a = opacity;
        if( colorMatrix != null ){
            float[] m = colorMatrix.getArray();
            r *= m[0] + m[1] + m[2];
            g *= m[5] + m[6] + m[7];
            b *= m[10] + m[11] + m[12];
            a *= m[18];
        }
        GLES10.glColor4f(r, g, b, a);

        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);

        if( clip != null ){
            // Same mapping as the GLES 2.0 path: design units scaled to pixels, plus the viewport
            // offset.
            GLES10.glEnable(GL10.GL_SCISSOR_TEST);
            GLES10.glScissor(
                    (int) (viewport.getViewportX() + clip.x * viewport.getScaleX()),
                    (int) (viewport.getViewportY() + clip.y * viewport.getScaleY()),
                    (int) (clip.width * viewport.getScaleX()),
                    (int) (clip.height * viewport.getScaleY()));
        }

        GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        GLES10.glDisable(GL10.GL_SCISSOR_TEST);
        GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glColor4f(1f, 1f, 1f, 1f);
        GLES10.glDisable(GL10.GL_BLEND);
    }

    protected void deleteTextures(int[] textures) {
        GLES10.glDeleteTextures(textures.length, textures, 0);
        GLES10.glFlush();
    }

    /**
     * The quad x..x+w by y..y+h in the order bottom-left, bottom-right, top-left, top-right
     * (y grows upward), for a triangle strip.
     */
    public FloatBuffer createRectVertices(float x, float y, float w, float h){
        return createBuffer(new float[]{
                x, y,
                x + w, y,
                x, y + h,
                x + w, y + h});
    }

    /**
     * Texture coordinates of the bitmap area src inside texture, in the vertex order of
     * createRectVertices. The bitmap's top row is at t = 0, so the quad's top edge takes src.top.
     * Returns null while the texture is not loaded yet.
     */
    public FloatBuffer createTexCoords(Rect src, CachedTexture texture){
        if (texture == null || texture.width == 0 || texture.height == 0) {
            return null;
        }
        float left = (float) src.left / texture.width;
        float right = (float) src.right / texture.width;
        float top = (float) src.top / texture.height;
        float bottom = (float) src.bottom / texture.height;
        return createBuffer(new float[]{
                left, bottom,
                right, bottom,
                left, top,
                right, top});
    }

    private static FloatBuffer createBuffer(float[] values){
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * Drops one reference to the texture made from bitmap. The last one removes it from the
     * cache and queues its deletion for the GL thread.
     */
    public void recycleLater(Bitmap bitmap){
        if (bitmap == null) {
            return;
        }
        synchronized (textureMap){
            CachedTexture texture = textureMap.get(bitmap);
            if (texture != null && --texture.refCount <= 0) {
                textureMap.remove(bitmap);
                pendingDeletes.add(texture.textureId);
            }
        }
    }

    /**
     * Deletes the textures recycleLater queued. Runs on the GL thread before each frame.
     */
    public void evictUnused(){
        int[] ids;
        synchronized (textureMap){
            if (pendingDeletes.isEmpty()) {
                return;
            }
            ids = new int[pendingDeletes.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = pendingDeletes.get(i);
            }
            pendingDeletes.clear();
        }
        deleteTextures(ids);
    }

    /**
     * Called when the renderer resumes. Textures are made again on demand by initAll, so there
     * is nothing to prepare ahead.
     */
    public void onPrepare(){
    }

    /**
     * Forgets every texture without deleting it. Called when the renderer pauses: the surface's
     * context goes away with its textures, and the sprites upload again after the resume.
     */
    public void clearReferences(){
        synchronized (textureMap){
            textureMap.clear();
            pendingDeletes.clear();
        }
    }

    /**
     * Deletes every texture, queued or in use. Runs on the GL thread when the renderer is
     * released.
     */
    public void releaseAll(){
        int[] ids;
        synchronized (textureMap){
            ids = new int[textureMap.size() + pendingDeletes.size()];
            int i = 0;
            for (CachedTexture texture : textureMap.values()) {
                ids[i++] = texture.textureId;
            }
            for (Integer id : pendingDeletes) {
                ids[i++] = id;
            }
            textureMap.clear();
            pendingDeletes.clear();
        }
        if (ids.length > 0) {
            deleteTextures(ids);
        }
    }
}
