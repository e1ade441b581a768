/*
 * Carries a selection id, a mode and three int values after the common header. serialize writes
 * them in that order. parse reads eight hex fields back, taking the three values through a loop.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionSelection extends BasePacket {
	final DebugLogger logger;
	public int selectionId = 0;
	public int selectionMode = 0;
	/**
	 * Fixed at three entries; serialize reads indexes 0 to 2, and parse fills them from fields 5,
	 * 6 and 7.
	 */
	public int[] selectionValues = new int[3];

	public SessionSelection(DebugLogger logger) {
		super(logger);
		gameId = Opcode.SELECTION;
		this.logger = logger;
	}

	@Override
	public String serialize() {
		return Wire.format(Wire.fields(6), 
			super.header(),
			selectionId,
			selectionMode,
			selectionValues[0],
			selectionValues[1],
			selectionValues[2]);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		String[] argument = pack_str.split(Wire.FIELD, 9);
		if (argument.length < 8) {
			logger.dumpToFile(String.format(Locale.US, "SESSION_SELECTION Failed Pack: %d", argument.length),
					"SESSION_SELECTION", pack_str);
			assertFalse(false);
		} else {
			try {
				gameId = Integer.parseInt(argument[0], 16);
				roomId = Integer.parseInt(argument[1], 16);
				seatId = Integer.parseInt(argument[2], 16);
				selectionId = Integer.parseInt(argument[3], 16);
				selectionMode = Integer.parseInt(argument[4], 16);

				for (int i = 0; i < 3; ++i) {
					selectionValues[i] = Integer.parseInt(argument[5 + i], 16);
				}

				// Returns inside the try once all three values parse. A failure at value i leaves
				// the earlier values and every header field already updated.
				return true;
			} catch (NumberFormatException e) {
				logger.dumpToFile("SESSION_SELECTION Failed Pack", "SESSION_SELECTION", pack_str);
				assertFalse(false);
			}
		}

		return result;
	}
}
