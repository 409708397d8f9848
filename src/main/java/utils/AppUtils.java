package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.renlazo.businesscardmaker.AppConstants;

public class AppUtils {
    private static final String PUBLISHER = "Sample Studio";
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** A banner as wide as the screen. */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }

    /** Opens this app's store page to rate it, or the publisher's page for more apps. */
    public static void openStore(Activity activity, boolean rate) {
        String query = rate ? "details?id=" + activity.getPackageName() : "search?q=pub:" + PUBLISHER;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Stickers of type 0, the drawn ones, take a hue; photos and codes are added as other types. */
    public static boolean isInteractiveType(int stickerType) {
        return stickerType == 0;
    }

    /** The side of a new sticker in dp. */
    public static float getDefaultSize(int stickerType) {
        return 100;
    }

    /** Maps a slider position 0..100 onto min..max. */
    public static float mapValue(float min, float max, float position) {
        return min + (max - min) * position / 100f;
    }

    /**
     * A resource of AppConstants.UNLOCK_RESOURCE is locked unless ads are removed, a rewarded ad
     * was watched less than a day ago, or, for a background image, its own UNLOCK_KEYS entry is
     * unlocked.
     */
    public static boolean isLocked(Context context, int resource) {
        boolean lockable = false;
        for (int res : AppConstants.UNLOCK_RESOURCE) {
            lockable |= res == resource;
        }
        if (!lockable || AppPrefs.isAdFree(context)) return false;
        long sinceAd = System.currentTimeMillis() - AppPrefs.getLong(context, AppPrefs.LAST_AD_TIME);
        if (sinceAd >= 0 && sinceAd < ONE_DAY_MILLIS) return false;
        for (int i = 0; i < AppConstants.BACKGROUND_IMAGES.length; i++) {
            if (AppConstants.BACKGROUND_IMAGES[i] == resource && isUnlocked(context, AppConstants.UNLOCK_KEYS[i])) return false;
        }
        return true;
    }

    public static boolean isUnlocked(Context context, String key) {
        return AppPrefs.getBoolean(context, key);
    }

    public static void unlock(Context context, String key) {
        AppPrefs.putBoolean(context, key, true);
    }

    /** The file path behind a content or file Uri, or null when the provider gives none. */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
