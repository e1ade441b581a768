// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject request and reads the reply's body element back.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * For .NET (.asmx) services: request properties are written in the operation's namespace.
     * Otherwise they are written in no namespace.
     */
    public boolean dotNet;
    private Object bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The response element's only property (text, or a SoapObject when it has child elements),
     * a Vector of them when there are several, or "" when there is none. A Fault in the reply is
     * thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.properties.isEmpty()) {
            // An empty or missing response gives an empty string here, where kSOAP2 returns null.
            return "";
        }
        if (response.properties.size() == 1) {
            return response.properties.get(0).value;
        }
        Vector<Object> values = new Vector<Object>();
        for (PropertyInfo propertyInfo : response.properties) {
            values.add(propertyInfo.value);
        }
        return values;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String propertyNamespace = dotNet ? request.namespace : "";
        writer.startDocument("UTF-8", null);
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.setPrefix("n0", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (PropertyInfo propertyInfo : request.properties) {
            writer.startTag(propertyNamespace, propertyInfo.name);
            if (propertyInfo.value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                // No xsi:type attribute is written, unlike kSOAP2's default, which types each
                // value.
                writer.text(propertyInfo.value.toString());
            }
            writer.endTag(propertyNamespace, propertyInfo.name);
        }
        writer.endTag(request.namespace, request.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            // The header is read and dropped; kSOAP2 keeps it in headerIn.
            readValue(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        Object body = readValue(parser);
        SoapObject element = body instanceof SoapObject ? (SoapObject) body : new SoapObject(parser.getNamespace(), parser.getName());
        if (ENV.equals(element.namespace) && "Fault".equals(element.name)) {
            // Only faultcode and faultstring are kept; kSOAP2 also reads faultactor and detail.
            bodyIn = new SoapFault(findText(element, "faultcode"), findText(element, "faultstring"));
        } else {
            bodyIn = element;
        }
    }

    /**
     * Reads the element the parser is on up to its end tag: a SoapObject if it has child
     * elements, else its text.
     */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = null;
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
            event = parser.next();
        }
        // Text comes back as a String; kSOAP2 gives a SoapPrimitive, whose toString is that text.
        return object != null ? object : text.toString();
    }

    private static String findText(SoapObject object, String name) {
        for (PropertyInfo propertyInfo : object.properties) {
            if (name.equals(propertyInfo.name)) {
                return String.valueOf(propertyInfo.value);
            }
        }
        return null;
    }
}
