/*
 * Pairs a decoded bitmap with its mime type, width and height, so a cache hit can fill the
 * caller's options without decoding again.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CachedBitmap
{
	public Bitmap bitmap;
	public BitmapFactory.Options options;
}
