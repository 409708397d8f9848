/*
 * Robolectric tests of the path from the design list (ShowDifferentArt) into the editor
 * (CreateTextActivity). Started intents are read from the shadow activity instead of being
 * launched, and then passed on by hand. pickFirstDesign checks the list and taps row 0.
 * textsOfEditor reads the text items from the editor's item canvas and checks that the background
 * canvas has a colour background. The tests cover which texts a design opens with, form and sample
 * text carried in, edits surviving recreation, and a font kept through the text dialog.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.businesscardmaker.art_data.BackgroundClass;
import com.renlazo.businesscardmaker.custom_art.ShowDifferentArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import canvas.EditorCanvasView;

/**
 * Native graphics and fixed screen qualifiers make bitmap drawing and layout sizes real and the
 * same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DesignsTest {
    /** Shows the designs as the Intent asks, checks each has a picture and taps the first. */
    private static Intent pickFirstDesign(Intent intent, int expectedCount) {
        ShowDifferentArt art = Robolectric.buildActivity(ShowDifferentArt.class, intent).setup().get();
        ListView list = art.findViewById(R.id.myWorkList);
        assertEquals(expectedCount, list.getAdapter().getCount());
        for (int i = 0; i < expectedCount; i++) {
            // Each row is made with a null convertView and must be an ImageView that already holds
            // a drawable.
            assertNotNull(((ImageView) list.getAdapter().getView(i, null, list)).getDrawable());
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity also consumes the intent, so each started intent can be read only
        // once.
        Intent open = shadowOf(art).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("from_assets", false));
        assertTrue(open.getBooleanExtra("is path there", false));
        return open;
    }

    private static EditorCanvasView items(CreateTextActivity editor) {
        // In editingLayout, child 1 is the item canvas and child 0 is the background canvas.
        return (EditorCanvasView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(1);
    }

    private static List<String> textsOfEditor(Intent open) {
        return textsOfEditor(Robolectric.buildActivity(CreateTextActivity.class, open).setup().get());
    }

    private static List<String> textsOfEditor(CreateTextActivity editor) {
        TestViews.idle();
        EditorCanvasView canvas = items(editor);
        List<String> texts = new ArrayList<>();
        for (EditorElement element : canvas.getStickers()) {
            if (element instanceof TextSticker) texts.add(((TextSticker) element).getText());
        }
        EditorCanvasView background = (EditorCanvasView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(0);
        assertEquals(BackgroundClass.TYPE_COLOR, background.getBgClass().type);
        return texts;
    }

    private static Intent from(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void readyDesignsOpenWithTheirOwnText() {
        // user_text is sent along with keep_original_text, but the opened intent drops it and the
        // editor shows the design's own eight texts.
        Intent art = new Intent().putExtra("keep_original_text", true).putExtra("user_text", new String[]{"Ignored"});
        Intent open = pickFirstDesign(art, 3);
        assertEquals("designs/classic_blue.json", open.getStringExtra("path_string"));
        assertNull(open.getStringArrayExtra("user_text"));
        List<String> texts = textsOfEditor(open);
        assertEquals(8, texts.size());
        assertEquals("JAMES BOND", texts.get(0));
    }

    @Test
    public void newYearDesignsAreTheirOwnSet() {
        Intent open = pickFirstDesign(new Intent().putExtra("keep_original_text", true).putExtra("special_art", "designNewYear"), 2);
        assertTrue(open.getStringExtra("path_string").startsWith("designNewYear/"));
        // Index 8 means this New Year design has at least nine text items.
        assertEquals("Happy New Year!", textsOfEditor(open).get(8));
    }

    @Test
    public void theCardFormsEntriesTakeTheDesignsTextsInOrder() {
        CardEntryFormActivity form = Robolectric.buildActivity(CardEntryFormActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.entryName)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.entryEmail)).setText("ann@mail.example");
        ((EditText) form.findViewById(R.id.entryAddress)).setText("1 Main St");
        // Only three fields are filled, yet Next still sends eight texts, and the unfilled places
        // hold non-empty values.
        TestViews.click(form.getWindow().getDecorView(), "Next");
        Intent art = from(form);
        assertEquals(ShowDifferentArt.class.getName(), art.getComponent().getClassName());
        assertEquals(8, art.getStringArrayExtra("user_text").length);

        ActivityController<CreateTextActivity> editor = Robolectric.buildActivity(CreateTextActivity.class, pickFirstDesign(art, 3)).setup();
        List<String> texts = textsOfEditor(editor.get());
        // Texts follow the design's order: name at 0, email at 2 and address at 7.
        assertEquals("Ann Lee", texts.get(0));
        assertEquals("Software Eng.", texts.get(1));
        assertEquals("ann@mail.example", texts.get(2));
        assertEquals("9999999999", texts.get(3));
        assertEquals("1 Main St", texts.get(7));

        // Every text item is changed, then the activity is recreated; text 0 shows the edit, not
        // the form's name.
        for (EditorElement element : items(editor.get()).getStickers()) {
            if (element instanceof TextSticker) ((TextSticker) element).setText("Ann Smith");
        }
        assertEquals("Ann Smith", textsOfEditor(editor.recreate().get()).get(0));
    }

    @Test
    public void aDesignsTextKeepsItsFontThroughTheTextDialog() {
        // Opens the editor straight from an asset path, with both flags the list would set.
        Intent open = new Intent().putExtra("path_string", "designs/mint_card.json").putExtra("from_assets", true).putExtra("is path there", true);
        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, open).setup().get();
        TestViews.idle();
        EditorCanvasView canvas = items(editor);
        TextSticker text = (TextSticker) canvas.getStickers().get(1);
        EditorHarness.render(canvas);
        float[] c = EditorHarness.centre(text);
        // Rendering first gives the item its place, so a tap at its centre picks it; the font
        // button then acts on it, and done without a choice must keep the design's font.
        EditorHarness.tap(canvas, c[0], c[1]);
        editor.findViewById(R.id.naBtnFont).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneButtonLayout).performClick();
        assertEquals("fonts/DejaVuSansMono.ttf", text.getFontPath());
    }

    @Test
    public void autoPreviewCarriesTheSampleTextIntoTheDesign() {
        PosterMakerHomeActivity home = Robolectric.buildActivity(PosterMakerHomeActivity.class).setup().get();
        TestViews.click(home.getWindow().getDecorView(), "Auto Preview");
        Intent art = from(home);
        Intent open = pickFirstDesign(art, 3);
        // The sample text passes from the home screen through the list unchanged, and its
        // multi-line address lands in text 7.
        assertArrayEquals(art.getStringArrayExtra("user_text"), open.getStringArrayExtra("user_text"));
        assertEquals("abs xyz \n123 Street\nNew Delhi 123456", textsOfEditor(open).get(7));
    }
}
