/*
 * Lays out a string with an Android Paint and draws it, either straight to a canvas or, when a
 * proxy is set, into a bitmap for drawContentGl. nextOrder is the layout step, and most setters
 * store a value and then rerun it. It fills lineRanges with start and end pairs that drawSelf
 * draws one line at a time. An empty bounds2 gives one unbounded line, wrap shrinks a single line
 * to the bounds width, and otherwise text breaks into lines clipped to the bounds height.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

import numeric.NumberUtil;

/**
 * Sprite that draws a line or block of text.
 */
public class TextSprite extends BitmapSprite {
	
	private String text;
	private int color;
	private float textSize = 16;
	private boolean wrap = false;
	private float minTextSize = 16;
	private float maxTextSize = textSize;
	private Typeface typeface;
	private float shadowRadius = 0;
	private float shadowDx = 0;
	private float shadowDy = 0;
	private int shadowColor = 0;
	private Paint paint;
	private Paint.FontMetrics fontMetrics;
	private Rect bounds2;
	private float baseline = 0;
	/**
	 * Flat list of start and end indices, one pair per line.
	 */
	private ArrayList<Integer> lineRanges;
	private boolean truncated = false;
	
	private static float unusedSpacing = Float.NaN;

	private void nextOrder() {
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		paint.setColor(color);
		
		if( shadowRadius != 0 ) {
			paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
		
		paint.getFontMetrics(fontMetrics);
		baseline = -fontMetrics.ascent;

		if( bounds2.width() == 0 || bounds2.height() == 0 ) {
			this.width = (int) Math.ceil(paint.measureText(text, 0, text.length()));
			this.height = (int) (fontMetrics.descent - fontMetrics.ascent);
			lineRanges.clear();
			lineRanges.add(0);
			lineRanges.add(text.length());
		} else {
			this.width = bounds2.width();
			this.height = bounds2.height();
			// wrap selects font shrinking, and line breaking is the default for bounded text.
			if( wrap )
				shrinkToFit();
			else
				wrapLines();
		}

		invalidateBounds();
		
		if( proxy != null )
			renderToBitmap();
	}
	
	private void renderToBitmap() {
		if( text.length() == 0 )
			return;
		releaseBitmap();
		// Sides are rounded up to powers of two, so 100 x 30 becomes 128 x 32, and setBitmapRect
		// marks the area in use.
		bitmap = Bitmap.createBitmap(NumberUtil.roundUpToPowerOfTwo(getWidth2()), NumberUtil.roundUpToPowerOfTwo(getHeight2()), Bitmap.Config.ARGB_8888);
		bitmapState = 1;
		setBitmapRect(0, 0, getWidth2(), getHeight2());
		drawSelf(new Canvas(bitmap), paint);
		DebugNames.setName(bitmap, String.format("KSpriteText( %s )", text));
	}

	/**
	 * Measures from maxTextSize down in 0.5 steps until the line fits the bounds width or
	 * minTextSize has been tried. Because trySize drops after each measurement, trySize + 0.5 is
	 * the last size measured: if 24 fits at once, the loop exits at 23.5 and textSize is 24.
	 */
	private void shrinkToFit() {
		float trySize = maxTextSize;
		do {
			paint.setTextSize(trySize);
			this.width = (int) Math.ceil(paint.measureText(text, 0, text.length()));
			trySize -= 0.5f;
		} while( trySize >= minTextSize && this.width > bounds2.width() );
		
		paint.getFontMetrics(fontMetrics);
		baseline = -fontMetrics.ascent;
		
		this.textSize = trySize+0.5f;
		this.height = (int) (fontMetrics.descent - fontMetrics.ascent);
		lineRanges.clear();
		lineRanges.add(0);
		lineRanges.add(text.length());
		
		// XXX What should we do if it still doesn't fit?
	}

	/**
	 * Ends a line early at a newline and skips that newline. Lines stop once the next would reach
	 * the bounds height, though the first line is always kept. For example, with line height 20
	 * and height 50, lines start at 0 and 23, a third would reach 66, so height becomes 46 - 3 =
	 * 43.
	 */
	private void wrapLines() {
		final int count = text.length();
		int start = 0;
		int lineWidth = 0;
		int maxWidth = 0;
		int maxHeight = 0;
		int lineHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
		lineRanges.clear();
		truncated = false;
		
		while( start < count ) {
			int chars = paint.breakText(text, start, count, true, width, null);
			int next = text.indexOf('\n', start);
			if( next >= 0 && next <= start+chars ) {
				chars = next-start;
				next++;
			} else {
				next = start+chars;
			}
			lineWidth = (int) Math.ceil(paint.measureText(text, start, start+chars));
			if( lineWidth > maxWidth )
				maxWidth = lineWidth;
			
			if( maxHeight+lineHeight >= height && lineRanges.isEmpty() == false ) {
				truncated = true;
				break;
			}
			
			lineRanges.add(start);
			lineRanges.add(start+chars);

			// 3 pixels between lines
			maxHeight += lineHeight + 3;
			start = next;
		}
		
		this.width = maxWidth;
		this.height = maxHeight - 3;
	}

	public TextSprite() {
		this("", null, null);
	}

	public TextSprite(TextureCache proxy) {
		this("", null, proxy);
	}

	public TextSprite(String text, TextureCache proxy) {
		this(text, null, proxy);
	}

	public TextSprite(String text) {
		this(text, null, null);
	}

	public TextSprite(String text, Rect bounds2) {
		this(text, bounds2, null);
	}

	/**
	 * bounds2 is copied before setText so the first layout uses it. Because text starts as "", a
	 * null or empty text runs no layout.
	 */
	public TextSprite(String text, Rect bounds2, TextureCache proxy) {
		this.text = "";
		this.color = 0xff000000;
		this.textSize = 16;
		this.typeface = Typeface.DEFAULT;
		this.paint = new Paint();
		this.fontMetrics = new Paint.FontMetrics();
		this.bounds2 = new Rect();
		this.lineRanges = new ArrayList<Integer>();

		setVisible2(false);
		setRecycleOnRelease(true);
		paint.setAntiAlias(true);
		paint.setDither(true);
		setProxy(proxy);
		if( bounds2 != null )
			this.bounds2.set(bounds2);
		setText(text);
	}

	/**
	 * Color affects only pixels, so the bitmap is redrawn without rerunning layout.
	 */
	public void setColor(int color) {
		if( color != this.color ) {
			this.color = color;
			if( proxy != null )
				renderToBitmap();
		}
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		this.maxTextSize = textSize;
		nextOrder();
	}

	public void setText(String text) {
		if( text == null )
			text = "";
		// Trims the ends and drops every carriage return; unchanged text skips relayout.
		text = text.trim().replace("\r", "");
		if( text.equals(this.text) == false ) {
			this.text = text;
			nextOrder();
		}
	}
	
	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		nextOrder();
	}

	public void setWrap(boolean wrap, float minSize) {
		this.wrap = wrap;
		this.minTextSize = minSize;
		nextOrder();
	}

	public void setBounds(Rect bounds2) {
		if( bounds2 != null ) {
			this.bounds2.set(bounds2);
			nextOrder();
		}
	}
	
	@Override
	public void setAnchor(float anchorX, float anchorY) {
		super.setAnchor(anchorX, anchorY);
		nextOrder();
	}
	
	public void setShadow(float radius, float dx, float dy, int color) {
		shadowRadius = radius;
		shadowDx = dx;
		shadowDy = dy;
		shadowColor = color;
		nextOrder();
	}

	@Override
	public void setPosition(Point at) {
		setPosition(at.x, at.y);
	}

	@Override
	public void setPosition(float x, float y) {
		setPosition((int)x, (int)y);
	}

	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		nextOrder();
	}

	@Override
	protected void drawSelf(Canvas canvas, Paint basePaint) {
		if( text == null || text.length() == 0 )
			return;

		paint.set(basePaint);
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);
		// With a proxy the bitmap is drawn opaque, so the sprite's alpha applies only to direct
		// drawing.
		int textAlpha = proxy != null ? 255 : alpha;
		paint.setColor((textAlpha << 24) | (color & 0x00ffffff));
		if( shadowRadius != 0 ) {
			paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}

		if( lineRanges.isEmpty() ) {
			canvas.drawText(text, 0, text.length(), 0, baseline, paint);
		} else {
			final int count = lineRanges.size();
			int y = 0;
			for( int i=0; i<count; i+=2 ) {
				int start = lineRanges.get(i);
				int end = lineRanges.get(i+1);
				canvas.drawText(text, start, end, 0, baseline+y, paint);
				// Lines advance by text size plus 3, not by the font metric height that wrapLines
				// used.
				y = (int) (y + (paint.getTextSize()+3));
			}
		}
	}
	
	public void setWrapping(boolean wrap) { setWrap(wrap, 16); }
	public void setSize2(int w, int h) { setBounds(new Rect(0, 0, w, h)); }
	@Override
	public String describe() { return text; }

	@Override
	protected void drawContentGl() {
	    // Draws only after a texture exists and bitmapState is 2, whereas renderToBitmap leaves it
	    // at 1.
	    if( bitmap != null && text.length() != 0 && texture != null && texture.textureId != 0 && bitmapState == 2 ) {
	        proxy.drawTexture(texture.textureId, vertexBuffer, textureBuffer, colorSettings, alphaFraction, colorMatrix);
	    }
	}

}
