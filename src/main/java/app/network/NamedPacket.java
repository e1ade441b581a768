/*
 * Packet of a sequence number, a code and one text value; toText and parse use the same
 * three-field order.
 */
package app.network;

import junit.framework.Assert;

public class NamedPacket extends BasePacket {
	final PacketContext owner;	
	public int		code = 0;
	public String		text = "";
	
	public NamedPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return Wire.format(Wire.fields(3)
			, sequenceNo
			, code
			, text
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 4);
		
		if(returns.length < 3){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				code = Integer.parseInt(returns[1], 16);
				// Text is cut at its first separator, since the remainder lands in the ignored
				// fourth element; an empty text parses as an empty string.
				text = returns[2];
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
