// Stand-in for the MyCard payment SDK's page reload callback (tw.com.beltetia.interfaces.MyCardSDK_Reload_Interface).
package tw.com.beltetia.interfaces;

public interface MyCardSDK_Reload_Interface {
    void Reload();
}
