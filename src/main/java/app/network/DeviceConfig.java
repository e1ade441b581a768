/*
 * Device settings record with no sequence number: a mode, two ids, five type bytes, four slot
 * values and two labels. toText writes these fourteen values in a fixed order, and parse reads
 * them back in that same order, overwriting each member it reaches before any failure. It does not
 * extend BasePacket, so it has no header.
 */
package app.network;

import junit.framework.Assert;

public class DeviceConfig {
	final PacketContext owner;	
	public short	mode = 0;
		
	public int idA = 0;
	public int idB = 0;
	
	public byte 	typeA = 0;
	public byte 	typeB = 0;
	public byte 	typeC = 0;
	public byte 	typeD = 0;
	public byte 	typeE = 0;
	
	/**
	 * The constructor allocates four entries; toText and parse index 0 to 3 directly, so a shorter
	 * array assigned by a caller would throw.
	 */
	public int[] slots;
		
	public String 	labelA = "";
	public String 	labelB = "";

	public DeviceConfig(PacketContext a_Owner)
	{
		owner = a_Owner;
		mode = 0;
		idA = 0;			
		idB = 0;				
		typeA = 0;		
		typeB = 0;		
		typeC = 0;		
		typeD = 0;		
		typeE = 0;		
		
		slots = new int[4];
		
		labelA = "";	
		labelB = "";		

	}
	
	public String toText() {
		return Wire.format(Wire.fields(14)
			, mode
			, idA
			, idB
			, typeA
			, typeB
			, typeC
			, typeD
			, typeE
			, slots[0]
			, slots[1]
			, slots[2]
			, slots[3]
			, labelA
			, labelB
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Empty text returns false at once without splitting; null text would throw here.
		if(a_Text.length() != 0){
			String[] returns = a_Text.split(Wire.FIELD, 15);
			
			if(returns.length < 14){
				Assert.assertFalse(false);
			}else {
				try{
					mode = Short.parseShort(returns[0], 16);
					idA = Integer.parseInt(returns[1], 16);
					idB = Integer.parseInt(returns[2], 16);
					
					typeA = Byte.parseByte(returns[3], 16);
					typeB = Byte.parseByte(returns[4], 16);
					typeC = Byte.parseByte(returns[5], 16);
					typeD = Byte.parseByte(returns[6], 16);
					typeE = Byte.parseByte(returns[7], 16);

					slots[0] = Integer.parseInt(returns[8], 16);
					slots[1] = Integer.parseInt(returns[9], 16);
					slots[2] = Integer.parseInt(returns[10], 16);
					slots[3] = Integer.parseInt(returns[11], 16);
					labelA = returns[12];
					labelB = returns[13];		

					result = true;
				}catch(NumberFormatException ex){
					Assert.assertFalse(false);
				}
			}
		}
		
		return result;
	}
}
