/*
 * Holds static values shared across screens for the life of the process. IndexActivity2 keeps its
 * list scroll state in savedListState and clears it on back press.
 */
package utils;

import android.os.Parcelable;

public class AppState {

    public static int textSize;
    public static String prefName = "Pef_ABC";
    public static String cachedValue = "";
    public static Parcelable savedState = null;
    public static Parcelable savedListState = null;

    public static String getStoredKey() {
        String key = NetworkHelper.withTiSuffix(DebugLog.decode(PrefUtils.getDefaultKey()));
        return key;
    }
}
