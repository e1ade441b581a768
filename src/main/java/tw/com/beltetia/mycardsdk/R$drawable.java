/*
 * Integer constants naming drawable resources, so code can refer to images and state selectors by
 * field instead of by number.
 */
package tw.com.beltetia.mycardsdk;

public final class R$drawable {
    /**
     * From here to com_mycard_sdk_icon01_03_selector the values rise by one in declaration order;
     * ic_launcher stands outside that run, and every value must stay distinct within the class.
     */
    public static final int com_mycard_sdk_a_btna=0x7f020037;
    public static final int com_mycard_sdk_a_btnb=0x7f020038;
    public static final int com_mycard_sdk_a_btnc=0x7f020039;
    public static final int com_mycard_sdk_a_btnd=0x7f02003a;
    public static final int com_mycard_sdk_a_btnleft=0x7f02003b;
    public static final int com_mycard_sdk_a_ico01=0x7f02003c;
    public static final int com_mycard_sdk_a_icon01_03=0x7f02003d;
    public static final int com_mycard_sdk_bg2=0x7f02003e;
    public static final int com_mycard_sdk_black=0x7f02003f;
    public static final int com_mycard_sdk_btn=0x7f020040;
    public static final int com_mycard_sdk_btna=0x7f020041;
    /**
     * Each _selector constant sits right after the drawable with the same stem, except the game
     * catalog one, which has no plain counterpart here.
     */
    public static final int com_mycard_sdk_btna_selector=0x7f020042;
    public static final int com_mycard_sdk_btnb=0x7f020043;
    public static final int com_mycard_sdk_btnb_selector=0x7f020044;
    public static final int com_mycard_sdk_btnc=0x7f020045;
    public static final int com_mycard_sdk_btnc_selector=0x7f020046;
    public static final int com_mycard_sdk_btnd=0x7f020047;
    public static final int com_mycard_sdk_btnd_selector=0x7f020048;
    public static final int com_mycard_sdk_btnleft=0x7f020049;
    public static final int com_mycard_sdk_btnleft_selector=0x7f02004a;
    public static final int com_mycard_sdk_focus=0x7f02004b;
    public static final int com_mycard_sdk_game_catalog_fragment_selector_01=0x7f02004c;
    public static final int com_mycard_sdk_ico01=0x7f02004d;
    public static final int com_mycard_sdk_ico01_selector=0x7f02004e;
    public static final int com_mycard_sdk_icon01_03=0x7f02004f;
    public static final int com_mycard_sdk_icon01_03_selector=0x7f020050;
    public static final int ic_launcher=0x7f02006d;
}
