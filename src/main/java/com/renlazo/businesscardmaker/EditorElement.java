package com.renlazo.businesscardmaker;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Base of the items on the editor canvas. StickerItem keeps its frame in posX/posY, width/height,
 * rotation and corner0..3; TextSticker in centerX/centerY, angle and cornerA..D. Each answers the
 * shared methods from its own fields.
 */
public abstract class EditorElement {
    protected float posX, posY, width, height, pivotX, pivotY, rotation;
    protected float bitmapScaleX, bitmapScaleY, lastScaleX, lastScaleY, displayWidth, displayHeight;
    protected float corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y;
    protected boolean rotateAroundCenter, usePivot, showBorder;

    protected float centerX, centerY, parentWidth, parentHeight, angle;
    protected float cornerAX, cornerAY, cornerBX, cornerBY, cornerCX, cornerCY, cornerDX, cornerDY;
    protected boolean selected;

    public EditorElement(Context context) {
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** Hooks for pivot rotation; items that rotate about their centre need neither. */
    protected void restorePosition() {
    }

    protected void adjustPosition(float cX, float cY) {
    }

    /** Sum of the areas of the four triangles that the point makes with corner0..3. */
    protected double getTouchArea(float x, float y) {
        return areaSum(x, y, corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y);
    }

    /** Sum of the areas of the four triangles that the point makes with cornerA..D. */
    protected double cornerAreaSum(float x, float y) {
        return areaSum(x, y, cornerAX, cornerAY, cornerBX, cornerBY, cornerCX, cornerCY, cornerDX, cornerDY);
    }

    /** Equals the box's area for a point inside the box, and grows as the point moves away. */
    private static double areaSum(float x, float y, float... corners) {
        double sum = 0;
        for (int i = 0; i < 8; i += 2) {
            float ax = corners[i], ay = corners[i + 1], bx = corners[(i + 2) % 8], by = corners[(i + 3) % 8];
            sum += Math.abs((ax - x) * (by - y) - (bx - x) * (ay - y)) / 2.0;
        }
        return sum;
    }

    public boolean isSelectable() {
        return true;
    }

    public abstract float getX();

    public abstract void setX(float x);

    public abstract float getY();

    public abstract void setY(float y);

    public abstract float getRotation();

    public abstract void setRotation(float rotation);

    public abstract void draw(Canvas canvas, Context context);

    public abstract boolean contains(float x, float y);

    /** Shows or hides the selection outline. */
    public abstract void setSelected(boolean selected);

    /** Top-left, top-right, bottom-right and bottom-left corners as drawn last, x then y. */
    public abstract float[] getCorners();
}
