/*
 * Static helpers: i forwards an info message under the given tag to Android's Log.i.
 */
package utils;

import android.util.Log;

public class DebugLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Hands its argument back as it is.
     */
    public static String decode(String s) {
        return s;
    }
}
