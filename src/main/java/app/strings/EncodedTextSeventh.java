package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextSeventh {
    private final String lookupKey = "4f1d3f7f8f186b1ea1fc74e8f7ca6e2e";
    /**
     * Integer division with 18179 maps decrypted values 0–18178 to chunk 0 and 36358 to chunk 2.
     * Values of 181790 or more fall past the ten chunks.
     */
    private final int divisor = 18179;
    private final String[] chunks = {
        "d3ae62d4c1dcf8594aabdf659e7d1d5ca5dbc342ab82c7f23c40c30543f0755",
        "87e1ec7a787a5579f3b42ef0956c13cb3a4df1a5ad02544b8a8a2787bd7f0607",
        "d28eeea7b79049010546053aa68fe3941b4af8f97f504af77e8ca468e28ac41",
        "96b0564c6e2b511b5648f37ed302c1a3e4f0a43d7bdeaee59ed778ab3",
        "d26d58799d469abad1e13c814ceabaec90ba1d8522eddfbbb795da720303e",
        "9690d11e43f46da7bfb9c0de96e4da349be73a789d05ab10c094a30714f",
        "e24cd23b720bfb619d8d7210e6b171141729422626b5ff1e3762d12ad51a",
        "a674cf029ba57723796d2ab8be6a08d052da83e5daeedb64e342ba2a7be4ec",
        "e12b3e0e68d04b0a6917b9afaec2486d9da977dd0bd9f24231f679b236a06",
        "725fef05a2f4dea05c2c99533e66ec25cde61b933609018f14c24617d4b87c0b"
    };

    public final String decode(){
        // GameState.cipherKey and cipherIv must be set before this runs, because a new Decryptor
        // is built on every call.
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result = "";
        try {
            String key = new String(decryptor.decrypt(lookupKey));
            int index = Integer.parseInt(key);
            // the decrypted lookup key divided by the divisor selects the chunk to decrypt
            String chunk = chunks[index / divisor];
            result = new String(decryptor.decrypt(chunk));
        } catch (Exception exception) {
            if (AppUtils.debug){
                exception.printStackTrace();
            }
            // Failures in parsing, indexing or decrypting all end here, and assertFalse(true)
            // always throws an Error out of decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
