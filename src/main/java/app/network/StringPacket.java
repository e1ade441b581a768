package app.network;

import java.util.Locale;

public class StringPacket extends BasePacket {
	final PacketContext owner;
	public String text = "";

	public StringPacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}
	
	public String toText() {
		return String.format(Locale.US,""
				, sequenceNo
				, text
			);
	}
}
