// Stand-in for the MyCard payment SDK's helpers (tw.com.beltetia.libraries.Libraries): hex digests.
package tw.com.beltetia.libraries;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Libraries {

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes of text.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return toHex(digest.digest(text.getBytes("UTF-8")));
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text, or "" if MD5 is unavailable.
     */
    public static String MD5Hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
