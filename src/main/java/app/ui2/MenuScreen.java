package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Grid of buttons, each with a text label, that slides into view and slides out again when an item
 * is picked.
 */
public class MenuScreen extends SceneNode {
	
	Object target = null;
	Handler handler = null;
	OnDoneListener listener = null;
	private ArrayList<Touchable> items = new ArrayList<Touchable>(6);
	private int spacing = 0;
	private int columns = 6;
	boolean ready = false;
	private TextureCache style = null;
	private int selected = -1;
	
	/**
	 * Tag values for the label child and the backdrop, distinct so findChildByTag can tell them
	 * apart.
	 */
	private final static long TAG_LABEL = Integer.MAX_VALUE;
	private final static long TAG_BACKDROP = Long.MAX_VALUE;
	
	public MenuScreen(Object target, OnDoneListener listener, int width, int height, TextureCache style) {
		this.target = target;
		this.handler = new Handler();
		this.listener = listener;
		this.style = style;
		if( this.style != null )
			setProxy(this.style);
		// Without a style the menu starts at height and moves by minus its own height when it
		// slides in. With a style it stays at 0.
		setPosition(0, this.style != null ? 0 : height);
		setSize(width, 0);
	}
	
	/**
	 * Lays out items in rows of `columns`, and a short last row spreads its items across the full
	 * width. For example, 8 items in 6 columns give 2 rows with remainder 2; at width 600, row one
	 * has 100 px columns and row two 300 px. With no items nothing happens and ready stays false.
	 */
	public void nextOrder() {
		if( items.isEmpty() ) return;
		
		// FIXME: Given items with no label, the label space will be reserved but empty.
		
		final int rows = (items.size()-1)/columns + 1;
		setSize(getWidth2(), spacing*rows);
		
		Bitmap backdrop = Bitmap.createBitmap(getWidth2(), getHeight2(), Bitmap.Config.ARGB_4444);
		Canvas gfx = new Canvas(backdrop);		
		// 191 of 255 is about 75% opaque black.
		gfx.drawARGB(191, 0, 0, 0);
		BitmapSprite bg = new BitmapSprite(backdrop, style);
		bg.setTag(TAG_BACKDROP);
		bg.setRecycleOnRelease(true);
		addChild(bg);
		
		final int remainder = items.size() % columns;
		for( int row=0, py=0; row<rows; ++row, py+=spacing ) {
			int colWidth;
			if( remainder == 0 || (row < rows-1) )
				colWidth = getWidth2()/columns;
			else
				colWidth = getWidth2()/remainder;
			
			// px starts at half a column, so every item is placed at its column centre to match
			// the 0.5 horizontal anchor.
			for( int col=0, px=colWidth/2; col<columns; ++col, px+=colWidth ) {
				int index = (row*columns)+col;
				if( index >= items.size() )
					break;
				Touchable f = items.get(index);
				TextSprite label = (TextSprite) f.findChildByTag(TAG_LABEL);
				f.setSize(colWidth, spacing);
				f.setAnchor(0.5f, style != null ? 1 : 0);
				f.setPosition(px, py + (style != null ? spacing : 0));
				if( label != null ) {
					label.setSize2(colWidth, spacing);
					label.setAnchor(0.5f, style != null ? 0 : 1);
					label.setPosition(colWidth/2, style != null ? 0 : spacing);
					label.setWrapping(true);
				}
				addChild(f);
			}
		}
		
		// Once the slide ends, ReadyCallback sets ready. Until then onTouch ignores the items.
		ArrayList<Behavior> actions = new ArrayList<Behavior>(2);
		actions.add(new RelativeMoveTween(0, style != null ? 0 : -getHeight2(), 100));
		actions.add(new CallbackAction(new ReadyCallback(this)));
		addBehavior(new SequenceAction(actions));
	}
	
	/**
	 * Values below 1 become 1, so the divisions in nextOrder never divide by zero. Set this before
	 * nextOrder runs.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
		if( this.columns < 1 )
			this.columns = 1;
	}
	
	public void addItem(String text, Bitmap selected, Bitmap normal, Bitmap disabled, TouchListener meep) {
		FrameSprite btn = new FrameSprite(selected, normal, disabled, style);
		btn.setListener(meep);
		items.add(btn);
		
		TextSprite label = new TextSprite(text, style);
		label.setColor(0xffffffff);
		label.setTextSize(24);
		label.setTag(TAG_LABEL);
		btn.addChild(label);
		
		// Row height is the tallest button-plus-label over all items added so far.
		int sp = btn.getHeight2()+label.getHeight2();
		if( spacing < sp )
			spacing = sp;
	}
	
	/**
	 * Always consumes the touch. While not ready, the touch never reaches the items.
	 */
	public boolean onTouch(float x, float y, int action, Matrix m, GlSurfaceRenderer gr) {
		if( ready == false )
			return true;
		
		for( Touchable f : items ) {
			if( f != null ) {
				if( f.onTouch(x, y, action, m, gr) ) {
					sortChildren();
					return true;
				}
			}
		}
		
		if( action == MotionEvent.ACTION_UP )
			sortChildren();
		
		return true;
	}
	
	/**
	 * Selection wraps at both ends, and -1 means nothing is selected yet. Back hides the marker
	 * and slides out without calling onTouched. Returns false for an empty menu or for activation
	 * with no selection.
	 */
	public boolean onKey(int keyCode, BitmapSprite selMarker) {
		int size = items.size();
		if( size == 0 )
			return false;
		
		boolean handled = true;
		
		switch( keyCode ) {
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_BACK:
				selMarker.setVisible(false);
				
				if( selected == -1 )
					return false;
				final Touchable f = items.get(selected);
				final TouchListener listener = f.getListener();
				if( keyCode != KeyEvent.KEYCODE_BACK && listener != null ) {
					listener.onTouched(f);
				}
				
				sortChildren();
				return handled;

			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_A:
				if( selected > 0 )
					selected--;
				else
					selected = size-1;
			break;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_D:
				if( selected < size-1 )
					selected++;
				else
					selected = 0;
			break;
			
			default:
				handled = false;
			break;
		}
		
		if( handled ) {
			if( selected > -1 && selected < size ) {
				final Touchable f = items.get(selected);
				Point at = new Point(f.getPosition());
				// Half the item height, moving the marker up with a style and down without one.
				int offset = f.getHeight2()/2 * (style != null ? -1 : 1);
				selMarker.setPosition(at.x, (style != null ? at.y : getY()+at.y) + offset);
				selMarker.setVisible(true);
			} else {
				handled = false;
			}
		}
		
		return handled;
	}
	
	/**
	 * Slides out, then FinishCallback clears ready and calls the listener. Without a style the move
	 * is 0.
	 */
	public void sortChildren() {
		ArrayList<Behavior> actions = new ArrayList<Behavior>(2);
		actions.add(new RelativeMoveTween(0, style != null ? -getHeight2() : 0, 100));
		actions.add(new CallbackAction(new FinishCallback(this)));
		addBehavior(new SequenceAction(actions));
	}
	
	public boolean isReady() { return ready; }

	@Override
	public void release() {
		ready = false;
		items.clear();
		super.release();
	}
	
}
