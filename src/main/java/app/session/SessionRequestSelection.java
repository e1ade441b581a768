/*
 * Carries a selection request in two parts: a header section of six hex fields and an action
 * section holding up to two ActionPacket records. serialize joins the header fields, Wire.SECTION
 * and the records separated by Wire.RECORD. parse splits on SECTION first, reads the header
 * fields, then hands each record to the matching ActionPacket's parse.
 */
package app.session;

import app.network.Wire;

import static junit.framework.Assert.assertFalse;

import java.util.Locale;

public class SessionRequestSelection extends BasePacket {
	final DebugLogger logger;
	public byte selectionType;
	public int selectionIndex;
	public int selectionSize;
	/**
	 * Both ActionPacket instances are created in the constructor and reused by parse, which
	 * overwrites them in place.
	 */
	public ActionPacket[] selections;

	public SessionRequestSelection(DebugLogger logger) {
		super(logger);
		gameId = Opcode.REQUEST_SELECTION;
		this.logger = logger;

		selections = new ActionPacket[2];
		selections[0] = new ActionPacket(logger);
		selections[1] = new ActionPacket(logger);
	}

	@Override
	public String serialize() {
		String action_str = "";
		// selectionSize decides how many records are written: 0 or less gives an empty action
		// section, 2 writes both, and any other positive size writes only the first.
		if (selectionSize > 0) {
			action_str = selections[0].serialize();
			if (selectionSize == 2) {
				action_str = action_str.concat(Wire.format(Wire.RECORD + "%s", selections[1].serialize()));
			}
		}
		
		return Wire.format(Wire.fields(4) + Wire.SECTION + "%s",
			super.header(),
			selectionType,
			selectionIndex,
			selectionSize,
			action_str);
	}

	@Override
	public boolean parse(String pack_str) {
		boolean result = false;
		// The section separator must be present even when there are no actions, because fewer than
		// two pieces fails; serialize always writes it.
		String[] argument = pack_str.split(Wire.SECTION, 3);
		if (argument.length < 2) {
			logger.dumpToFile(
					String.format(Locale.US, "SESSION_REQUESTSELECTION_1 Failed Pack: %d", argument.length),
					"SESSION_REQUESTSELECTION", pack_str);
			assertFalse(false);
			return result;
		}

		String header_str = argument[0];
		String action_str = argument[1];
		argument = header_str.split(Wire.FIELD, 7);
		if (argument.length < 6) {
			logger.dumpToFile(
					String.format(Locale.US, "SESSION_REQUESTSELECTION_2 Failed Pack: %d", argument.length),
					"SESSION_REQUESTSELECTION", pack_str);
			assertFalse(false);
			return result;
		}

		try {
			gameId = Integer.parseInt(argument[0], 16);
			roomId = Integer.parseInt(argument[1], 16);
			seatId = Integer.parseInt(argument[2], 16);
			selectionType = Byte.parseByte(argument[3], 16);
			selectionIndex = Integer.parseInt(argument[4], 16);
			selectionSize = Integer.parseInt(argument[5], 16);
		} catch (NumberFormatException e) {
			logger.dumpToFile("SESSION_REQUESTSELECTION Failed Pack", "SESSION_REQUESTSELECTION", pack_str);
			assertFalse(false);
			return result;
		}

		if (selectionSize > 0 && action_str != "") {
			argument = action_str.split(Wire.RECORD);
			// More than two records is rejected because only two ActionPacket slots exist to
			// receive them.
			if (argument.length == 0 || argument.length > 2) {
				logger.dumpToFile(
						String.format(Locale.US, "SESSION_REQUESTSELECTION_3 Failed Pack: %d", argument.length),
						"SESSION_REQUESTSELECTION", pack_str);
				assertFalse(false);
				return result;
			}

			for (int i = 0; i < argument.length; ++i) {
				// A nested failure returns false, with any earlier record already parsed into
				// selections.
				if (!selections[i].parse(argument[i])) {
					logger.dumpToFile(
							String.format(Locale.US, "SESSION_REQUESTSELECTION_4 Failed Pack: %d", argument.length),
							"SESSION_REQUESTSELECTION", pack_str);
					return result;
				}
			}
		}

		return true;
	}
}
