/*
 * SAX handler that pulls integer values out of a checkout server's XML reply. Text is collected
 * only while inside a checkout element and inside a result, currentcoins or addcoins element. The
 * matching end tag parses it into the public field, and both start and end tags clear the buffer.
 * A field left at 0 means its element was absent or empty.
 */
package app.billing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VerifyResponseHandler extends DefaultHandler {
	public int resultCode=0;
	public int currentCoins=0;
	public int addCoins=0;
	final PurchaseManager manager;
	public boolean checkingOut=false;
	private boolean readingValue=false;
	private StringBuffer textBuffer = new StringBuffer();
	public VerifyResponseHandler(PurchaseManager manager){
		super();
		this.manager=manager;
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (checkingOut && readingValue) {
			textBuffer.append(ch, start, length);
		}
		super.characters(ch, start, length);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("checkout")) {
			checkingOut = false;
		} else if (localName.equals("result")) {
			if (textBuffer.length() > 0) {
				// A non-numeric value makes parseInt throw NumberFormatException, which ends the
				// parse; fields parsed earlier keep their values.
				resultCode=Integer.parseInt(textBuffer.toString().trim());	
			}
		}
		else if (localName.equals("currentcoins")) {
			if (textBuffer.length() > 0) {
				currentCoins=Integer.parseInt(textBuffer.toString().trim());	
			}
		}
		else if (localName.equals("addcoins")) {
			if (textBuffer.length() > 0) {
				addCoins=Integer.parseInt(textBuffer.toString().trim());	
			}
		}
		readingValue = false;
		textBuffer.setLength(0);
		super.endElement(uri, localName, qName);
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("checkout")) {
			checkingOut=true;
		}			
		else if (localName.equals("result")) {
			readingValue=true;
		}
		else if (localName.equals("currentcoins")) {
			readingValue=true;
		}
		else if (localName.equals("addcoins")) {
			readingValue=true;
		}
		// Clearing here drops any text between the checkout tag and a value tag.
		textBuffer.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}	
}
