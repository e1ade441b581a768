/*
 * Base for scene nodes that react to touch. hitTest maps a screen point into the node's local
 * space through the parent matrix and its own transform, then checks the touch rect. onTouch turns
 * hits into a pressed state on down or move, and into onReset plus a TouchListener call on
 * release. Sizes set through applyBounds keep the touch rect, width and height in step.
 */
package app.ui2;

import android.graphics.Matrix;
import android.graphics.Rect;

public class Touchable extends SceneNode {

    protected TouchListener listener = null; //触摸监听

    /**
     * Never read or written in this class.
     */
    private TouchListener owner = null;
    //各种矩阵
    private Matrix inverse = new Matrix();
    /**
     * Reused scratch objects, so hit testing creates no objects except the one local matrix from
     * computeMatrix or computeFlippedMatrix.
     */
    private Matrix matrix2 = new Matrix();

    private float[] point = new float[2];
    //触摸区域
    private Rect bounds3 = new Rect();

    protected boolean enabled = true;//是否启用触摸，默认为真
    /**
     * State 2 is set only by setEnabled(false); FrameSprite uses the state as its frame index.
     */
    protected int state = 0;//触摸状态，0为正常，1为被触摸选中，2为未启用

    public Touchable(Rect bounds) {
        this(bounds, null);//传递空的纹理代理进入有参构造
    }
    //有参构造
    public Touchable(Rect bounds, TextureCache proxy) {
        setProxy(proxy);//设置纹理代理
        applyBounds(bounds);
    }
    /** 返回触摸监听 */
    public TouchListener getListener() {
        return listener;
    }
    /** 重写SceneNode的setSize，把它改成实际的矩形大小 */
    @Override
    public void setSize(int width, int height) {
        // The touch area becomes a rect at the origin, so only the size is kept.
        applyBounds(new Rect(0, 0, width, height));
    }
    /** 重写SceneNode的setSize，使用给定矩形作为触摸区域 */
    @Override
    public void setSize(Rect bounds) {
        applyBounds(bounds);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Re-enabling always returns the state to normal, even if the node was pressed before.
        state = this.enabled ? 0 : 2;
        return;
    }

    public boolean onTouch(float x, float y, int eventAction, Matrix matrix) {
        return onTouch(x, y, eventAction, matrix, null);
    }
    /** 当尝试触摸的时候 */
    public boolean onTouch(
            float x, float y, int eventAction, Matrix matrix,//x和y：事件的x，y;event：事件的动作 ;  matrix：矩阵
            GlSurfaceRenderer glSurfaceRenderer) {
        boolean result;
        //是否开始触摸时选中状态
        if (!enabled || !isVisible()) {
            result = false;
        } else if (hitTest(x, y, matrix, glSurfaceRenderer)) {//x和y为触碰点的坐标，matrix是矩阵，glSurfaceRenderer是屏幕视图
            // The codes 1, 0 and 2 are MotionEvent ACTION_UP, ACTION_DOWN and ACTION_MOVE; only a
            // release inside the area returns true and counts as a click.
            if (eventAction == 1) {//事件状态为触摸并松开
                state = 0;//把状态改为未选中状态
                // The hook runs before the listener, so subclass work such as opening a dialog or
                // toggling has happened when the listener runs.
                onReset();//触发按下后的动作，由子类实现
                if (listener != null) {//如果有触摸监听
                    listener.onTouched(this);//则本对象触摸着
                }
                result = true;
            } else if (eventAction == 0 || eventAction == 2) {//当事件为触摸（没松手）时或者移动
                state = 1;
                result = false;
            } else {//触摸为其它
                result = false;
            }
        } else {//如果不在触摸框范围内
            // Moving outside the area clears the pressed state, so releasing there fires nothing.
            state = 0;
            result = false;
        }
        return result;
    }

    /**
     * Empty hook run on each completed tap; subclasses open dialogs, toggle or bounce here.
     */
    protected void onReset() {

    }

    protected boolean hitTest(float x, float y, Matrix matrix, GlSurfaceRenderer glSurfaceRenderer) {
        // The parent matrix is copied first and then the node's own transform is pre-concatenated,
        // giving local-to-screen. Inverting it maps the touch back: if the combined matrix only
        // translates by (100,50), a touch at (110,60) becomes (10,10), inside a 0,0,20,20 rect.
        matrix2.set(matrix);
        // With a renderer, the flipped matrix built from the design height is used.
        Matrix matrix2 = glSurfaceRenderer == null ? computeMatrix() : computeFlippedMatrix(glSurfaceRenderer.getDesignHeight());
        this.matrix2.preConcat(matrix2);
        // The result of invert is not checked; a matrix that cannot be inverted leaves the inverse
        // from the previous call.
        this.matrix2.invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        // The local point is truncated to int before the test, and Rect.contains excludes the
        // right and bottom edges.
        return bounds3.contains((int) point[0], (int) point[1]);
    }
    /** 返回触摸区域矩形 */
    public Rect getTouchRect() {
        return bounds3;
    }
    //重置宽高，
    public void applyBounds(Rect bounds) {
        // A null rect is ignored, so size and touch area stay as they were.
        if (bounds != null) {
            bounds3.set(bounds);
            width = bounds3.width();
            height = bounds3.height();
            invalidateBounds();//调用父类方法，重置bounds
        }
    }

    public int getState() {
        return state;
    }

    public boolean isPressed() {
        return this.state == 1;
    }
}
