/*
 * Base class for editor tests. Before each test it starts the editor activity through its full
 * lifecycle and finds its drawing canvas. It also gives subclasses helpers that add stickers or
 * text and send made-up touches to any view. Every helper that changes the canvas draws it
 * afterwards, so later reads of corners and hit tests follow a drawn frame.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import canvas.EditorCanvasView;
import layers.LayerListAdapter;
import utils.AppUtils;
import views.LoadingView;

/** Opens the editor as the app does and touches it as a person would. */
public abstract class EditorHarness {
    /**
     * The activity under test, replaced before each test by openEditor.
     */
    CreateTextActivity editor;
    /**
     * The canvas view that holds the stickers, found in openEditor as child 1 of editingLayout.
     */
    EditorCanvasView canvas;

    @Before
    public void openEditor() {
        // FileProvider keeps its roots statically, and each test has a new files folder
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // before the canvas is looked up.
        editor = Robolectric.buildActivity(CreateTextActivity.class).setup().get();
        TestViews.idle();
        // The cast throws ClassCastException if child 1 of editingLayout is not the editor canvas.
        canvas = (EditorCanvasView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(1);
    }

    /**
     * Draws the view once into a throwaway ARGB bitmap of the view's size. createBitmap throws on
     * a zero width or height, so the view must already be laid out.
     */
    static void render(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends one MotionEvent with the given action at (x, y), using the current uptime as both down
     * time and event time. It then recycles the event, redraws the view and calls TestViews.idle,
     * so the next step sees the result.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        render(view);
        TestViews.idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Sends a down at the start, a move to the midpoint, a move to the end and an up there. From
     * (0, 0) to (40, 20), the first move passes (20, 10).
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Averages the four corner points, which are stored as x,y pairs at even and odd indices.
     * Corners (0,0), (10,0), (10,20) and (0,20) give (5, 10).
     */
    static float[] centre(EditorElement element) {
        float[] c = element.getCorners();
        return new float[]{(c[0] + c[2] + c[4] + c[6]) / 4, (c[1] + c[3] + c[5] + c[7]) / 4};
    }

    /**
     * Adds the first shape resource and returns the last element of the sticker list, taken to be
     * the one just added.
     */
    StickerItem addSticker() {
        canvas.addStickerResource(AppConstants.SHAPES[0]);
        render(canvas);
        return (StickerItem) canvas.getStickers().lastElement();
    }

    /**
     * Builds a centre-aligned text sticker sized to the canvas, adds it and draws the canvas
     * before returning it.
     */
    TextSticker addText(String text) {
        TextSticker sticker = new TextSticker(text, canvas.getWidth(), canvas.getHeight(), editor);
        sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        canvas.addTextSticker(sticker);
        render(canvas);
        return sticker;
    }

    /**
     * Adds a sticker and taps its centre so it becomes the selection.
     */
    StickerItem selectSticker() {
        StickerItem sticker = addSticker();
        float[] c = centre(sticker);
        tap(canvas, c[0], c[1]);
        return sticker;
    }

    /**
     * Taps the slider at a percentage of its track, with the track inset by a third of the
     * slider's height at each end. On a 300 by 30 slider the inset is 10, so position 50 taps x =
     * 10 + 280 * 0.5 = 150 at half height.
     */
    static void slide(View slider, float position) {
        float radius = slider.getHeight() / 3f;
        float x = radius + (slider.getWidth() - 2 * radius) * position / 100f;
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f);
    }
}
