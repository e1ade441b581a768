/*
 * Packet with a sequence number, an int id and a one-byte kind; toText and parse use the same
 * three-field order.
 */
package app.network;

import junit.framework.Assert;

public class ByteValuePacket  extends BasePacket {
	final PacketContext owner;

	public int idA = 0;
	public byte kind = 0;

	public ByteValuePacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;		
	}
	
	public String toText() {
		return Wire.format(Wire.fields(3)
			, sequenceNo
			, idA
			, kind
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 4);
		
		// Fewer than three fields fails without touching any member; a fourth field would sit in
		// returns[3] and be ignored.
		if(returns.length < 3){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);	
				idA = Integer.parseInt(returns[1], 16);
				kind = Byte.parseByte(returns[2], 16);				
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
