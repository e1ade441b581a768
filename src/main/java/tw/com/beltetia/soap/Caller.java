/*
 * Builds a SOAP request from a MySoapService's namespace and operation name plus label and value
 * string pairs, then posts it over HTTP with ksoap2. The constructors fill REQUEST once, and each
 * Call wraps that same request in a fresh envelope and transport aimed at the service's address
 * and action, so Call can be repeated without rebuilding.
 */
package tw.com.beltetia.soap;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one SOAP 1.1 request to a MySoapService and returns the response as text, or null when the
 * call fails. The request and its properties are fixed at construction time.
 */
public class Caller {
    private MySoapService SERVICE;
    private SoapObject REQUEST;
    /**
     * Passed to HttpTransportSE as its timeout in milliseconds; 10000 when a constructor omits it.
     */
    private int TIMEOUT;

    public Caller(MySoapService service){
        // Without objects the request still carries one property, named Blank, whose value is the
        // empty string.
        this(service, new MySoapObject("Blank", ""), 10000);
    }

    public Caller(MySoapService service, int TIMEOUT){
        this(service, new MySoapObject("Blank", ""), TIMEOUT);

    }

    public Caller(MySoapService service, MySoapObject object){
        this(service, object, 10000);
    }

    public Caller(MySoapService service, ArrayList<MySoapObject> objects){
        this(service, objects, 10000);
    }

    public Caller(MySoapService service, MySoapObject object, int TIMEOUT) {
        this.SERVICE = service;
        this.TIMEOUT = TIMEOUT;
        this.REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(), SERVICE.get_OPERATION_NAME());
        PropertyInfo propertyInfo = new PropertyInfo();
        set_PI(propertyInfo, object.get_Object_Label(), object.get_Object_Contents());
    }

    public Caller(MySoapService service, ArrayList<MySoapObject> arrayList, int TIMEOUT){
        this.SERVICE = service;
        this.TIMEOUT = TIMEOUT;
        this.REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(), SERVICE.get_OPERATION_NAME());
        PropertyInfo propertyInfo = new PropertyInfo();
        // Each object becomes one property in list order; an empty list leaves the request with no
        // properties.
        for (int i = 0; i < arrayList.size(); i++){
            set_PI(propertyInfo, arrayList.get(i).get_Object_Label(), arrayList.get(i).get_Object_Contents());
        }
    }

    public String Call(){
        SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Turns on ksoap2's .NET-style encoding of the outgoing request.
        Envelope.dotNet = true;
        Envelope.setOutputSoapObject(REQUEST);
        HttpTransportSE AndroidHttpTransport = new HttpTransportSE(SERVICE.get_SOAP_ADDRESS(), TIMEOUT);
        Object obj = null;
        // A failed call (timeout, unreachable host, SOAP fault) returns null, never a response.
        try {
            AndroidHttpTransport.call(SERVICE.get_SOAP_ACTION(), Envelope);
            obj = Envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        return obj.toString();
    }

    /**
     * Adds one string-typed property named Name to REQUEST; a repeated name adds a second property
     * rather than replacing the first.
     */
    public void set_PI(PropertyInfo propertyInfo, String Name, String Value){

        propertyInfo = new PropertyInfo();
        propertyInfo.setName(Name);
        propertyInfo.setValue(Value);
        propertyInfo.setType(String.class);
        this.REQUEST.addProperty(propertyInfo);

    }

}
