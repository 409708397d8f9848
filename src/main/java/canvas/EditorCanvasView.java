/*
 * Keeps an ordered list of EditorElement items and draws the background (when bgClass is set),
 * then each item in list order, then handle icons at the selected item's corners. On ACTION_DOWN,
 * a handle under the finger deletes, flips, or starts a rotate or scale. Otherwise the topmost
 * selectable item under the finger is selected and dragged until the finger lifts.
 * getStickersAndTextClassArray saves positions and sizes as fractions of the canvas size, and
 * restoreStickers rebuilds the items at the current size, so a poster reloads at any canvas
 * dimension.
 */
package canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renlazo.businesscardmaker.EditorElement;
import com.renlazo.businesscardmaker.R;
import com.renlazo.businesscardmaker.StickerItem;
import com.renlazo.businesscardmaker.TextSticker;
import com.renlazo.businesscardmaker.art_data.BackgroundClass;
import com.renlazo.businesscardmaker.art_data.DataUtil;
import com.renlazo.businesscardmaker.art_data.PosterBGGradient;
import com.renlazo.businesscardmaker.art_data.StickersAndTextClass;
import com.renlazo.businesscardmaker.background_n_sticker_intents.EffectNCropActivity;

import java.util.Random;
import java.util.Vector;

import listeners.TextEditListener;
import poster.PosterState;
import qrcode.QrCodeEncoder;

/**
 * The poster canvas. As the editor canvas it holds the stickers and texts, and by touch selects,
 * moves, scales, rotates, deletes and flips them; as the background canvas it draws the colour,
 * gradient or picture behind them. It takes the aspect ratio of PosterState.currentSize.
 */
public class EditorCanvasView extends View {
    /**
     * Handle index i sits at getCorners()[2i], [2i+1]; ROTATE and SCALE also serve as gesture
     * modes.
     */
    private static final int DELETE = 0, ROTATE = 1, SCALE = 2, FLIP = 3;
    /**
     * NONE is also what handleAt returns when no handle is hit, and MOVE is 4 so it never clashes
     * with a handle index.
     */
    private static final int NONE = -1, MOVE = 4;

    /**
     * List order is draw order and the reverse of hit-test order: later items paint over earlier
     * ones and are picked first.
     */
    private final Vector<EditorElement> stickers = new Vector<>();
    /**
     * Indexed by DELETE, ROTATE, SCALE and FLIP. A resource that fails to decode leaves null here,
     * and that icon is then not drawn.
     */
    private final Bitmap[] handleIcons = new Bitmap[4];
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private EditorElement selected;
    private TextEditListener textEditListener;
    private boolean touchEnabled = true;
    private boolean selectionEnabled = true;
    private boolean backgroundMode;

    /**
     * A non-null value makes this a background canvas, and onDraw paints a background only then.
     * bgGradient and bgBitmap hold what was built for it, and each background setter clears the
     * other kind.
     */
    private BackgroundClass bgClass;
    private GradientDrawable bgGradient;
    private Bitmap bgBitmap;

    /**
     * Gesture state for one touch sequence; it is set on ACTION_DOWN and reset to NONE on
     * ACTION_UP.
     */
    private int mode = NONE;
    /**
     * Whether the item hit on ACTION_DOWN was already selected. Together with moved, it tells a
     * second still tap on a text apart from a drag, so only that tap opens the text editor.
     */
    private boolean tappedSelected;
    private boolean moved;
    /**
     * The start values are captured when a rotate or scale begins. Each move applies its change
     * against them instead of adding per event, so the result does not drift.
     */
    private float lastX, lastY, startDistance, startAngle, startSize, startRotation;
    /** The selected item's centre when a rotate or scale gesture began. */
    private float[] gestureCentre;

    public EditorCanvasView(Context context) {
        super(context);
        int[] icons = {R.drawable.icon_delete, R.drawable.icon_rotate, R.drawable.icon_scale, R.drawable.icon_flip};
        for (int i = 0; i < icons.length; i++) {
            handleIcons[i] = BitmapFactory.decodeResource(getResources(), icons[i]);
        }
        // Applies centred wrap-content parameters at once, so the canvas is centred even before
        // refreshLayout runs.
        prepare();
    }

    public void onCanvasTapped() {
    }

    public void onSelectionCleared() {
    }

    public void onSelectionChanged() {
    }

    public void setOnTextEditListener(TextEditListener listener) {
        textEditListener = listener;
    }

    /** A canvas in background mode takes no touch. */
    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    /** Makes this the background canvas, white until a background is chosen. */
    public void setBackgroundClass(boolean isBackground) {
        // Passing false drops the background, so onDraw then paints nothing behind the items.
        bgClass = isBackground ? new BackgroundClass() : null;
    }

    public void setTouchEnable(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Off drops the selection outline and handles until the canvas is touched again. */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        // Keeps the item's own selected flag in step with what the canvas shows.
        if (selected != null) selected.setSelected(enabled);
        invalidate();
    }

    public Vector<EditorElement> getStickers() {
        return stickers;
    }

    /** The selected item; an item removed from the list is no longer selected. */
    public EditorElement getSelectedElement() {
        // Items can be removed through the Vector that getStickers hands out, so a stale selection
        // is cleared here before it is used.
        if (selected != null && !stickers.contains(selected)) select(null);
        return selected;
    }

    public StickerItem getSelectedSticker() {
        // getSelectedElement runs first, so selected has been checked against the list before the
        // cast.
        return getSelectedElement() instanceof StickerItem ? (StickerItem) selected : null;
    }

    public TextSticker getSelectedTextView() {
        return getSelectedElement() instanceof TextSticker ? (TextSticker) selected : null;
    }

    public void addSticker(StickerItem sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public void addTextSticker(TextSticker textSticker) {
        stickers.add(textSticker);
        invalidate();
    }

    /** A sticker of a drawable, at a random place on the canvas. */
    public void addStickerResource(int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        Random random = new Random();
        // The position is random within the top-left quarter: a 1000×600 canvas gives x in 0..499
        // and y in 0..299. Math.max keeps the bound of nextInt at least 1 before the view has a
        // size.
        StickerItem sticker = new StickerItem(getContext(), random.nextInt(Math.max(1, getWidth() / 2)),
                random.nextInt(Math.max(1, getHeight() / 2)), bitmap, true, getWidth(), getHeight());
        // The resource entry name becomes the label, so saving stores the sticker as KIND_RESOURCE
        // and restoreSticker can look it up by name again.
        sticker.setLabel(getResources().getResourceEntryName(resource));
        addSticker(sticker);
    }

    // ---- size and position inside editingLayout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        PosterState size = PosterState.currentSize;
        // Compares the aspect ratios by cross-multiplying in long, with no division. With 1000×800
        // offered and a 7×4 poster, 1000×4 ≤ 800×7 holds, so the height becomes 4000/7 = 571. A
        // height of 0 also derives the height from the width.
        if (height == 0 || (long) width * size.height <= (long) height * size.width) {
            height = (int) ((long) width * size.height / size.width);
        } else {
            width = (int) ((long) height * size.width / size.height);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Keeps the canvas centred in editingLayout; its size follows the poster's aspect ratio. It is
     * called while the parent lays out, so new parameters wait for the next frame.
     */
    public void refreshLayout() {
        // Parameters are only replaced when they are not already RelativeLayout ones centred in
        // the parent, so a pass that finds them centred posts nothing.
        if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams)
                || ((RelativeLayout.LayoutParams) getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT) == 0) {
            post(this::prepare);
        }
    }

    /** Centres the canvas in its RelativeLayout. */
    public void prepare() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    // ---- background

    public BackgroundClass getBgClass() {
        return bgClass;
    }

    /** Shows a stored background: colour, gradient or photo. Images go through setBackgroundImage. */
    public void setBgClass(BackgroundClass bg) {
        // A null background leaves the current one in place.
        if (bg == null) return;
        if (bg.type == BackgroundClass.TYPE_GRADIENT && bg.gradient != null) {
            setGradientBackground(gradientDrawable(bg.gradient), bg.gradient);
        } else if (bg.type == BackgroundClass.TYPE_PHOTO) {
            // When the file decodes, setImagePath builds its own BackgroundClass, and the
            // assignment below replaces it with the stored one.
            setImagePath(bg.path, bg.style, false);
        } else {
            setBgColorCode(bg.color);
        }
        // Assigned last because each setter above makes a fresh BackgroundClass; this makes the
        // caller's object the current state, with its fields as stored.
        bgClass = bg;
    }

    public void setBgColorCode(int color) {
        // A fresh BackgroundClass keeps its default type. Clearing bgGradient and bgBitmap leaves
        // onDraw painting the colour alone.
        bgClass = new BackgroundClass();
        bgClass.color = color;
        bgGradient = null;
        bgBitmap = null;
        invalidate();
    }

    public void setGradientBackground(GradientDrawable drawable, PosterBGGradient gradient) {
        bgClass = new BackgroundClass();
        bgClass.type = BackgroundClass.TYPE_GRADIENT;
        bgClass.gradient = gradient;
        bgGradient = drawable;
        bgBitmap = null;
        invalidate();
    }

    /** A background of a drawable (resource) or a picture; style 1 tiles it. */
    public void setBackgroundImage(Bitmap bitmap, int resource, boolean isPhoto, String path, float blur,
                                   boolean flipHorizontal, boolean flipVertical, int style) {
        bgClass = new BackgroundClass();
        bgClass.style = style;
        // A passed bitmap wins over the resource. Only with no bitmap and a non-zero resource is
        // this a stored drawable, recorded by id so that it can be found again.
        if (bitmap == null && resource != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), resource);
            bgClass.type = BackgroundClass.TYPE_IMAGE;
            bgClass.id = DataUtil.getIdForBGResID(resource);
        } else {
            // Everything else is recorded as a photo by path. When both bitmap and resource are
            // missing, bgBitmap ends up null and only bgClass.color shows.
            bgClass.type = BackgroundClass.TYPE_PHOTO;
            bgClass.path = path;
        }
        bgBitmap = bitmap;
        bgGradient = null;
        invalidate();
    }

    /** A photo background from a file; without a path, the last crop of EffectNCropActivity. */
    public void setImagePath(String path, int style, boolean flip) {
        if (path == null) path = EffectNCropActivity.croppedPath;
        // decodeFile yields null for a file it cannot read, and the background then stays as it
        // was.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.d("POSTER_MAKER", "setImagePath: no picture at " + path);
            return;
        }
        setBackgroundImage(bitmap, 0, true, path, 0f, flip, false, style);
    }

    public static GradientDrawable gradientDrawable(PosterBGGradient gradient) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColors(gradient.colors);
        shape.setGradientType(gradient.style);
        // direction must be the exact name of a GradientDrawable.Orientation constant such as
        // TL_BR, or valueOf throws IllegalArgumentException.
        shape.setOrientation(GradientDrawable.Orientation.valueOf(gradient.direction));
        shape.setGradientCenter(gradient.centerX, gradient.centerY);
        return shape;
    }

    private void drawBackground(Canvas canvas) {
        // The colour is painted first, so it shows under transparent parts of a gradient or
        // picture and fills the canvas when neither is set.
        canvas.drawColor(bgClass.color);
        if (bgGradient != null) {
            // The stored radius is a fraction of the width: 0.7 on a 500 px canvas gives 350 px,
            // which GradientDrawable applies to radial gradients.
            if (bgClass.gradient != null) bgGradient.setGradientRadius(bgClass.gradient.radius * getWidth());
            bgGradient.setBounds(0, 0, getWidth(), getHeight());
            bgGradient.draw(canvas);
        }
        // A bitmap with zero width or height is skipped, which also keeps the scale below from
        // dividing by zero.
        if (bgBitmap != null && bgBitmap.getWidth() > 0 && bgBitmap.getHeight() > 0) {
            if (bgClass.style == 1) {
                // Style 1 repeats the picture at its own pixel size in both directions. The shader
                // is removed afterwards because bgPaint is reused.
                bgPaint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
                bgPaint.setShader(null);
            } else {
                // The larger of the two ratios makes the picture cover the whole canvas. A 400×300
                // picture on an 800×800 canvas gives max(2, 2.67) = 2.67, so it becomes about
                // 1067×800 and is shifted about 133 px to the left.
                float scale = Math.max(getWidth() / (float) bgBitmap.getWidth(), getHeight() / (float) bgBitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((getWidth() - bgBitmap.getWidth() * scale) / 2, (getHeight() - bgBitmap.getHeight() * scale) / 2);
                canvas.drawBitmap(bgBitmap, matrix, bgPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgClass != null) drawBackground(canvas);
        for (EditorElement element : stickers) {
            element.draw(canvas, getContext());
        }
        // Handles are drawn after every item so they stay on top, and only while selectionEnabled
        // is on.
        if (getSelectedElement() != null && selectionEnabled) {
            float[] corners = selected.getCorners();
            for (int handle = 0; handle < 4; handle++) {
                Bitmap icon = handleIcons[handle];
                // Text items get no flip handle; each icon is centred on its corner point.
                if (icon == null || (handle == FLIP && !(selected instanceof StickerItem))) continue;
                canvas.drawBitmap(icon, corners[handle * 2] - icon.getWidth() / 2f, corners[handle * 2 + 1] - icon.getHeight() / 2f, null);
            }
        }
    }

    // ---- touch

    private float[] centre(EditorElement element) {
        // The centre is the mean of the four corner points, which holds for a rotated rectangle as
        // well.
        float[] c = element.getCorners();
        return new float[]{(c[0] + c[2] + c[4] + c[6]) / 4, (c[1] + c[3] + c[5] + c[7]) / 4};
    }

    /** The handle of the selected item under the point, or NONE. */
    private int handleAt(float x, float y) {
        if (getSelectedElement() == null || !selectionEnabled) return NONE;
        float[] corners = selected.getCorners();
        // A handle counts as hit within 16 dp of its corner, which is 48 px at density 3.
        float reach = 16 * getResources().getDisplayMetrics().density;
        for (int handle = 0; handle < 4; handle++) {
            if (handle == FLIP && !(selected instanceof StickerItem)) continue;
            // Handles are checked in index order, so where they overlap on a tiny item DELETE
            // wins, then ROTATE, then SCALE, then FLIP.
            if (Math.hypot(x - corners[handle * 2], y - corners[handle * 2 + 1]) <= reach) return handle;
        }
        return NONE;
    }

    public void select(EditorElement element) {
        // The old item's flag is cleared first, so no more than one item reports itself selected.
        if (selected != null) selected.setSelected(false);
        selected = element;
        if (element != null) element.setSelected(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to the views behind this one.
        if (!touchEnabled || backgroundMode) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is looked up before selectionEnabled is switched back on, so hidden
                // handles cannot be hit by this touch.
                int handle = handleAt(x, y);
                selectionEnabled = true;
                moved = false;
                lastX = x;
                lastY = y;
                // After a delete, mode is NONE, so the moves and lift that follow do nothing.
                // handleAt returns FLIP only for a StickerItem, so the cast in the flip branch
                // holds.
                if (handle == DELETE) {
                    stickers.remove(selected);
                    select(null);
                    mode = NONE;
                    onSelectionCleared();
                } else if (handle == FLIP) {
                    ((StickerItem) selected).flipHorizontal();
                    mode = NONE;
                } else if (handle == ROTATE || handle == SCALE) {
                    // Angle and distance are measured from the item's centre at this moment, and
                    // that centre stays fixed for the whole gesture.
                    float[] c = gestureCentre = centre(selected);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    startDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    startRotation = selected.getRotation();
                    // The starting size is the sticker's scale or the text's size, depending on
                    // the kind, and SCALE later multiplies it.
                    startSize = selected instanceof StickerItem ? ((StickerItem) selected).getScale() : ((TextSticker) selected).getTextSize();
                    mode = handle;
                } else {
                    EditorElement hit = null;
                    // Searches from the top of the draw order and stops at the first selectable
                    // item that contains the point.
                    for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                        EditorElement element = stickers.get(i);
                        if (element.isSelectable() && element.contains(x, y)) hit = element;
                    }
                    if (hit != null) {
                        tappedSelected = hit == selected;
                        select(hit);
                        mode = MOVE;
                        onSelectionChanged();
                    } else {
                        mode = NONE;
                        if (selected != null) {
                            select(null);
                            onSelectionCleared();
                        }
                        // onCanvasTapped runs on every tap on empty canvas, after
                        // onSelectionCleared if something was selected.
                        onCanvasTapped();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Any non-zero movement marks the gesture as a drag, so even a one-pixel slide
                    // keeps the text editor from opening.
                    if (Math.hypot(x - lastX, y - lastY) > 0) moved = true;
                    // The item moves by the change since the last event; lastX and lastY are
                    // updated below in every mode.
                    selected.setX(selected.getX() + x - lastX);
                    selected.setY(selected.getY() + y - lastY);
                } else if (mode == ROTATE) {
                    float[] c = gestureCentre;
                    float now = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    // The new rotation is the start rotation plus the angle swept around the
                    // centre: a drag sweeping from 0° to 90° on an item at 10° sets 100°.
                    selected.setRotation(startRotation + now - startAngle);
                } else if (mode == SCALE && startDistance > 0) {
                    float[] c = gestureCentre;
                    // The size follows the distance ratio: a touch that began 50 px from the
                    // centre and is now 75 px away multiplies the starting size by 1.5. A
                    // startDistance of 0 is excluded above.
                    float factor = (float) Math.hypot(x - c[0], y - c[1]) / startDistance;
                    if (selected instanceof StickerItem) ((StickerItem) selected).setScale(startSize * factor);
                    else ((TextSticker) selected).setTextSize(startSize * factor);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The text editor opens on the lift only for a still tap on a text that was
                // already selected before this touch.
                if (mode == MOVE && !moved && tappedSelected && selected instanceof TextSticker && textEditListener != null) {
                    textEditListener.onTextEdit((TextSticker) selected);
                } else if (mode == ROTATE || mode == SCALE) {
                    onSelectionChanged();
                }
                mode = NONE;
                return true;
        }
        // Other actions are consumed without any change of state.
        return true;
    }

    // ---- storage

    public StickersAndTextClass[] getStickersAndTextClassArray() {
        // Max with 1 keeps the divisions below from dividing by zero before the view has a size.
        float width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
        StickersAndTextClass[] items = new StickersAndTextClass[stickers.size()];
        for (int i = 0; i < items.length; i++) {
            EditorElement element = stickers.get(i);
            StickersAndTextClass item = new StickersAndTextClass();
            item.x = element.getX() / width;
            item.y = element.getY() / height;
            item.rotation = element.getRotation();
            item.locked = !element.isSelectable();
            if (element instanceof StickerItem) {
                StickerItem sticker = (StickerItem) element;
                // A sticker's size is its drawn width over the canvas width: a 200 px bitmap at
                // scale 1.5 on a 600 px canvas stores 0.5.
                item.size = sticker.getBitmap().getWidth() * sticker.getScale() / width;
                item.flipHorizontal = sticker.getScaleX();
                item.flipVertical = sticker.getScaleY();
                item.alpha = sticker.getAlpha();
                item.hue = sticker.getTintColor();
                item.text = sticker.getText();
                String label = sticker.getLabel();
                // The kind is chosen in order: any text marks a QR code, a label containing a
                // slash is a file path, and anything else is a drawable entry name.
                if (item.text != null) {
                    item.kind = StickersAndTextClass.KIND_QR;
                } else if (label != null && label.contains("/")) {
                    item.kind = StickersAndTextClass.KIND_USER_IMAGE;
                    item.path = label;
                } else {
                    item.kind = StickersAndTextClass.KIND_RESOURCE;
                    item.resourceName = label;
                }
            } else {
                TextSticker text = (TextSticker) element;
                item.kind = StickersAndTextClass.KIND_TEXT;
                item.text = text.getText();
                // Text size is stored relative to the width, so it scales with the canvas on
                // restore.
                item.size = text.getTextSize() / width;
                item.flipHorizontal = text.getFlipHorizontal();
                item.flipVertical = text.getFlipVertical();
                item.alpha = text.getAlpha();
                item.textColor = text.getTextColor();
                item.fontPath = text.getFontPath();
                item.fontIndex = text.getFontIndex();
                item.colorIndex = text.getColorIndex();
                item.hindi = text.isHindi();
                item.alignmentIndex = text.getAlignmentIndex();
                item.placement = text.getAlignmentMode();
                item.shadowColor = text.getShadowColor();
                item.shadowRadius = text.getShadowRadius();
            }
            items[i] = item;
        }
        return items;
    }

    public void setStickersAndTextClassArray(StickersAndTextClass[] items) {
        restoreStickers(items, null);
    }

    /**
     * Puts the stored items on the canvas. With userText, the texts take its entries in order; an
     * empty entry leaves that text as stored.
     */
    public void restoreStickers(StickersAndTextClass[] items, String[] userText) {
        // The list and the selection are cleared first, so a null array leaves an empty canvas.
        stickers.clear();
        select(null);
        if (items == null) return;
        // restored during the first layout, when only the measured size is known
        int width = Math.max(getWidth(), getMeasuredWidth()), height = Math.max(getHeight(), getMeasuredHeight());
        // textIndex counts text items only, so userText[0] goes to the first stored text whatever
        // stickers come before it.
        int textIndex = 0;
        for (StickersAndTextClass item : items) {
            EditorElement element;
            if (item.kind == StickersAndTextClass.KIND_TEXT) {
                String text = item.text;
                // A null, missing or whitespace-only entry keeps the stored text, and the index
                // still advances.
                if (userText != null && textIndex < userText.length && userText[textIndex] != null
                        && userText[textIndex].trim().length() > 0) {
                    text = userText[textIndex];
                }
                textIndex++;
                element = restoreText(item, text, width, height);
            } else {
                element = restoreSticker(item, width, height);
            }
            // Items whose picture cannot be made are left out, so the restored list can be shorter
            // than the array.
            if (element == null) continue;
            // Fractions turn back into pixels: x 0.25 on an 800 px wide canvas gives 200.
            element.setX(item.x * width);
            element.setY(item.y * height);
            element.setRotation(item.rotation);
            stickers.add(element);
        }
        invalidate();
    }

    private TextSticker restoreText(StickersAndTextClass item, String text, int width, int height) {
        TextSticker sticker = new TextSticker(text, width, height, getContext());
        // The reverse of saving: a size of 0.05 on a 600 px canvas gives a text size of 30.
        sticker.setTextSize(item.size * width);
        sticker.setFlipHorizontal(item.flipHorizontal);
        sticker.setFlipVertical(item.flipVertical);
        sticker.setAlpha(item.alpha);
        sticker.setTextColor(item.textColor);
        sticker.setFontPath(item.fontPath);
        sticker.setFontIndex(item.fontIndex);
        sticker.setColorIndex(item.colorIndex);
        sticker.setHindi(item.hindi);
        sticker.setAlignmentIndex(item.alignmentIndex);
        sticker.setAlignmentMode(item.placement);
        sticker.setShadowColor(item.shadowColor);
        sticker.setShadowRadius(item.shadowRadius);
        sticker.setLocked(item.locked);
        return sticker;
    }

    private StickerItem restoreSticker(StickersAndTextClass item, int width, int height) {
        Bitmap bitmap = null;
        if (item.kind == StickersAndTextClass.KIND_QR) {
            try {
                // The QR code is redrawn from its text at half the canvas height but at least 64
                // px. An encoding failure is logged, and the item is dropped.
                bitmap = new QrCodeEncoder(item.text, null, "TEXT_TYPE", Math.max(64, height / 2)).encodeAsBitmap();
            } catch (Exception e) {
                Log.e("POSTER_MAKER", "restoreSticker: QR code", e);
            }
        } else if (item.kind == StickersAndTextClass.KIND_USER_IMAGE) {
            bitmap = item.path == null ? null : BitmapFactory.decodeFile(item.path);
        } else {
            // getIdentifier returns 0 for an unknown name, so a sticker whose drawable cannot be
            // found is dropped.
            int resource = item.resourceName == null ? 0
                    : getResources().getIdentifier(item.resourceName, "drawable", getContext().getPackageName());
            if (resource != 0) bitmap = BitmapFactory.decodeResource(getResources(), resource);
        }
        if (bitmap == null) {
            Log.d("POSTER_MAKER", "restoreSticker: no picture for a stored sticker");
            return null;
        }
        StickerItem sticker = new StickerItem(getContext(), 0, 0, bitmap, true, width, height);
        // The reverse of the saved size: 0.5 on a 600 px canvas with a 200 px bitmap gives scale
        // 1.5.
        sticker.setScale(item.size * width / bitmap.getWidth());
        sticker.setScaleX(item.flipHorizontal);
        sticker.setScaleY(item.flipVertical);
        sticker.setAlpha(item.alpha);
        sticker.setTintColor(item.hue);
        sticker.setLocked(item.locked);
        // Text and label are set back so that a later save gives the item the same kind.
        sticker.setText(item.kind == StickersAndTextClass.KIND_QR ? item.text : null);
        sticker.setLabel(item.kind == StickersAndTextClass.KIND_USER_IMAGE ? item.path : item.resourceName);
        return sticker;
    }
}
