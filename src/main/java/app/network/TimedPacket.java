/*
 * Packet of a sequence number, two times, two counts, two values, a kind byte, a stamp and a text;
 * toText writes these ten values and parse reads them back in the same order.
 */
package app.network;

import junit.framework.Assert;

public class TimedPacket extends BasePacket {
	final PacketContext owner;	
	public long timeA = 0;
	
	public long timeB = 0;
	
	public int		countA = 0;
	public int		countB = 0;
	
	public long valueA = 0;
	public long valueB = 0;
	
	public byte kind = 0;
	
	public long stamp = 0;
	
	public String text = "";
	
	public TimedPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;		
	}
	
	public String toText() {
		return Wire.format(Wire.fields(10)
			, sequenceNo
			, timeA
			, timeB
			, countA
			, countB
			, valueA
			, valueB
			, kind
			, stamp
			, text
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 11 keeps trailing empty strings, so an empty text still gives ten fields; text is
		// cut at its first separator.
		String[] returns = a_Text.split(Wire.FIELD, 11);
		
		if(returns.length < 10){
			Assert.assertFalse(false);
		}else {
			try{				
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				timeA = Long.parseLong(returns[1], 16);
				timeB = Long.parseLong(returns[2], 16);
				countA = Integer.parseInt(returns[3], 16);
				countB = Integer.parseInt(returns[4], 16);
				
				valueA = Long.parseLong(returns[5], 16);
				valueB = Long.parseLong(returns[6], 16);
				// Only kind is a byte here, so it must be hex in -80..7f.
				kind = Byte.parseByte(returns[7], 16);
				
				stamp = Long.parseLong(returns[8], 16);
				
				text= returns[9];
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
