/*
 * Adds a one-byte level to the base packet and writes it after the sequence number; there is no
 * parser.
 */
package app.network;

public class ByteBasePacket extends BasePacket{
	public byte		level;
	final PacketContext owner;
	
	public ByteBasePacket(PacketContext a_Owner)
	{
		super(a_Owner);
		owner = a_Owner;
	}

	
	public String toText() {
		return Wire.format(Wire.fields(2)
			, sequenceNo
			, level
			);
	}
}
