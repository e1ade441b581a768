package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextTenth {
    private final String lookupKey = "767bf72187f378240d4b0f314f61e26a";
    /**
     * Integer division with 25520 maps decrypted values 0–25519 to chunk 0 and 51040 to chunk 2.
     * Values of 255200 or more fall past the ten chunks.
     */
    private final int divisor = 25520;
    private final String[] chunks = {
        "26848959002b627adc31e2e1f464b74",
        "c4768a639f12968715efee3de9b",
        "a7e316144f2ebc66819d4b1b2befbe00",
        "7bf921a2d8c39a917eb6c628fdf3",
        "a6e77d3c74e0392ceffff90bfe9a34",
        "b26eb5d494360d1c11247fe806594d3",
        "19f347762ab161b1009d5d9975bf9674",
        "f5a6410f2ddf16c2db6791ee3ac33c",
        "1c46a1d249becd20102af25f79e84",
        "b05551f2f09c18a9ece8e7c22e066b1c"
    };

    public final String decode(){
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result = "";
        try {
            // The decrypted text must be plain decimal digits, or parseInt throws and the catch
            // below runs.
            String key = new String(decryptor.decrypt(lookupKey));
            int index = Integer.parseInt(key);
            // the decrypted lookup key divided by the divisor selects the chunk to decrypt
            String chunk = chunks[index / divisor];
            result = new String(decryptor.decrypt(chunk));
        } catch (Exception exception) {
            if (AppUtils.debug){
                exception.printStackTrace();
            }
            // Every failure ends here, and assertFalse(true) always throws an Error out of
            // decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
