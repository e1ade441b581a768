/*
 * Carries four int values and four byte flags, one of each per index, after the common header.
 * serialize writes all the values before all the flags. parse mirrors that layout and fills both
 * arrays in a single loop.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionReady extends BasePacket {
	final DebugLogger logger;
	/**
	 * Fixed at four entries, because serialize and parse index 0 to 3 directly.
	 */
	public int[] values = new int[4];
	public byte[] flags = new byte[4];

	public SessionReady(DebugLogger logger) {
		super(logger);
		gameId = Opcode.READY;
		this.logger = logger;
	}
	
	@Override
	public String serialize() {
		return Wire.format(Wire.fields(9), 
			super.header(),
			values[0],
			values[1],
			values[2],
			values[3],
			flags[0],
			flags[1],
			flags[2],
			flags[3]);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		String[] argument = pack_str.split(Wire.FIELD, 12);
		if (argument.length < 11) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_READY Failed Pack: %d", argument.length),
					"SESSION_READY", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);

				for (int i = 0; i < 4; ++i) {
					// For index i, the value sits at field 3+i and its flag at field 7+i; for
					// example, i=2 reads fields 5 and 9.
					values[i] = Integer.parseInt(argument[3 + i], 16);
					flags[i] = Byte.parseByte(argument[7 + i], 16);
				}

				// Returns at once inside the try, so result stays false only on the failure paths.
				return true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_READY Failed Pack", "SESSION_READY", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
