package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextNinth {
    private final String lookupKey = "df8e599f275c09a83efdaefc27fd0e7a";
    /**
     * Integer division with 58804 maps decrypted values 0–58803 to chunk 0 and 117608 to chunk 2.
     * Values of 588040 or more fall past the ten chunks.
     */
    private final int divisor = 58804;
    private final String[] chunks = {
        "3a0baab8e565d20f7ba830712d3fa01",
        "fb6d5da0e53678e4733f58851f8b3a6",
        "a2e6da2fcaef4942bc457ff7bda98",
        "674ceca83959b562107e294ea5b5e9",
        "21c8c80ce360e9fa9a137e2239a3287",
        "5b923deebe76bc72245718eb377393",
        "f1da9ce41bb5c3b893af7031120e",
        "d660828c06ecb9a45c50442473aa1d6",
        "ca2a8ce20a60d3dfccca7dab81e194fc",
        "dac799b1b96a71ae05cab874863491"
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
