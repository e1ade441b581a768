// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope: only the members tw.com.beltetia.soap.Caller uses, plus what the transport needs.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP envelope that HttpTransportSE writes as the request and fills from the reply. Only
 * SOAP 1.1 is written, whatever version is given.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public SoapEnvelope(int version) {
    }

    /**
     * Writes the whole request document.
     */
    public abstract void write(XmlSerializer writer) throws IOException;

    /**
     * Reads the whole reply document; the parser must report namespaces.
     */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
