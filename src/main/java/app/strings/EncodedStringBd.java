/*
 * StringDecoder.decode rebuilds ten bytes from these values and seed 10528 each time decode()
 * runs, reversing their order.
 */
package app.strings;

public final class EncodedStringBd {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBd() {
        this.encodedChars = new int[] { 9283, -2531, -905, -20335, -8443, -4978, 3928, -13406, -15165, -19704 };
        this.seed = 10528;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
