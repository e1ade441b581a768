/*
 * Packet of a sequence number, an int id, a kind byte and a second int id; toText and parse share
 * that four-field order.
 */
package app.network;

import junit.framework.Assert;

public class ThreeFieldPacket extends BasePacket {
	final PacketContext owner;
	public int idA = 0;
	public byte kind = 0;
	public int idB = 0;

	public ThreeFieldPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;		
	}
	
	public String toText() {
		return Wire.format(Wire.fields(4)
			, sequenceNo
			, idA
			, kind
			, idB
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 5);
		
		if(returns.length < 4){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);	
				idA = Integer.parseInt(returns[1], 16);	
				// kind is a hex byte in -80..7f; out-of-range text throws, leaving sequenceNo and
				// idA already set and the result false.
				kind = Byte.parseByte(returns[2], 16);				
				idB = Integer.parseInt(returns[3], 16);
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
