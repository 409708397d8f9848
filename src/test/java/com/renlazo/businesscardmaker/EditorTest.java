/*
 * Robolectric tests that drive the editor with touches and button clicks and then check the
 * sticker state. They cover selection and dragging, corner handles, sliders, item tools, the
 * layers list, back handling, hit tests and copies. Each test starts from the editor freshly
 * opened by EditorHarness and builds its own stickers.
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

/**
 * Native graphics mode lets the harness draw into real bitmaps. The qualifiers fix a 411 by 891 dp
 * xxhdpi screen, so pixel positions are the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorTest extends EditorHarness {
    @Test
    public void tapSelectsDragMovesAndEmptyTapClears() {
        StickerItem sticker = addSticker();
        float[] c = centre(sticker);
        tap(canvas, c[0], c[1]);
        assertSame(sticker, canvas.getSelectedSticker());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerOptionView).getVisibility());

        // Drag offsets map one to one onto the sticker's position: moving the finger by (40, 20)
        // must move x and y by the same amounts.
        float x = sticker.getX(), y = sticker.getY();
        drag(canvas, c[0], c[1], c[0] + 40, c[1] + 20);
        assertEquals(x + 40, sticker.getX(), 0.01f);
        assertEquals(y + 20, sticker.getY(), 0.01f);

        float[] corners = sticker.getCorners();
        // Picks a point near the bottom edge, on the side away from the sticker's first corner. On
        // a 1000-wide canvas, a corner at x = 700 gives x = 5 and one at x = 200 gives 995.
        float emptyX = corners[0] > canvas.getWidth() / 2f ? 5 : canvas.getWidth() - 5;
        tap(canvas, emptyX, canvas.getHeight() - 5);
        assertNull(canvas.getSelectedElement());
        assertEquals(View.GONE, editor.findViewById(R.id.stickerOptionView).getVisibility());

        // With touch disabled, a tap on the sticker must leave the selection empty.
        canvas.setTouchEnable(false);
        tap(canvas, centre(sticker)[0], centre(sticker)[1]);
        assertNull(canvas.getSelectedElement());
    }

    @Test
    public void cornerHandlesRotateScaleFlipAndDelete() {
        StickerItem sticker = selectSticker();
        float[] c = centre(sticker);
        float[] corners = sticker.getCorners();
        // rotate handle (top-right) dragged a quarter turn about the centre
        float dx = corners[2] - c[0], dy = corners[3] - c[1];
        // Turning the handle's offset (dx, dy) from the centre by a quarter turn in screen
        // coordinates gives (-dy, dx). An offset of (50, -50) ends at (c.x + 50, c.y + 50), which
        // the sticker must report as 90 degrees.
        drag(canvas, corners[2], corners[3], c[0] - dy, c[1] + dx);
        assertEquals(90f, sticker.getRotation(), 0.5f);

        // Resetting the rotation and drawing again puts the corners back to axis-aligned before
        // the scale handle is used.
        sticker.setRotation(0);
        render(canvas);
        corners = sticker.getCorners();
        c = centre(sticker);
        float scale = sticker.getScale();
        // The handle at corners 4 and 5 is dragged to 1.5 times its distance from the centre, so
        // the scale must grow by the same factor.
        drag(canvas, corners[4], corners[5], c[0] + (corners[4] - c[0]) * 1.5f, c[1] + (corners[5] - c[1]) * 1.5f);
        assertEquals(scale * 1.5f, sticker.getScale(), 0.01f);

        corners = sticker.getCorners();
        // The handle at corners 6 and 7 mirrors the sticker horizontally. The one at corners 0 and
        // 1 deletes it and clears the selection.
        tap(canvas, corners[6], corners[7]);
        assertEquals(-1, sticker.getScaleX());

        corners = sticker.getCorners();
        tap(canvas, corners[0], corners[1]);
        assertTrue(canvas.getStickers().isEmpty());
        assertNull(canvas.getSelectedElement());
    }

    @Test
    public void tapOnTheSelectedTextOpensTheTextEditor() {
        TextSticker text = addText("Jane Doe");
        float[] c = centre(text);
        // The first tap only selects the text, and no dialog may appear yet. The second tap on the
        // already selected text opens the editor dialog filled with the text.
        tap(canvas, c[0], c[1]);
        assertSame(text, canvas.getSelectedTextView());
        assertNull(ShadowDialog.getLatestDialog());
        tap(canvas, c[0], c[1]);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.addeditText);
        assertEquals("Jane Doe", edit.getText().toString());
    }

    @Test
    public void slidersChangeTheSelectedItem() {
        StickerItem sticker = selectSticker();
        slide(editor.findViewById(R.id.sizeSlider), 50);
        // At the middle of the size slider, the scale is expected to be the sticker's minimum plus
        // 1.5.
        assertEquals(sticker.getMinimumScale() + 1.5f, sticker.getScale(), 0.05f);
        slide(editor.findViewById(R.id.rotateSlider), 75);
        // Position 75 gives 90 degrees here and position 25 gives -90 for the text below, which
        // fits a slider spanning -180 to 180.
        assertEquals(90f, sticker.getRotation(), 2f);

        TextSticker text = addText("Rotate me");
        float[] c = centre(text);
        canvas.setSelectionEnabled(false); // no handle of the sticker takes the tap
        tap(canvas, c[0], c[1]);
        slide(editor.findViewById(R.id.rotateSlider), 25);
        assertEquals(-90f, text.getRotation(), 2f);
        editor.findViewById(R.id.naBtnOpacity).performClick();
        TestViews.idle();
        // At the far end of the opacity slider the alpha is 0, and at 20 it is 255 * 0.8 = 204, so
        // the slider runs from opaque to transparent.
        slide(editor.findViewById(R.id.opacitySlider), 100);
        assertEquals(0, text.getAlpha());

        // Taking the text out of the list directly lets the next tap land on the sticker beneath
        // it.
        canvas.getStickers().remove(text);
        c = centre(sticker);
        tap(canvas, c[0], c[1]);

        editor.findViewById(R.id.naBtnOpacity).performClick();
        TestViews.idle();
        slide(editor.findViewById(R.id.opacitySlider), 20);
        assertEquals(204, sticker.getAlpha(), 3);

        editor.findViewById(R.id.naBtnTextColor).performClick();
        TestViews.idle();
        slide(editor.findViewById(R.id.colorizeSlider), 75);
        assertEquals(90, sticker.getTintColor(), 4);
        // The colour panel must leave the size and rotate sliders on screen.
        assertTrue(editor.findViewById(R.id.sizeSlider).isShown() && editor.findViewById(R.id.rotateSlider).isShown());

    }

    @Test
    public void colourAndOpacityButtonsNeedASelection() {
        // Without a selection each button only shows a toast. The colour message comes from a
        // string resource and the opacity one is a literal.
        editor.findViewById(R.id.naBtnTextColor).performClick();
        assertEquals(editor.getString(R.string.select_sticker_to_color), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.naBtnOpacity).performClick();
        assertEquals("Please select a Sticker or Text first !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemToolsCopyFlipNudgeRecolourAndDelete() {
        // Builds the stack as below text, sticker, above text, and reinserts the sticker at index
        // 1 so its place is fixed.
        addText("below");
        StickerItem sticker = selectSticker();
        addText("above");
        canvas.getStickers().remove(sticker);
        canvas.getStickers().add(1, sticker);

        editor.findViewById(R.id.copyItem).performClick();
        // The copy is inserted at index 2, directly above the original, and is a new object.
        assertEquals(4, canvas.getStickers().size());
        assertTrue(canvas.getStickers().get(2) instanceof StickerItem);
        assertFalse(canvas.getStickers().get(2) == sticker);

        editor.findViewById(R.id.flipItemHorizontal).performClick();
        editor.findViewById(R.id.flipItemVertical).performClick();
        assertEquals(-1, sticker.getScaleX());
        assertEquals(-1, sticker.getScaleY());

        // The six nudges net out to one step left and one step down, each step being 2 dp in
        // pixels.
        float x = sticker.getX(), y = sticker.getY(), step = AppUtils.dpToPx(2, editor);
        editor.findViewById(R.id.goRight).performClick();
        editor.findViewById(R.id.goBottom).performClick();
        editor.findViewById(R.id.goBottom).performClick();
        editor.findViewById(R.id.goLeft).performClick();
        editor.findViewById(R.id.goLeft).performClick();
        editor.findViewById(R.id.goTop).performClick();
        assertEquals(x - step, sticker.getX(), 0.01f);
        assertEquals(y + step, sticker.getY(), 0.01f);

        editor.findViewById(R.id.deleteItem).performClick();
        assertFalse(canvas.getStickers().contains(sticker));
        assertNull(canvas.getSelectedElement());

        // After the delete the list is below, copy, above, so the last element is the text added
        // last.
        TextSticker text = (TextSticker) canvas.getStickers().lastElement();
        tap(canvas, centre(text)[0], centre(text)[1]);
        editor.findViewById(R.id.textColorPicker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) TestViews.ofType(picker.getWindow().getDecorView(), SeekBar.class, 0)).setProgress(255);
        picker.findViewById(R.id.colorPickerOk).performClick();
        assertEquals(0xFFFF0000, text.getTextColor());
    }

    @Test
    public void layersListReordersAndSelects() {
        // With no items, the layers panel only shows a toast, and the back press that follows
        // reaches the exit dialog.
        editor.showLayers(null);
        assertEquals(editor.getString(R.string.add_more_items_to_rearrange), ShadowToast.getTextOfLatestToast());
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        StickerItem first = addSticker();
        TextSticker second = addText("second");
        TestViews.click(editor.getWindow().getDecorView(), "Layers");
        RecyclerView list = editor.findViewById(R.id.layer_items_recyler_view);
        render(list.getRootView());
        TestViews.idle();
        assertEquals(2, list.getAdapter().getItemCount());

        ((LayerListAdapter) list.getAdapter()).onItemMove(0, 1);
        assertSame(second, canvas.getStickers().get(0));
        assertSame(first, canvas.getStickers().get(1));

        tap(canvas, centre(first)[0], centre(first)[1]);
        // The list is measured and laid out by hand so a child view exists for row 0. Clicking
        // that row must select the text item and hide the sticker options, even though the sticker
        // was selected before.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getChildAt(0).performClick();
        assertSame(second, canvas.getSelectedElement());
        assertEquals(View.GONE, editor.findViewById(R.id.stickerOptionView).getVisibility());
    }

    @Test
    public void backClosesLayersThenBackgroundOptionsThenToolsThenAsksToExit() {
        addSticker();
        editor.showLayers(null);
        editor.findViewById(R.id.naBtnTextureBg).performClick();
        editor.findViewById(R.id.extraToolsParentlayout).setVisibility(View.VISIBLE);

        // Each of the first three presses closes one open panel, in the order the test name gives,
        // without a dialog. Only the fourth press opens the exit dialog, whose no button finishes
        // the activity.
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutBackgroundOptions).getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.layoutBackgroundOptions).getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.extraToolsParentlayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        exit.findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void hitTestsFollowRotationAndCopiesSitBesideTheOriginal() {
        StickerItem sticker = addSticker();
        float[] c = centre(sticker), corners = sticker.getCorners();
        // A point a tenth of the way from the first corner toward the centre is inside the
        // unrotated sticker. It falls outside once the sticker turns 45 degrees, while the centre
        // stays inside.
        float nearCornerX = corners[0] + (c[0] - corners[0]) * 0.1f, nearCornerY = corners[1] + (c[1] - corners[1]) * 0.1f;
        assertTrue(sticker.contains(nearCornerX, nearCornerY));
        sticker.setRotation(45);
        render(canvas);
        assertFalse(sticker.contains(nearCornerX, nearCornerY));
        assertTrue(sticker.contains(c[0], c[1]));

        TextSticker text = addText("A rather long line");
        float[] t = text.getCorners();
        // A point 4 pixels in from the right edge, at mid height, lies in the text box until a
        // quarter turn moves that end away.
        float endX = t[2] - 4, endY = (t[3] + t[5]) / 2;
        assertTrue(text.contains(endX, endY));
        text.setRotation(90);
        render(canvas);
        assertFalse(text.contains(endX, endY));

        // Copies are offset by 10 dp: to the right for text and to the left for stickers. Text
        // copies keep their rotation, alignment mode and Hindi flag.
        float step = AppUtils.dpToPx(10, editor);
        assertEquals(text.getX() + step, text.copy().getX(), 0.01f);
        assertEquals(sticker.getX() - step, sticker.copy().getX(), 0.01f);
        text.setAlignmentMode(3);
        text.setHindi(true);
        assertEquals(90f, text.copy().getRotation(), 0f);
        assertEquals(3, text.copy().getAlignmentMode());
        assertTrue(text.copy().isHindi());
    }
}
