/*
 * Integer constants identifying views, so code can look up a widget such as a button or progress
 * bar inside an inflated layout.
 */
package tw.com.beltetia.mycardsdk;

public final class R$id {
    /**
     * Listed by name, not in order of value.
     */
    public static final int billingLayer=0x7f0a0052;
    public static final int billingPlayer=0x7f0a0057;
    public static final int billingWindow=0x7f0a0051;
    public static final int cameraPreview=0x7f0a005f;
    public static final int exitButton=0x7f0a0055;
    public static final int progress=0x7f0a0059;
    public static final int progress2=0x7f0a005a;
    public static final int progressLoading=0x7f0a0058;
    public static final int refreshButton=0x7f0a0054;
    public static final int returnButtonBilling=0x7f0a0053;
    public static final int returnMainMenu=0x7f0a0056;
}
