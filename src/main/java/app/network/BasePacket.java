/*
 * Shared base for numbered packets: keeps the owning context and a sequence number, which header
 * writes and parseHeader reads back from the first field.
 */
package app.network;

import junit.framework.Assert;

public class BasePacket {
	final PacketContext owner;

	public int sequenceNo = 0;
	
	public BasePacket(PacketContext a_Owner)
	{
		owner = a_Owner;
		sequenceNo = 0;
	}
	
	public String header() {
		return Wire.format(Wire.fields(1), sequenceNo);
	}
	
	public boolean parseHeader(String a_Text)
	{
		boolean result = false;
		// Limit 2 separates only the first field; anything after it is ignored here.
		String[] returns = a_Text.split(Wire.FIELD, 2);
		if(returns.length < 1){
			Assert.assertFalse(false);
		}else {
			try{
				// Read as hex; empty text yields one empty field, which throws, so the method
				// returns false.
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}	
}
