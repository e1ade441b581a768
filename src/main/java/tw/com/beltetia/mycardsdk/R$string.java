/*
 * Integer constants naming string resources so code can fetch text by field.
 */
package tw.com.beltetia.mycardsdk;

public final class R$string {
    public static final int app_name=0x7f08001e;
    public static final int description=0x7f08001f;
    public static final int message=0x7f080020;
}
