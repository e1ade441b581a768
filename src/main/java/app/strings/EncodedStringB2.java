/*
 * Twenty values and seed 25584 are turned into 20 bytes by StringDecoder.decode on each decode()
 * call; value 0 fills byte 19 using keyTable[9].
 */
package app.strings;

public final class EncodedStringB2 {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringB2() {
        this.encodedChars = new int[] { 24318, 12513, 14142, -5290, 6550, 10031, 18935, 1654, -42, -4626, 24266, 12516, 14094, -5337, 6599, 10079, 18983, 1604, -20, -4563 };
        this.seed = 25584;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
