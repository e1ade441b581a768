/*
 * Reads a coin and point balance reply with SAX, storing msg, coin and point in public fields and
 * writing three ad-network lock flags straight into static GameState fields. Text is gathered in
 * textBuffer between tag boundaries and consumed in endElement, while startElement only reads the
 * result code and clears the buffer. Because the flags are static, parsing this reply changes
 * app-wide state even if the caller never reads the handler afterwards.
 */
package app.response;

import app.imageloader.AppUtils;
import app.ui.GameState;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CoinInfoHandler extends DefaultHandler {
	public String resultCode = "0";
	public String message = "";
	public int coin = 0;
	public int point = 0;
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
		} else if (localName.equals("coin")) {
			if (textBuffer.length() > 0) {
				coin = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		} else if (localName.equals("point")) {
			if (textBuffer.length() > 0) {
				// Parsed as int here, unlike the long parse plus encodePoints in the login
				// handlers. A value past int range throws NumberFormatException.
				point = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		} else if (localName.equals("disablevungle")) {
			if (textBuffer.length() > 0) {
				// Any integer above zero locks, so "1" or "5" gives true and "0" or "-1" gives
				// false; an empty element leaves the flag unchanged.
				GameState.vungleLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("disableadcolony")) {
			if (textBuffer.length() > 0) {
				GameState.adColonyLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("disabletapjoy")) {
			if (textBuffer.length() > 0) {
				GameState.tapjoyLocked = (Integer.parseInt(textBuffer
						.toString().trim())) > 0;
			}
			mainElementDetected = true;
		} else if (localName.equals("result")) {
			mainElementDetected = true;
		}

		// Any element name not matched above is logged as "name->text" under the tag "Unused", and
		// its text is discarded.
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
			// A result element without a code attribute sets resultCode to the empty string rather
			// than keeping "0".
			resultCode = (value != null) ? value.trim() : "";
		}
		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
