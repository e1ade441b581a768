package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.FloatBuffer;
import java.util.Locale;

/**
 * BitmapSprite is the basic drawable atom that can be handled as independent scene-graph
 * node composite. By default BitmapSprite stretches the bitmap content to fill the scene node
 * area.
 */

public class BitmapSprite extends SceneNode {

	protected boolean visible2 = true;
	protected boolean recycleOnRelease = false;
	protected Bitmap bitmap = null;
	protected Rect bitmapRect = new Rect();
	// 0: no bitmap, 1: bitmap set but not uploaded, 2: texture ready
	protected int bitmapState = 0;
	protected CachedTexture texture = null;
	protected FloatBuffer vertexBuffer = null;
	protected FloatBuffer textureBuffer = null;

	/**
	 * Creates an empty image.
	 */
	public BitmapSprite() {
		// An empty sprite has a zero source rect and therefore zero size.
		this(null, new Rect(0, 0, 0, 0), null);
	}

	/**
	 * Creates an image by the given bitmap.
	 *
	 * @param bitmap Bitmap for the sprite.
	 */
	public BitmapSprite(Bitmap bitmap) {
		// A null bitmap fails here on getWidth; use the no-argument form for an empty sprite.
		this(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
	}

	public BitmapSprite(Bitmap bitmap, Rect bmpRect, TextureCache proxy) {
		super();
		// The proxy is set before the bitmap, so setBitmapRect can build vertices through it.
		setProxy(proxy);
		setBitmap(bitmap, bmpRect);
	}

	public BitmapSprite(Bitmap bitmap, TextureCache proxy) {
		this(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), proxy);
	}

	public BitmapSprite(TextureCache proxy) {
		this(null, new Rect(0, 0, 0, 0), proxy);
	}

	@Override
	public String describe() {
		return DebugNames.getName(bitmap);
	}

	/**
	 * Sets the size of the image.
	 *
	 * @param w Width.
	 * @param h Height.
	 */
	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		// Texture geometry depends on node size only on the proxy path.
		if (proxy != null) {
			buildTextureCoords();
		}
	}

	/**
	 * Sets bitmap texture coordinates.
	 *
	 * @param left   Bitmap texture left edge.
	 * @param top    Bitmap texture top edge.
	 * @param right  Bitmap texture right edge.
	 * @param bottom Bitmap texture bottom.
	 */
	public void setBitmapRect(int left, int top, int right, int bottom) {
		bitmapRect.set(left, top, right, bottom);
		if (proxy != null) {
			buildVertices();
		}
	}

	/**
	 * Hands the bitmap to the texture cache for later recycling.
	 *
	 * @param bitmap bitmap to recycle.
	 */
	public void recycleBitmap(Bitmap bitmap) {
		if (proxy != null) {
			proxy.recycleLater(bitmap);
		}
	}


	/**
	 * Sets the bitmap with the specified rect.
	 *
	 * @param bitmap Bitmap, texture or fragment-only.
	 * @param bmpRect Bitmap source rect describing fragment inside a larger texture.
	 */
	public void setBitmap(Bitmap bitmap, Rect bmpRect) {
		setBitmapInternal(bitmap, bmpRect);
		// Size follows the source rect; a later setSize overrides it.
		width = bitmapRect.width();
		height = bitmapRect.height();
		invalidateBounds();
	}

	@Override
	protected void drawSelf(Canvas canvas, Paint paint) {
		if (bitmap != null) {
			// The canvas path always stretches the source rect into bounds, ignoring visible2.
			canvas.drawBitmap(bitmap, bitmapRect, bounds, paint);
		}
	}

	/**
	 * Sets the size of the image.
	 *
	 * @param rect a rectangle.
	 */
	@Override
	public void setSize(Rect rect) {
		setSize(rect.width(), rect.height());
	}

	/**
	 * Specify whether the bitmap is stretched to fill the node; otherwise it keeps
	 * the size of its source rect and is placed by the anchor.
	 *
	 * @param visible2 stretch the bitmap to the node size.
	 */
	public void setVisible2(boolean visible2) {
		this.visible2 = visible2;
		if (proxy != null) {
			buildTextureCoords();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets the bitmap texture and source area.
	 *
	 * @param bitmap     Bitmap texture to set. If null, the setting is ignored.
	 * @param texCoords  Bitmap source area.
	 */
	public void setBitmapInternal(Bitmap bitmap, Rect texCoords) {
		// A null bitmap keeps the current one, but a non-null rect is still applied.
		if (bitmap != null) {
			// An uploaded bitmap is handed to the cache before it is replaced.
			if (bitmapState == 2) {
				recycleBitmap(this.bitmap);
			}
			// The old bitmap is recycled only when this sprite was told to own it.
			if (recycleOnRelease && (this.bitmap != null)) {
				this.bitmap.recycle();
				this.bitmap = null;
			}
			this.bitmap = bitmap;
			bitmapState = 1;
		}

		if (texCoords != null) {
			setBitmapRect(texCoords.left, texCoords.top, texCoords.right, texCoords.bottom);
		}
	}

	/**
	 * Specify whether to recycle the bitmap when released.
	 *
	 * @param doRecycle recycle bitmap under release.
	 */
	public void setRecycleOnRelease(boolean doRecycle) {
		this.recycleOnRelease = doRecycle;
	}

	public void releaseBitmap() {
		if (bitmap != null) {
			if (bitmapState == 2) {
				recycleBitmap(bitmap);
			}
			// Recycles whatever recycleOnRelease says.
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Gets the source rectangle of the bitmap relating to the sprite.
	 *
	 * @return Bitmap source rectangle.
	 */
	public Rect getBitmapRect() {
		return bitmapRect;
	}

	protected void buildVertices() {
		vertexBuffer = proxy.createTexCoords(bitmapRect, texture);
	}

	@Override
	public boolean isDrawable() {
		// Drawable when nothing waits for upload: no bitmap, no proxy, or a ready texture.
		return ((bitmap == null) || (proxy == null) || (bitmapState == 2));
	}

	@Override
	public void release() {
		if (bitmapState == 2) {
			recycleBitmap(bitmap);
			bitmapState = 0;
		}

		if (recycleOnRelease && (bitmap != null)) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmapState = 0;
		super.release();
	}

	protected void buildTextureCoords() {
		if (visible2) {
			textureBuffer = proxy.createRectVertices(0f, 0f, getWidth2(), getHeight2());
		} else {
			// Free space is scaled by the anchor. With a node 100 wide, a rect 40 wide and anchor
			// 0.5, left is 30.
			float left = anchor.x * (getWidth2() - bitmapRect.width());
			float top = anchor.y * (getHeight2() - bitmapRect.height());
			int width = bitmapRect.width();
			int height = bitmapRect.height();
			textureBuffer = proxy.createRectVertices(left, top, width, height);
		}
	}

	@Override
	public void startAll() {
		super.startAll();
	}

	@Override
	public void stopAll() {
		super.stopAll();

		// Marks the bitmap for upload again on the next initAll.
		if ((bitmap != null) && (proxy != null)) {
			bitmapState = 1;
		}
	}

	@Override
	public void initAll() {
		super.initAll();
		if (bitmapState == 1) {
			// A recycled bitmap cannot be uploaded. State is cleared before throwing, so the next
			// initAll does not retry.
			if (bitmap.isRecycled()) {
				bitmapState = 0;
				throw new RuntimeException(String.format(Locale.US, "Use recycled image at %s( %s )", this.getClass().getSimpleName(), describe()));
			}
			int[] textureId = new int[1];
			try {
				texture = proxy.loadTexture(bitmap, textureId);
			} catch (Exception e) {
				// a failed load leaves the state taken from textureId at 0
			}
			// State is taken from the id slot, not from the returned texture; drawing requires it
			// to be 2.
			bitmapState = textureId[0];
			// Buffers are rebuilt after loading because buildVertices passes the new texture to
			// the proxy.
			buildVertices();
			buildTextureCoords();
		}
	}

	@Override
	protected void drawContentGl() {
		// Draws only when a texture with a nonzero id exists and the state is 2.
		if ((bitmap != null) && (texture != null) && (texture.textureId != 0) && (bitmapState == 2)) {
			proxy.drawTexture(texture.textureId, vertexBuffer, textureBuffer, colorSettings, alphaFraction, colorMatrix);
		}
	}
}
