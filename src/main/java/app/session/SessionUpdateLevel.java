/*
 * Reads a level update, an int level and a byte levelType, after the common header. Only parse is
 * defined here, and it needs five hex fields.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionUpdateLevel extends BasePacket {
	final DebugLogger logger;
	public int level = 0;
	public byte levelType = 0;

	public SessionUpdateLevel(DebugLogger logger) {
		super(logger);
		gameId = Opcode.UPDATE_LEVEL;
		this.logger = logger;
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		String[] argument = pack_str.split(Wire.FIELD, 6);
		if (argument.length < 5) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_UPDATELEVEL Failed Pack: %d", argument.length),
					"SESSION_UPDATELEVEL", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				// Parsed as a hex int: "a" gives 10, and "7fffffff" is the top value.
				level = Integer.parseInt(argument[3], 16);
				// A levelType above 7f hex throws, so parse returns false with gameId through
				// level already set.
				levelType = Byte.parseByte(argument[4], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_UPDATELEVEL Failed Pack", "SESSION_UPDATELEVEL", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
