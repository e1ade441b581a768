/*
 * Eight values under seed 29401 become eight bytes in reverse order via StringDecoder.decode on
 * each decode() call.
 */
package app.strings;

public final class EncodedStringBv {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBv() {
        this.encodedChars = new int[] { 17958, -1462, 10422, 13906, 22818, 5488, 3708, -831 };
        this.seed = 29401;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
