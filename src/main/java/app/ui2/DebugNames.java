/*
 * Keeps a process-wide map from bitmaps to readable names for debug output. Both methods lock the
 * map, so several threads can register and look up names at once.
 */
package app.ui2;

import android.graphics.Bitmap;

import java.util.HashMap;

/** 用于记录位图名称的debug模块 */
public class DebugNames {
    /**
     * The flag is never changed in this class; while it is false, lookups return a fixed
     * placeholder and registrations are dropped.
     */
    private static boolean enabled = true; //开启debug模式
    private static HashMap<Bitmap, String> names = new HashMap(4096); //初始容量

    public static String getName(Bitmap bitmap) {
        if (!enabled)//没开启的情况下为不可调试版
            return "undebuggable version";
        synchronized (names) {
            if (names.containsKey(bitmap))
                return names.get(bitmap);
            // A bitmap that was never registered gets this placeholder instead of null.
            return "unknown image";
        }
    }

    public static void setName(Bitmap bitmap, String string) {
        if (enabled) {
            synchronized (names) {
                // Registering a bitmap again replaces its earlier name.
                names.put(bitmap, string);
            }
        }
    }
}
