/*
 * Wraps an optional SceneNode with a layer number. setBitmap creates the node on first use. draw
 * then sets position, alpha and uniform scale before each draw, and release frees the node. Until
 * a bitmap is set, the size getters return 0 and draw does nothing.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/** 有层次概念的精灵类 */
public class Sprite {
    /**
     * Only stored and returned here; nothing in this class sorts by it.
     */
    private int layer = 0;
    protected SceneNode drawable = null;
    /** 获取SceneNode的getWidth2，没有drawable时返回0 */
    public int getWidth() {
        return drawable != null ? drawable.getWidth2() : 0;
    }
    /** 设置精灵的层次 */
    public void setLayer(int layer) {
        this.layer = layer;
    }
    /** 根据x和y的位置，以及alpha（透明度）、缩放以及绘画画布、画笔和matrix（矩阵）的存在条件下绘制精灵 */
    public void draw(int x, int y, int alpha, float scale, Canvas canvas,
            Paint paint, Matrix matrix) {
        if (drawable != null) {
            // Position, alpha and scale are set on the shared node before every draw, so one
            // sprite can be drawn at several places in a frame.
            drawable.setPosition(x, y);
            drawable.setAlpha(alpha, true);
            drawable.setScale(scale, scale);
            drawable.drawWithMatrix(canvas, paint, matrix);
        }
    }
    /** 设置精灵的位图，分别给予位图和矩形 */
    public void setBitmap(Bitmap bitmap, Rect bounds) {
        // A null bitmap is ignored, and the current image stays.
        if (bitmap != null) {
            if (drawable == null) {
                drawable = new BitmapSprite();
                // The anchor 0,0 makes x and y in draw the top-left corner; the node recycles its
                // bitmap when released.
                drawable.setAnchor(0, 0);
                ((BitmapSprite)drawable).setRecycleOnRelease(true);
            }
            ((BitmapSprite)drawable).setBitmap(bitmap, bounds);
        }
    }
    /** 获取SceneNode的getHeight2，没有drawable时返回0 */
    public int getHeight() {
        return drawable != null ? drawable.getHeight2() : 0;
    }
    /** 释放资源，同时使drawable为null */
    public void release() {
        if (drawable != null) {
            drawable.release();
            // After release, the next setBitmap builds a new node.
            drawable = null;
        }
    }
    /** 获取层次 */
    public int getLayer() {
        return layer;
    }
}
