/*
 * Downloads the owner's url into the owner's file on a background thread, checks the result's MD5
 * against the owner's checksum, deletes a file that doesn't match, and passes the outcome to
 * owner.ready, which drawLayers and handleTouch read.
 */
package app.strings;

import app.imageloader.AppUtils;

class DownloadThread extends Thread {
    final DownloadOverlay owner;

    DownloadThread(DownloadOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            boolean ok = AppUtils.downloadFile(owner.url, owner.file, null, 0, 0L, owner.state);
            if (ok) {
                // Show the download only if its MD5 matches the expected checksum
                FileHasher hasher = new FileHasher(owner);
                String digest = hasher.computeHexDigest(owner.file.getAbsolutePath());
                ok = owner.checksum.equalsIgnoreCase(digest);
                if (!ok) owner.file.delete();
            }
            // If an exception is thrown, ready keeps the false value that load set before starting
            // the thread.
            owner.ready = ok;
        } catch (Exception e) {
            if (AppUtils.debug) e.printStackTrace();
        }
    }
}
