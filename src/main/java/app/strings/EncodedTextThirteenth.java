package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextThirteenth {
    private final String lookupKey = "c790698a3b2766078b00d8af77ec1ba5";
    /**
     * Integer division with 37290 maps decrypted values 0–37289 to chunk 0 and 74580 to chunk 2.
     * Values of 372900 or more fall past the ten chunks.
     */
    private final int divisor = 37290;
    private final String[] chunks = {
        "af812ffcd3513136b982ddb8fcdcb3c",
        "685b87ed9cf703aede9d13e6d26422",
        "164f18e6b529614616ac99b4565",
        "ab7f5d24782c91e4f6395ccae1726bb2",
        "6848959002b627adc31e2e1f464b74c",
        "4768a639f12968715efee3de9ba",
        "7e316144f2ebc66819d4b1b2befbe00",
        "7bf921a2d8c39a917eb6c628fdf3a",
        "7743d15ed30c5abace210614adf015de",
        "26eb5d494360d1c11247fe806594d32"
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
