/*
 * Wraps the app's default SharedPreferences in static put, get and remove helpers for String,
 * Integer and Boolean values. Each put or remove opens an editor, changes one key and calls
 * commit, which writes before returning. Each get returns the stored value, or the given default
 * when the key is absent.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static void putPref(Context context, String key, String val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString(key, val);
        // The boolean that commit returns is ignored, so a failed write is not reported to the
        // caller.
        edit.commit();
    }
    public static String getPref(Context context, String key, String val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getString(key, val);
    }

    public static void putPref(Context context, String key, Integer val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt(key, val);
        edit.commit();
    }

    public static String getDefaultKey() {
        return "";
    }

    public static Integer getPref(Context context, String key, Integer val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // val is unboxed to int, so a null default throws NullPointerException. A key stored with
        // another type makes getInt throw ClassCastException.
        return defaultSharedPreferences.getInt(key, val);
    }

    /**
     * The result is a primitive, so the Boolean default is unboxed and must not be null.
     */
    public static boolean getPref(Context context, String key, Boolean val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(key, val);
    }

    public static void putPref(Context context, String key, Boolean val) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(key, val);
        edit.commit();
    }
    public static void removePref(Context context, String tag) { SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.remove(tag);
        edit.commit();
    }
}
