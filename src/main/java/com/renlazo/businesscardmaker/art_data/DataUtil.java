package com.renlazo.businesscardmaker.art_data;

import com.renlazo.businesscardmaker.AppConstants;

public class DataUtil {
    /** The drawable of a stored background id, its index in AppConstants.BACKGROUND_IMAGES. */
    public static int getBGResIDForId(int id) {
        return AppConstants.BACKGROUND_IMAGES[id];
    }

    public static int getIdForBGResID(int resId) {
        for (int i = 0; i < AppConstants.BACKGROUND_IMAGES.length; i++) {
            if (AppConstants.BACKGROUND_IMAGES[i] == resId) return i;
        }
        return -1;
    }
}
