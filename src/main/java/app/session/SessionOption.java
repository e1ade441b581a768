/*
 * Describes one option entry: an index, a value, a byte flag and a long min/max pair, sent after
 * the common header. serialize lists them in that order, and parse reads eight hex fields back in
 * the same order. Both methods must change together when a field is added.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionOption extends BasePacket {
	final DebugLogger logger;
	public int optionIndex = 0;
	public int optionValue = 0;
	/**
	 * Read as a hex byte, so only -80 through 7f parse; "80" makes parse return false.
	 */
	public byte optionFlag = 0;
	/**
	 * optionMin and optionMax are stored as read; parse does not compare them with each other or
	 * with optionValue.
	 */
	public long optionMin = 0;
	public long optionMax = 0;

	public SessionOption(DebugLogger logger) {
		super(logger);
		gameId = Opcode.OPTION;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(6), 
			super.header(),
			optionIndex,
			optionValue,
			optionFlag,
			optionMin,
			optionMax);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		String[] argument = pack_str.split(Wire.FIELD, 9);
		if (argument.length < 8) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_OPTION Failed Pack: %d", argument.length),
					"SESSION_OPTION", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				optionIndex = Integer.parseInt(argument[3], 16);
				optionValue = Integer.parseInt(argument[4], 16);
				optionFlag = Byte.parseByte(argument[5], 16);
				optionMin = Long.parseLong(argument[6], 16);
				optionMax = Long.parseLong(argument[7], 16);
				result = true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_OPTION Failed Pack", "SESSION_OPTION", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
