package app.network;

import java.util.Locale;

public class ByteDisplayPacket extends BasePacket {
	public byte		level;
	final PacketContext owner;

	public ByteDisplayPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return String.format(Locale.US,""
			, sequenceNo
			, level
			);
	}
}
