/*
 * Loads images stored one after another in a single raw resource or asset. loadFromResource or
 * loadFromAsset picks the source and parses its header into a map of lowercased names to entries.
 * loadBitmap then opens a new stream, skips to the entry's offset, reads its length and decodes it
 * with AppUtils.decodeBytes. loadCachedBitmap puts the shared AppUtils.bitmapCache in front of
 * loadBitmap. Failures end in the fallback resource bitmap, or null when no fallback is set.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;

public class PackedImageLoader
{
	// Constants
	private final int		bufferSize			= 18000;

	// Variables
	private boolean							loaded			= false;
	/**
	 * Keys are lowercased names, and lookups lowercase too, so matching ignores case.
	 */
	private HashMap<String, PackEntry>		entries			= null;
	/**
	 * A resourceId above 0 takes priority over assetName in openStream and in log labels.
	 */
	private int								resourceId		= 0;
	private String							assetName 		= "";
	private  int							fallbackResId	= 0;
	/**
	 * Set by the last loadBitmap call; cache hits in loadCachedBitmap leave it unchanged.
	 */
	private boolean							fromPack		= false;

	public PackedImageLoader(int fallbackResourceId)
	{
		fallbackResId = fallbackResourceId;
		entries = new HashMap<String, PackEntry>();
	}

	/**
	 * Reads up to length bytes in chunks of at most 40960 bytes, stopping early at end of stream,
	 * so a short stream yields a shorter array. Returns null on an I/O error. Example: length
	 * 18000 is read with an 18000-byte buffer.
	 */
	private byte[] readStream(BufferedInputStream stream, int length)
	{
		int size = 40960;
		
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
			int bl = (size > length) ? length : size;
			byte[] buffer = new byte[bl];
			int read = 0;
			int total = 0;
			
			while (total < length && (read = stream.read(buffer, 0, bl)) >= 0)
			{
				if (read == 0)
					continue;

				if (read > 0)
				{
					total += read;
					baos.write(buffer, 0, read);
				}

				if (total >= length)
					break;
				
				// The next read is trimmed to the bytes still owed, so it never reads into the
				// following entry.
				bl = length - total;
				bl = (bl > buffer.length) ? buffer.length : bl;
			}
			
			return baos.toByteArray();
		}
		catch (Exception e)
		{
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Parses the first bufferSize bytes as: hex count, \1, hex header size, \1, then a header
	 * decoded in place, then entries of the form name,hexLength separated by \1. Image data starts
	 * right after mark and header, in entry order. Example: a mark of "2\1" plus "40\1" is 5
	 * bytes, so with entry lengths 0x100 and 0x80 the images start at 69 and 325.
	 */
	private boolean parseHeader()
	{
		boolean result = false;
		BufferedInputStream bis = openStream();

		if (bis == null)
			return result;
		
		// Entries are cleared before parsing, but loaded is not reset, so a failed reparse leaves
		// loaded as it was with an empty map.
		entries.clear();
		
		try
		{
			// Read the header block
			byte[] buffer = readStream(bis, bufferSize);
			
			bis.close();
			
			if (buffer == null)
				return result;
			
			// Read the mark
			String mark = new String(buffer, "UTF-8");
			String[] markParts = mark.split("\1", 3);
			
			if (markParts.length > 1)
			{
				// Parse the pack entries
				int packCount =  Integer.parseInt(markParts[0], 16);
				int headerSize = Integer.parseInt(markParts[1], 16);
				// The mark holds only hex digits and \1, so its character count equals its byte
				// count, and that count gives the position where the header starts.
				String markHeader = String.format(Locale.US, "%s\1%s\1", markParts[0], markParts[1]);
				
				// Decode the header behind the mark
				Decomposition.decodeAt(buffer, headerSize, markHeader.length());
				
				// Get entities
				String header = new String(buffer, "UTF-8");
				String[] headerParts = header.split("\1", packCount + 3);
				
				// Needs exactly two leading fields, packCount entries and one trailing remainder;
				// any other count leaves loaded unchanged and returns false.
				if (packCount == headerParts.length - 3)
				{
					int offset = headerSize + markHeader.length();
					
					// Parse each entity
					for (int idx = 0; idx < packCount; idx++)
					{
						String entity = headerParts[idx + 2];
						String[] entityParts = entity.split(",", 2);
						
						// An entry without a comma is skipped and adds nothing to the running
						// offset.
						if (entityParts.length >= 2)
						{
							PackEntry pe = new PackEntry(this);
							
							pe.offset = offset;
							pe.length = Integer.parseInt(entityParts[1], 16);
							offset += pe.length;

							// A repeated name replaces the earlier map entry, while the offset
							// still moves past both entries.
							entries.put(entityParts[0].toLowerCase(Locale.US), pe);
						}
					}
					
					// Success
					loaded = true;
					result = true;
				}
			}
		}
		catch (Exception e)
		{
			if (AppUtils.debug)
				e.printStackTrace();
		}
		
		if (!result)
			AppUtils.logError("FilePack", String.format(Locale.US, "%s parse header error", (resourceId > 0) ? String.format("R%d", resourceId) : assetName));
		
		return result;
	}
	
	/**
	 * Opens a new stream from the current source on every call. Returns null when no source is set
	 * or the open fails.
	 */
	private BufferedInputStream openStream()
	{
		BufferedInputStream bis = null;
		
		try
		{
			if (resourceId > 0)
				bis = new BufferedInputStream(AppUtils.resources.openRawResource(resourceId), bufferSize);
			else if (!"".equals(assetName))
				bis = new BufferedInputStream(AppUtils.resources.getAssets().open(assetName), bufferSize);
		}
		catch (Exception e)
		{
			if (AppUtils.debug)
				e.printStackTrace();
			
			AppUtils.logError("FilePack", String.format(Locale.US, "%s open file failed", (resourceId > 0) ? String.format("R%d", resourceId) : assetName));
		}
		
		return bis;
	}
	
	/**
	 * Needs a successful loadFromResource or loadFromAsset first; otherwise it goes straight to
	 * the fallback.
	 */
	public Bitmap loadBitmap(String name, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		
		fromPack = false;
		
		// Check validation
		if (loaded)
		{
			PackEntry pe = entries.get(name.toLowerCase(Locale.US));
			
			if (pe != null)
			{
				// Load bitmap
				try
				{
					BufferedInputStream bis = openStream();
					
					if (bis != null)
					{
						// Positions the new stream at the entry's absolute offset from the start
						// of the file.
						bis.skip(pe.offset);
						byte[] buffer = readStream(bis, pe.length);
						
						bis.close();
						
						// decodeBytes handles the encoded data and may itself return its fallback
						// bitmap, which still sets fromPack.
						bitmap = AppUtils.decodeBytes(buffer, options);
						
						if (bitmap != null)
							fromPack = true;
					}
				}
				catch (Exception e)
				{
					if (AppUtils.debug)
						e.printStackTrace();
				}
			}
			else
			{
				AppUtils.logError("FilePack", String.format(Locale.US, "%s > %s file no found", ((resourceId > 0) ? String.format("R%d", resourceId) : assetName), name));
			}
		}
		
		// Covers all failures here: not loaded, unknown name, exception or a null decode.
		if (bitmap == null)
		{
			AppUtils.logError("FilePack", String.format(Locale.US, "Bitmap Loading failed: %s", name));
			
			if (fallbackResId > 0)
				bitmap = BitmapFactory.decodeResource(AppUtils.resources, fallbackResId);
		}
		
		return bitmap;
	}
	
	/**
	 * Leaves the source fields and AppUtils.bitmapCache untouched; call a load method again before
	 * loadBitmap.
	 */
	public void clear()
	{
		if (loaded)
		{
			loaded = false;
			entries.clear();
		}
	}
	
	public boolean loadFromResource(int rsdId)
	{
		resourceId = rsdId;
		assetName = "";
		return parseHeader();
	}
	
	public boolean loadFromAsset(String asset)
	{
		resourceId = 0;
		assetName = asset;
		return parseHeader();
	}
	
	/**
	 * A live cached bitmap is returned with its mime type and size copied into options, and the
	 * caller's other option settings are ignored. A cached bitmap that is null or recycled is
	 * dropped and reloaded. Any non-null result, including a fallback bitmap, is cached under the
	 * name.
	 */
	public Bitmap loadCachedBitmap(String name, BitmapFactory.Options options)
	{
		String lname = name.toLowerCase(Locale.US);
		CachedBitmap cb = AppUtils.bitmapCache.get(lname);

		if (cb != null)
		{
			if (cb.bitmap == null || cb.bitmap.isRecycled())
			{
				AppUtils.bitmapCache.remove(lname);
				AppUtils.logError("FilePack", String.format(Locale.US, "Cache Bitmap recycled : %s ", name));
			}
			else
			{
				options.outMimeType = cb.options.outMimeType;
				options.outWidth = cb.options.outWidth;
				options.outHeight = cb.options.outHeight;
				
				return cb.bitmap;
			}
		}
		
		Bitmap bitmap = loadBitmap(name, options);
		
		if (bitmap != null)
		{
			CachedBitmap newCB = new CachedBitmap();
			
			newCB.bitmap = bitmap;
			newCB.options = new BitmapFactory.Options();
			newCB.options.outMimeType = options.outMimeType;
			newCB.options.outWidth = options.outWidth;
			newCB.options.outHeight = options.outHeight;
			
			AppUtils.bitmapCache.put(lname, newCB);
		}
		
		return bitmap;
	}
	
	public boolean isFromPack()
	{
		return fromPack;
	}
}
