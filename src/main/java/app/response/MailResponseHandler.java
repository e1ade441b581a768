/*
 * Parses an XML reply with SAX into four public strings (message, record, key, mailText) plus
 * resultCode, which the caller reads once parsing ends. Each value is the trimmed text collected
 * in textBuffer since the last tag boundary, and an empty element keeps the field's previous
 * value.
 */
package app.response;

import android.util.Log;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MailResponseHandler extends DefaultHandler {
	public String resultCode = "0";
	public String message = "";
	public String record = "";
	public String key = "";
	public String mailText = "";

	private StringBuffer textBuffer = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends because one text node may arrive over several calls.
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
		} else if (localName.equals("record")) {
			if (textBuffer.length() > 0) {
				record = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("key")) {
			if (textBuffer.length() > 0) {
				key = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("mailtext")) {
			if (textBuffer.length() > 0) {
				mailText = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		} else if (localName.equals("result")) {
			mainElementDetected = true;
		}

		if (!mainElementDetected) {
			// Unmatched elements go to Android's Log.i under "Unused" instead of AppUtils.logError
			// as in the other handlers.
			Log.i("Unused",
					String.format(Locale.US, "%s->%s", localName,
							textBuffer.toString().trim()));
		}
		textBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("result")) {
			String value = atts.getValue("code");
			// A missing code attribute gives an empty resultCode, not the initial "0".
			resultCode = (value != null) ? value.trim() : "";
		}
		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
