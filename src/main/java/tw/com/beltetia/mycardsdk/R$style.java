/*
 * Integer constants naming theme style resources that code can apply by field.
 */
package tw.com.beltetia.mycardsdk;

public final class R$style {
    public static final int AppBaseTheme=0x7f090003;
    public static final int AppTheme=0x7f090004;
}
