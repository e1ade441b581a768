/*
 * Holds the four strings that address one SOAP operation: Caller uses the namespace and operation
 * name to build the request element, and the address and action to post it.
 */
package tw.com.beltetia.soap;

public class MySoapService {
    private String SOAP_ACTION, OPERATION_NAME, WSDL_TARGET_NAMESPACE, SOAP_ADDRESS;

    public MySoapService(String SOAP_ACTION, String OPERATION_NAME, String WSDL_TARGET_NAMESPACE, String SOAP_ADDRESS){
        this.SOAP_ACTION = SOAP_ACTION;
        this.OPERATION_NAME = OPERATION_NAME;
        this.WSDL_TARGET_NAMESPACE = WSDL_TARGET_NAMESPACE;
        this.SOAP_ADDRESS = SOAP_ADDRESS;
    }

    public String get_OPERATION_NAME(){ return this.OPERATION_NAME; }
    public String get_SOAP_ACTION(){ return this.SOAP_ACTION; }
    public String get_SOAP_ADDRESS(){ return this.SOAP_ADDRESS; }
    public String get_WSDL_TARGET_NAMESPACE(){ return this.WSDL_TARGET_NAMESPACE; }
}
