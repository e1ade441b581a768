/*
 * Carries a home position as two bytes, homeX and homeY, after the common header. serialize writes
 * them through Wire.format, and parse reads five hexadecimal fields back in header-then-position
 * order.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionNewHome extends BasePacket {
	final DebugLogger logger;
	/**
	 * Byte.parseByte with radix 16 accepts only -80 through 7f, so a received "ff" throws and
	 * parse returns false.
	 */
	public byte homeX = 0;
	public byte homeY = 0;

	public SessionNewHome(DebugLogger logger) {
		super(logger);
		gameId = Opcode.NEW_HOME;
		this.logger = logger;
	}
	
	@Override
	public String serialize() {
		return Wire.format(Wire.fields(3), 
			super.header(),
			homeX,
			homeY);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		String[] argument = pack_str.split(Wire.FIELD, 6);
		if (argument.length < 5) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_NEWHOME Failed Pack: %d", argument.length),
					"SESSION_NEWHOME", pack_str);
			assertFalse(false);
		} else {
			try {
				// If homeY fails to parse, gameId, roomId, seatId and homeX are already
				// overwritten, so a false result does not mean the packet is unchanged.
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				homeX = Byte.parseByte(argument[3], 16);
				homeY = Byte.parseByte(argument[4], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_NEWHOME Failed Pack", "SESSION_NEWHOME", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
