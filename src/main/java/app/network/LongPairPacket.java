/*
 * Packet of a sequence number, an index and two times; toText and parse both use that order, which
 * puts index before the times, unlike the field declarations.
 */
package app.network;

import junit.framework.Assert;

public class LongPairPacket extends BasePacket {
	final PacketContext owner;	

	public long timeA = 0;	
	public long timeB = 0;
	public int index = 0;
	
	public LongPairPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;	
	}
	
	public String toText() {
		return Wire.format(Wire.fields(4)
			, sequenceNo
			, index
			, timeA
			, timeB
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Fewer than four fields fails before any member changes; a fifth field is left in the
		// ignored last element.
		String[] returns = a_Text.split(Wire.FIELD, 5);
		
		if(returns.length < 4){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				index = Integer.parseInt(returns[1], 16);
				timeA = Long.parseLong(returns[2], 16);			//時間1
				timeB = Long.parseLong(returns[3], 16);			//時間2
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
