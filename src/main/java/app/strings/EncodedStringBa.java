/*
 * decode() hands 36 values and seed 25157 to StringDecoder.decode, which reverses them into 36
 * bytes; value 0 lands at byte 35 and adds keyTable[5], value 35 at byte 0 with keyTable[0].
 */
package app.strings;

public final class EncodedStringBa {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBa() {
        this.encodedChars = new int[] { 6172, 9609, 18506, 1183, -520, -5057, 23847, 12088, 13710, -5716, 6126, 9649, 18502, 1174, -470, -5009, 23848, 12033, 13712, -5760, 6131, 9604, 18502, 1225, -469, -5059, 23888, 12033, 13663, -5763, 6126, 9654, 18508, 1182, -513, -5055 };
        this.seed = 25157;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
