/*
 * Base for a SurfaceView game screen that draws a sprite scene laid out at a fixed logical size
 * and stretches it to the real surface through viewMatrix. Touches and key presses both end up as
 * the integer tags of registered widgets, which are sent as Messages through the Messenger given
 * at construction. Subclasses build scene, register clickable sprites with addWidget, call
 * initPointer once scene exists and implement drawFrame. Most reads and writes of scene and focus
 * happen under lock, and release tears down the scene, the logo frames and the widget list.
 */
package com.garroza.mahjong;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ui2.AnimationFrame;
import app.ui2.BitmapSprite;
import app.ui2.FrameAnimation;
import app.ui2.RepeatAction;
import app.ui2.TextSprite;
import app.ui2.Touchable;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseGameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Monitor taken by key handling, touch dispatch, release and subclass updates, so their
     * changes to the scene and focus do not interleave.
     */
    protected final Object lock= new Object();
    protected BitmapSprite scene= null;
    /**
     * Logical scene size; surfaceChanged maps this rectangle onto the actual surface.
     */
    protected int width= 1280;
    protected int height= 720;
    protected Messenger messenger= null;
    protected Xa activity= null;
    protected SurfaceHolder holder= null;
    /**
     * Scene-to-surface transform built with FILL, so the aspect ratio is not kept: a 1280x720
     * scene on a 1920x1200 surface scales 1.5 across and about 1.667 down.
     */
    protected Matrix viewMatrix= new Matrix();
    protected Paint paint= new Paint();
    /**
     * Scratch objects reused by mapTouchPoint so no allocation happens per touch; the returned
     * Point is overwritten by the next call.
     */
    private float[] touchPoints= new float[2];
    private Matrix inverseMatrix= new Matrix();
    private Point touchPoint= new Point();
    private TextSprite timer= null;
    private long startTime= System.currentTimeMillis();
    private long lastTime= System.currentTimeMillis();
    private long frameCount= 0;
    private float frameRate= 0;
    /**
     * Widget highlighted by D-pad navigation, or null when no keyboard focus is shown.
     */
    private Touchable focusedWidget= null;
    private BitmapSprite pointerSprite= null;
    /**
     * Registration order defines D-pad traversal and the order in which clickById tries widgets.
     */
    private ArrayList<Touchable> widgets= new ArrayList<Touchable>(6);
    /**
     * Time of the last accepted key press, used to drop presses that come less than 100 ms later.
     */
    private long lastKeyTime= 0;
    /**
     * Holds the six logo animation frames loaded by addLogo so release can recycle them.
     */
    private Bitmap[] bitmaps= new Bitmap[6];
    /**
     * Stores the logical size and Messenger and registers for surface callbacks; setFocusable lets
     * the view take focus.
     */
    public BaseGameView(Xa activity, int w, int h, Messenger msg) {
        super(activity);
        this.activity= activity;
        width= w;
        height= h;
        this.messenger= msg;
        holder= getHolder();
        holder.addCallback(this);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTextSize(24 * app.ui.GameState.displayScale);
        setFocusable(true);
    }
    
    /**
     * Inverts viewMatrix on every call, so a later surfaceChanged is picked up. With a uniform 1.5
     * scale, surface (300, 150) maps to scene (200, 100); fractions are truncated toward zero.
     */
    protected Point mapTouchPoint(float x, float y) {
        touchPoints[0]= x;
        touchPoints[1]= y;
        viewMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoints);
        touchPoint.set((int)touchPoints[0], (int)touchPoints[1]);
        return touchPoint;
    }
    
    protected abstract void drawFrame();
    
    /**
     * Sends a Message with only what set; without a Messenger it does nothing, and a
     * RemoteException is dropped, so that message is lost.
     */
    protected void sendMessage(int what) {
        if (messenger != null) {
            try {
                messenger.send(Message.obtain(null, what));
            } catch (RemoteException e) {
            }
        }
    }
    
    /**
     * Empty hook that GameScreen.drawFrame calls after drawing the scene.
     */
    protected void drawOverlay(Canvas canvas) {
    }
    
    protected void addWidget(Touchable sp) {
        widgets.add(sp);
    }
    
    /**
     * Keyboard and D-pad navigation over widgets. Enter, Space or D-pad center send the focused
     * widget's tag and clear focus. Back sends 901. Left/up and right/down step backward or
     * forward through widgets, wrapping at both ends. Every path returns false, so the caller sees
     * the key as unhandled.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        long keyTime= System.currentTimeMillis();
        if (keyTime - lastKeyTime < 100) return false;
        // The timestamp is stored before the empty-widget check, so even an ignored key restarts
        // the 100 ms window.
        lastKeyTime= keyTime;
        synchronized (lock) {
            if (widgets.size() == 0) return false;
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (focusedWidget != null) {
                    int id= focusedWidget.getTag();
                    // Focus is cleared before sending, so a second Enter does nothing until the
                    // user navigates again.
                    focusedWidget= null;
                    if (pointerSprite != null) pointerSprite.setVisible(false);
                    sendMessage(id);
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                if (pointerSprite != null) pointerSprite.setVisible(false);
                sendMessage(901);
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (widgets.size() > 0) {
                    // With no focus yet, left/up starts at the first widget while right/down
                    // starts at the last.
                    if (focusedWidget == null) {
                        focusedWidget= widgets.get(0);
                    } else {
                        int size= widgets.size();
                        // The focused widget is found by tag, not identity. If two widgets share a
                        // tag, this backward scan finds the last of them and the forward scan
                        // finds the first. With three widgets, left from index 0 wraps to index 2.
                        for (int i= size - 1; i >= 0; --i) {
                            if (widgets.get(i).getTag() == focusedWidget.getTag()) {
                                if (i > 0) {
                                    focusedWidget= widgets.get(i - 1);
                                } else {
                                    focusedWidget= widgets.get(size - 1);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (widgets.size() > 0) {
                    if (focusedWidget == null) {
                        focusedWidget= widgets.get(widgets.size() - 1);
                    } else {
                        int size= widgets.size();
                        for (int i= 0; i < size; ++i) {
                            if (widgets.get(i).getTag() == focusedWidget.getTag()) {
                                if (i < size - 1) {
                                    focusedWidget= widgets.get(i + 1);
                                } else {
                                    focusedWidget= widgets.get(0);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
            // Flip the pointer so it stays inside the 1280x720 scene.
            if (focusedWidget != null && pointerSprite != null) {
                int sx= (focusedWidget.getCenterX() > 1280 - pointerSprite.getWidth2()) ? -1 : 1;
                int sy= (focusedWidget.getCenterY() > 720 - pointerSprite.getHeight2()) ? -1 : 1;
                pointerSprite.setScale(sx, sy);
                // On a flipped axis the anchor becomes 1, so the position set below refers to the
                // opposite edge of the mirrored image.
                pointerSprite.setAnchor((float)(sx < 0 ? 1: 0), (float)(sy < 0 ? 1 : 0));
                pointerSprite.setVisible(true);
                pointerSprite.setPosition(focusedWidget.getCenterX(), focusedWidget.getCenterY());
            }
        }
        return false;
    }

    /**
     * Simulates a tap at the center of the touch rect, mapped to the view as hit tests map it, on
     * widgets whose tag equals id. Action 1 is MotionEvent.ACTION_UP. The first widget that
     * accepts it plays the click sound and ends the search.
     */
    protected void clickById(int id) {
        RectF rc;
        int size= widgets.size();
        for (int i= 0; i < size; ++i) {
            Touchable widget= widgets.get(i);
            if (widget.getTag() == id) {
                rc= new RectF(widget.getTouchRect());
                Matrix m= new Matrix(viewMatrix);
                m.preConcat(widget.computeMatrix());
                m.mapRect(rc);
                // If a widget rejects the tap, the search goes on to later widgets with the same
                // tag.
                if (widget.onTouch(rc.centerX(), rc.centerY(), 1, viewMatrix)) {
                    app.ui.GameState.playClickSound();
                    return;
                }
            }
        }
    }
    
    /**
     * Creates the hidden focus pointer with tag 9004 and adds it to scene, but only when scene is
     * non-null. Then, under lock, it has the global overlay draw its layers onto scene using the
     * activity's handler.
     */
    protected void initPointer() {
        if (scene != null) {
            pointerSprite= new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("pointer.png", app.ui.GameState.bitmapOptions));
            pointerSprite.setRecycleOnRelease(true);
            pointerSprite.setVisible(false);
            pointerSprite.setTag(9004L);
            scene.addChild(pointerSprite, 2002);
        }
        synchronized (lock) {
            app.ui.GameState.overlay.drawLayers(activity.handler, scene, R.drawable.close);
        }
    }
    
    /**
     * Places the logo at the scene's top-left corner and needs a non-null scene. Unless memory is
     * low, it also loads logo0 through logo5 as a repeating frame animation: five frames of 100 ms
     * and a last frame of 2000 ms, a 2.5 s cycle.
     */
    protected void addLogo() {
        BitmapSprite logo= new BitmapSprite(app.ui.GameState.sceneImages.loadBitmap("logo5.png", app.ui.GameState.bitmapOptions));
        logo.setAnchor(0f, 0f);
        logo.setPosition(0, 0);
        logo.setRecycleOnRelease(app.ui.GameState.lowMemory);
        if (app.ui.GameState.lowMemory == false) {
            ArrayList<AnimationFrame> frames= new ArrayList<AnimationFrame>(4);
            final int delay= 100;
            int count= 6;
            for (int i= 0; i < count; ++i) {
                bitmaps[i]= app.ui.GameState.sceneImages.loadBitmap(String.format(Locale.US, "logo%d.png", i), app.ui.GameState.bitmapOptions);
                frames.add(new AnimationFrame(bitmaps[i], (i == count - 1) ? 2000 : delay));
            }
            logo.addBehavior(new RepeatAction(new FrameAnimation(frames), -1));
        }
        scene.addChild(logo);
    }
    
    /**
     * Frees timer and scene under lock, then recycles the logo frames and empties widgets outside
     * the lock. Each field is nulled, so a second call finds nothing left to free.
     */
    public void release() {
        synchronized (lock) {
            if (timer != null) {
                timer.release();
                timer= null;
            }
            if (scene != null) {
                scene.releaseChildren();
                scene.release();
                scene= null;
            }
        }
        for (int i= 0; i < 6; ++i) {
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
                bitmaps[i]= null;
            }
        }
        if (widgets != null) widgets.clear();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (lock) {
            int action= event.getAction();
            int x= (int)event.getX();
            int y= (int)event.getY();
            if (app.ui.GameState.overlay.handleTouch(scene, event, viewMatrix, activity)) {
                return true;
            } else {
                int size= widgets.size();
                if (activity.handleTouch(event)) {
                    for (int i= 0; i < size; ++i) {
                        widgets.get(i).onTouch(-1, -1, 1, viewMatrix);
                    }
                } else {
                    for (int i= 0; i < size; ++i) {
                        if (widgets.get(i).onTouch(x, y, action, viewMatrix)) {
                            if (pointerSprite != null) pointerSprite.setVisible(false);
                        }
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Rebuilt on every surface size change so drawing and touch mapping follow the new size.
        viewMatrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
