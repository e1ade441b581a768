package app.network;

import java.util.Locale;

/**
 * The socket text format, shared by every packet in app.network and app.session (and by a
 * stand-in server). A message is one string: sections split by SECTION, sub-sections by
 * SUB_SECTION (only inside the lobby ListPacket), lists of records by RECORD and the fields of a
 * header or record by FIELD. Field 0 of a message is its opcode. Numbers are written as signed
 * hex (Long.toString(v, 16)), which Byte/Short/Integer/Long.parseXxx(s, 16) read back; strings
 * are written as they are.
 */
public final class Wire {
	public static final String SECTION = "\u0004";
	public static final String SUB_SECTION = "\u0003";
	public static final String RECORD = "\u0002";
	public static final String FIELD = "\u0001";

	private Wire() {
	}

	/**
	 * A pattern of count "%s" placeholders joined by FIELD.
	 */
	public static String fields(int count) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				pattern.append(FIELD);
			}
			pattern.append("%s");
		}
		return pattern.toString();
	}

	/**
	 * String.format over a "%s" pattern, with every integral number argument written as signed
	 * hex first. Anything that must not be hex (decimal lists) is passed as a String.
	 */
	public static String format(String pattern, Object... args) {
		Object[] texts = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			if (arg instanceof Byte || arg instanceof Short || arg instanceof Integer || arg instanceof Long) {
				texts[i] = Long.toString(((Number) arg).longValue(), 16);
			} else {
				texts[i] = arg;
			}
		}
		return String.format(Locale.US, pattern, texts);
	}
}
