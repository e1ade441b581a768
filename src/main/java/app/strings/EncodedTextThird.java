package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextThird {
    /**
     * EncodedTextEleventh and EncodedTextTwelfth use the same lookupKey. Their divisors differ, so
     * the one decrypted value picks a different chunk in each class.
     */
    private final String lookupKey = "398436c54f21d9568e36337fb6190be2";
    /**
     * Integer division with 74291 maps 0–74290 to chunk 0 and 148582 to chunk 2. Values of 742910
     * or more fall past the array.
     */
    private final int divisor = 74291;
    private final String[] chunks = {
        "b2d22e0b39dcfe26745e71411b4b1046202d142450905be4b37007c1b3b9192b",
        "f3b3c2eea8a0c781b0f5d797042eead63065aba0069e5e310367228ff1fb",
        "afa4e2d06ea8f913988ed93df9ce14efe4f95edb1cdd32dd5d238eb052cbf",
        "d21e94e3afebc8832df88379181191613d23b0837eaa9292f01a902c13eefa",
        "7e1fb102c5cf50b5bfcf868e15fc069a4f09931a8afd074083e961e4aa18bf",
        "b19856c9642b705fc82f011b9a3e6f99426a7684b2d97d16af2ba25b8daa",
        "5d9a8388b108705a514296874f0ce3e36057621e5b6332ff8bee3f4ce",
        "800329bf198c181b6355acd0b4b7a60fc1944d3c18bac0395e36e41e4dc6a",
        "3d0455ee370b03df53da2e10715f87963e63edfa43b5eaf87f15b5e6d3f0ce",
        "68eb95efedd0e6f9c2e6f9c67eff8521baf31f632a45d0d4d0e17e1b209"
    };

    public final String decode(){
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
            // Every failure ends here, and assertFalse(true) always throws an Error out of
            // decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
