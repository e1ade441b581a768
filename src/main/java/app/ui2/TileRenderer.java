package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import numeric.NumberUtil;

/**
 * Renders a general digit-tile string into given position.
 */

public class TileRenderer {

	private Bitmap      bitmap;
	private ArrayList<Integer> indices = new ArrayList<Integer>();

	private int startIndex;
	private long time;
	private boolean flipped;
	private int count;

	private boolean hasLeading;
	private DigitMetrics metrics;

	private TileBounds bounds;
	private boolean laidOut;

	private int originX;
	private int originY;
	private int gravity;

	private Rect dstRect;
	private Rect srcRect;

	/**
	 * Returns total width of the rendered digits.
	 */
	public int getTotalWidth() {
		// One extra cell is counted for the lead tile when the value is negative or hasLeading is
		// set. For example, 3 digits of width 10 give 40. Spacing is not included.
		int w = metrics.digitWidth * count;
		if (flipped || hasLeading) {
			w += metrics.digitWidth;
		}
		return w;
	}

	/**
	 * Sets the start index used when converting the value into digits.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Sets the time value the entire rendering is based on.
	 */
	public  void setTime(long time) {
		this.time = time;
		// A negative time selects the flipped tile set and its lead tile.
		flipped = this.time < 0;
		// The digit list is rebuilt on every call, and count always follows its size.
		indices.clear();
		NumberUtil.appendPaddedDigits(this.time, startIndex, indices);
		count = indices.size();
		// The origin depends on count, so layout runs after the digits change.
		layout();
	}

	/**
	 * Renders the digits into given position based on current metrics and layout settings.
	 */
	public void draw(Canvas canvas, Paint paint) {
		int origin = originX;
		// Each drawn tile advances the origin by its width plus spacing.
		int total = metrics.digitWidth + metrics.spacing;
		if (flipped) {
			// The flipped branch draws its own lead tile and ignores hasLeading.
			srcRect.left = metrics.flippedLeadX;
			srcRect.top = metrics.flippedLeadY;
			srcRect.right = srcRect.left + metrics.digitWidth;
			srcRect.bottom = srcRect.top + metrics.digitHeight;
			dstRect.set(srcRect);
			dstRect.offsetTo(origin, originY);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

			origin += total;
			for (int index = 0; index < count; ++index) {
				// In a horizontal strip the digit selects the column, otherwise the row. For
				// example, digit 3 with width 12 starts at flippedDigitsX + 36.
				srcRect.left = (metrics.horizontal ?
						(metrics.flippedDigitsX + metrics.digitWidth * indices.get(index)) : metrics.flippedDigitsX);
				srcRect.top = (metrics.horizontal ?
						metrics.flippedDigitsY : (metrics.flippedDigitsY + metrics.digitHeight * indices.get(index)));
				srcRect.right = srcRect.left + metrics.digitWidth;
				srcRect.bottom = srcRect.top + metrics.digitHeight;
				dstRect.set(srcRect);
				dstRect.offsetTo(origin, originY);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
				origin += total;
			}
			return;
		}
		if (hasLeading) {
			srcRect.left = metrics.leadX;
			srcRect.top = metrics.leadY;
			srcRect.right = srcRect.left + metrics.digitWidth;
			srcRect.bottom = srcRect.top + metrics.digitHeight;
			dstRect.set(srcRect);
			dstRect.offsetTo(origin, originY);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			origin += total;
		}
		for (int index = 0; index < count; ++index) {
			// Same cell lookup as the flipped branch, taken from the regular digit strip.
			srcRect.left = (metrics.horizontal ?
					(metrics.digitsX + metrics.digitWidth * indices.get(index)) : metrics.digitsX);
			srcRect.top = (metrics.horizontal ?
					metrics.digitsY : (metrics.digitsY + metrics.digitHeight * indices.get(index)));
			srcRect.right = srcRect.left + metrics.digitWidth;
			srcRect.bottom = srcRect.top + metrics.digitHeight;
			dstRect.set(srcRect);
			dstRect.offsetTo(origin, originY);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			origin += total;
		}
	}

	/**
	 * Returns height of the rendered digits.
	 */
	public int getFrameHeight() {
		return metrics.digitHeight;
	}

	/**
	 * Returns the time value as int value.
	 */
	public int getTimeInt() {
		// The narrowing cast keeps the low 32 bits, so values beyond int range wrap.
		return (int) time;
	}

	/**
	 * Returns the time value.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Returns the start index used when converting the value into digits.
	 */
	public int getStartIndex() {
		return startIndex;
	}


	/**
	 * Performs layout based on desired bounds and gravity
	 */
	public void layout() {
		if (laidOut) {
			return;
		}

		int total = metrics.digitWidth * count;
		if (flipped || hasLeading) {
			total += metrics.digitWidth;
		}

		// Horizontal bits are tested in order, so the first match wins. With none set, originX
		// keeps its previous value.
		if ((gravity & 0x0001) != 0) {
			originX = bounds.left;
		} else if ((gravity & 0x0002) != 0) {
			// The free space is halved: with width 100 and total 40, originX is left + 30. It goes
			// left of bounds when total exceeds width.
			originX = bounds.left + ((bounds.width - total) >> 1);
		} else if ((gravity & 0x0004) != 0) {
			originX = bounds.left + bounds.width - total;
		}

		// Vertical placement: top, centered, or aligned to the bottom edge. With no match, originY
		// is unchanged.
		if ((gravity & 0x0008) != 0) {
			originY = bounds.top;
		} else if ((gravity & 0x0010) != 0) {
			originY = bounds.top + (bounds.height - metrics.digitHeight) / 2;
		} else if ((gravity & 0x0020) != 0) {
			originY = bounds.top + bounds.height - metrics.digitHeight;
		}
	}
}
