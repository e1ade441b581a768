/*
 * A two-way switch on FrameSprite with six frames: 0 to 2 are the normal, pressed and disabled
 * looks when off, and 3 to 5 the same when on. Each completed tap flips toggleState in onReset,
 * and currentFrame adds 3 when on, so the touch state and the toggle together pick the frame.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** 选择开关精灵，继承于FrameSprite */
public class ToggleSprite extends FrameSprite {

    private int toggleState = 0;

    public ToggleSprite(Bitmap frame0, Bitmap frame1, Bitmap frame2,
            Bitmap frame3) {
        this(frame0, frame1, null, frame2, frame3, null, null);
    }
    
    public ToggleSprite(Bitmap frame0,Bitmap frame1, Bitmap frame2, Bitmap frame3,
            Bitmap frame4, Bitmap frame5, TextureCache proxy) {
        super(new Rect(0, 0, frame0.getWidth(), frame0.getHeight()));
        // Six slots are allocated before setFrames, which writes indexes 3 to 5.
        allocateFrames(6, proxy);//分配六帧
        setUseBitmapRect(false);
        setRecycleBitmaps(true);
        setFrames(frame0, frame1, frame2, frame3, frame4, frame5);
    }
    public void setFrames(Bitmap frame0, Bitmap frame1, Bitmap frame2,
            Bitmap frame3, Bitmap frame4, Bitmap frame5) {
        // The base setFrames recycles all six old bitmaps and marks all six states, so only the
        // extra slots are filled here.
        super.setFrames(frame0, frame1, frame2);
        bitmaps[4] = frame4;
        bitmaps[3] = frame3;
        bitmaps[5] = frame5;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling needs a disabled frame for both positions, since a disabled state of 2 selects
        // frame 2 or 5.
        if( enabled == true || (bitmaps[2] != null && bitmaps[5] != null) ) {
            super.setEnabled(enabled);
        }
    }
    public void setToggled(boolean toggled) {
        this.toggleState = toggled ? 1 : 0;//是否开关按下
    }
    @Override
    protected void onReset() {
        // Runs on every release inside the hit area, so 0 becomes 1 and 1 becomes 0.
        this.toggleState = 1 - this.toggleState;//每次点击切换开关状态
    }
    @Override
    protected int currentFrame() {//开关按下时使用后三帧
        // The toggle adds 3: pressed (1) while on gives frame 4.
        return getState() + this.toggleState * 3;
    }
    public boolean isToggled() {//返回是否按下开关
        return toggleState == 1;
    }
}
