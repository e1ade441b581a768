/*
 * Collects the fields of a server reply while a SAX parser walks it. startElement clears the text
 * buffer and, on a result element, takes its code attribute; characters appends text; endElement
 * stores the text of msg, point or addpoint, logs any other element, and clears the buffer again.
 * Fields the reply does not set keep their defaults, such as code 0.
 */
package app.strings;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.imageloader.AppUtils;

/**
 * Xử lý dữ liệu trả về bằng XML
 */
public class XmlResultHandler extends DefaultHandler {
    public String code = "0";
    public String message = "";
    public long point = 0l;
    public long addPoint = 0l;

    private StringBuffer buffer;
    final PointSyncManager owner;

    public XmlResultHandler(final PointSyncManager owner) {
        super();
        this.buffer = new StringBuffer();
        this.owner = owner;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        buffer.append(ch, start, length);
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        boolean parsed = false;
        if (localName.equals("msg")) {
            // An empty element leaves the previous value unchanged.
            if (buffer.length() > 0) {
                this.message = buffer.toString().trim();
            }
            parsed = true;

        } else if (localName.equals("point")) {
            if (buffer.length() > 0) {
                // Non-numeric text throws NumberFormatException, which ends the parse and reaches
                // the caller's catch.
                this.point = Long.parseLong(buffer.toString().trim());
            }
            parsed = true;

        } else if (localName.equals("addpoint")) {
            if (buffer.length() > 0) {
                this.addPoint = Long.parseLong(buffer.toString().trim());
            }
            parsed = true;

        }
        if (!parsed) {
            AppUtils.logError("Unused", String.format(Locale.US, "%s->%s", localName, buffer.toString().trim()));
        }
        // Clearing here keeps a parent's text from including its children's; the result element
        // itself is logged as unused.
        buffer.setLength(0);
        super.endElement(namespaceURI, localName, qName);
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (localName.equals("result")) {
            String value = attributes.getValue("code");
            this.code = value != null ? value.trim() : "";
        }

        buffer.setLength(0);
        super.startElement(namespaceURI, localName, qName, attributes);
    }
}
