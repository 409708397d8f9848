/*
 * Drives the card editor under Robolectric through its sticker, overlay, logo, QR-code and
 * background pickers, and through the lock and reward rules for premium art. Each test clicks
 * editor buttons, takes the newest dialog from ShadowDialog, and checks the stickers or background
 * the canvas ends up holding. Activities the editor starts for a result are replayed by
 * returnFrom, which builds them from the captured Intent and hands their result back to the
 * editor. Ad fill is switched with MobileAds.fillLoadsForTest, and is set back to not filling
 * after every test.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.MobileAds;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renlazo.businesscardmaker.art_data.BackgroundClass;
import com.renlazo.businesscardmaker.background_n_sticker_intents.BGBirthdayActivity;
import com.renlazo.businesscardmaker.background_n_sticker_intents.EffectNCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import canvas.EditorCanvasView;
import colorpicker.ColorPickerUtils;
import utils.AppPrefs;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickersAndBackgroundsTest extends EditorHarness {
    @After
    public void noFill() {
        // Only one test turns fill on, and this reset keeps that setting from reaching the next
        // test.
        MobileAds.fillLoadsForTest(false);
    }

    /**
     * Builds a fresh row from the list's adapter and clicks it, so the click reaches only
     * listeners set on the row view, not the ListView's item listener. It then drains the main
     * looper so work posted by the click runs before the caller asserts.
     */
    private static void clickRow(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        list.getAdapter().getView(position, null, list).performClick();
        TestViews.idle();
    }

    /**
     * Linear search that returns the first position holding value, or -1 when absent. Callers pass
     * the result straight to clickRow, so an absent value becomes position -1.
     */
    private static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) if (array[i] == value) return i;
        return -1;
    }

    /** Runs the started activity with its Intent and hands its result back to the editor. */
    private void returnFrom(Class<? extends Activity> type, java.util.function.Consumer<Activity> use) {
        // Pops the next activity the editor started for a result. Checking its class first makes a
        // wrong launch fail here, not later inside the builder.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The activity is built from the very Intent the editor sent, so it reads the same extras.
        // setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        use.accept(activity);
        // The callback must end the activity. Only then does the shadow hold the result code and
        // Intent that are passed on below.
        assertTrue(activity.isFinishing());
        // receiveResult matches the captured Intent to the request the editor made, so the
        // editor's result handling sees its own request code.
        shadowOf(editor).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        TestViews.idle();
    }

    /**
     * Writes a blank ARGB PNG of the given size to the cache dir as "picked.png", overwriting any
     * earlier one. PNG is lossless, so the size survives exactly, and a 300x120 picture can later
     * be checked for a width of 300.
     */
    private static Uri pictureFile(Activity activity, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void stickerCategoriesListsAndBack() {
        // The sticker button opens the category dialog. Its main list has one row per
        // STICKER_CATEGORY entry.
        editor.findViewById(R.id.naBtnSticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView categories = dialog.findViewById(R.id.stickersDialogMainListView);
        assertEquals(AppConstants.STICKER_CATEGORY.length, categories.getAdapter().getCount());

        // Rows are found by their drawable id through indexOf, not by a fixed position.
        clickRow(dialog, R.id.stickersDialogMainListView, indexOf(AppConstants.STICKER_CATEGORY, R.drawable.sticker_banner));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llStickers).getVisibility());
        assertEquals("Choose Banner", ((android.widget.TextView) dialog.findViewById(R.id.stickerDialogHeaderText)).getText().toString());
        // Back from inside a category returns to the category list and hides llStickers, while the
        // dialog stays open.
        dialog.onBackPressed();
        assertEquals(View.GONE, dialog.findViewById(R.id.llStickers).getVisibility());
        assertTrue(dialog.isShowing());

        clickRow(dialog, R.id.stickersDialogMainListView, indexOf(AppConstants.STICKER_CATEGORY, R.drawable.logo_category_shapes));
        // The shapes category lists the SHAPES ids as its adapter items, checked here at position
        // 1.
        assertEquals(AppConstants.SHAPES[1], ((ListView) dialog.findViewById(R.id.stickersDialogListView)).getAdapter().getItem(1));
        // Picking a sticker closes the dialog and adds exactly one StickerItem, labelled
        // "sticker_triangle_green" for row 0.
        clickRow(dialog, R.id.stickersDialogListView, 0);
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas.getStickers().size());
        assertEquals("sticker_triangle_green", ((StickerItem) canvas.getStickers().get(0)).getLabel());

        // The overlay button opens the same dialog layout, with one row per OVERLAY_CATEGORY
        // entry.
        editor.findViewById(R.id.naBtnOverlay).performClick();
        assertEquals(AppConstants.OVERLAY_CATEGORY.length, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.stickersDialogMainListView)).getAdapter().getCount());
    }

    @Test
    public void aLockedStickerOpensTheRewardDialog() {
        // The badges button opens the sticker dialog as well, so the fashion category is reached
        // from here.
        editor.findViewById(R.id.naBtnBadges).performClick();
        Dialog stickers = ShadowDialog.getLatestDialog();
        clickRow(stickers, R.id.stickersDialogMainListView, indexOf(AppConstants.STICKER_CATEGORY, R.drawable.sticker_fashion));
        // The row holding UNLOCK_RESOURCE[0] is locked. Tapping it adds no sticker and opens the
        // reward dialog instead.
        int locked = indexOf(AppConstants.FASHION, AppConstants.UNLOCK_RESOURCE[0]);
        clickRow(stickers, R.id.stickersDialogListView, locked);
        assertTrue(canvas.getStickers().isEmpty());

        Dialog reward = ShadowDialog.getLatestDialog();
        // Idling lets the reward pager lay out, so its first page must have a real height.
        TestViews.idle();
        assertTrue(((android.view.ViewGroup) reward.findViewById(R.id.reward_dialog_view_pager)).getChildAt(0).getHeight() > 0);
        // With ads not filling, "watch ad" shows the failure toast and closes the reward dialog.
        reward.findViewById(R.id.reward_watch_ad_btn).performClick();
        assertEquals("Unable to Show Ad. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        assertFalse(reward.isShowing());

        // Each tap on the locked row opens a new reward dialog. Its remove-ads button starts
        // SupportUsActivity.
        clickRow(stickers, R.id.stickersDialogListView, locked);
        ShadowDialog.getLatestDialog().findViewById(R.id.removeAdsBtn).performClick();
        assertEquals(SupportUsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        clickRow(stickers, R.id.stickersDialogListView, locked);
        reward = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog without any other effect checked here.
        reward.findViewById(R.id.reward_dilog_close_btn).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void aLogoFromTheGalleryIsCroppedFreelyAndLandsOnTheCanvas() throws Exception {
        editor.findViewById(R.id.naBtnSticker).performClick();
        // The gallery button starts an ACTION_PICK for a result, answered below with a 300x120
        // PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickLogoFromGallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile(editor, 300, 120)));

        returnFrom(EffectNCropActivity.class, crop -> {
            // The gallery path asks for a free-ratio crop. The asserted width of 300 shows the
            // untouched crop keeps the picture's full width.
            assertTrue(crop.getIntent().getBooleanExtra("ratioFree", false));
            crop.findViewById(R.id.cropDone).performClick();
        });
        assertEquals(300, EffectNCropActivity.croppedBitmap.getWidth());
        // The logo sticker is labelled with the saved crop's path, and it holds the very same
        // static croppedBitmap object.
        StickerItem logo = (StickerItem) canvas.getStickers().get(0);
        assertEquals(EffectNCropActivity.croppedPath, logo.getLabel());
        assertSame(EffectNCropActivity.croppedBitmap, logo.getBitmap());
    }

    @Test
    public void qrCodeOfTheTypedText() throws Exception {
        // The QR button is found by its caption. With the field still empty, Create shows a toast
        // and adds nothing.
        TestViews.click(editor.getWindow().getDecorView(), "QR Code");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_create).performClick();
        assertEquals("Please write some Text first !", ShadowToast.getTextOfLatestToast());
        assertTrue(canvas.getStickers().isEmpty());

        TestViews.click(editor.getWindow().getDecorView(), "QR Code");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qr_code_edit_text)).setText("  https://card.example/jane  ");
        // Leading and trailing spaces are trimmed before encoding, so both the sticker's text and
        // the decoded content lack them.
        dialog.findViewById(R.id.btn_create).performClick();
        StickerItem qr = (StickerItem) canvas.getStickers().get(0);
        assertEquals("https://card.example/jane", qr.getText());
        Bitmap bitmap = qr.getBitmap();
        // Reads the sticker's pixels back and decodes them with ZXing. This proves the bitmap
        // really encodes the trimmed text, not only that the string was stored.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("https://card.example/jane", new QRCodeReader().decode(image).getText());

        TestViews.click(editor.getWindow().getDecorView(), "QR Code");
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the single QR sticker from before.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, canvas.getStickers().size());
    }

    @Test
    public void backgroundColourGradientImageAndPhoto() throws Exception {
        // The background state lives on the first child of editingLayout, read through
        // getBgClass().
        EditorCanvasView background = (EditorCanvasView) ((android.view.ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(0);
        View options = editor.findViewById(R.id.layoutBackgroundOptions);
        // The texture button shows the background options panel, and choosing a source hides it
        // again.
        editor.findViewById(R.id.naBtnTextureBg).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        editor.findViewById(R.id.btnBGFromColorPicker).performClick();
        assertEquals(View.GONE, options.getVisibility());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) TestViews.ofType(picker.getWindow().getDecorView(), SeekBar.class, 2)).setProgress(255);
        // Setting the third slider (index 2) to 255 and pressing OK yields opaque pure blue,
        // 0xFF0000FF. From the picker's starting state, that slider therefore drives the blue
        // channel.
        picker.findViewById(R.id.colorPickerOk).performClick();
        assertEquals(0xFF0000FF, background.getBgClass().color);

        // In the gradient dialog, the third child of the first LinearLayout maps to GRADIENTS[2].
        // assertSame shows the background keeps that shared array entry itself.
        editor.findViewById(R.id.btnBGFromGradient).performClick();
        View gradients = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.view.ViewGroup) TestViews.ofType(gradients, android.widget.LinearLayout.class, 0)).getChildAt(2).performClick();
        assertEquals(BackgroundClass.TYPE_GRADIENT, background.getBgClass().type);
        assertSame(ColorPickerUtils.GRADIENTS[2], background.getBgClass().gradient);

        TestViews.click(editor.getWindow().getDecorView(), "Logo");
        // The Logo button's request is answered with RESULT_CANCELED. That also removes it from
        // the started-activity queue, so returnFrom below finds the image grid next.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppUtils.unlock(editor, AppConstants.UNLOCK_KEYS[1]);
        editor.findViewById(R.id.btnBGFromImages).performClick();
        // Grid position 1 sets a TYPE_IMAGE background with id 1.
        returnFrom(BGBirthdayActivity.class, grid -> {
            android.widget.GridView images = grid.findViewById(R.id.bgGrid);
            images.getAdapter().getView(1, null, images).performClick();
        });
        assertEquals(BackgroundClass.TYPE_IMAGE, background.getBgClass().type);
        assertEquals(1, background.getBgClass().id);

        // Creates the app's FileProvider from its manifest entry, so content Uris under that
        // authority resolve in this test.
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(editor.getPackageManager()
                .resolveContentProvider("com.renlazo.businesscardmaker.fileprovider", android.content.pm.PackageManager.GET_META_DATA));
        editor.findViewById(R.id.btnBGFromCamera).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture request carries EXTRA_OUTPUT as a FileProvider Uri, not a file Uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renlazo.businesscardmaker.fileprovider", output.getAuthority());
        // Plays the camera's part by writing a 400x400 PNG into the Pictures dir, under the Uri's
        // last path segment.
        File shot = new File(editor.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK arrives with no data, so the editor has to read the file it named itself.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        returnFrom(EffectNCropActivity.class, crop -> crop.findViewById(R.id.cropDone).performClick());
        assertEquals(BackgroundClass.TYPE_PHOTO, background.getBgClass().type);
        assertEquals(EffectNCropActivity.croppedPath, background.getBgClass().path);
        Bitmap cropped = BitmapFactory.decodeFile(EffectNCropActivity.croppedPath);
        // The photo crop is held to 1050:600, a ratio of 1.75, within 0.02. A square 400x400 shot
        // cropped to 400 by 229, for example, gives 1.747 and passes.
        assertEquals(1050f / 600f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);

        editor.findViewById(R.id.naBtnTextureBg).performClick();
        // After reopening the panel, its close button hides it again.
        editor.findViewById(R.id.btnCloseBGOptions).performClick();
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void tappingTheAdImageUnlocksItsBackgroundAndARewardUnlocksForADay() {
        View adImage = editor.findViewById(R.id.adPlayScreen);
        // Tapping the ad image unlocks exactly one of the UNLOCK_KEYS. It also hides the reward
        // button, yet UNLOCK_RESOURCE[0] stays locked.
        adImage.performClick();
        int unlocked = 0;
        for (String key : AppConstants.UNLOCK_KEYS) if (AppUtils.isUnlocked(editor, key)) unlocked++;
        assertEquals(1, unlocked);
        assertEquals(View.GONE, editor.findViewById(R.id.rewardedVideoAdBtn).getVisibility());
        assertTrue(AppUtils.isLocked(editor, AppConstants.UNLOCK_RESOURCE[0]));

        MobileAds.fillLoadsForTest(true);
        // A fresh editor is built after fill is turned on, so its ads load while it is created and
        // the reward button shows.
        editor = Robolectric.buildActivity(CreateTextActivity.class).setup().get();
        TestViews.idle();
        View rewardButton = editor.findViewById(R.id.rewardedVideoAdBtn);
        assertEquals(View.VISIBLE, rewardButton.getVisibility());
        rewardButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reward_watch_ad_btn).performClick();
        // A watched reward stores LAST_AD_TIME as the current time, within one second. It also
        // unlocks UNLOCK_RESOURCE[0], hides the button and shows a toast starting
        // "Congratulations".
        assertTrue(System.currentTimeMillis() - AppPrefs.getLong(editor, AppPrefs.LAST_AD_TIME) < 1000);
        assertFalse(AppUtils.isLocked(editor, AppConstants.UNLOCK_RESOURCE[0]));
        assertEquals(View.GONE, rewardButton.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congratulations"));
    }

    @Test
    public void theLockHoldsForOneDayAfterTheReward() {
        assertTrue(AppUtils.isLocked(editor, AppConstants.BACKGROUND_IMAGES[0]));
        // Unlocking UNLOCK_KEYS[0] frees BACKGROUND_IMAGES[0].
        AppUtils.unlock(editor, AppConstants.UNLOCK_KEYS[0]);
        assertFalse(AppUtils.isLocked(editor, AppConstants.BACKGROUND_IMAGES[0]));
        // A reward 23 h ago (82,800,000 ms) still unlocks UNLOCK_RESOURCE[1], while 25 h ago
        // (90,000,000 ms) locks it again. The expiry therefore lies between these, consistent with
        // one day of 86,400,000 ms.
        AppPrefs.setPreference(editor, AppPrefs.LAST_AD_TIME, System.currentTimeMillis() - 23 * 3600_000L);
        assertFalse(AppUtils.isLocked(editor, AppConstants.UNLOCK_RESOURCE[1]));
        AppPrefs.setPreference(editor, AppPrefs.LAST_AD_TIME, System.currentTimeMillis() - 25 * 3600_000L);
        assertTrue(AppUtils.isLocked(editor, AppConstants.UNLOCK_RESOURCE[1]));
        // SHAPES[0] is not locked even with the reward expired.
        assertFalse(AppUtils.isLocked(editor, AppConstants.SHAPES[0]));
        // The "remove_ad_generous" flag unlocks the resource again even though the reward window
        // has expired.
        AppPrefs.putBoolean(editor, "remove_ad_generous", true);
        assertFalse(AppUtils.isLocked(editor, AppConstants.UNLOCK_RESOURCE[1]));
    }
}
