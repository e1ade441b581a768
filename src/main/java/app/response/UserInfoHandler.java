/*
 * Parses a user info reply with SAX and writes account, level, role icon, point balance and status
 * straight into static GameState fields; only resultCode and message stay on the handler. Text is
 * collected between tag boundaries and applied when each element closes, so an empty element
 * leaves the GameState value as it was.
 */
package app.response;

import app.imageloader.AppUtils;
import app.ui.GameState;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoHandler extends DefaultHandler {
	public String resultCode = "0";
	public String message = "";

	private StringBuffer textBuffer = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		textBuffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		boolean mainElementDetected = false;
		if (localName.equals("msg")) {
			if (textBuffer.length() > 0) {
				message = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("account")) {
			if (textBuffer.length() > 0) {
				GameState.account = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("level")) {
			if (textBuffer.length() > 0) {
				// Cast to byte before clamping, so "300" becomes 44 then 20 and "-3" becomes 0;
				// here the clamp only runs when the element has text.
				GameState.level = (byte) Integer.parseInt(textBuffer.toString().trim());
				if (GameState.level < 0)
					GameState.level = 0;
				else if (GameState.level > 20)
					GameState.level = 20;
			}
			mainElementDetected = true;
		} else if (localName.equals("roleicon")) {
			if (textBuffer.length() > 0) {
				// Stored as parsed, without the GameState.convertIcon step that the login handler
				// applies to icon.
				GameState.avatarIndex = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		}else if (localName.equals("point")) {
			if (textBuffer.length() > 0) {
				GameState.pointBalance = GameState.encodePoints(
						Long.parseLong(textBuffer.toString().trim()));
			}
			mainElementDetected = true;
		} else if (localName.equals("status")) {
			if (textBuffer.length() > 0) {
				// Parsed as long, so values beyond int range are accepted; non-numeric text throws
				// NumberFormatException.
				GameState.status = Long.parseLong(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		} else if (localName.equals("result")) {
			mainElementDetected = true;
		}

		if (!mainElementDetected) {
			AppUtils.logError(
					"Unused",
					String.format(Locale.US, "%s->%s", localName, textBuffer
							.toString().trim()));
		}
		textBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("result")) {
			String value = atts.getValue("code");
			// A result element lacking a code attribute leaves resultCode empty.
			resultCode = (value != null) ? value.trim() : "";
		}
		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
