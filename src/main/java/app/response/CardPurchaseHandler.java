/*
 * Parses the XML reply to a card purchase with SAX, collecting each element's text in textBuffer
 * and copying it, trimmed, into public fields when the element closes. The parser drives
 * startElement, characters and endElement in document order, and the caller reads resultCode,
 * message, myCardId, price, coin and currentCoin after parsing ends. Element names it does not
 * recognise are logged rather than stored.
 */
package app.response;

import app.imageloader.AppUtils;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CardPurchaseHandler extends DefaultHandler {
	/**
	 * Starts as "0" and is overwritten from the code attribute of result; a result tag without
	 * that attribute sets it to the empty string.
	 */
	public String resultCode = "0";
	public String message = "";

	public String myCardId = "";
	public int price = 0;
	public int coin = 0;
	public int currentCoin = 0;
	
	protected StringBuilder textBuffer = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than assigns because a parser may deliver one text node over several
		// calls.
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
		} else if (localName.equals("mycardid")) {
			if (textBuffer.length() > 0) {
				myCardId = textBuffer.toString().trim();
			}
			mainElementDetected = true;
		}
		else if (localName.equals("price")) {
			if (textBuffer.length() > 0) {
				// An empty element keeps the previous value (0 at first); non-numeric text makes
				// Integer.parseInt throw NumberFormatException, which ends the parse.
				price = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		}
		else if (localName.equals("coin")) {
			if (textBuffer.length() > 0) {
				coin = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		}
		else if (localName.equals("currentcoin")) {
			if (textBuffer.length() > 0) {
				currentCoin = Integer.parseInt(textBuffer.toString().trim());
			}
			mainElementDetected = true;
		}
		else if (localName.equals("result")) {
			mainElementDetected = true;
		}
		
		if (!mainElementDetected) {
			AppUtils.logError(
					"Unused",
					String.format(Locale.US, "%s->%s", localName, textBuffer
							.toString().trim()));
		}
		// Clearing here and in startElement keeps one element's text out of the next, so a parent
		// element sees only the text that follows its last child.
		textBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("result")) {
			String value = atts.getValue("code");
			resultCode = (value != null) ? value.trim() : "";
		}
		textBuffer.setLength(0);
		super.startElement(namespaceURI, localName, qName, atts);
	}
}
