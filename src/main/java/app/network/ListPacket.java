/*
 * Packet with a fourteen-value header plus a list of bytes and a list of integer pairs. toText
 * joins each list into its own section after the header, and parse splits on Wire.SUB_SECTION to
 * rebuild them. firsts and seconds are parallel lists whose matching indexes form one pair.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class ListPacket  extends BasePacket{
	final PacketContext owner;	
	public byte 	kind = 0;
	public short weight = 0;
	public long stamp =0;
	
	public byte 		flagD = 0;
	public byte 		flagE = 0;
	public byte 		flagF = 0;
	public byte 		flagG = 0;
	
	public byte 		flagJ = 0;
	public byte 		flagK = 0;
	public byte 		flagL = 0;
	public byte 		flagM = 0;
	
	public byte 		flagN = 0;
	public byte 		flagO = 0;
	public List<Byte> 	bytes= new ArrayList<Byte>();
	public List<Integer> 	firsts = new ArrayList<Integer>();
	public List<Integer> 	seconds = new ArrayList<Integer>();
	
	// Three sections: hex header fields, decimal byte list, decimal "first,second" pairs
		
	public ListPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		StringBuilder byteList = new StringBuilder();
		for(int ln = 0;ln < bytes.size();ln++){
			if(ln > 0){
				byteList.append(Wire.RECORD);
			}
			byteList.append(bytes.get(ln));		// decimal
		}
		StringBuilder pairList = new StringBuilder();
		for(int ln = 0;ln < firsts.size();ln++){
			if(ln > 0){
				pairList.append(Wire.RECORD);
			}
			// seconds must have at least as many entries as firsts, or get(ln) throws; surplus
			// entries in seconds are never written.
			pairList.append(firsts.get(ln)).append(',').append(seconds.get(ln));		// decimal
		}
		// Sixteen arguments: the fourteen header values, then the byte list and the pair list as
		// prebuilt strings.
		return Wire.format(Wire.fields(14) + Wire.SUB_SECTION + "%s" + Wire.SUB_SECTION + "%s"
			, sequenceNo
			, kind
			, weight
			, stamp
			, flagD
			, flagE
			, flagF
			, flagG
			, flagJ
			, flagK
			, flagL
			, flagM
			, flagN
			, flagO
			, byteList.toString()
			, pairList.toString()
			);
	}
	
	public boolean parse(String a_Text)
	{
		boolean result = false;
		// Limit 4 yields header, byte list and pair list, and any extra section is left unread in
		// a fourth element.
		String[] returns = a_Text.split(Wire.SUB_SECTION, 4);
		
		if(returns.length < 3){
			Assert.assertFalse(false);
		}else {
			String[] returnsA = returns[0].split(Wire.FIELD, 15);
			if(returnsA.length < 14){
				Assert.assertFalse(false);
			}else {
				try{
					sequenceNo = Integer.parseInt(returnsA[0], 16);		// パケット番号
					kind = Byte.parseByte(returnsA[1], 16);
					weight = Short.parseShort(returnsA[2], 16);
					stamp = Long.parseLong(returnsA[3], 16);
					
					
					flagD = Byte.parseByte(returnsA[4], 16);
					flagE = Byte.parseByte(returnsA[5], 16);
					flagF = Byte.parseByte(returnsA[6], 16);
					flagG = Byte.parseByte(returnsA[7], 16);		
					flagJ = Byte.parseByte(returnsA[8], 16);
					flagK = Byte.parseByte(returnsA[9], 16);
					flagL = Byte.parseByte(returnsA[10], 16);
					flagM = Byte.parseByte(returnsA[11], 16);
					flagN = Byte.parseByte(returnsA[12], 16);
					flagO = Byte.parseByte(returnsA[13], 16);
				
					// split without a limit drops trailing empty strings, so a section made only
					// of separators gives an empty array and the method returns false.
					String[] returnsB = returns[1].split(Wire.RECORD);
					if(returnsB.length >= 1){
						for(int ln = 0;ln < returnsB.length;ln++){
							if(returnsB[ln].isEmpty())
								continue;		// an empty list is written as ""
							// No radix is given, so entries are decimal in -128..127; "200" throws
							// and the method returns false.
							byte value = Byte.parseByte(returnsB[ln]);
							bytes.add(value);												
						}
					
						String[] returnsC = returns[2].split(Wire.RECORD);
						if(returnsC.length < 1){
							Assert.assertFalse(false);
							return result;
						}
						for(int ln = 0;ln < returnsC.length;ln++){
							// Limit 2 makes "3,4" give 3 and 4, while "3,4,5" leaves "4,5", which
							// throws; entries without a comma are skipped.
							String[] returnsV= returnsC[ln].split(",", 2);
							if(returnsV.length == 2){
								int fs = Integer.parseInt(returnsV[0]);
								int ss = Integer.parseInt(returnsV[1]);
								// The lists are appended to and never cleared here, so a second
								// parse on one object adds to its earlier entries, and entries
								// stored before a failure remain.
								firsts.add(fs);
								seconds.add(ss);
							}
						
						}
						return true;
					}
				}catch(NumberFormatException ex){
					Assert.assertFalse(false);
					return result;
				}
				Assert.assertFalse(false);
			}
		}
		
		return result;
	}
	
	
}
