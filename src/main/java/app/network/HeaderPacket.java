/*
 * Unnumbered header record of two id/time pairs and a label; toText writes the five values and
 * parse reads them back in the same order.
 */
package app.network;

import junit.framework.Assert;

public class HeaderPacket {
	final PacketContext owner;	
	public int idA = 0;
	public long timeA = 0;
	public int idB = 0;
	public long timeB = 0;
	public String label = "";		
	
	public HeaderPacket(PacketContext a_Owner)
	{
		owner = a_Owner;
		
		idA = 0;		
		timeA = 0;
		idB = 0;
		timeB = 0;
		
		label = "";
	}
	
	public String toText() {
		return Wire.format(Wire.fields(5)
			, idA
			, timeA
			, idB
			, timeB
			, label
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		if(a_Text.length() != 0){
			// Limit 6 keeps trailing empty strings, so an empty label still yields five fields,
			// and anything after the label goes to the ignored sixth element.
			String[] returns = a_Text.split(Wire.FIELD, 6);
			
			if(returns.length < 5){
				Assert.assertFalse(false);
			}else {
				try{
					idA = Integer.parseInt(returns[0], 16);
					timeA = Long.parseLong(returns[1], 16);
					idB = Integer.parseInt(returns[2], 16);
					timeB = Long.parseLong(returns[3], 16);
					label= returns[4];
									
					result = true;
				}catch(NumberFormatException ex){
					Assert.assertFalse(false);
				}
			}
		}
		
		return result;
	}
}
