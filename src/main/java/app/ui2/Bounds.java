/*
 * A plain mutable rectangle kept as corner plus size, with constructors that fill it from raw
 * values, an android Rect or another Bounds. Centre and right edge are derived on demand, so they
 * stay consistent with the public fields.
 */
package app.ui2;

import android.graphics.Rect;

/** 几何矩形，带顶点（x、y），宽度，高度 */
public class Bounds {
    public int height;
    public int width;
    public int x;
    public int y;
    /** 初始化默认构建矩形 */
    public Bounds() {
        clear();
    }
/** 自定义构造，和setRect一样 */
    public Bounds(int x, int y, int width, int height) {
        setRect(x, y, width, height);
    }
/** 使用Rect填充Bounds */
    public Bounds(Rect rect) {
        setRect(rect.left, rect.top, rect.width(),
                rect.height());
    }
/** 使用Bounds填充值Bounds */
    public Bounds(Bounds other) {
        copyFrom(other);
    }
/** 返回X坐标+一半宽度的值 */
    public int getCenterX() {
        // The half width is found with a shift, which rounds down for a positive width: x=10,
        // width=7 gives 10+3=13.
        return x + (width >> 1);
    }

    /** 设置矩形的属性 */
    public void setRect(int x1, int y1, int w, int h) {
        x = x1;
        y = y1;
        width = w;
        height = h;
    }

    /**
     * A null source leaves the current values untouched instead of clearing them.
     */
    public void copyFrom(Bounds bounds) {
        if (bounds != null) {
            x = bounds.x;
            y = bounds.y;
            width = bounds.width;
            height = bounds.height;
        }
    }
    /** 返回Y坐标+一半高度的值 */
    public int getCenterY() {
        return y + (height >> 1);
    }
    /** 返回最右边的X坐标 */
    public int getRight() {
        return x + width;
    }
    /** 把自已转化成以原点为顶点的矩形 */
    public Rect toRect() {
        // Only the size is kept; x and y are dropped, so the rect always starts at 0,0.
        return new Rect(0, 0, width, height);
    }
    /** 清空矩形所有属性 */
    public void clear() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }
}
