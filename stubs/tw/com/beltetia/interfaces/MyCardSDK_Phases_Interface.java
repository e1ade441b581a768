// Stand-in for the MyCard payment SDK's Pay2Go mission callback (tw.com.beltetia.interfaces.MyCardSDK_Phases_Interface).
package tw.com.beltetia.interfaces;

public interface MyCardSDK_Phases_Interface {
    void Second_Task(String serviceName);
}
