/*
 * A bitmap sticker placed on the editor canvas, with position, size, one-step flips, alpha, tint,
 * lock and pin state. The constructors size it from a default or given size, the bitmap's shape
 * and the bounds width. draw builds one matrix to paint the bitmap and a second one, without the
 * flip, to map the bitmap's pixel corners to screen space. It stores those corners in the
 * inherited corner fields, which getCorners, restorePosition and adjustPosition then read.
 * setScale, setWidth and setHeight keep width and height consistent with bitmapScaleX and
 * bitmapScaleY, the ratio of on-screen size to bitmap pixels.
 */
package com.renlazo.businesscardmaker;

import utils.AppUtils;
import util.ColorFilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import poster.PosterState;

/**
 * Position, size, rotation, pivot and corner fields are inherited from EditorElement.
 */
public class StickerItem extends EditorElement {
    private float scale;
    /**
     * Always 1 or -1: the flip factors applied about the bitmap centre in draw.
     */
    private int scaleX = 1, scaleY = 1;
    private boolean isPinned = false;
    private boolean isLocked;
    private int alpha = 255;
    private int tintColor = 0;
    /**
     * Output buffer for the mapped corners, reused on every draw.
     */
    private float[] corners = new float[8];
    private String text;
    private boolean isInteractive = true;
    private int stickerType;
    private Bitmap bitmap;
    /**
     * The bitmap's own pixel rectangle as four x,y pairs, built by updateCorners.
     */
    private float[] bitmapCorners;
    private Paint bitmapPaint = new Paint(), borderPaint = new Paint();
    private float boundsHeight, boundsWidth;
    private int scaleIconRes = R.drawable.icon_scale;
    private int deleteIconRes = R.drawable.icon_delete;
    private int rotateIconRes = R.drawable.icon_rotate;
    private int flipIconRes = R.drawable.icon_flip;
    private String label;
    private float touchPadding;
    private Context context;

    /**
     * Sets the sticker's on-screen size. When growToFit is set, the size is adjusted to the
     * bitmap's shape. The display size, which setScale uses as its lower limit, is set from
     * boundsWidth. updateCorners reads the bitmap's dimensions, so the bitmap must be assigned
     * before it runs.
     */
    public StickerItem(Context context, float x, float y, Bitmap backgroundBitmap, float width, float height, boolean rotateAroundCenter, int stickerType, boolean growToFit, float boundsWidth, float boundsHeight) {
        super(context);
        this.stickerType = stickerType;
        this.isInteractive = AppUtils.isInteractiveType(stickerType);
        this.rotateAroundCenter = rotateAroundCenter;
        this.width = width;
        this.height = height;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        float widthRescale = .2f, heightRescale = .2f;
        if (growToFit) {
            // integer division: only ratios of at least 3 count as elongated
            float aspectRatio = Math.max(Math.abs(backgroundBitmap.getWidth() / backgroundBitmap.getHeight()), Math.abs(backgroundBitmap.getHeight() / backgroundBitmap.getWidth()));
            // Very elongated bitmap. With a passed width of 100 and a 900×300 bitmap, width
            // becomes 300, and the longer side is wide, so height = 300 * 300 / 900 = 100.
            if (aspectRatio > 2) {
                this.width *= 3;
                this.height = this.width;
                if (backgroundBitmap.getWidth() > backgroundBitmap.getHeight()) {
                    this.height = backgroundBitmap.getHeight() * this.width / backgroundBitmap.getWidth();
                } else {
                    this.width = backgroundBitmap.getWidth() * this.height / backgroundBitmap.getHeight();
                }
                width = this.width;
            } else {
                // Moderate bitmap: the height is kept and the width follows the bitmap's aspect.
                // For example, a 400×300 bitmap at height 100 gives a width of 400 * 100 / 300 ≈
                // 133.3. The rescale factors double to 0.4.
                width = backgroundBitmap.getWidth() * this.height / backgroundBitmap.getHeight();
                this.width = width;
                widthRescale *= 2;
                heightRescale = widthRescale;
            }
        }
        setDisplayWidth(width * widthRescale);
        setDisplayHeight(this.height * heightRescale);
        // The final display width and height are both 3% of boundsWidth. A bounds width of 1000
        // gives a 30×30 minimum, which is what setScale and getMinimumScale compare against.
        widthRescale = boundsWidth * .03f;
        heightRescale = widthRescale;
        setDisplayWidth(widthRescale);
        setDisplayHeight(heightRescale);
        touchPadding = 1;
        Log.d("POSTER_MAKER", "EditCharacters: Extra space when creating a sticker   " + touchPadding + "   without scaling to " + PosterState.currentSize.scaleVariable);
        this.posX = x;
        this.posY = y;
        this.bitmap = backgroundBitmap;
        // Ratio of on-screen size to bitmap pixels. For example, 100 / 300 ≈ 0.333 for the 900×300
        // case above.
        bitmapScaleY = this.height / backgroundBitmap.getHeight();
        bitmapScaleX = this.width / backgroundBitmap.getWidth();
        // scale starts at the horizontal ratio, matching what setScale expects as its input.
        lastScaleX = scale = bitmapScaleX;
        lastScaleY = bitmapScaleY;
        borderPaint.setStrokeWidth(AppUtils.dpToPx(1, context));
        borderPaint.setColor(0xFFAF21EF);
        updateCorners();
        // copy() reads this field, so it must be set before any copy is made.
        this.context = context;
    }

    public StickerItem(Context context, float x, float y, Bitmap backgroundBitmap, boolean rotateAroundCenter, float boundsWidth, float boundsHeight) {
        this(context, x, y, backgroundBitmap, rotateAroundCenter, 0, boundsWidth, boundsHeight);
    }

    /**
     * The default size for the type is divided by the poster's scale variable and converted from
     * dp to px, and it is used for both sides. The sticker therefore starts square, and growToFit
     * then adjusts it to the bitmap's shape.
     */
    public StickerItem(Context context, float x, float y, Bitmap backgroundBitmap, boolean rotateAroundCenter, int stickerType, float boundsWidth, float boundsHeight) {
        this(context, x, y, backgroundBitmap, AppUtils.dpToPx(AppUtils.getDefaultSize(stickerType) / PosterState.currentSize.scaleVariable, context), AppUtils.dpToPx(AppUtils.getDefaultSize(stickerType) / PosterState.currentSize.scaleVariable, context), rotateAroundCenter, stickerType, true, boundsWidth, boundsHeight);
    }

    /**
     * Paints the bitmap with its flip, scale, rotation and position, then refreshes the four
     * screen-space corners. Those corners are stale until the first draw.
     */
    public void draw(Canvas canvas, Context context) {
        if (bitmap == null)
            return;

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(alpha);

        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);

        Matrix matrix = new Matrix();
        // With a pivot set by adjustPosition, scaling and rotation happen about pivotX and pivotY.
        // Otherwise they happen about the origin or the sticker centre, and the position is added
        // last.
        if (usePivot) {
            matrix.preTranslate(posX, posY);
            float rotatePivotX, rotatePivotY;
            if (rotateAroundCenter) {
                matrix.postScale(scaleX, scaleY, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
                matrix.postScale(bitmapScaleX, bitmapScaleY, posX, posY);
                rotatePivotX = posX + width / 2;
                rotatePivotY = posY + height / 2;
            } else {
                matrix.postScale(scaleX, scaleY, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
                matrix.postScale(bitmapScaleX, bitmapScaleY, pivotX, pivotY);
                rotatePivotX = pivotX;
                rotatePivotY = pivotY;
            }
            matrix.postRotate(rotation, rotatePivotX, rotatePivotY);
        } else {
            if (rotateAroundCenter) {
                matrix.preScale(scaleX, scaleY, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(bitmapScaleX, bitmapScaleY);
                matrix.postRotate(rotation, width / 2, height / 2);
            } else {
                matrix.preScale(scaleX, scaleY, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(bitmapScaleX, bitmapScaleY);
                matrix.postRotate(rotation);
            }
            matrix.postTranslate(posX, posY);
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        // Same transform without the scaleX and scaleY flip: a flip about the centre maps the
        // rectangle onto itself, so the outline's corners stay the same.
        Matrix mapper = new Matrix();
        if (usePivot) {
            mapper.preTranslate(posX, posY);
            if (rotateAroundCenter) {
                mapper.preScale(bitmapScaleX, bitmapScaleY);
                mapper.postRotate(rotation, posX + width / 2, posY + height / 2);
            } else {
                mapper.postScale(bitmapScaleX, bitmapScaleY, pivotX, pivotY);
                mapper.postRotate(rotation, pivotX, pivotY);
            }
        } else {
            if (rotateAroundCenter) {
                mapper.preScale(bitmapScaleX, bitmapScaleY);
                mapper.postRotate(rotation, width / 2, height / 2);
            } else {
                mapper.preScale(bitmapScaleX, bitmapScaleY);
                mapper.postRotate(rotation);
            }

            mapper.postTranslate(posX, posY);
        }
        // Maps bitmapCorners into screen space; these corners then feed getCorners,
        // restorePosition and the border path.
        mapper.mapPoints(corners, bitmapCorners);
        corner0X = corners[0];
        corner0Y = corners[1];
        corner1X = corners[2];
        corner1Y = corners[3];
        corner2X = corners[4];
        corner2Y = corners[5];
        corner3X = corners[6];
        corner3Y = corners[7];

        borderPaint.setStyle(Paint.Style.STROKE);
        // The outline is drawn only for a selected sticker that rotates about its centre. The path
        // closes by returning to corner 0.
        if (showBorder) {
            mapper.reset();
            if (rotateAroundCenter) {
                Path path = new Path();
                path.moveTo(corner0X, corner0Y);
                path.lineTo(corner1X, corner1Y);
                path.lineTo(corner2X, corner2Y);
                path.lineTo(corner3X, corner3Y);
                path.lineTo(corner0X, corner0Y);
                canvas.drawPath(path, borderPaint);
            }

        }

    }

    public void flipHorizontal() {
        // Toggles the sign, so two calls restore the original orientation.
        scaleX *= -1;
    }

    public void flipVertical() {
        scaleY *= -1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getLabel() {
        return label;
    }

    public int getTintColor() {
        return tintColor;
    }

    /**
     * Builds the duplicate 10dp up and to the left of the original. The constructor, with
     * growToFit set, recomputes width, height and scales from the bitmap, so those values are
     * copied over afterwards to make the duplicate match exactly.
     */
    public StickerItem copy() {
        StickerItem object = new StickerItem(context, posX - AppUtils.dpToPx(10, context)
                , posY - AppUtils.dpToPx(10, context), bitmap, width, height, rotateAroundCenter, stickerType, true, boundsWidth, boundsHeight);
        object.width = this.width;
        object.height = this.height;
        object.bitmapScaleY = this.bitmapScaleY;
        object.bitmapScaleX = this.bitmapScaleX;
        object.lastScaleY = this.lastScaleY;
        object.lastScaleX = this.lastScaleX;
        object.setTintColor(tintColor);
        object.alpha = this.alpha;
        object.scaleX = this.scaleX;
        object.scaleY = this.scaleY;
        object.isLocked = this.isLocked;
        object.label = this.label;
        object.text = this.text;
        object.isPinned = this.isPinned;
        object.rotation = this.rotation;
        // Refreshes the unrotated corners from the copied position and size, before the first
        // draw.
        object.updateCorners();
        return object;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getScaleY() {
        return scaleY;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    /**
     * The larger of the two display-to-bitmap ratios, so that the scaled bitmap reaches the
     * display size on both sides. With a 30×30 display and a 900×300 bitmap: max(30/900, 30/300) =
     * 0.1.
     */
    public float getMinimumScale() {
        float minScale = Math.max(displayWidth / bitmap.getWidth(), displayHeight / bitmap.getHeight());

        Log.d("POSTER_MAKER", "getMinmumScale: " + minScale);
        return minScale;
    }

    public int getAlpha() {
        return alpha;
    }

    public String getText() {
        return text;
    }

    public int getStickerType() {
        return stickerType;
    }

    public float getScale() {
        return scale;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isInteractive() {
        return isInteractive;
    }

    /**
     * Accepts a point when getTouchArea's value lies between
     * (width−touchPadding)(height−touchPadding) and (width+touchPadding)(height+touchPadding).
     * With width 300, height 100 and a padding of 1, that range is 29601 to 30401.
     */
    public boolean containsPoint(float x, float y) {
        float tSWidth = width - touchPadding;
        float tSHeight = height - touchPadding;
        double radius = getTouchArea(x, y);
        return radius >= tSWidth * tSHeight && radius <= (width + touchPadding) * (height + touchPadding);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The filter is set on bitmapPaint, so it takes effect on the next draw.
     */
    public void applyTintColor(int tintColor) {
        this.tintColor = tintColor;
        bitmapPaint.setColorFilter(ColorFilters.create(0, 0, 0, tintColor));
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        applyTintColor(tintColor);
    }

    /**
     * Sets the corner fields to the unrotated rectangle from the position and size. It also
     * rebuilds the bitmap pixel rectangle that draw maps. setBitmap does not call this, so
     * bitmapCorners keep the previous bitmap's size until this runs again.
     */
    public void updateCorners() {

        this.corner0X = this.posX;
        this.corner0Y = this.posY;
        this.corner1X = this.posX + this.width;
        this.corner1Y = this.posY;
        this.corner2X = this.posX + this.width;
        this.corner2Y = this.posY + this.height;
        this.corner3X = this.posX;
        this.corner3Y = this.posY + this.height;

        bitmapCorners = new float[]{
                0, 0,
                bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()
        };
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setPinned(boolean pin) {
        isPinned = pin;
    }

    public void setDisplayHeight(float displayHeight) {
        this.displayHeight = displayHeight;
    }

    public void setDisplayWidth(float displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The size changes only when the scaled bitmap is larger than the display size on both sides.
     * With a 900×300 bitmap and a 30×30 display, a scale of 0.05 gives 45 by 15, so it is rejected
     * and only the scale field changes. The superclass setters are called directly, so lastScaleX
     * and lastScaleY are left unchanged.
     */
    public void setScale(float scale) {
        this.scale = scale;
        Log.d("POSTER_MAKER", lastScaleX + " setScaleF: " + scale);
        if (bitmap.getWidth() * scale > displayWidth && bitmap.getHeight() * scale > displayHeight) {
            super.setWidth(bitmap.getWidth() * scale);
            super.setHeight(bitmap.getHeight() * scale);
            Log.d("POSTER_MAKER", lastScaleX + " setScaleF inside set: " + scale);
            bitmapScaleX = width / bitmap.getWidth();
            bitmapScaleY = height / bitmap.getHeight();
        }
    }

    /**
     * For stickers that do not rotate about their centre, this drops the pivot and moves the
     * position to the first screen corner from the last draw.
     */
    @Override
    protected void restorePosition() {
        if (rotateAroundCenter)
            return;
        pivotX = 0;
        pivotY = 0;
        posX = corner0X;
        posY = corner0Y;
    }

    /**
     * Keeps bitmapScaleY and lastScaleY in step with the new height.
     */
    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        bitmapScaleY = this.height / bitmap.getHeight();
        lastScaleY = bitmapScaleY;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        bitmapScaleX = this.width / bitmap.getWidth();
        lastScaleX = bitmapScaleX;
    }

    /**
     * Moves the pivot to (cX, cY) and recomputes the position so the sticker stays visually in
     * place under draw's pivot branch.
     */
    @Override
    protected void adjustPosition(float cX, float cY) {
        super.adjustPosition(cX, cY);
        if (rotateAroundCenter)
            return;

        // map the first corner back into the unrotated, unscaled frame around the new pivot
        Matrix matrix = new Matrix();
        matrix.reset();
        float[] mappedPoint = new float[2];

        // Rotating by 360 − rotation undoes the current rotation; for example, 30° is undone by
        // 330°. The inverse scale then undoes the bitmap scaling about the same pivot.
        matrix.preRotate(360 - rotation, cX, cY);
        matrix.postScale(1 / bitmapScaleX, 1 / bitmapScaleY, cX, cY);
        matrix.mapPoints(mappedPoint, new float[]{corner0X, corner0Y});

        posX = mappedPoint[0];
        posY = mappedPoint[1];

        pivotX = cX;
        pivotY = cY;
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public void setX(float x) {
        posX = x;
    }

    @Override
    public float getY() {
        return posY;
    }

    @Override
    public void setY(float y) {
        posY = y;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public boolean contains(float x, float y) {
        return containsPoint(x, y);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection only toggles the border drawn in draw.
        showBorder = selected;
    }

    @Override
    public float[] getCorners() {
        // Returns a new array on each call, holding the corners as last set by draw or
        // updateCorners.
        return new float[]{corner0X, corner0Y, corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y};
    }

    @Override
    public boolean isSelectable() {
        // Locked stickers cannot be selected.
        return !isLocked;
    }
}
