package app.session;

import android.os.Environment;

import app.imageloader.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public final class DebugLogger {

    protected static int fileCounter = 0;

    /**
     * Dump small debug information to an external text file.
     *
     * @param message message text
     * @param name name written on the first line
     * @param buf raw data written on the last line
     */
    final void dumpToFile(String message, String name, String buf) {
        if (AppUtils.debug) {
            File file;
            FileOutputStream stream = null;
            try {
                file = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        String.format("%d_%d.txt", fileCounter++, System.currentTimeMillis()));

                stream = new FileOutputStream(file.getAbsolutePath());
                OutputStreamWriter writer = new OutputStreamWriter(stream);
                writer.write(name + "\n");
                writer.write(message + "\n");
                writer.write(buf + "\n");
                writer.close();
            } catch (Exception ex) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
