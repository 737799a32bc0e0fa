/*
 * Loads the Krutidev_011.ttf asset as a Typeface on each call. If loading throws, it prints the
 * stack trace and returns null.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontClass {

    public static Typeface hindi(Context context) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "Krutidev_011.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

}
