/*
 * Packet holding a sequence number, two times, two byte levels and two labels; toText writes them
 * in that order and parse reads the same seven fields back.
 */
package app.network;

import junit.framework.Assert;

public class DescribedPacket extends BasePacket {
	final PacketContext owner;
	public long timeA = 0;
	
	public long timeB = 0;
	
	public byte 		levelA = 0;
	public byte 		levelB = 0;
	
	public String		labelA = "";		//ネーム１
	public String		labelB = "";		//ネーム２
		
	public DescribedPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	
	public String toText() {
		return Wire.format(Wire.fields(7)
			, sequenceNo
			, timeA
			, timeB
			, levelA
			, levelB
			, labelA
			, labelB
			);
	}	
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 8 keeps trailing empty strings, so empty labels still give seven fields; a
		// separator inside labelA splits it, so labelB receives its tail and the real labelB lands
		// in the ignored eighth element.
		String[] returns = a_Text.split(Wire.FIELD, 8);
		
		if(returns.length < 7){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);
				timeA = Long.parseLong(returns[1], 16);
				timeB = Long.parseLong(returns[2], 16);
				levelA = Byte.parseByte(returns[3], 16);
				levelB = Byte.parseByte(returns[4], 16);
				labelA = returns[5];
				labelB = returns[6];
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
