/*
 * Packet carrying a sequence number and a one-byte level, written by toText and read back in the
 * same order by parse.
 */
package app.network;

import junit.framework.Assert;

public class ByteDisplayPacket extends BasePacket {
	public byte		level;
	final PacketContext owner;

	public ByteDisplayPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return Wire.format(Wire.fields(2)
			, sequenceNo
			, level
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 3 leaves any extra fields in a third element that is never read.
		String[] returns = a_Text.split(Wire.FIELD, 3);
		
		if(returns.length < 2){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);
				// A hex byte must lie in -80..7f, so "ff" throws and parse returns false with
				// sequenceNo already overwritten.
				level = Byte.parseByte(returns[1], 16);
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
