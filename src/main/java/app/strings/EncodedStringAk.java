/*
 * decode() yields the string for 31 values under seed 30742; StringDecoder.decode subtracts the
 * seed and adds keyTable[(30-i) % 10] before storing value i in byte 30-i.
 */
package app.strings;

public final class EncodedStringAk {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAk() {
        this.encodedChars = new int[] { 534, 29424, 17630, 19249, -180, 11713, 15188, 24096, 6760, 5065, 533, 29425, 17627, 19252, -175, 11755, 15190, 24096, 6761, 5067, 525, 29428, 17630, 19246, -178, 11712, 15190, 24099, 6762, 5071, 527 };
        this.seed = 30742;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
