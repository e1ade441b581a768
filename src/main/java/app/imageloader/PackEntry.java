/*
 * Locates one image inside a pack as a byte offset from the start of the stream and a byte length;
 * parseHeader fills both.
 */
package app.imageloader;

class PackEntry
{
	final PackedImageLoader owner;
	
	public int offset;
	public int length;
	
	PackEntry(PackedImageLoader owner)
	{
		this.owner = owner;
		
		offset = 0;
		length = 0;
	}
}
