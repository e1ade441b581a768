/*
 * Downloads an image from a URL into the public Downloads folder, checks its MD5 against an
 * expected checksum, and once it matches shows it as a centred sprite layer with a close button on
 * top. load either reuses a matching earlier file or starts a DownloadThread, which fills in the
 * shared file, checksum and ready fields from a background thread. drawLayers adds the layers the
 * first time it sees ready, and handleTouch then sends taps to the close button or the image. Once
 * started is set, later load and drawLayers calls do nothing, so the overlay is shown at most
 * once.
 */
package app.strings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;

import java.io.File;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.FrameSprite;
import values.BoolValue;

public class DownloadOverlay {
    /**
     * handleTouch finds the image layer and its close button by these tags, so they must match the
     * tags drawLayers sets.
     */
    private final int mainLayerId = 5556;
    private final int overlayLayerId = 5557;

    protected String url = "";
    protected String linkUrl = "";
    protected String checksum = "";
    protected File file = null;
    /**
     * True once the file on disk has matched the checksum; DownloadThread writes it from another
     * thread, and a dismiss clears it again.
     */
    boolean ready = false;
    /**
     * Set by drawLayers when it first sees ready and never reset, which blocks any further load or
     * display.
     */
    private boolean started = false;
    /**
     * Set to true before each download starts and handed to AppUtils.downloadFile by the worker
     * thread.
     */
    protected BoolValue state = new BoolValue();

    public void load(String downloadUrl, String linkUrl, String checksum) {
        // An empty URL or an overlay already shown ends the call without touching any field.
        if ("".equals(downloadUrl) || started) return;

        this.url = downloadUrl;
        this.linkUrl = linkUrl;
        this.checksum = checksum;
        ready = false;

        try {
            // The file name is the text after the last slash, so ".../img/banner.png" gives
            // "banner.png"; a URL with no slash keeps the whole string, because lastIndexOf
            // returns -1 and -1 + 1 is 0.
            String fileName = this.url.substring(this.url.lastIndexOf('/') + 1, this.url.length());
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (file.exists()) {
                // Reuse a previous download only if its MD5 matches the expected checksum
                FileHasher hasher = new FileHasher(this);
                String digest = hasher.computeHexDigest(file.getAbsolutePath());
                ready = this.checksum.equalsIgnoreCase(digest);
                if (ready) return;
                // A file that fails the check is deleted so the new download starts from nothing.
                file.delete();
            }
            startDownload();
        } catch (Exception e) {
            if (AppUtils.debug) e.printStackTrace();
        }
    }

    /**
     * The thread reads url, file, checksum and state from this object, so load must set them
     * before calling this; as a daemon thread it does not keep the process alive.
     */
    private void startDownload() {
        try {
            state.value = true;
            Thread t = new DownloadThread(this);
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            if (AppUtils.debug) e.printStackTrace();
        }
    }

    /**
     * Returns true only when a tap dismissed the overlay; until a verified file is ready it
     * ignores every event.
     */
    public boolean handleTouch(BitmapSprite sprite, MotionEvent event, Matrix screenMatrix, Activity activity) {
        if (!ready) return false;
        boolean ret = false;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        FrameSprite mainOverlay = (FrameSprite) sprite.findChildByTag(mainLayerId);
        if (mainOverlay == null) return false;

        FrameSprite downloadOverlay = (FrameSprite) mainOverlay.findChildByTag(overlayLayerId);
        if (downloadOverlay != null) {
            // The close button is tested first, so a tap on it removes the whole layer without
            // opening the link.
            if (downloadOverlay.onTouch(x, y, action, screenMatrix)) {
                mainOverlay.removeFromParent();
                ready = false;
                return true;
            }
        }

        // A tap elsewhere on the image opens linkUrl with a VIEW intent when it is non-empty, then
        // dismisses the overlay; clearing ready makes later touches return false.
        if (mainOverlay.onTouch(x, y, action, screenMatrix)) {
            if (!"".equals(linkUrl)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    if (AppUtils.debug) e.printStackTrace();
                }
            }
            mainOverlay.removeFromParent();
            ready = false;
            return true;
        }

        return ret;
    }

    public void drawLayers(Handler handler, BitmapSprite sprite, int closeNodeResId) {
        // Runs its body once: started is set before decoding, so if the bitmap fails to decode the
        // overlay is never shown and never retried.
        if (ready && !started) {
            started = true;

            final String path = file.getAbsolutePath();
            Bitmap b = BitmapFactory.decodeFile(path, GameState.bitmapOptions);
            if (b != null) {
                FrameSprite layer = new FrameSprite(b, null);
                layer.setPosition(640, 360);
                // The centre anchor puts the middle of the image on the point (640, 360).
                layer.setAnchor(0.5f, 0.5f);
                layer.setTag(mainLayerId);
                sprite.addChild(layer, 9999);

                Bitmap closeBitmap = BitmapFactory.decodeResource(AppUtils.resources, closeNodeResId);
                if (closeBitmap != null) {
                    FrameSprite node = new FrameSprite(closeBitmap, null);
                    // Anchored at (1, 0) and placed at (image width, 0), the button's top-right
                    // corner sits on the image's top-right corner.
                    node.setPosition(b.getWidth(), 0);
                    node.setAnchor(1.0f, 0.0f);
                    node.setTag(overlayLayerId);
                    layer.addChild(node);
                }
            }
        }
    }
}
