package com.renlazo.businesscardmaker.art_data;

/** The poster's background. */
public class BackgroundClass {
    public static final int TYPE_COLOR = 0;
    public static final int TYPE_GRADIENT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_PHOTO = 3;

    public int type = TYPE_COLOR;
    public int color = 0xFFFFFFFF;
    public PosterBGGradient gradient;
    /** For an image: its index in AppConstants.BACKGROUND_IMAGES (see DataUtil). */
    public int id;
    /** 1 tiles the image, anything else fills the poster with it. */
    public int style;
    /** For a photo: the file of the cropped picture. */
    public String path;
}
