/*
 * Computes the MD5 digest of a file and renders it as lowercase hex so DownloadOverlay can compare
 * it with its expected checksum without regard to case; computeHexDigest delegates the reading to
 * computeDigest.
 */
package app.strings;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    final DownloadOverlay owner;

    public FileHasher(DownloadOverlay overlay) {
        this.owner = overlay;
    }

    public byte[] computeDigest(String filename) throws IOException, NoSuchAlgorithmException {
        InputStream is = new FileInputStream(filename);
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");

        int numRead = 0;
        // The loop reads 1024-byte chunks until read returns -1, feeding only the bytes actually
        // read; a zero-length read adds nothing.
        while (numRead != -1) {
            numRead = is.read(buffer);
            if (numRead > 0) {
                digest.update(buffer, 0, numRead);
            }
        }
        is.close();
        return digest.digest();
    }

    public String computeHexDigest(String filename) throws IOException, NoSuchAlgorithmException {
        byte[] b = computeDigest(filename);
        String result = "";

        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping a
            // leading zero: byte 0x0a becomes 0x10a, then "10a", then "0a", so the result is
            // always 32 characters.
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }

        return result;
    }
}
