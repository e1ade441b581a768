/*
 * Packet of a sequence number, two count/time pairs and a label; toText and parse share that
 * six-field order.
 */
package app.network;

import junit.framework.Assert;

public class RecordPacket extends BasePacket {
	final PacketContext owner;				
	public int		countA = 0;
	public long 	timeA = 0;
	
	public int		countB = 0;
	public long 	timeB = 0;
	
	/**
	 * Null until parse or a caller sets it, unlike the empty-string text fields in other packets.
	 */
	public String		label;

	public RecordPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return Wire.format(Wire.fields(6)
			, sequenceNo
			, countA
			, timeA
			, countB
			, timeB
			, label
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 7 keeps trailing empty strings, so an empty label still gives six fields; the
		// label is cut at any separator it contains.
		String[] returns = a_Text.split(Wire.FIELD, 7);
		
		if(returns.length < 6){
			Assert.assertFalse(false);
		}else {
			try{
				sequenceNo = Integer.parseInt(returns[0], 16);		// パケット番号
				
				countA = Integer.parseInt(returns[1], 16);
				timeA = Long.parseLong(returns[2], 16);
				
				countB = Integer.parseInt(returns[3], 16);
				timeB = Long.parseLong(returns[4], 16);
				
				label = returns[5];				
								
				result = true;
			}catch(NumberFormatException ex){
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
}
