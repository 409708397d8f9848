/*
 * Draws a block of editable text for the poster editor, along with its style state: colour, alpha,
 * shadow, font, alignment, flips, rotation and lock. Each drawText call rebuilds the layout from
 * the current fields. It measures the widest line, wraps the text into a StaticLayout, recomputes
 * the four rotated corners, then rotates, translates and mirrors the canvas to draw, and outlines
 * the box when selected. The setters only store values, so changes appear on the next draw. The
 * corners and layout from the last draw are what getCorners and contains read, so contains returns
 * false before the first draw.
 */
package com.renlazo.businesscardmaker;

import utils.AppUtils;
import poster.PosterState;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class TextSticker extends EditorElement{
    private Context context;
    private String text;
    private Layout.Alignment alignment;
    // Hình mở nét ở các góc của stickerview
    private int iconScale = R.drawable.icon_scale;
    private int iconDelete = R.drawable.icon_delete;
    private int iconRotate = R.drawable.icon_rotate;
    /**
     * Anchor mode for centerX: 1 centres the text on the anchor, 2 puts the text's left edge at
     * the anchor, and 3 puts its right edge there.
     */
    private int alignmentMode = 1;
    /**
     * Opacity from 0 to 255, applied through paint.setAlpha and packed into the top byte of each
     * rainbow span colour.
     */
    private int alpha = 255;
    private int shadowColor;
    private float shadowRadius = 0;
    private int backgroundColor = Color.WHITE;
    private int borderColor = Color.WHITE;
    private String fontPath;
    private boolean locked;

    private Paint paint = new Paint();
    private StaticLayout layout;
    private int textColor;
    private float textSize;
    /**
     * Flips are kept as 1 or -1 so they can be passed straight to canvas.scale as mirror factors.
     */
    private int flipVertical = 1;
    private int flipHorizontal = 1;

    private float padding;
    /**
     * StaticLayout needs a TextPaint, so this one is refreshed from paint on every draw.
     */
    private TextPaint textPaint = new TextPaint();
    private boolean hindi;
    private int fontIndex;
    private int colorIndex;

    public TextSticker(String text, int width, int height, Context context) {
        super(context);
        this.context = context;
        this.text = text;
        parentWidth = width;
        parentHeight = height;
        // The size and padding are divided by PosterState.currentSize.scaleVariable, so that instance
        // must exist before construction.
        paint.setTextSize(textSize = AppUtils.dpToPx(10.0f / PosterState.currentSize.scaleVariable,context) * 2);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Shifting right by one halves the int size, so a 1080 wide parent gives an anchor x of
        // 540.
        centerX = width >> 1;
        centerY = height >> 1;
        textColor = Color.BLACK;
        padding = AppUtils.dpToPx(5,context)/PosterState.currentSize.scaleVariable;
    }

    /**
     * Rotation is drawn from angle in drawText.
     */
    @Override public void setRotation(float rotation) {
        angle = rotation;
    }

    // Computes the four corners of the rotated text bounds around the anchor point.
    public void computeCorners(int realWidth, int realHeight) {
        // Each corner starts at the box centre for the current mode, and the trigonometry below
        // then pushes it out along its half diagonal.
        if (alignmentMode==1) {
            cornerAX = centerX;
            cornerAY = centerY;
            cornerBX = centerX;
            cornerBY = centerY;
            cornerCX = centerX;
            cornerCY = centerY;
            cornerDX = centerX;
            cornerDY = centerY;
        } else if (alignmentMode==2) {
            cornerAX = centerX + realWidth / 2;
            cornerAY = centerY;
            cornerBX = centerX + realWidth / 2;
            cornerBY = centerY;
            cornerCX = centerX + realWidth / 2;
            cornerCY = centerY;
            cornerDX = centerX + realWidth / 2;
            cornerDY = centerY;
        } else if (alignmentMode==3) {
            cornerAX = centerX - realWidth / 2;
            cornerAY = centerY;
            cornerBX = centerX - realWidth / 2;
            cornerBY = centerY;
            cornerCX = centerX - realWidth / 2;
            cornerCY = centerY;
            cornerDX = centerX - realWidth / 2;
            cornerDY = centerY;
        }
        // Both halves use integer division before widening, so a width of 201 gives 100.
        float halfWidth = realWidth /2;
        float halfHeight = realHeight /2;
        double widthAngle = Math.atan(halfWidth / halfHeight)* 180 / Math.PI;
        // The cast truncates the diagonal before it is halved.
        int halfDiagonal = (int) Math.sqrt(realWidth * realWidth + realHeight * realHeight) >> 1;
        // -0.017453293 turns degrees into radians with the sign flipped, so positive angle moves
        // corners the same way as canvas.rotate. For 200x100 text, halfDiagonal is 111 (half of
        // 223), widthAngle is about 63.4 and heightAngle about 26.6 degrees.
        cornerBX -= (float) (halfDiagonal * Math.sin((angle + widthAngle) * -0.017453293));
        cornerBY -= (float) (halfDiagonal* Math.cos((angle + widthAngle) * -0.017453293));

        // B and D lie on one diagonal, 180 degrees apart, and C and A lie on the other. At angle 0
        // with 200x100 text, A ends at the top left, B at the top right, C at the bottom right and
        // D at the bottom left, about 99 and 50 pixels from the centre.
        cornerDX -= (float) (halfDiagonal* Math.sin((angle + widthAngle+180) * -0.017453293));
        cornerDY -= (float) (halfDiagonal* Math.cos((angle + widthAngle+180) * -0.017453293));

        double heightAngle = Math.atan(halfHeight / halfWidth)* 180 / Math.PI;
        cornerCX -= (float) (halfDiagonal* Math.sin((angle + heightAngle+90) * -0.017453293));
        cornerCY -= (float) (halfDiagonal* Math.cos((angle + heightAngle+90) * -0.017453293));

        cornerAX -= (float) (halfDiagonal* Math.sin((angle + heightAngle+270) * -0.017453293));
        cornerAY -= (float) (halfDiagonal* Math.cos((angle + heightAngle+270) * -0.017453293));
    }
    public void drawText(Canvas canvas, final Context context) {
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // The clamp is written back to the field, so getShadowRadius also returns at most 20 after
        // a draw.
        if (shadowRadius>20) {
            shadowRadius = 20;
        }
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        // The layout width is the widest single line, found with the current typeface and size.
        String[] textLines = text.split("\n");
        float width = 0;
        for (String item : textLines) {
            float w = paint.measureText(item);
            if (w >= width) {
                width = w;
            }
        }
        // Capping the width at the canvas width makes StaticLayout wrap lines that would run off
        // the canvas.
        if (width >= canvas.getWidth()) {
            width = canvas.getWidth();
        }

        textPaint.set(paint);
        // A colour of -1 is the same int as opaque white (0xFFFFFFFF), and it selects the rainbow
        // spans instead of plain text.
        layout = new StaticLayout(textColor == -1 ? rainbowText() : text, textPaint, (int) width,
                alignment, 1.0f, 0, false);
        computeCorners((int) width, layout.getHeight());
        Path path = new Path();
        path.moveTo(cornerDX, cornerDY);
        path.lineTo(cornerCX, cornerCY);
        // save and restore keep the rotation, translation and flip from leaking into later drawing
        // on the same canvas.
        canvas.save();

        // The canvas rotates about the box centre, then moves the layout's top left corner there.
        // For mode 1 with the anchor at (540,300) and a 200x100 box, the origin becomes (440,250).
        if (alignmentMode == 1) {
            canvas.rotate(angle, centerX, centerY);
            canvas.translate(centerX - width / 2, centerY - layout.getHeight() / 2);
        } else if (alignmentMode == 2) {
            canvas.rotate(angle, centerX + width / 2, centerY);
            canvas.translate(centerX, centerY - layout.getHeight() / 2);
        } else if (alignmentMode == 3) {
            // The pivot works out to centerX - width/2, the centre of a box whose right edge sits
            // at the anchor.
            canvas.rotate(angle, centerX - width + width / 2, centerY);
            canvas.translate(centerX - width, centerY - layout.getHeight() / 2);
        }

        // The pivot is given in the translated coordinates, so the text mirrors in place around
        // its own centre.
        canvas.scale(flipHorizontal, flipVertical, width / 2, layout.getHeight() / 2);
        layout.draw(canvas);
        canvas.restore();
        // The outline is drawn after restore, in plain canvas coordinates, because the corners
        // already include the rotation; flips do not change it.
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            path.reset();
            path.moveTo(cornerAX, cornerAY);
            path.lineTo(cornerBX, cornerBY);
            path.lineTo(cornerCX, cornerCY);
            path.lineTo(cornerDX, cornerDY);
            path.lineTo(cornerAX, cornerAY);
            paint.setColor(0xFFAF21EF);
            canvas.drawPath(path, paint);
            // paint is shared with later drawText calls, so its default fill style is set back.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** A text colour of -1 stands for rainbow text: each character takes the next of AppConstants.TEXT_COLORS. */
    private CharSequence rainbowText() {
        SpannableString rainbow = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            int color = AppConstants.TEXT_COLORS[i % AppConstants.TEXT_COLORS.length];
            // The source colour's own alpha is dropped and replaced by the sticker alpha, so an
            // alpha of 128 gives 0x80RRGGBB.
            rainbow.setSpan(new ForegroundColorSpan((color & 0x00FFFFFF) | (alpha << 24)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return rainbow;
    }

    public void flipHorizontal() {
        flipHorizontal *= -1;
    }

    public void flipVertical() {
        flipVertical *= -1;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public TextSticker copy() {
        // The constructor computes a size and padding from PosterState, and the assignments below
        // then overwrite them with this sticker's values.
        TextSticker sticker = new TextSticker(text, (int) parentWidth, (int) parentHeight, context);
        // The copy is offset by 10dp on each axis so that it does not sit exactly over the
        // original.
        sticker.centerX = centerX + AppUtils.dpToPx(10,context);
        sticker.centerY = centerY + AppUtils.dpToPx(10,context);
        sticker.angle = angle;
        sticker.padding = padding;
        sticker.textColor = textColor;
        sticker.shadowColor = shadowColor;
        sticker.alpha = alpha;
        sticker.shadowRadius = shadowRadius;
        sticker.textSize = textSize;
        sticker.backgroundColor = backgroundColor;
        sticker.borderColor = borderColor;
        sticker.fontPath = fontPath;
        // The path is passed through setFontPath so that the copy's own paint loads the typeface.
        sticker.setFontPath(fontPath);
        sticker.locked = locked;
        sticker.flipVertical = flipVertical;
        sticker.flipHorizontal = flipHorizontal;
        sticker.alignment = alignment;
        sticker.alignmentMode = alignmentMode;
        sticker.hindi = hindi;
        sticker.fontIndex = fontIndex;
        sticker.colorIndex = colorIndex;
        return sticker;
    }

    public int getFlipHorizontal() {
        return flipHorizontal;
    }

    public int getFlipVertical() {
        return flipVertical;
    }
    public int getBackgroundColor() {
        return backgroundColor;
    }
    public String getFontPath() {
        return fontPath;
    }
    public int getAlpha() {
        return alpha;
    }
    public int getShadowColor() {
        return shadowColor;
    }
    public float getShadowRadius() {
        return shadowRadius;
    }
    public float getTextSize() {
        return textSize;
    }
    public String getText() {
        return text;
    }
    public Layout.Alignment getAlignment() {
        return alignment;
    }
    /**
     * This is the inverse of setAlignmentIndex; ALIGN_NORMAL and an unset alignment both map to 1.
     */
    public int getAlignmentIndex() {
        if (alignment == Layout.Alignment.ALIGN_CENTER) return 2;
        if (alignment == Layout.Alignment.ALIGN_OPPOSITE) return 3;
        return 1;
    }
    public int getAlignmentMode() {
        return alignmentMode;
    }

    public boolean isLocked() { return locked; }

    // Hit test: the point lies inside when the area sum around it does not exceed the text box area.
    public boolean contains(final float x, final float y) {
        if (layout == null) return false;
        // A slack of 3 pixels on each side is added to the box from the last draw before the area
        // test.
        float w = layout.getWidth() + 3.0f;
        float h = layout.getHeight() + 3.0f;

        return cornerAreaSum(x, y)<=w*h;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setFlipHorizontal(int flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public void setFlipVertical(int flipVertical) {
        this.flipVertical = flipVertical;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void setTextSizeValue(float textSize){
        setTextSize(textSize);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setTextSize(float textSize) {

        Log.d("check width","wid"+parentWidth);
        // The size has a floor of 1.5% of the parent width, so with a 1080 parent a request of 10
        // becomes 16.2.
        if(textSize >= parentWidth * 0.015f) {
              this.textSize = textSize;
        }
        else {
            this.textSize = parentWidth * 0.015f;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setAlignmentIndex(int index) {
        // Any index other than 2 or 3 falls back to ALIGN_NORMAL.
        alignment = index==2 ? Layout.Alignment.ALIGN_CENTER
                : index==3 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
    }

    public void setAlignmentMode(int alignmentMode) {
        this.alignmentMode = alignmentMode;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        if (fontPath!=null) {
            // The typeface is loaded from the app's assets on each call, and a null path restores
            // the default typeface.
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
            paint.setTypeface(font);
        } else
            paint.setTypeface(null);
    }

    public boolean isHindi() {
        return hindi;
    }

    public void setHindi(boolean hindi) {
        this.hindi = hindi;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * X and Y are the anchor point, not the top left corner, and what the anchor means depends on
     * alignmentMode.
     */
    @Override
    public float getX() {
        return centerX;
    }

    @Override
    public void setX(float x) {
        centerX = x;
    }

    @Override
    public float getY() {
        return centerY;
    }

    @Override
    public void setY(float y) {
        centerY = y;
    }

    @Override
    public float getRotation() {
        return angle;
    }

    @Override
    public void draw(Canvas canvas, Context context) {
        drawText(canvas, context);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The corners come from the last drawText in A, B, C, D order, which is top left, top right,
     * bottom right and bottom left when the rotation is zero.
     */
    @Override
    public float[] getCorners() {
        return new float[]{cornerAX, cornerAY, cornerBX, cornerBY, cornerCX, cornerCY, cornerDX, cornerDY};
    }

    @Override
    public boolean isSelectable() {
        // A locked sticker cannot be selected.
        return !locked;
    }
}
