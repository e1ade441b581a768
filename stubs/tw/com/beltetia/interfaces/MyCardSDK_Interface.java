// Stand-in for the MyCard payment SDK's billing window callbacks (tw.com.beltetia.interfaces.MyCardSDK_Interface).
package tw.com.beltetia.interfaces;

/**
 * Called by ConnectionTask_MyGameID. The split of the seven callbacks over the three interfaces
 * is this stand-in's own.
 */
public interface MyCardSDK_Interface {
    void CloseApplication();

    void Finish(String myGameID);

    void HideProgressBar();

    void ShowProgressBar();

    void Retry();
}
