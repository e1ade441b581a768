/*
 * Reads a sequence number, a count, a flags byte, two times and two level bytes from text; the
 * class has a parser but no writer.
 */
package app.network;

import junit.framework.Assert;

public class PowerStatus extends BasePacket {
	final PacketContext owner;	
	public int		count = 0;
	
	public byte 		flags = 0;
	public long   	timeA = 0;
	public long   	timeB = 0;

	public byte 		levelA = 0;
	public byte 		levelB = 0;
	
	public PowerStatus(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 8);
		
		if(returns.length < 7){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				count = Integer.parseInt(returns[1], 16);	
				
				// Each byte is hex in -80..7f; a failure leaves the members read so far updated
				// and returns false.
				flags = Byte.parseByte(returns[2], 16);
				timeA = Long.parseLong(returns[3], 16);
				timeB = Long.parseLong(returns[4], 16);
				levelA = Byte.parseByte(returns[5], 16);
				levelB = Byte.parseByte(returns[6], 16);
								
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
