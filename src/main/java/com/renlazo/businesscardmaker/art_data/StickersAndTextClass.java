package com.renlazo.businesscardmaker.art_data;

/**
 * One sticker or text of a saved poster. Positions are fractions of the canvas width and height,
 * sizes fractions of its width, so a poster opens the same on any screen.
 */
public class StickersAndTextClass {
    public static final int KIND_RESOURCE = 0;
    public static final int KIND_USER_IMAGE = 1;
    public static final int KIND_QR = 2;
    public static final int KIND_TEXT = 3;

    public int kind;
    /** Resource stickers: the drawable's name. */
    public String resourceName;
    /** User images: the file. */
    public String path;
    /** QR codes: their content; texts: the text. */
    public String text;

    public float x;
    public float y;
    public float size;
    public float rotation;
    public int flipHorizontal = 1;
    public int flipVertical = 1;
    public int alpha = 255;
    public int hue;
    public boolean locked;

    public int textColor;
    public String fontPath;
    public int fontIndex;
    public int colorIndex;
    public boolean hindi;
    public int alignmentIndex = 2;
    public int placement = 1;
    public int shadowColor;
    public float shadowRadius;
}
