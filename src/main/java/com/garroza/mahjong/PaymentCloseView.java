/*
 * Draws a background image with a close button 10 pixels in from its top-right corner, working in
 * the background's own pixel space stretched to fit the view. onSizeChanged keeps the drawing
 * matrix and the touch scale factors in step. onTouch maps touches back into image space, swaps
 * between the normal and pressed button images, and sends message 901 through the messenger on
 * release over the button. release recycles the bitmaps.
 */
package com.garroza.mahjong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import app.ui.GameState;

public class PaymentCloseView extends View {

	// assets & drawing resources
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();

	private Messenger messenger = null;

	// scaling
	private int imageWidth = 0;
	private int imageHeight = 0;
	private float scaleX = 1f;
	private float scaleY = 1f;

	// background image
	private Bitmap background = null;
	// payment close button image
	private Bitmap [] closeButtons = new Bitmap[2];
	// used for drawing
	private Rect closeBounds = new Rect(0, 0, 0, 0);
	private Rect closeSource = new Rect(0, 0, 0, 0);
	// to keep track of the press state
	private int pressState = 0;
	
	final Xa_pw activity;
	
	public PaymentCloseView(Xa_pw activity, Context context, Messenger m) {
		super(context);
		this.activity = activity;

		setFocusable(true);

		messenger = m;
		// setup paint
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setDither(true);

		// load background image
		background = GameState.sceneImages.loadBitmap("paymentbg.png", GameState.bitmapOptions);

		// Size of paymentbg.png as held in GameState.bitmapOptions after the load above; it
		// defines the coordinate space for everything drawn here.
		imageWidth = GameState.bitmapOptions.outWidth;
		imageHeight = GameState.bitmapOptions.outHeight;

		// scaling related
		scaleX = (float) GameState.screenWidth / (float) imageWidth;
		// Starting scale comes from the screen size: 1920 wide over a 1280-wide image gives 1.5.
		// onSizeChanged replaces it with the view's actual size.
		scaleY = (float) GameState.screenHeight / (float) imageHeight;

		// load close button
		this.closeButtons[0] = GameState.sceneImages.loadBitmap("payment_close.png", GameState.bitmapOptions);

		// The bounds use the size of payment_close.png. They are set before the pressed image
		// loads and overwrites that size in bitmapOptions, so both images share them.
		this.closeBounds.left = imageWidth - GameState.bitmapOptions.outWidth - 10;
		this.closeBounds.top = 10;
		this.closeBounds.right = this.closeBounds.left + GameState.bitmapOptions.outWidth;
		this.closeBounds.bottom = this.closeBounds.top + GameState.bitmapOptions.outHeight;
		this.closeSource.left = 0;
		this.closeSource.top = 0;
		this.closeSource.right = GameState.bitmapOptions.outWidth;
		this.closeSource.bottom = GameState.bitmapOptions.outHeight;

		// load pressed close button
		this.closeButtons[1] = GameState.sceneImages.loadBitmap("payment_close2.png", GameState.bitmapOptions);
	}

	/**
	 * Each bitmap is recycled at most once and then nulled, so a second call does nothing.
	 */
	public void release() {
		if (background != null) {
			background.recycle();
			background = null;
		}
		if (this.closeButtons[0] != null) {
			this.closeButtons[0].recycle();
			this.closeButtons[0] = null;
		}
		if (this.closeButtons[1] != null) {
			this.closeButtons[1].recycle();
			this.closeButtons[1] = null;
		}
	}

	/**
	 * pressState indexes closeButtons, with 0 for normal and 1 for pressed. handled stays true
	 * when the state is unchanged, so invalidate runs only on a change.
	 */
	public void onTouch(int x, int y, int action) {
		boolean handled = true;
		// Converts view coordinates into image space; for example, x 1800 with scaleX 1.5 gives
		// 1200.
		int offsetX = (int)( (float) x / this.scaleX);
		int offsetY = (int)( (float) y / this.scaleY);

		// check close button
		if (this.closeBounds.contains(offsetX, offsetY)) {
			if (action == MotionEvent.ACTION_UP) {
				// redraw only if down before
				if (this.pressState != 0) {
					handled = false;
				}
				this.pressState = 0;

				// send close button message
				try {
					// 901 is sent on every release inside the button, even when the press began
					// outside it, and a failed send is ignored.
					messenger.send(Message.obtain(null, 901));
				} catch (RemoteException e) {}
			} else {
				// redraw only if previously up
				if (this.pressState != 1) {
					// Any action other than UP inside the bounds, such as DOWN or MOVE, shows the
					// pressed image.
					handled = false;
				}
				this.pressState = 1;
			}
		} else {
			// redraw only if down before
			if (this.pressState != 0) {
				handled = false;
			}
			// close button released
			this.pressState = 0;
		}

		// update the view
		if (!handled) {
			this.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// modify world transformation matrix
		canvas.concat(this.matrix);

		// draw background image
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, paint);
		}

		// draw close button
		canvas.drawBitmap(closeButtons[this.pressState], this.closeSource, this.closeBounds, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		RectF src = new RectF(0, 0, imageWidth, imageHeight);
		RectF dst = new RectF(0, 0, w, h);
		// FILL scales each axis separately. scaleX and scaleY below use the same ratios, so
		// touches line up with what is drawn.
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);

		scaleX = (float) w / (float) imageWidth;
		scaleY = (float) h / (float) imageHeight;

		super.onSizeChanged(w, h, oldw, oldh);
	}
}
