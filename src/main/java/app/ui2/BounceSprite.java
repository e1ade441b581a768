/*
 * Wraps FrameSprite so that a tap-release starts an endless swinging animation and locks out
 * further touches. onTouch mirrors Touchable.onTouch, but on release it sets bouncing, which makes
 * every later onTouch return false. That lasts until reset() clears the flag and the rotation,
 * removes the behaviors and calls onReset again.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayList;

/** 弹性精灵，继承于FrameSprite */
public class BounceSprite extends FrameSprite {

    /**
     * Set on a bouncing release and cleared only by reset(); while it is true, onTouch ignores all
     * input.
     */
    private boolean bouncing = false;
    /**
     * Has no setter in this class, so a release here always bounces.
     */
    private boolean bounceEnabled = true;
    public BounceSprite(Bitmap frame0, Bitmap frame1) {
        super(frame0, frame1, null, null);
        return;
    }
    //触摸事件
    @Override
    public boolean onTouch(float x, float y, int eventAction, Matrix matrix) {
        return onTouch(x, y, eventAction, matrix, null);
    }
    @Override
    public boolean onTouch(float x, float y, int eventAction, Matrix matrix,
            GlSurfaceRenderer glSurfaceRenderer) {
        boolean result;
        //是否开始触摸时选中状态
        if( enabled == false || isVisible() == false || bouncing == true ) {
            result = false;    
        } else {//否则，说明按了, event为点击事件, x和y为触碰点的坐标, matrix是矩阵，glSurfaceRenderer是屏幕视图
            if( hitTest(x, y, matrix, glSurfaceRenderer) == true ) {
                if( eventAction == MotionEvent.ACTION_UP ) {//如果松手
                    if( bounceEnabled == true ) { //若有弹性
                        bouncing = true;//是弹的
                        // Holding state at 1 keeps the pressed frame showing for the whole swing,
                        // because FrameSprite picks its frame from the state.
                        state = 1;//保持选中状态
                        // Starting at -3 degrees and adding +6 then -6 every 500 ms swings the
                        // sprite between -3 and +3 degrees; a count of -1 is passed to
                        // RepeatAction to make the sequence repeat.
                        setRotation(-3.0f);//设置旋转角度
                        ArrayList<Behavior> actions = new ArrayList<Behavior>();
                        actions.add(new RelativeRotateTween(6.0f, 500));//加入弹性行为
                        actions.add(new RelativeRotateTween(-6.0f, 500));//加入弹性行为
                        addBehavior(new RepeatAction(new SequenceAction(actions), -1));//添加无限重复的摆动动作
                    } else { //无弹性时恢复未选中
                        state = 0;//未选中
                    }
                    // The hook runs on every release, bouncing or not, and before the listener, so
                    // the listener sees its effects.
                    onReset();//做其它事
                    if( listener != null ) {
                        listener.onTouched(this);//如果监听器不空就监听触摸
                    }
                    result = true;//返回真
                } else if( eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_MOVE ) { //当事件为触摸（没松手）时
                    state = 1;//标为选中
                    result = false;
                } else {//触摸为其它
                    result = false;
                }
            } else {//如果不在触摸框范围内
                // When a drag leaves the hit area, the pressed look is dropped without firing a
                // release.
                state = 0;
                result = false;
            }
        }
        return result;
    }
    /**
     * Undoes a bounce. Clearing the flag, state and rotation and removing the swing behaviors lets
     * the sprite take touches again; onReset is then run once more.
     */
    public void reset() {
        bouncing = false;
        state = 0;
        setRotation(0.0f);
        removeBehaviors();
        onReset();
    }
}
