/*
 * decode() returns the string StringDecoder.decode builds from 13 values and seed 26293, reversing
 * their order so value 12 becomes byte 0.
 */
package app.strings;

public final class EncodedStringAo {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAo() {
        this.encodedChars = new int[] { 2311, 612, -3923, 24977, 13175, 14798, -4628, 7263, 10740, 19646, 2307, 632, -3887 };
        this.seed = 26293;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
