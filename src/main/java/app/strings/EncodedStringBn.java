/*
 * Nine values and seed 31800 become nine reversed bytes in StringDecoder.decode each time decode()
 * is called.
 */
package app.strings;

public final class EncodedStringBn {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBn() {
        this.encodedChars = new int[] { 18732, 20370, 926, 12822, 16310, 25198, 7871, 6107, 1568 };
        this.seed = 31800;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
