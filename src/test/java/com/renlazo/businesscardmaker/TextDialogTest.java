/*
 * Drives the editor's text dialog through several paths: adding text with font, colour, alignment,
 * placement, opacity and shadow; the defaults; the on-screen Hindi keyboard; and reopening a
 * selected text for editing. Dialogs are opened from editor buttons and read through ShadowDialog,
 * and tabs are switched with page. Touch, slide, tap, render, centre and addText come from
 * EditorHarness, and the resulting TextSticker is read from the canvas.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlazo.businesscardmaker.views.NameArtDialogSelectColorView;
import com.renlazo.businesscardmaker.views.NameArtPopUpSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TextDialogTest extends EditorHarness {
    private Dialog openText() {
        editor.findViewById(R.id.naBtnText).performClick();
        TestViews.idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openHindi() {
        View button = editor.findViewById(R.id.naBtnHindiText);
        // The Hindi button gets a down and up touch pair at (5, 5) rather than performClick, so a
        // touch handler on it sees a full press.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        return ShadowDialog.getLatestDialog();
    }

    private static void page(Dialog dialog, int tab) {
        dialog.findViewById(tab).performClick();
        TestViews.idle();
    }

    private TextSticker onlyText() {
        // Fails unless the canvas holds exactly one sticker, then returns it as a TextSticker.
        assertEquals(1, canvas.getStickers().size());
        return (TextSticker) canvas.getStickers().get(0);
    }

    @Test
    public void addTextWithFontColourAlignmentPlacementOpacityAndShadow() {
        Dialog dialog = openText();
        ((EditText) dialog.findViewById(R.id.addeditText)).setText("ACME Ltd");
        View font = dialog.findViewById(R.id.fontTypetextView4);
        ((View) font.getParent()).performClick();
        assertTrue(font.isSelected());
        assertFalse(dialog.findViewById(R.id.fontTypetextView31).isSelected());

        page(dialog, R.id.color_text_pager_btn);
        // Colour swatches are numbered from one while colour indexes start at zero. Swatch 6 gives
        // colorIndex 5, and colorIndex 2 later selects swatch 3. Font views share their font
        // index: view 4 gives index 4.
        NameArtDialogSelectColorView swatch = dialog.findViewById(R.id.dialogSelectColorView6);
        swatch.performClick();
        assertTrue(swatch.isSelected());

        page(dialog, R.id.filter_text_pager_btn);
        // alignLeft maps to ALIGN_NORMAL, and placementRight to alignment mode 3.
        dialog.findViewById(R.id.alignLeft).performClick();
        dialog.findViewById(R.id.placementRight).performClick();
        // The opacity slider measures transparency. At 40, alpha is 255 × (1 − 0.40) = 153.
        slide(dialog.findViewById(R.id.naSliderTextOpacity), 40);
        // Shadow slider 50 gives a shadow radius near 10.
        slide(dialog.findViewById(R.id.naSliderTextShadow), 50);
        dialog.findViewById(R.id.btn_text_shadow_color_pick).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) TestViews.ofType(picker.getWindow().getDecorView(), SeekBar.class, 1)).setProgress(255);
        // The second slider (index 1) at 255 yields 0xFF00FF00. The colour is stored on
        // editor.textShadowColor before Done copies it to the sticker.
        picker.findViewById(R.id.colorPickerOk).performClick();
        assertEquals(0xFF00FF00, editor.textShadowColor);

        dialog.findViewById(R.id.doneButtonLayout).performClick();
        assertFalse(dialog.isShowing());
        TextSticker text = onlyText();
        assertEquals("ACME Ltd", text.getText());
        assertEquals(font.getTag(), text.getFontPath());
        assertEquals(4, text.getFontIndex());
        assertEquals(5, text.getColorIndex());
        assertEquals(swatch.getColor(), text.getTextColor());
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getAlignment());
        assertEquals(3, text.getAlignmentMode());
        assertEquals(153, text.getAlpha(), 2);
        assertEquals(10f, text.getShadowRadius(), 0.5f);
        assertEquals(0xFF00FF00, text.getShadowColor());
    }

    @Test
    public void newTextDefaultsAndEmptyTextAddsNothing() {
        Dialog dialog = openText();
        // A new text starts on font 31, swatch 2 and opacity thumb 0, which is fully opaque.
        assertTrue(dialog.findViewById(R.id.fontTypetextView31).isSelected());
        assertTrue(dialog.findViewById(R.id.dialogSelectColorView2).isSelected());
        assertEquals(0f, ((NameArtPopUpSliderView) dialog.findViewById(R.id.naSliderTextOpacity)).getThumb(), 0f);
        // Done with empty text closes the dialog and adds no sticker.
        dialog.findViewById(R.id.doneButtonLayout).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(canvas.getStickers().isEmpty());
    }

    @Test
    public void hindiKeyboardTypesAtTheCursorSwitchesTabsAndHidesOnBack() {
        Dialog dialog = openHindi();
        View keyboard = dialog.findViewById(R.id.mainHindiKeyboardLayout);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The grid holding the Latin font labels is hidden in Hindi mode, and Hindi font 21 is
        // selected.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.fontTypetextView31).getParent().getParent()).getVisibility());
        assertTrue(dialog.findViewById(R.id.fontTypetextView21).isSelected());

        EditText edit = dialog.findViewById(R.id.addeditText);
        View root = dialog.findViewById(R.id.hindiKeyboardTab1);
        TestViews.click(root, "क");
        TestViews.click(root, "SPACE");
        TestViews.click(root, "ख");
        // The cursor is moved to just after "क", so Enter inserts there: "क ख" becomes "क\n ख".
        // Backspace then deletes the newline before the cursor, giving back "क ख".
        edit.setSelection(1);
        TestViews.click(root, "⏎");
        assertEquals("क\n ख", edit.getText().toString());
        dialog.findViewById(R.id.backspacebtn).performClick();
        assertEquals("क ख", edit.getText().toString());

        // The keyboard tab buttons cycle tab 1 to 2 to 3 and back to 1, showing one tab at a time.
        dialog.findViewById(R.id.keyboardChange1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hindiKeyboardTab2).getVisibility());
        assertEquals(View.GONE, root.getVisibility());
        dialog.findViewById(R.id.keyboardChangeNum1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hindiKeyboardTab3).getVisibility());
        dialog.findViewById(R.id.keyboardChange3).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());

        // Back hides only the keyboard and keeps the dialog open. Tapping the text field shows the
        // keyboard again.
        dialog.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertTrue(dialog.isShowing());
        edit.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        dialog.findViewById(R.id.hindiKeyboardOK1).performClick();
        assertTrue(onlyText().isHindi());
        // The Hindi sticker stores font index 21 with the path from the string
        // fontfilenamehindi22.
        assertEquals(21, onlyText().getFontIndex());
        assertEquals(editor.getString(R.string.fontfilenamehindi22), onlyText().getFontPath());
    }

    @Test
    public void editingFillsTheDialogFromTheTextAndDoneChangesIt() {
        editor.findViewById(R.id.naBtnFont).performClick();
        // Editing with no text selected shows a toast and opens no dialog.
        assertEquals("Please select a Text first !!!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        TextSticker text = addText("Old name");
        text.setFontIndex(7);
        text.setColorIndex(2);
        text.setTextColor(-1);
        text.setAlignmentMode(2);
        text.setAlpha(51);
        // Rendering first gives the sticker its on-screen bounds, so tapping its centre selects
        // it.
        render(canvas);
        float[] c = centre(text);
        tap(canvas, c[0], c[1]);
        editor.findViewById(R.id.naBtnFont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        EditText edit = dialog.findViewById(R.id.addeditText);
        assertEquals("Old name", edit.getText().toString());
        // Alignment mode 2 opens the field with centred gravity.
        assertEquals(Gravity.CENTER, edit.getGravity() & Gravity.CENTER);
        assertTrue(dialog.findViewById(R.id.fontTypetextView7).isSelected());
        assertTrue(dialog.findViewById(R.id.dialogSelectColorView3).isSelected());
        // Alpha 51 is 20 % of 255, so the opacity thumb shows 100 − 20 = 80.
        assertEquals(80f, ((NameArtPopUpSliderView) dialog.findViewById(R.id.naSliderTextOpacity)).getThumb(), 0.5f);
        assertEquals(0xFF000000, ((TextView) dialog.findViewById(R.id.placementLeft)).getCurrentTextColor());
        ForegroundColorSpan[] spans = edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class);
        // The text gets one colour span per character: eight for "Old name". The asserted spans
        // pin which palette colour lands on the eighth returned span and on position 1.
        assertEquals(8, spans.length);
        assertEquals(AppConstants.TEXT_COLORS[0], spans[7].getForegroundColor());
        assertEquals(AppConstants.TEXT_COLORS[1], ((Spanned) edit.getText()).getSpans(1, 2, ForegroundColorSpan.class)[0].getForegroundColor());

        edit.setText("New name");
        // Done changes the selected sticker in place. Its text updates, its colour -1 is kept, and
        // no second sticker is added.
        dialog.findViewById(R.id.doneButtonLayout).performClick();
        assertEquals("New name", text.getText());
        assertEquals(-1, text.getTextColor());
        assertEquals(1, canvas.getStickers().size());
    }

    @Test
    public void aHindiTextReopensInHindiMode() {
        Dialog dialog = openHindi();
        TestViews.click(dialog.findViewById(R.id.hindiKeyboardTab1), "क");
        dialog.findViewById(R.id.hindiKeyboardOK1).performClick();
        TextSticker text = onlyText();
        render(canvas);
        float[] c = centre(text);
        // The first tap selects the text and the second opens its edit dialog, which comes back
        // with the Hindi keyboard layout.
        tap(canvas, c[0], c[1]);
        tap(canvas, c[0], c[1]);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mainHindiKeyboardLayout));
    }
}
