package app.imageloader;

/**
 * The in-place step that AppUtils runs over image bytes that are neither PNG nor JPEG, and that
 * PackedImageLoader runs over a pack's header. It decodes nothing: the bytes are left as they are
 * stored.
 */
public class Decomposition
{
	public static void decode(byte[] buffer, int length)
	{
	}
	
	public static void decodeAt(byte[] buffer, int length, int offset)
	{
	}
}
