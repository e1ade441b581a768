/*
 * Integer constants naming animation resources, so code can refer to each animation by field
 * rather than by number.
 */
package tw.com.beltetia.mycardsdk;

public final class R$anim {
    public static final int com_mycard_sdk_in_from_left=0x7f040000;
    public static final int com_mycard_sdk_in_from_right=0x7f040001;
    public static final int com_mycard_sdk_out_to_left=0x7f040002;
    public static final int com_mycard_sdk_out_to_right=0x7f040003;
}
