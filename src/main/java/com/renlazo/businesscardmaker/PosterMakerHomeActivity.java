/*
 * Home screen of the card maker: it routes taps on its buttons to the editor, the saved-work list
 * and the design galleries, and it runs ads and consent around them. On create it starts billing
 * and, unless ads were removed, asks for consent through the User Messaging Platform, which leads
 * to a single MobileAds initialization that loads a home banner, an exit-dialog banner and an
 * interstitial. Each gallery button first checks storage permission below API 33, then stores a
 * HomeAction in pendingAction and calls launchAction, which opens the screen and shows the
 * interstitial over it if one is loaded. Billing callbacks write remove-ad flags to AppPrefs and
 * call updateAdVisibility, which onResume also calls so the ad and upgrade holders match those
 * flags.
 */
package com.renlazo.businesscardmaker;

import utils.AppPrefs;
import utils.AppUtils;
import utils.PermissionHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.renlazo.businesscardmaker.custom_art.ShowDifferentArt;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import helpers.AdHelper;
import helpers.AppSetup;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import poster.PosterState;

public class PosterMakerHomeActivity extends BillingActivity {
    /**
     * Destinations the home screen can open; openSelectedScreen maps each one to an activity and
     * its extras.
     */
    enum HomeAction {
        CREATE_LOGO,
        SHOW_MY_WORK,
        SHOW_CUSTOM_ART,
        SHOW_USER_TEXT_CUSTOM_ART,
        SHOW_USER_TEXT_CUSTOM_ART_AUTO,
        SHOW_CUSTOM_ART_NEW_YEAR
    }

    /**
     * Flipped once by initializeAds so the SDK setup and ad loads run only once per activity
     * instance, even if the immediate consent check and the form callback both find that ads may
     * be requested.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Set by a button handler just before launchAction; it stays null until the first successful
     * tap, and openSelectedScreen switches on it.
     */
    private HomeAction pendingAction;
    /**
     * Filled in onCreate from the default display's metrics and shared statically, so other
     * classes can read the last value; they stay 0 if no WindowManager is returned.
     */
    public static int screenWidth;
    public static int screenHeight;
    private FirebaseAnalytics analytics;
    /**
     * Holds a loaded interstitial until it is shown; the show callback and a failed load both
     * reset it to null, and launchAction uses null to mean there is nothing to show.
     */
    private InterstitialAd interstitialAd;
    private ConsentInformation consentInformation;
    /**
     * Loaded once after ad initialization and moved into each exit dialog that back builds; it
     * stays null when ads were removed or initialization has not finished.
     */
    private AdView exitBannerAd;

    private void addAdBanner() {
        // The banner starts hidden and only becomes visible from onAdLoaded, so a failed load
        // leaves no empty space in adHolder.
        final LinearLayout adHolder = findViewById(R.id.adHolder);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_smart_banner_home));
        adView.setAdSize(AppUtils.getAdSize(this));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        AdRequest adRequest = AdHelper.createAdRequest();
        adView.loadAd(adRequest);
        adHolder.addView(adView);
    }

    private void loadExitBanner() {
        // Returns without creating exitBannerAd when ads were removed, and back then adds no
        // banner to the dialog.
        if (AppPrefs.isAdsRemoved(this)) return;
        exitBannerAd = new AdView(this);
        exitBannerAd.setAdUnitId(getString(R.string.admob_mediation_banner_exit_home));
        exitBannerAd.setAdSize(AdSize.m);
        AdRequest adRequest = AdHelper.createAdRequest();
        exitBannerAd.loadAd(adRequest);
    }

    private void openSelectedScreen() {
        // Switching on an enum that is null throws NullPointerException, so this must only run
        // after a handler has set pendingAction.
        switch (pendingAction) {
            case CREATE_LOGO:
                // sizes[1] is assigned before the start so CreateTextActivity reads the selected
                // state.
                PosterState.currentSize = PosterState.sizes[1];
                startActivity(new Intent(PosterMakerHomeActivity.this, CreateTextActivity.class));
                break;
            case SHOW_MY_WORK:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            case SHOW_CUSTOM_ART:
                Intent intent = new Intent(this, ShowDifferentArt.class);
                intent.putExtra("keep_original_text", true);
                startActivity(intent);
                break;
            case SHOW_CUSTOM_ART_NEW_YEAR:
                Intent newYearIntent = new Intent(this, ShowDifferentArt.class);
                newYearIntent.putExtra("keep_original_text", true);
                newYearIntent.putExtra("special_art", "designNewYear");
                startActivity(newYearIntent);
                break;
            case SHOW_USER_TEXT_CUSTOM_ART:
                startActivity(new Intent(this, CardEntryFormActivity.class));
                break;
            case SHOW_USER_TEXT_CUSTOM_ART_AUTO:
                // The auto variant hands ShowDifferentArt a fixed array of eight sample strings
                // under user_text, so it shows designs without opening the entry form.
                Intent intentAuto = new Intent(this, ShowDifferentArt.class);
                intentAuto.putExtra("user_text", new String[]{"JAMES BOND", "Software Eng.", "myemail@email.example", "9999999999", "SAMPLE STUDIO", "Android Apps & Games", "www.samplestudio.example", "abs xyz \n123 Street\nNew Delhi 123456"});
                startActivity(intentAuto);
                break;
        }
    }

    private void updateNewYearButton() {
        // Calendar.MONTH is zero-based, but the code compares against the Calendar constants, so
        // the button shows from 1 December to 14 January; for example it is visible on 14 January
        // and hidden from 15 January.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        if (month == Calendar.DECEMBER || (month == Calendar.JANUARY && day < 15)) {
            findViewById(R.id.btnNewYearDesign).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btnNewYearDesign).setVisibility(View.GONE);
        }
    }

    private void initConsent() {
        // The consent update runs asynchronously: on success requestConsentForm shows the form if
        // one is required, and on failure logConsentError only logs.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params, this::requestConsentForm, PosterMakerHomeActivity::logConsentError);
        // This check runs at once on consent stored from an earlier session, so ads can start
        // before the update finishes; the AtomicBoolean in initializeAds absorbs the second call
        // from onConsentUpdated.
        if (consentInformation.canRequestAds()) {
            initializeAds();
        }
    }

    private void updateAdVisibility() {
        // Posted to the UI thread so billing callbacks can call it whatever thread they arrive on.
        runOnUiThread(new Runnable(){
            public void run(){
                if(AppPrefs.isAdsRemoved(PosterMakerHomeActivity.this)){
                    findViewById(R.id.removeAdsHolder).setVisibility(View.GONE);
                    findViewById(R.id.supportUsHolder).setVisibility(View.VISIBLE);
                    findViewById(R.id.adHolder).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.removeAdsHolder).setVisibility(View.VISIBLE);
                    findViewById(R.id.supportUsHolder).setVisibility(View.GONE);
                }
                // Runs after the ads-removed branch and overrides it, hiding the remove-ads and
                // support holders together with more-apps and the options icon.
                if(AppPrefs.isFullVersion(PosterMakerHomeActivity.this)){
                    findViewById(R.id.moreAppsLLHolder).setVisibility(View.GONE);
                    findViewById(R.id.optionsPopupIcon).setVisibility(View.GONE);
                    findViewById(R.id.removeAdsHolder).setVisibility(View.GONE);
                    findViewById(R.id.supportUsHolder).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initializeAds() {
        if (adsInitialized.getAndSet(true)) return;
        Log.d("initializeAdsSDK", "initializeAdsSDK");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Ads removed after initialization was requested are still honoured here, because
                // the flag is read again when the SDK finishes.
                if (!AppPrefs.isAdsRemoved(PosterMakerHomeActivity.this)) {
                    loadInterstitialAd();
                    addAdBanner();
                    loadExitBanner();
                }
            }
        });
    }

    /**
     * Callback of the consent form; a form error is logged but does not stop the canRequestAds
     * check, so consent stored earlier still lets ads start.
     */
    private void onConsentUpdated( FormError formError) {
        if (formError != null) {
            Log.w("consent", String.format(
                    "%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        if (consentInformation.canRequestAds()) {
            initializeAds();
        }
    }

    private void requestConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentUpdated);
    }

    private static void logConsentError( FormError formError) {
        Log.w("consent", String.format(
                "%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    /**
     * loadInterstitialAd is only called from initializeAds in this class, so each activity
     * instance loads at most one interstitial.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.admob_mediation_interstitial_start),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        PosterMakerHomeActivity.this.interstitialAd = interstitialAd;
                        PosterMakerHomeActivity.this.interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent( AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as the ad shows so that launchAction
                                        // cannot show the same ad twice.
                                        PosterMakerHomeActivity.this.interstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }

                                });
                    }

                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Builds a new full-screen exit dialog on every call; onBackPressed passes a null view here.
     */
    public void back(View v) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);

        // The noButtonSureToExit image sends the task to the background after dismissing, while
        // the yesButtonSureToExit image only dismisses and leaves the user on the home screen.
        ImageView ivExitNo = dialog.findViewById(R.id.noButtonSureToExit);
        ivExitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PosterMakerHomeActivity.this.moveTaskToBack(true);
            }
        });

        ImageView ivExitYes = dialog.findViewById(R.id.yesButtonSureToExit);
        ivExitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView textViewExitQuote = dialog.findViewById(R.id.sureToExitTextView);
        textViewExitQuote.setText("Are you sure to exit?");
        // A View can have only one parent, and adding it to a second one throws
        // IllegalStateException, so the shared banner is detached from any earlier dialog first.
        if (exitBannerAd != null && exitBannerAd.getParent() != null) {
            ((ViewGroup) exitBannerAd.getParent()).removeView(exitBannerAd);
        }
        if (exitBannerAd != null && !AppPrefs.isAdsRemoved(PosterMakerHomeActivity.this)) {
            RelativeLayout layout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
            layout.addView(exitBannerAd);
        }
        // Dismiss and cancel both clear the whole main layout, which detaches the banner so that
        // the next dialog can adopt it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RelativeLayout layout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                layout.removeAllViews();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RelativeLayout layout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                layout.removeAllViews();
            }
        });
        // now that the dialog is set up, it's time to show it
        dialog.show();
    }

    public void btnCreateClick(View view){
        // The storage permission is only checked below API 33; on newer versions the condition is
        // false and the action opens directly. When a request is made, pendingAction is left
        // unchanged and nothing is launched from this tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // AppPrefs decides whether the rationale variant with permission_msg_two or the plain
            // request with permission_msg_one is used; the same choice is repeated in each gallery
            // handler.
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.CREATE_LOGO;
            launchAction();
        }
    }

    public void btnDrawingActivity(View view){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.SHOW_MY_WORK;
            launchAction();
        }
    }

    @Override
    protected void onProductDetailsLoaded(HashMap<String, com.android.billingclient.api.ProductDetails> detailsMap) {}

    /**
     * Maps each remove_ads_ product id to its remove_ad_ preference key and writes false; an
     * unknown id writes nothing but the visibility refresh still runs.
     */
    @Override
    public void onAdsPurchased(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.putBoolean(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                AppPrefs.putBoolean(this, "remove_ad_meal", false);
                break;
            case "remove_ads_pizza":
                AppPrefs.putBoolean(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_play_pass":
                AppPrefs.putBoolean(this, "remove_ad_play_pass", false);
                break;
            case "remove_ads_generous":
                AppPrefs.putBoolean(this, "remove_ad_generous", false);
                break;
        }
        updateAdVisibility();
    }

    @Override
    protected void onPurchaseGranted(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.putBoolean(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                AppPrefs.putBoolean(this, "remove_ad_meal", true);
                break;
            case "remove_ads_pizza":
                AppPrefs.putBoolean(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_play_pass":
                AppPrefs.putBoolean(this, "remove_ad_play_pass", true);
                break;
            case "remove_ads_generous":
                AppPrefs.putBoolean(this, "remove_ad_generous", true);
                break;
        }
        updateAdVisibility();
    }

    public void moreApps(View v){
        // analytics is only assigned in onCreate, so this and the other logging handlers depend on
        // onCreate having run first.
        analytics.logEvent("user_clicked_more_apps", null);
        AppUtils.openStore(this, false);
    }

    @Override
    public void onBackPressed() {
        // Users without ads leave straight to the background; everyone else gets the exit dialog
        // with its banner instead of the default back behaviour.
        if(AppPrefs.isAdsRemoved(this)){
            moveTaskToBack(true);
        } else {
            back(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_maker_home);
        startBillingConnection();
        // Consent and the ad SDK are skipped entirely when ads were already removed, so no banner
        // or interstitial is ever loaded in that instance.
        if(!AppPrefs.isAdsRemoved(this)) initConsent();
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        AppSetup.setup(this);

        DisplayMetrics metrics;
        // DisplayMetrics fields default to 0, so if getSystemService returns null both static
        // sizes become 0.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so a purchase made on another screen updates the holders when
        // the user comes back.
        updateAdVisibility();
        updateNewYearButton();
    }

    public void openSupportActivity(View v){
        startActivity(new Intent(this, SupportUsActivity.class));
    }

    public void rateApp(View v){
        analytics.logEvent("user_rated_by_self", null);
        AppUtils.openStore(this, true);
    }

    public void shareApp(View v){
        analytics.logEvent("user_shared_by_self", null);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the invitation_message string followed by a fixed link.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message)+" https://cardlink.example/card");
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
    }

    public void showArtCollection(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.SHOW_CUSTOM_ART;
            launchAction();
        }
    }

    public void showNewYearCollection(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.SHOW_CUSTOM_ART_NEW_YEAR;
            launchAction();
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(PosterMakerHomeActivity.this, v);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.action_menu, popup.getMenu());
        //registering popup with OnItemMenuListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true for the four handled menu ids so the event counts as consumed, and
                // false for anything else.
                switch (item.getItemId()) {
                    case R.id.more_apps:
                        moreApps(null);
                        return true;

                    case R.id.privacy_policy:
                        analytics.logEvent("user_clicked_privacy_policy", null);
                        String url = "https://samplestudio.example/2017/02/privacy-policy.html";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // resolveActivity checks that some app can open the link, because
                        // startActivity would otherwise throw ActivityNotFoundException; if none
                        // can, a centred toast is shown instead.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast toast = Toast.makeText(PosterMakerHomeActivity.this, "Could not load the page. Please try later.. ", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        return true;

                    case R.id.rate_app:
                        rateApp(null);
                        return true;

                    case R.id.share_app:
                        shareApp(null);
                        return true;
                }
                return false;
            }
        });
        //displaying the popup
        popup.show();
    }

    public void showUserCollection(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.SHOW_USER_TEXT_CUSTOM_ART;
            launchAction();
        }
    }

    public void showUserCollectionAuto(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                     Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            boolean shouldShowRationale = AppPrefs.shouldShowPermissionRationale(this);

            if (shouldShowRationale) {
                PermissionHelper.requestPermissionsWithRationale(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_two)
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_msg_one)
                );
            }
        } else {
            pendingAction = HomeAction.SHOW_USER_TEXT_CUSTOM_ART_AUTO;
            launchAction();
        }
    }

    /**
     * The target screen starts before the interstitial is shown, so the ad appears over the new
     * screen, and a missing or used-up ad never blocks navigation.
     */
    public void launchAction(){
        openSelectedScreen();
        if (!AppPrefs.isAdsRemoved(this) && interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

}
