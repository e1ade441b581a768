package app.network;

import java.util.Locale;

public class DescribedPacket extends BasePacket {
	final PacketContext owner;
	public long timeA = 0;
	
	public long timeB = 0;
	
	public byte 		levelA = 0;
	public byte 		levelB = 0;
	
	public String		labelA = "";		//ネーム１
	public String		labelB = "";		//ネーム２
		
	public DescribedPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	
	public String toText() {
		return String.format(Locale.US,""
			, sequenceNo
			, timeA
			, timeB
			, levelA
			, levelB
			, labelA
			, labelB
			);
	}	
}
