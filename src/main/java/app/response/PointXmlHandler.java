/*
 * Reads a SAX points reply into public fields that the caller reads after the parse: the result
 * code, message, point totals, share text and a data id. Text collects in a buffer cleared at each
 * start and end tag, and each end tag converts and stores its own text. Unknown tags are logged,
 * not rejected.
 */
package app.response;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.imageloader.AppUtils;

public class PointXmlHandler extends DefaultHandler {
	public String resultCode = "0";
	public String message = "";
	/**
	 * True by default; a query element with a value of zero or below sets it false.
	 */
	public boolean query = true;
	/**
	 * Numeric tags need integer text. A non-numeric value makes Long.parseLong throw
	 * NumberFormatException and ends the parse, while an empty element keeps the default.
	 */
	public long point = 0;
	public long addPoint = 0;
	public String shareMessage = "";
	public String shareUrl = "";
	public String shareTitle = "";
	public long dataId = 0;
	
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
		} else if(localName.equals("sharemsg")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.shareMessage = textBuffer.toString().trim();
			}		
		} else if(localName.equals("shareurl")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.shareUrl = textBuffer.toString().trim();
			}		
		} else if(localName.equals("sharetitle")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.shareTitle = textBuffer.toString().trim();
			}		
		} else if(localName.equals("point")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.point = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("addpoint")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.addPoint = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("dataid")) {
			handled = true;
			if(textBuffer.length() > 0) {
				this.dataId = Long.parseLong(textBuffer.toString().trim());
			}		
		} else if(localName.equals("query")) {
			handled = true;
			if(textBuffer.length() > 0) {
				// "1" gives true and "0" gives false.
				this.query = Long.parseLong(textBuffer.toString().trim()) > 0;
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
			// A result tag without a code gives "", which differs from the "0" default that means
			// no result tag was seen.
			this.resultCode = (code != null ? code.trim() : "");
		}
		textBuffer.setLength(0);
		
		super.startElement(uri, localName, name, attributes);
	}
}
