/*
 * Six values with seed 31914 go to StringDecoder.decode on every decode() call and come back as
 * six reversed bytes.
 */
package app.strings;

public final class EncodedStringBp {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBp() {
        this.encodedChars = new int[] { 12943, 16411, 25324, 7988, 6221, 1682 };
        this.seed = 31914;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
