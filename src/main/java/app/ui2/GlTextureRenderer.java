/*
 * Implements the texture cache for OpenGL ES 2.0. It uploads bitmaps as GL textures, reuses them
 * through a reference-counted map keyed by the bitmap, and draws textured quads with a shader
 * program whose uniform and attribute handles arrive through setters. It also owns the projection,
 * modelview and texture matrices, with a copy-based stack so callers can save and restore the
 * modelview around nested drawing. The handles stay 0 until the owning surface renderer compiles
 * its program and passes them in.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

import numeric.NumberUtil;

public class GlTextureRenderer extends TextureCache {
    protected int matrixHandle = 0;
    protected int textureHandle = 0;
    protected int opacityHandle = 0;
    protected int useColorMatrixHandle = 0;
    protected int colorMatrixHandle = 0;
    protected int positionHandle = 0;
    protected int texCoordHandle = 0;
    protected float[] projectionMatrix = new float[16];
    protected float[] textureMatrix = new float[16];
    protected float[] modelViewMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];
    protected Stack<float[]> matrixStack = new Stack<float[]>();

    @Override
    public int getGlesVersion(){
        return 2;
    }

    /**
     * builtin[0] is set to 2 exactly when a texture is returned and to 0 on every failure path; a
     * bitmap already in the map only gains a reference instead of a new upload.
     */
    @Override
    public CachedTexture loadTexture(Bitmap src, int[] builtin ){
        CachedTexture texture = null;
        if (src == null) {
            builtin[0] = 0;
        } else {
            texture = textureMap.get(src);
            if (texture != null) {
                ++texture.refCount;
                builtin[0] = 2;
            } else {
                int textures[] = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                // A zero name means glGenTextures produced no texture, so nothing is cached.
                if (textures[0] == 0) {
                    builtin[0] = 0;
                } else {
                    texture = new CachedTexture();
                    ++texture.refCount;
                    texture.textureId = textures[0];
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
                    // Linear filtering without mipmaps and clamp-to-edge wrapping are the settings
                    // under which OpenGL ES 2.0 accepts non-power-of-two textures.
                    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                    // When enabled, the bitmap is uploaded at its own size; otherwise it is drawn
                    // at the top-left of a bitmap padded to powers of two, and width and height
                    // record the padded size, so 100x60 becomes 128x64.
                    if (enabled) {
                        texture.width = src.getWidth();
                        texture.height = src.getHeight();
                        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, src, 0);
                    } else {
                        try {
                            texture.width = NumberUtil.roundUpToPowerOfTwo(src.getWidth());
                            texture.height = NumberUtil.roundUpToPowerOfTwo(src.getHeight());
                            Bitmap nw = null;
                            if (texture.width != src.getWidth() || texture.height != src.getHeight()) {
                                nw = Bitmap.createBitmap(
                                        texture.width,
                                        texture.height,
                                        Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(nw);
                                canvas.drawBitmap(src, 0, 0, null);
                            }
                            if (nw != null) {
                                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, nw, 0);
                                // The temporary copy is recycled after upload because GL holds its
                                // own copy of the pixels.
                                nw.recycle();
                            } else {
                                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, src, 0);
                            }
                        } catch (Exception e) {
                            // On any failure the generated name is deleted and null is returned,
                            // leaving the map unchanged.
                            GLES20.glDeleteTextures(1, textures, 0);
                            builtin[0] = 0;
                            return null;
                        }
                    }
                    synchronized (textureMap){
                        textureMap.put(src, texture);
                    }
                    builtin[0] = 2;
                }
            }
        }
        return texture;
    }

    public void setMatrixHandle(int handle){
        matrixHandle = handle;
    }

    @Override
    public void drawTexture(
            int texture,
            FloatBuffer texCoords,
            FloatBuffer vertices,
            Bounds clip,
            float opacity,
            ColorMatrix colorMatrix){

        // Each buffer must hold at least four x,y pairs because the quad is drawn as a four-vertex
        // triangle strip.
        if( texCoords == null || vertices == null ){
            return;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        // A source weight of ONE expects colors already multiplied by alpha; the fragment shader
        // scales all four channels by opacity to match.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureHandle, 0);
        // Prepare the texturecoordinates
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glUniform1f(opacityHandle, opacity);

        // The shader applies the 20-value color matrix only when the flag uniform is above zero,
        // so passing null switches it off for this draw.
        if( colorMatrix != null ){
            GLES20.glUniform1f(useColorMatrixHandle, 1f);
            GLES20.glUniform1fv(colorMatrixHandle, 20, colorMatrix.getArray(), 0);
        } else {
            GLES20.glUniform1f(useColorMatrixHandle, 0f);
        }

        // Clip is given in design units, so it is scaled to pixels and offset by the viewport
        // origin; with origin x 150, scale 1.25 and clip.x 100 the scissor x is 275.
        if( clip != null ){
            /* if the texture is enable scissor test make clip like this */
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(
                    (int) (viewport.getViewportX() + clip.x * viewport.getScaleX()),
                    (int) (viewport.getViewportY() + clip.y * viewport.getScaleY()),
                    (int) (clip.width * viewport.getScaleX()),
                    (int) (clip.height * viewport.getScaleY()));
        }

        // MVP is recomputed for every draw from the current projection and modelview, so matrix
        // edits made between draws take effect on the next quad.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Scissor and blending are turned off after each draw so a clip never carries over to the
        // next quad.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void deleteTextures(int[] textures) {
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glFlush();
    }

    public void setTextureHandle(int handle){
        textureHandle = handle;
    }

    public void setOpacityHandle(int handle){
        opacityHandle = handle;
    }

    public void setUseColorMatrixHandle(int handle){
        useColorMatrixHandle = handle;
    }

    public void setColorMatrixHandle(int handle){
        colorMatrixHandle = handle;
    }

    public void setPositionHandle(int handle){
        positionHandle = handle;
    }

    public float[] getProjectionMatrix(){
        return projectionMatrix;
    }

    public void setTexCoordHandle(int handle){
        texCoordHandle = handle;
    }

    public float[] getTextureMatrix(){
        return textureMatrix;
    }

    public float[] getModelViewMatrix(){
        return modelViewMatrix;
    }

    /**
     * Saves a copy of the modelview, so later edits to the live matrix leave the saved one intact;
     * each push needs a matching popMatrix.
     */
    public void pushMatrix(){
        float[] mat = new float[16];
        System.arraycopy(modelViewMatrix, 0, mat, 0, 16);
        matrixStack.push(mat);
    }

    /**
     * Restores the saved values into the same array that getModelViewMatrix returns; popping an
     * empty stack throws EmptyStackException.
     */
    public void popMatrix(){
        float[] mat = matrixStack.pop();
        System.arraycopy(mat, 0, modelViewMatrix, 0, 16);
    }
}
