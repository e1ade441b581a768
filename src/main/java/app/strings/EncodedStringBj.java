/*
 * Six values and seed 16648 go through StringDecoder.decode each time decode() runs, value i
 * landing at byte 5-i.
 */
package app.strings;

public final class EncodedStringBj {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBj() {
        this.encodedChars = new int[] { -2337, 1159, 10049, -7285, -9045, -13584 };
        this.seed = 16648;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
