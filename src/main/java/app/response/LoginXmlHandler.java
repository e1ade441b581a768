/*
 * Reads a SAX login reply. The result code, msg text and a server time string stay on the handler,
 * while account and password go into static GameState fields. Text collects in a buffer cleared at
 * each start and end tag, so each end tag sees only its own text. Any other tag is logged as
 * unused.
 */
package app.response;

import app.ui.GameState;

import app.imageloader.AppUtils;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginXmlHandler extends DefaultHandler {
	/**
	 * Comes from result's code attribute: "0" when no result tag is seen, "" when the attribute is
	 * missing.
	 */
	public String resultCode = "0";
	public String message = "";
	/**
	 * Holds the gettime text as received, without parsing.
	 */
	public String serverTime = "";
	
	private StringBuffer textBuffer = new StringBuffer();
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		textBuffer.append(ch, start, length);					
		super.characters(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		boolean handled = false;
		if(localName.equals("result")) {
			handled = true;
		} else if(localName.equals("msg")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.message = textBuffer.toString().trim();
			}		
		} else if(localName.equals("account")) {
			handled = true;
			// An empty element leaves the earlier GameState value in place.
			if(textBuffer.length() > 0) {
				GameState.account = textBuffer.toString().trim();
			}		
		} else if(localName.equals("password")) {
			handled = true;
			if(textBuffer.length() > 0) {
				GameState.password = textBuffer.toString().trim();
			}		
		} else if(localName.equals("gettime")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.serverTime = textBuffer.toString().trim();
			}		
		}
		if(!handled) {
			AppUtils.logError("Unused", String.format(Locale.US, "%s->%s", localName, textBuffer.toString().trim()));
		}
		textBuffer.setLength(0);
		
		super.endElement(uri, localName, name);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if(localName.equals("result")) {
			String code = attributes.getValue("code");
			this.resultCode = (code != null ? code.trim() : "");
		}
		textBuffer.setLength(0);
		
		super.startElement(uri, localName, name, attributes);
	}
}
