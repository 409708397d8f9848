package com.renlazo.businesscardmaker.art_data;

/** A gradient background: GradientDrawable's colours, type, orientation name, radius and centre. */
public class PosterBGGradient {
    public int[] colors;
    public int style;
    public String direction;
    /** Relative to the canvas width. */
    public float radius;
    public float centerX;
    public float centerY;

    public PosterBGGradient(int[] colors, int style, String direction, float radius, float centerX, float centerY) {
        this.colors = colors;
        this.style = style;
        this.direction = direction;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
