/*
 * Packet with a sequence number, a long id, a kind byte, a count, two times, three flag bytes and
 * two labels; toText and parse share one eleven-field order.
 */
package app.network;

import junit.framework.Assert;

public class LocatedPacket extends BasePacket {
	final PacketContext owner;	
	public long   	idLong = 0;		//16進
	public byte kind  = 0;
	
	public int  count  = 0;	
	public long   	timeA = 0;
	public long   	timeB = 0;
	
	public byte 		flagA = 0;
	public byte 		flagB = 0;
	public byte 		flagC = 0;
	
	/**
	 * These start as null, unlike the empty-string labels in other packets, until parse or a
	 * caller sets them.
	 */
	public String		labelA;
	public String		labelB;
		
	public LocatedPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return Wire.format(Wire.fields(11)
			, sequenceNo
			, idLong
			, kind
			, count
			, timeA
			, timeB
			, flagA
			, flagB
			, flagC
			, labelA
			, labelB
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 12 keeps trailing empty strings, so empty labels still make eleven fields; extra
		// fields go to the ignored twelfth element.
		String[] returns = a_Text.split(Wire.FIELD, 12);
		
		if(returns.length < 11){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				idLong = Long.parseLong(returns[1], 16);
					
				kind= Byte.parseByte(returns[2], 16);
				
				count = Integer.parseInt(returns[3], 16);
				
				timeA = Long.parseLong(returns[4], 16);
				timeB = Long.parseLong(returns[5], 16);
				
				flagA = Byte.parseByte(returns[6], 16);
				flagB = Byte.parseByte(returns[7], 16);
				flagC = Byte.parseByte(returns[8], 16);
				
				labelA = returns[9];
				labelB = returns[10];				
				
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
