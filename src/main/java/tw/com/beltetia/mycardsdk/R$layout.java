/*
 * Integer constants naming the two screen layouts that code can inflate by field.
 */
package tw.com.beltetia.mycardsdk;

public final class R$layout {
    public static final int mycard_billing_window=0x7f030013;
    public static final int qrcode_scanner=0x7f030018;
}
