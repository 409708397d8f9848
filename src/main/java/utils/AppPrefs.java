/*
 * Wraps one private SharedPreferences file. Every read falls back to false or 0 when the key is
 * absent. Writes use apply, so they are saved in the background but later reads in the same
 * process see them at once. The ad checks combine the five purchase flags, and the permission flag
 * picks between the direct request and the rationale.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: the remove_ad_* purchase flags, the permission request flag and
 * the unlock times.
 */
public class AppPrefs {
    public static final String LAST_AD_TIME = "last_ad_time";
    private static final String PERMISSION_REQUESTED = "permission_requested";
    private static final String[] REMOVE_AD_KEYS = {
            "remove_ad_coffee", "remove_ad_meal", "remove_ad_pizza", "remove_ad_generous", "remove_ad_play_pass"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("poster_maker_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * Booleans and Longs are stored as their own types. Any other value, including an Integer or
     * null, is stored as its String form, so reading that key back with getBoolean or getLong
     * throws ClassCastException.
     */
    public static void setPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        // An unset time reads as 0, so a time check treats it as long past.
        return prefs(context).getLong(key, 0L);
    }

    /** True when any remove-ads product is owned. */
    public static boolean isAdsRemoved(Context context) {
        // Any one of the five flags is enough, and Play Pass is one of them, so the full version
        // is also ad-free.
        for (String key : REMOVE_AD_KEYS) {
            if (getBoolean(context, key)) return true;
        }
        return false;
    }

    public static boolean isAdFree(Context context) {
        return isAdsRemoved(context);
    }

    /** Play Pass gives the full version. */
    public static boolean isFullVersion(Context context) {
        return getBoolean(context, "remove_ad_play_pass");
    }

    /** The permission is asked directly the first time, and with the rationale after that. */
    public static boolean shouldShowPermissionRationale(Context context) {
        // Stays false until setPermissionRequested runs.
        return getBoolean(context, PERMISSION_REQUESTED);
    }

    public static void setPermissionRequested(Context context) {
        putBoolean(context, PERMISSION_REQUESTED, true);
    }
}
