/*
 * Produces a string by decrypting twice with a Decryptor built from GameState.cipherKey and
 * GameState.cipherIv. First lookupKey is decrypted, parsed as a decimal int and divided by
 * divisor; then the table entry at the resulting index is decrypted. Any exception ends in
 * Assert.assertFalse(true), which throws junit's AssertionFailedError, so resolve() returns only a
 * decrypted entry.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

/**
 * Decrypts one of ten table entries, chosen by an index that is itself stored encrypted, using
 * GameState.cipherKey and cipherIv.
 */
public final class EncodedLookup {
    private final String lookupKey;
    private final int divisor;
    private final String[] lookupTable;
    
    public EncodedLookup() {
        this.lookupKey = "7f56c1ceab577700c1506395781a5f7f";
        this.divisor = 62542;
        this.lookupTable = new String[] { "4daa78774a00d4be213cfd142b05877614287e80b8605e1fa27b01ddc14479", "7cc06ca9631f44ef7109944b2806505c25273df8d3a9a0cbf4757925ce1e", "226d8b304c43d98495eb45da174bc1df85095ea9c4f713205509ebe0bf4b", "5186cd4752dd2bec9991a5c3d2809baca6206d3cf768b6f4f9ec43a0438f", "08142968ce68a672616f8b9527f4e0c3dcd2839a1cd73e4d29fa5ebc2a1d", "474b1e1e78516a3b12c2275ae6b428ae99d80a16cd1ee1703aff3b3c2", "eea8a0c781b0f5d797042eead63065aba0069e5e310367228ff1fbafa4e", "7f4e5b46ec915b55f76cd0575e5a1f1b05bfdec6e47fa1b4fae25f9fda187acf", "e3afebc8832df88379181191613d23b0837eaa9292f01a902c13eefa7e1fb1", "02c5cf50b5bfcf868e15fc069a4f09931a8afd074083e961e4aa18bfb19856" };
    }
    
    // The decrypted key, divided by the divisor, selects the table entry to decrypt
    public final String resolve() {
        final Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String s = "";
        try {
            // Integer division truncates toward zero: a parsed value of 125084 gives index 2, and
            // only values from -62541 to 625419 map to indices 0 through 9; anything else throws
            // ArrayIndexOutOfBoundsException into the catch below.
            s = new String(decryptor.decrypt(this.lookupTable[Integer.parseInt(new String(decryptor.decrypt(this.lookupKey))) / this.divisor]));
        }
        catch (final Exception ex) {
            if (AppUtils.debug) {
                ex.printStackTrace();
            }
            Assert.assertFalse(true);
        }
        return s;
    }
}
