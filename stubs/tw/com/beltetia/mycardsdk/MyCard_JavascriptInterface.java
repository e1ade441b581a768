// Stand-in for the MyCard payment SDK's WebView bridge (tw.com.beltetia.mycardsdk.MyCard_JavascriptInterface).
package tw.com.beltetia.mycardsdk;

/**
 * Registered as "JSInterface" on the billing WebView. It exposes no methods to the page.
 */
public class MyCard_JavascriptInterface {

    public MyCard_JavascriptInterface(MyCardActivity_Intent activity) {
    }
}
