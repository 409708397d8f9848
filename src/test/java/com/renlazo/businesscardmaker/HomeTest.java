/*
 * Robolectric tests of the home screen. Each tile is clicked by its label, and the activity it
 * starts is read back from the shadow together with its extras. Further tests cover the storage
 * permission path on an older SDK, store and share links, the options menu and the exit dialog.
 * They also check how delivered purchases switch the ad and support holders. Results are read
 * through shadowOf, so no screen actually launches.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.renlazo.businesscardmaker.custom_art.ShowDifferentArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import poster.PosterState;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Builds the home activity through setup and calls TestViews.idle before returning it.
     */
    private PosterMakerHomeActivity open() {
        PosterMakerHomeActivity home = Robolectric.buildActivity(PosterMakerHomeActivity.class).setup().get();
        TestViews.idle();
        return home;
    }

    /**
     * Clicks the view labelled tile and returns the next intent the activity started, or null when
     * the click started nothing.
     */
    private Intent tap(PosterMakerHomeActivity home, String tile) {
        TestViews.click(home.getWindow().getDecorView(), tile);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void createTileOpensAnEmptyEditorOnTheCardSize() {
        PosterMakerHomeActivity home = open();
        // Starting from sizes[0], the Create tile must both switch the current size to sizes[1]
        // and start the editor.
        PosterState.currentSize = PosterState.sizes[0];
        Intent intent = tap(home, "Create");
        assertEquals(CreateTextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PosterState.sizes[1], PosterState.currentSize);

        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, intent).setup().get();
        ViewGroup editingLayout = editor.findViewById(R.id.editingLayout);
        // The tile's intent gives an editor with two children in editingLayout and no stickers on
        // its canvas.
        assertEquals(2, editingLayout.getChildCount());
        assertTrue(((canvas.EditorCanvasView) editingLayout.getChildAt(1)).getStickers().isEmpty());
    }

    @Test
    public void tilesStartTheirScreensWithTheirExtras() {
        PosterMakerHomeActivity home = open();
        assertEquals(MyCollectionActivity.class.getName(), tap(home, "My Work").getComponent().getClassName());
        assertEquals(CardEntryFormActivity.class.getName(), tap(home, "Fill In My Card").getComponent().getClassName());

        // Both design tiles ask to keep the original text, and only the New Year one names a
        // special art set.
        Intent art = tap(home, "Ready Designs");
        assertEquals(ShowDifferentArt.class.getName(), art.getComponent().getClassName());
        assertTrue(art.getBooleanExtra("keep_original_text", false));
        assertNull(art.getStringExtra("special_art"));

        Intent newYear = tap(home, "New Year Designs");
        assertTrue(newYear.getBooleanExtra("keep_original_text", false));
        assertEquals("designNewYear", newYear.getStringExtra("special_art"));

        // Auto Preview passes eight lines of sample user text.
        Intent auto = tap(home, "Auto Preview");
        assertEquals(ShowDifferentArt.class.getName(), auto.getComponent().getClassName());
        assertEquals("JAMES BOND", auto.getStringArrayExtra("user_text")[0]);
        assertEquals(8, auto.getStringArrayExtra("user_text").length);
    }

    @Test
    public void belowAndroid13TheStoragePermissionIsAskedFirstDirectlyThenWithRationale() {
        // Forcing SDK 30 makes the home screen take the WRITE_EXTERNAL_STORAGE path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        PosterMakerHomeActivity home = open();
        shadowOf(home).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The first click asks for the permission directly, which Robolectric records as a started
        // activity with the request-permissions action, and no dialog is shown.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(home, "Create").getAction());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second click while the permission is still denied starts nothing and shows the
        // rationale dialog. Once the permission is granted, the same click starts its screen.
        assertNull(tap(home, "My Work"));
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_msg_two), shadowOf(rationale).getMessage().toString());

        shadowOf(home).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotNull(tap(home, "My Work"));
    }

    @Test
    public void storeShareAndOptionsMenu() {
        PosterMakerHomeActivity home = open();
        Intent rate = tap(home, "Rate");
        // Rate opens the store page for this package id, and More Apps opens a store search by
        // publisher.
        assertEquals(Uri.parse("market://details?id=com.renlazo.businesscardmaker"), rate.getData());
        assertTrue(tap(home, "More Apps").getData().toString().startsWith("market://search?q=pub:"));

        // Share App wraps a send intent in a chooser, and the shared text starts with the
        // invitation message.
        Intent chooser = tap(home, "Share App");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.invitation_message)));

        TestViews.click(home.getWindow().getDecorView(), "⋮");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The overflow menu has four items. Privacy policy shows a failure toast while no activity
        // can handle its page, and opens the page once a browser is registered for that exact
        // intent.
        assertEquals(4, menu.size());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        listener.onMenuItemClick(menu.findItem(R.id.privacy_policy));
        assertEquals("Could not load the page. Please try later.. ", ShadowToast.getTextOfLatestToast());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example/2017/02/privacy-policy.html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(page, browser);
        listener.onMenuItemClick(menu.findItem(R.id.privacy_policy));
        assertEquals(page.getData(), shadowOf(home).getNextStartedActivity().getData());
        // Rate in the menu opens the same store page as the tile.
        listener.onMenuItemClick(menu.findItem(R.id.rate_app));
        assertEquals(rate.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void backOpensTheExitDialogWithItsBannerAndNoLeaves() {
        PosterMakerHomeActivity home = open();
        // A back key down followed by onBackPressed gives one exit dialog, with a banner ad as the
        // first child of its layout.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup holder = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
        assertTrue(holder.getChildAt(0) instanceof AdView);
        assertEquals("Are you sure to exit?", ((TextView) dialog.findViewById(R.id.sureToExitTextView)).getText().toString());

        // The yes button only dismisses the dialog; the no button is the one that moves the task
        // to the back.
        dialog.findViewById(R.id.yesButtonSureToExit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(home).isTaskMovedToBack());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void withAdsRemovedBackLeavesAtOnce() {
        // With the remove_ad_meal flag stored, back moves the task to the back at once without any
        // dialog.
        AppPrefs.putBoolean(RuntimeEnvironmentHolder.app(), "remove_ad_meal", true);
        PosterMakerHomeActivity home = open();
        home.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void adsStartOnceAndPurchasesSwitchTheHolders() {
        PosterMakerHomeActivity home = open();
        ViewGroup adHolder = home.findViewById(R.id.adHolder);
        // Before any purchase, the ad holder has one hidden child and the remove-ads offer is
        // shown.
        assertEquals(1, adHolder.getChildCount());
        assertEquals(View.GONE, adHolder.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.removeAdsHolder).getVisibility());

        // A purchased pizza item removes ads, hides the offer, shows the support holder and hides
        // the whole ad holder.
        BillingActivity.billingClient.deliverPurchasesForTest(Collections.singletonList(
                new Purchase("remove_ads_pizza", Purchase.PurchaseState.PURCHASED, false, "pizza")));
        TestViews.idle();
        assertTrue(AppPrefs.isAdsRemoved(home));
        assertEquals(View.GONE, home.findViewById(R.id.removeAdsHolder).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.supportUsHolder).getVisibility());
        assertEquals(View.GONE, adHolder.getVisibility());

        // Delivering the same product in an unspecified state withdraws the ads removal and brings
        // the offer back.
        BillingActivity.billingClient.deliverPurchasesForTest(Collections.singletonList(
                new Purchase("remove_ads_pizza", Purchase.PurchaseState.UNSPECIFIED_STATE, false, "pizza")));
        TestViews.idle();
        assertFalse(AppPrefs.isAdsRemoved(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.removeAdsHolder).getVisibility());

        // The play pass purchase marks the full version and hides more apps, the options icon and
        // both purchase holders.
        BillingActivity.billingClient.deliverPurchasesForTest(Collections.singletonList(
                new Purchase("remove_ads_play_pass", Purchase.PurchaseState.PURCHASED, true, "pass")));
        TestViews.idle();
        assertTrue(AppPrefs.isFullVersion(home));
        for (int id : new int[]{R.id.moreAppsLLHolder, R.id.optionsPopupIcon, R.id.removeAdsHolder, R.id.supportUsHolder}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }
}
