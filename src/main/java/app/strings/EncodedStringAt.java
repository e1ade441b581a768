/*
 * Five values and seed 3187 go to StringDecoder.decode on each decode() call; value 4 becomes byte
 * 0.
 */
package app.strings;

public final class EncodedStringAt {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAt() {
        this.encodedChars = new int[] { -12350, -3448, -20812, -22428, -27000 };
        this.seed = 3187;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
