package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextEighth {
    private final String lookupKey = "c2161b4323effe72fb24f63555d0fb9e";
    /**
     * Integer division with 48537 maps decrypted values 0–48536 to chunk 0 and 97074 to chunk 2.
     * Values of 485370 or more fall past the ten chunks.
     */
    private final int divisor = 48537;
    private final String[] chunks = {
        "b2abcd274f278e69f426b56e5e6600",
        "49913ac80751fdc1dc6be0c763d952",
        "4df6261e00201ffede8eb28edf3",
        "aa960ae0e3b8c5f7541ffe1a2879402",
        "5c9188d5ab3371d5d00de7f25bf867f",
        "cb1874e1c006d668318728da6325e479",
        "fa0482731bbee8b255ca95c344078572",
        "d44447c903ce8a56b39f7bf14891a",
        "0de874e26421c0c6fbf590fcf7dff",
        "a2ef2a6968e926493a0ab354f4d531"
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
