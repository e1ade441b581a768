/*
 * Reads a sequence number and a 64-bit value from text; the class has a parser only.
 */
package app.network;

import junit.framework.Assert;

public class SimplePacket  extends BasePacket {
	final PacketContext owner;	
	public long value = 0;
	
	public SimplePacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;	
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 2 puts everything after the first separator into returns[1], so a third field
		// makes the value unparsable and parse returns false.
		String[] returns = a_Text.split(Wire.FIELD, 2);
		
		if(returns.length < 2){
			Assert.assertFalse(false);
		}else {
			try{				
				sequenceNo = Integer.parseInt(returns[0], 16);			// パケット番号
				value= Long.parseLong(returns[1], 16);
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
