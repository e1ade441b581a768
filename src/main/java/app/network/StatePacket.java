/*
 * Packet of a sequence number, an id, two times, three flag bytes, a count and three more flag
 * bytes; toText and parse use this same eleven-field order.
 */
package app.network;

import junit.framework.Assert;

public class StatePacket extends BasePacket {
	final PacketContext owner;	
	public int idA = 0;
	public long timeA = 0;
	public long timeB = 0;
	
	public byte 		flagA = 0;
	public byte 		flagB = 0;
	public byte 		flagC = 0;
	
	public int count = 0;
	
	public byte 		flagD = 0;
	public byte 		flagE = 0;
	public byte 		flagF = 0;
	
	public StatePacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;	
	}
	
	public String toText() {
		return Wire.format(Wire.fields(11)
			, sequenceNo
			, idA
			, timeA
			, timeB
			, flagA
			, flagB
			, flagC
			, count
			, flagD
			, flagE
			, flagF
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 12);
		
		// Fewer than eleven fields fails without changing any member; extra fields land in the
		// ignored twelfth element.
		if(returns.length < 11){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				idA = Integer.parseInt(returns[1], 16);
				timeA = Long.parseLong(returns[2], 16);
				timeB = Long.parseLong(returns[3], 16);
				// Flags are hex bytes in -80..7f; "80" throws and returns false with earlier
				// members, such as idA and both times, already overwritten.
				flagA = Byte.parseByte(returns[4], 16);
				flagB = Byte.parseByte(returns[5], 16);
				flagC = Byte.parseByte(returns[6], 16);
				count = Integer.parseInt(returns[7], 16);
				flagD = Byte.parseByte(returns[8], 16);
				flagE = Byte.parseByte(returns[9], 16);
				flagF = Byte.parseByte(returns[10], 16);
								
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
