/*
 * Reads a sequence number, a code and two names from text; it has no writer, but its field order
 * matches what NameTag.toText produces.
 */
package app.network;

import junit.framework.Assert;

public class LabelPacket extends BasePacket {
	final PacketContext owner;	
	public int		code = 0;
	public String		nameA = "";		//ネーム１
	public String		nameB = "";		//ネーム２
	
	public LabelPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		String[] returns = a_Text.split(Wire.FIELD, 5);
		
		if(returns.length < 4){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				// Names are taken as-is; nameB stops at its first separator, since anything later
				// goes to the ignored fifth element.
				code = Integer.parseInt(returns[1], 16);
				nameA = returns[2];
				nameB = returns[3];
								
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
