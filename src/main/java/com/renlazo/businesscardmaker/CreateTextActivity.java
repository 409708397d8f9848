/*
 * Runs the poster editor screen, where two EditorCanvasView instances are stacked in
 * editingLayout: a background canvas below and an editor canvas for stickers and text above, plus
 * the dialogs and tool panels that change them. Text goes through a full-screen editor dialog that
 * creates or updates a TextSticker. Stickers come from category dialogs, QR encoding, or a gallery
 * or camera image passed through EffectNCropActivity. onActivityResult routes those results by the
 * ratioFree, bgFromPicker, cameraCaptureActive and pendingImageImport flags and by request code.
 * The poster is serialized to JSON in onSaveInstanceState and rebuilt on the background canvas's
 * first changed layout, either from that JSON or from the file named in the launching Intent.
 */
package com.renlazo.businesscardmaker;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renlazo.businesscardmaker.art_data.Art;
import com.renlazo.businesscardmaker.art_data.BackgroundClass;
import com.renlazo.businesscardmaker.art_data.DataUtil;
import com.renlazo.businesscardmaker.art_data.FilterClass;
import com.renlazo.businesscardmaker.art_data.PosterBGGradient;
import com.renlazo.businesscardmaker.art_data.PosterStorageClass;
import com.renlazo.businesscardmaker.art_data.StickersAndTextClass;
import com.renlazo.businesscardmaker.background_n_sticker_intents.BGBirthdayActivity;
import com.renlazo.businesscardmaker.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.businesscardmaker.views.MyCustomTextView;
import com.renlazo.businesscardmaker.views.NameArtDialogSelectColorView;
import com.renlazo.businesscardmaker.views.NameArtPopUpSliderView;
import com.renlazo.businesscardmaker.views.NameArtPopUpSliderViewColorize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import adapters.RewardPagerAdapter;
import adapters.StickerCategoryAdapter;
import adapters.StickerListAdapter;
import helpers.AdHelper;
import canvas.EditorCanvasView;
import canvas.PageIndicatorView;
import colorpicker.ColorPickerUtils;
import utils.AppPrefs;
import utils.AppUtils;
import layers.LayerListAdapter;
import layers.LayerTouchCallback;
import layers.OnStartDragListener;
import listeners.ColorPickedListener;
import listeners.SliderPositionListener;
import listeners.TextEditListener;
import poster.PosterState;
import qrcode.QrCodeEncoder;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoOptions;

/**
 * Implements OnStartDragListener so that drag handles in the layer list can start a drag through
 * layerItemTouchHelper. That helper only exists after showLayers has run once.
 */
public class CreateTextActivity extends BillingActivity implements OnStartDragListener {
    private LinearLayout layerItemsLayout;
    private RecyclerView layerItemsRecyclerView;
    private ItemTouchHelper layerItemTouchHelper;
    private FirebaseAnalytics analytics;
    private ScrollView stickerOptionsScroll;
    private ImageView adPlayImage;
    private AdView bannerAdView;
    /**
     * Index into the text dialog's fontViews array of the font that was selected when Done was
     * pressed. Only the Done listener writes it, and it is stored on new or edited stickers with
     * setFontIndex so that reopening the dialog highlights the same cell.
     */
    private int selectedFontIndex;
    Intent pendingIntent;
    /**
     * Poster read from a file or taken from restored state. onCreate uses it only to check the
     * file and set PosterState.currentSize, then sets it back to null. The background canvas's
     * onLayout then loads the poster into it and applies it, and once it is non-null again, later
     * layouts do not reload the file. applyBgResource reads its background style, so it must be
     * set before that call.
     */
    private PosterStorageClass loadedPoster;
    /**
     * EditText of the most recently opened text dialog, replaced each time openTextEditorDialog
     * runs. hindiTextClick, hindiTextClickBackSpace and the custom color callback all write
     * through this field rather than through a local reference.
     */
    private EditText textEditor;
    /**
     * Poster parsed from the saved JSON in onCreate. The background canvas's onLayout applies it
     * in preference to the Intent's file and then sets it to null. A cropped background photo
     * returning under request 100 also rewrites its background if it is still pending.
     */
    private PosterStorageClass restoredPoster;
    /**
     * Alignment chosen with the text dialog's align buttons: ALIGN_CENTER for center, ALIGN_NORMAL
     * for left, ALIGN_OPPOSITE for right. It is reset to center each time the dialog opens,
     * replaced by the sticker's own alignment when one is edited, and copied to the sticker on
     * Done.
     */
    private Layout.Alignment textAlignment;
    RelativeLayout editingLayout;
    private ImageView fontButton;
    private ImageView textButton;
    private ImageView hindiTextButton;
    private ImageView stickerButton;
    private ImageView opacityButton;
    private ImageView badgesButton;
    private ImageView overlayButton;
    private ImageView textColorButton;
    private LinearLayout textStyleOptions;
    private LinearLayout toolsLayout;
    private LinearLayout extraToolsLayout;
    private LinearLayout collageToolsLayout;
    private NameArtPopUpSliderView opacitySlider;
    private RewardedAd rewardedAd;
    private ImageView rewardedVideoButton;
    private LinearLayout fineTuneLayout;
    private NameArtPopUpSliderViewColorize rotateSlider;
    private NameArtPopUpSliderViewColorize colorizeSlider;
    private LinearLayout colorizeLayout;
    private NameArtPopUpSliderView sizeSlider;
    private File cameraFile;
    /**
     * True from openCamera until the result that reads cameraFile. onActivityResult clears it on
     * any non-OK result, after the branch that consumes it, and again at its end.
     * onSaveInstanceState saves it under isCameraPic so a capture survives the activity being
     * recreated.
     */
    private boolean cameraCaptureActive;
    /**
     * Marks the next activity result as a background image picked from the camera or the gallery.
     * It is set by those two option buttons, cleared by the Naturalize-free naTextureBg button,
     * and cleared again once the result has been handled or has failed.
     */
    private boolean bgFromPicker;
    private ViewPager viewPager;
    private LinearLayout adViewLayout;
    private NativeAd nativeAd;
    private int requestCode = 9876;
    /**
     * Shadow radius, opacity from 0 to 1, and shadow color being edited in the text dialog. Each
     * dialog opening loads them from the edited sticker or resets them to no shadow, full opacity
     * and black. The sliders change them, and Done writes them to the sticker.
     */
    float textShadow = 0.0F;
    float textOpacity = 1.0F;
    int textShadowColor = Color.BLACK;
    private Vector<String> recentTexts = new Vector<>();
    private LinearLayout opacityOption;
    private LinearLayout backgroundOptions;
    private EditorCanvasView editorCanvas;
    private EditorCanvasView backgroundCanvas;
    private InterstitialAd interstitialAd;
    private boolean pendingImageImport;
    /**
     * Filter settings that buildPosterJson and saveNameArt write into every serialized or saved
     * poster alongside size, background and elements.
     */
    private FilterClass filter = new FilterClass();
    /**
     * True while the layer panel is slid in. showLayers sets it and hideLayers clears it, and
     * onBackPressed checks it first so Back closes the panel before anything else.
     */
    private boolean layersVisible = false;
    /**
     * JSON string of the poster read back from saved state in onCreate. Only the non-blank form is
     * parsed into restoredPoster.
     */
    private String savedPosterJson = null;

    /**
     * Set by startGalleryForLogo so the next activity result is treated as a logo pick.
     * onActivityResult sends it through handleGalleryResult with crop request 321, so it ends as a
     * sticker. Any non-OK result also clears it.
     */
    private boolean ratioFree = false;

    /**
     * Index in the dialog's 20-entry colorArray of the swatch that was selected when Done was
     * pressed. It is stored on the sticker with setColorIndex, and updateColorSelection uses it to
     * highlight that swatch when the text is edited again.
     */
    private int selectedColorIndex = 2;

    /**
     * Placement code set by the text dialog's placement buttons, kept apart from textAlignment. A
     * new text keeps whatever code the previous dialog left, while editing a sticker replaces it
     * with getAlignmentMode. Done passes it on with setAlignmentMode.
     */
    private int textPlacement = 1;

    /**
     * Fills the sticker dialog's inner list with the given array of drawable ids and sets a header
     * for the arrays it knows. The header test compares array references, so only the AppConstants
     * arrays themselves match. Any other array leaves the header text as it already is.
     */
    private void setupStickerList(final Dialog stickerDialog, final int[] stickerArray) {
        if (stickerArray == AppConstants.BANNER) {
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Banner");
        } else if (stickerArray == AppConstants.BACKGROUND) {
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Background");
        } else if (stickerArray == AppConstants.ICON) {
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Choose Icon");
        } else if (stickerArray == AppConstants.FASHION) {
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Fashion Stikers");
        } else if (stickerArray == AppConstants.MODELS) {
            ((TextView) stickerDialog.findViewById(R.id.stickerDialogHeaderText)).setText("Model Stikers");
        }

        ((ListView) stickerDialog.findViewById(R.id.stickersDialogListView)).setAdapter(new StickerListAdapter(CreateTextActivity.this, 0, stickerArray) {
            @Override
            public void onStickerSelected(int position) {
                Log.d("POSTER_MAKER", "imageSelected: of Index : " + position);

                // A locked resource opens the reward dialog and adds nothing. The sticker dialog
                // is handed over so that it can be dismissed before the rewarded ad is shown.
                if(AppUtils.isLocked(CreateTextActivity.this, stickerArray[position])) {
                    showRewardDialog(stickerDialog);
                    return;
                }

                // The drawable id itself goes to the canvas. The dialog closes, and the layer
                // panel slides out so it does not cover the new sticker.
                editorCanvas.addStickerResource(stickerArray[position]);
                stickerDialog.dismiss();
                hideLayers(null);
            }
        });
    }


    /**
     * Shows the interstitial only for users who are not ad free and only once one has loaded.
     * onAdShowedFullScreenContent sets the field back to null and only onCreate calls
     * loadInterstitialAd, so at most one interstitial appears per creation of this activity.
     */
    final void showInterstitialAd() {
        if(!AppPrefs.isAdFree(this)) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }


    /**
     * Opens the text dialog with the regular keyboard. A null sticker makes Done create a new
     * text, and a non-null sticker is edited in place.
     */
    private void openTextEditor(TextSticker sticker) {
        openTextEditorDialog(sticker, false);
    }
    /**
     * Builds the full-screen text dialog: a three-page pager of fonts, colors and filters, align
     * and placement buttons, opacity and shadow sliders, and in Hindi mode an on-screen keyboard.
     * The controls update the activity fields textOpacity, textShadow, textShadowColor,
     * textAlignment and textPlacement. The Done listener copies those fields, plus the selected
     * font and swatch, into a new TextSticker or the one passed in. The dialog's EditText is also
     * published as textEditor for the Hindi key handlers.
     */
    private void openTextEditorDialog(final TextSticker sticker, final boolean isHindiText ) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // With the Hindi keyboard showing, the first Back only hides it and a second Back
                // closes the dialog. In regular mode, Back closes the dialog at once.
                View hindiKeyboard = this.findViewById(R.id.mainHindiKeyboardLayout);

                if(isHindiText && hindiKeyboard != null && hindiKeyboard.getVisibility() == View.VISIBLE) {
                    hindiKeyboard.setVisibility(View.GONE);
                } else {
                    super.onBackPressed();
                }

            }
        };



        LayoutInflater inflater = LayoutInflater.from(this);

        View contentView = null;

        // Hindi mode keeps the system keyboard hidden and inflates a layout with its own key rows.
        // The three backspace buttons on the key rows are given the typeface loaded from the
        // fontfilenamehindi4 asset.
        if(isHindiText) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            contentView = inflater.inflate(R.layout.name_art_add_text_hindi_dialog_layout, null);
            Button backSpaceBtn1 = contentView.findViewById(R.id.backspacebtn);
            Button backSpaceBtn2 = contentView.findViewById(R.id.backspacebtn1);
            Button backSpaceBtn3 = contentView.findViewById(R.id.backspacebtn2);

            Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.fontfilenamehindi4));
            backSpaceBtn1.setTypeface(tf);
            backSpaceBtn2.setTypeface(tf);
            backSpaceBtn3.setTypeface(tf);

        } else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            contentView = inflater.inflate(R.layout.name_art_add_text_dialog_layout, null);
        }


        dialog.setContentView(contentView);

        final LinearLayout textEditorBottom = dialog.findViewById(R.id.textEditorBottom);

        final LinearLayout fontpagerbtn = dialog.findViewById(R.id.font_text_pager_btn);
        final LinearLayout colorpagerbtn = dialog.findViewById(R.id.color_text_pager_btn);
        final LinearLayout filterpagerbtn = dialog.findViewById(R.id.filter_text_pager_btn);

        final LinearLayout fontpagerbtnslot = dialog.findViewById(R.id.font_text_pager_ll_select);
        final LinearLayout colorpagerbtnslot = dialog.findViewById(R.id.color_text_pager_ll_select);
        final LinearLayout filterpagerbtnslot = dialog.findViewById(R.id.filter_text_pager_ll_select);

        // Pages are views already present in the dialog layout. instantiateItem only looks one up
        // and returns it, without inflating or adding anything, and destroyItem is empty, so no
        // page is ever removed. A position other than 0 to 2 would return null, but getCount keeps
        // positions within that range.
        class TextPagerAdapter extends PagerAdapter {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pages = null;
                switch (position) {
                    case 0:
                        pages = dialog.findViewById(R.id.page_one);
                        break;
                    case 1:
                        pages = dialog.findViewById(R.id.page_two);
                        break;
                    case 2:
                        pages = dialog.findViewById(R.id.page_three);
                        break;
                }

                return pages;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public int getCount() {
                return 3;
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key object.
                return view == object;
            }

        }

        TextPagerAdapter naPagerAdapter = new TextPagerAdapter();
        final ViewPager naTextPager = dialog.findViewById(R.id.naTextMainPager);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none of them
        // is ever destroyed.
        naTextPager.setOffscreenPageLimit(2);
        naTextPager.setAdapter(naPagerAdapter);
        naTextPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Highlights the tab of the page now shown. Its slot gets the slider base background
            // and its label the header_bg_text_dialog color, while the other two slots turn
            // transparent and their labels take header_text_color. The tab click listeners below
            // only recolor labels and change page, and rely on this callback for the slot
            // backgrounds.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    fontpagerbtnslot.setBackgroundResource(R.drawable.header_selection_slider_base);
                    colorpagerbtnslot.setBackgroundColor(0x00FFFFFF);
                    filterpagerbtnslot.setBackgroundColor(0x00FFFFFF);

                    ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
                    ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                    ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                    return;
                }
                if (i == 1) {
                    colorpagerbtnslot.setBackgroundResource(R.drawable.header_selection_slider_base);
                    fontpagerbtnslot.setBackgroundColor(0x00FFFFFF);
                    filterpagerbtnslot.setBackgroundColor(0x00FFFFFF);

                    ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
                    ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                    ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                    return;
                }
                if (i == 2) {
                    filterpagerbtnslot.setBackgroundResource(R.drawable.header_selection_slider_base);
                    fontpagerbtnslot.setBackgroundColor(0x00FFFFFF);
                    colorpagerbtnslot.setBackgroundColor(0x00FFFFFF);

                    ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
                    ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                    ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                }
            }
        });

        // A tap scrolls the pager to its page with animation, and onPageSelected then moves the
        // slot highlight.
        fontpagerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                naTextPager.setCurrentItem(0, true);
                ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
                ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
            }
        });

        colorpagerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                naTextPager.setCurrentItem(1, true);
                ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
                ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
            }
        });

        filterpagerbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                naTextPager.setCurrentItem(2, true);
                ((TextView) fontpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                ((TextView) colorpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_text_color));
                ((TextView) filterpagerbtn.getChildAt(0)).setTextColor(CreateTextActivity.this.getResources().getColor(R.color.header_bg_text_dialog));
            }
        });

        // Font cells in index order. The layout has no fontTypetextView30, so index 29 is view 29,
        // index 30 is view 31, and the array holds 62 entries, indices 0 to 61. Each cell's tag is
        // the asset path of its font, and the font index stored on a sticker refers to a position
        // in this array.
        final MyCustomTextView fontViews[] = new MyCustomTextView[]{contentView.findViewById(R.id.fontTypetextView0),
                contentView.findViewById(R.id.fontTypetextView1),
                contentView.findViewById(R.id.fontTypetextView2),
                contentView.findViewById(R.id.fontTypetextView3),
                contentView.findViewById(R.id.fontTypetextView4),
                contentView.findViewById(R.id.fontTypetextView5),
                contentView.findViewById(R.id.fontTypetextView6),
                contentView.findViewById(R.id.fontTypetextView7),
                contentView.findViewById(R.id.fontTypetextView8),
                contentView.findViewById(R.id.fontTypetextView9),
                contentView.findViewById(R.id.fontTypetextView10),
                contentView.findViewById(R.id.fontTypetextView11),
                contentView.findViewById(R.id.fontTypetextView12),
                contentView.findViewById(R.id.fontTypetextView13),
                contentView.findViewById(R.id.fontTypetextView14),
                contentView.findViewById(R.id.fontTypetextView15),
                contentView.findViewById(R.id.fontTypetextView16),
                contentView.findViewById(R.id.fontTypetextView17),
                contentView.findViewById(R.id.fontTypetextView18),
                contentView.findViewById(R.id.fontTypetextView19),
                contentView.findViewById(R.id.fontTypetextView20),
                contentView.findViewById(R.id.fontTypetextView21),
                contentView.findViewById(R.id.fontTypetextView22),
                contentView.findViewById(R.id.fontTypetextView23),
                contentView.findViewById(R.id.fontTypetextView24),
                contentView.findViewById(R.id.fontTypetextView25),
                contentView.findViewById(R.id.fontTypetextView26),
                contentView.findViewById(R.id.fontTypetextView27),
                contentView.findViewById(R.id.fontTypetextView28),
                contentView.findViewById(R.id.fontTypetextView29),
                contentView.findViewById(R.id.fontTypetextView31),
                contentView.findViewById(R.id.fontTypetextView32),
                contentView.findViewById(R.id.fontTypetextView33),
                contentView.findViewById(R.id.fontTypetextView34),
                contentView.findViewById(R.id.fontTypetextView35),
                contentView.findViewById(R.id.fontTypetextView36),
                contentView.findViewById(R.id.fontTypetextView37),
                contentView.findViewById(R.id.fontTypetextView38),
                contentView.findViewById(R.id.fontTypetextView39),
                contentView.findViewById(R.id.fontTypetextView40),
                contentView.findViewById(R.id.fontTypetextView41),
                contentView.findViewById(R.id.fontTypetextView42),
                contentView.findViewById(R.id.fontTypetextView43),
                contentView.findViewById(R.id.fontTypetextView44),
                contentView.findViewById(R.id.fontTypetextView45),
                contentView.findViewById(R.id.fontTypetextView46),
                contentView.findViewById(R.id.fontTypetextView47),
                contentView.findViewById(R.id.fontTypetextView48),
                contentView.findViewById(R.id.fontTypetextView49),
                contentView.findViewById(R.id.fontTypetextView50),
                contentView.findViewById(R.id.fontTypetextView51),
                contentView.findViewById(R.id.fontTypetextView52),
                contentView.findViewById(R.id.fontTypetextView53),
                contentView.findViewById(R.id.fontTypetextView54),
                contentView.findViewById(R.id.fontTypetextView55),
                contentView.findViewById(R.id.fontTypetextView56),
                contentView.findViewById(R.id.fontTypetextView57),
                contentView.findViewById(R.id.fontTypetextView58),
                contentView.findViewById(R.id.fontTypetextView59),
                contentView.findViewById(R.id.fontTypetextView60),
                contentView.findViewById(R.id.fontTypetextView61),
                contentView.findViewById(R.id.fontTypetextView62)};

        // With fontViews.length equal to 62, the loop covers indices 30 to 61, which are views 31
        // to 62. Each cell's grandparent is hidden, and entries that the Hindi layout does not
        // contain are null and are skipped.
        if(isHindiText) {
            // In Hindi mode, hide the fonts from index 30 on
            for(int i = 30; i < 62 ; i++) {
                View fontView = fontViews[i];
                if(fontView != null) {
                    ((View) fontView.getParent().getParent()).setVisibility(View.GONE);
                }
            }
        }

        // Twenty color swatches. Entry 0 gets a fixed color here, and tapping it opens a free
        // color picker instead of applying its own color. Done finds the chosen color through the
        // selected state of these views.
        final NameArtDialogSelectColorView[] colorArray = new NameArtDialogSelectColorView[20];
        colorArray[0] = contentView.findViewById(R.id.dialogSelectColorView1);
        colorArray[0].setColor(0xfffffffe);
        colorArray[1] = contentView.findViewById(R.id.dialogSelectColorView2);
        colorArray[2] = contentView.findViewById(R.id.dialogSelectColorView3);
        colorArray[3] = contentView.findViewById(R.id.dialogSelectColorView4);
        colorArray[4] = contentView.findViewById(R.id.dialogSelectColorView5);
        colorArray[5] = contentView.findViewById(R.id.dialogSelectColorView6);
        colorArray[6] = contentView.findViewById(R.id.dialogSelectColorView7);
        colorArray[7] = contentView.findViewById(R.id.dialogSelectColorView8);
        colorArray[8] = contentView.findViewById(R.id.dialogSelectColorView9);
        colorArray[9] = contentView.findViewById(R.id.dialogSelectColorView10);
        colorArray[10] = contentView.findViewById(R.id.dialogSelectColorView11);
        colorArray[11] = contentView.findViewById(R.id.dialogSelectColorView12);
        colorArray[12] = contentView.findViewById(R.id.dialogSelectColorView13);
        colorArray[13] = contentView.findViewById(R.id.dialogSelectColorView14);
        colorArray[14] = contentView.findViewById(R.id.dialogSelectColorView15);
        colorArray[15] = contentView.findViewById(R.id.dialogSelectColorView16);
        colorArray[16] = contentView.findViewById(R.id.dialogSelectColorView17);
        colorArray[17] = contentView.findViewById(R.id.dialogSelectColorView18);
        colorArray[18] = contentView.findViewById(R.id.dialogSelectColorView19);
        colorArray[19] = contentView.findViewById(R.id.dialogSelectColorView20);

        final EditText editText = contentView.findViewById(R.id.addeditText);
        // Published to the activity so that hindiTextClick, the backspace handler and the swatch-0
        // color callback reach this dialog's field.
        textEditor = editText;

        editText.setTextColor(Color.BLACK);

        // The three align buttons set the EditText's gravity as a preview and set textAlignment
        // for the sticker. Center is the default for every newly opened dialog.
        int[] texts = new int[]{R.id.alignCenter, R.id.alignLeft, R.id.alignRight};
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        contentView.findViewById(texts[0]).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setGravity(Gravity.CENTER);
                textAlignment = Layout.Alignment.ALIGN_CENTER;
            }
        });

        contentView.findViewById(texts[1]).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setGravity(Gravity.LEFT);
                textAlignment = Layout.Alignment.ALIGN_NORMAL;
            }
        });

        contentView.findViewById(texts[2]).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setGravity(Gravity.RIGHT);
                textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        });

        // Placement labels show the current code by text color, black for the chosen label and
        // white for the other two.
        final TextView placementLeft = contentView.findViewById(R.id.placementLeft);
        final TextView placementCenter = contentView.findViewById(R.id.placementCenter);
        final TextView placementRight = contentView.findViewById(R.id.placementRight);

        // Placement codes: 1 = center, 2 = left, 3 = right
        placementLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textPlacement = 2;
                placementLeft.setTextColor(Color.BLACK);
                placementCenter.setTextColor(Color.WHITE);
                placementRight.setTextColor(Color.WHITE);
            }
        });

        placementCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textPlacement = 1;
                placementLeft.setTextColor(Color.WHITE);
                placementCenter.setTextColor(Color.BLACK);
                placementRight.setTextColor(Color.WHITE);
            }
        });

        placementRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textPlacement = 3;
                placementLeft.setTextColor(Color.WHITE);
                placementCenter.setTextColor(Color.WHITE);
                placementRight.setTextColor(Color.BLACK);
            }
        });

        // New text. Hindi mode starts with the fontfilenamehindi22 typeface at index 21, and other
        // text with fontfilename31 at index 30, which is view 31. Swatch 1 is selected, and
        // opacity, shadow radius and shadow color are reset, while textPlacement keeps its
        // previous value.
        if (sticker == null) {
            if(isHindiText) {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.fontfilenamehindi22)));
                highlightFontView(fontViews,21);
            } else {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.fontfilename31)));
                highlightFontView(fontViews,30);
            }

            updateColorSelection(colorArray,1);

            textOpacity = 1.0f;
            textShadow = 0;
            textShadowColor = Color.BLACK;

        } else {
            // Editing a sticker. Its alpha of 0 to 255 becomes a textOpacity of 0 to 1, so 204
            // gives 0.8. Its placement code replaces the field, and the EditText previews the
            // opacity and shadow.
            textOpacity = sticker.getAlpha() / 255f;
            textShadowColor = sticker.getShadowColor();
            textShadow = sticker.getShadowRadius();
            textPlacement = sticker.getAlignmentMode();

            editText.setAlpha(textOpacity);
            editText.setShadowLayer(textShadow, 0, 0, textShadowColor);
        }

        // Colors the placement labels to match textPlacement, whether it was carried over or read
        // from the sticker. A code other than 1, 2 or 3 leaves the colors set by the layout.
        if (textPlacement == 1) {
            placementLeft.setTextColor(Color.WHITE);
            placementCenter.setTextColor(Color.BLACK);
            placementRight.setTextColor(Color.WHITE);
        } else if (textPlacement == 3) {
            placementLeft.setTextColor(Color.WHITE);
            placementCenter.setTextColor(Color.WHITE);
            placementRight.setTextColor(Color.BLACK);
        } else if (textPlacement == 2) {
            placementLeft.setTextColor(Color.BLACK);
            placementCenter.setTextColor(Color.WHITE);
            placementRight.setTextColor(Color.WHITE);
        }

        // Stops the system keyboard from opening when the field gains focus. Below API 21 the same
        // method is looked up and called by reflection, and any failure is ignored, which leaves
        // the default focus behaviour.
        if(isHindiText) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                textEditor.setShowSoftInputOnFocus(false);
            } else {
                try {
                    final Method method = EditText.class.getMethod(
                            "setShowSoftInputOnFocus",
                            new Class[] { boolean.class });
                    method.setAccessible(true);
                    method.invoke(textEditor, false);
                } catch (Exception e) {
                    // ignore
                }
            }

            // Tapping the field brings the Hindi keyboard back if Back has hidden it.
            textEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View hindiKeyboard = dialog.findViewById(R.id.mainHindiKeyboardLayout);

                    if(hindiKeyboard.getVisibility() == View.GONE) {
                        hindiKeyboard.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        contentView.findViewById(R.id.btn_text_shadow_color_pick).setOnClickListener(new ShadowColorPickListener(this, editText));


        // The thumb shows transparency as (1 - textOpacity) * 100, so an opacity of 0.8 puts it at
        // 20. Moving it sets textOpacity to 1 minus the mapped 0 to 255 value divided by 255, and
        // previews that opacity on the EditText.
        final NameArtPopUpSliderView opacitySlider = dialog.findViewById(R.id.naSliderTextOpacity);
        opacitySlider.setThumb((1.0f - textOpacity) * 100);
        opacitySlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                textOpacity = 1.0f - AppUtils.mapValue(0.0f, 255.0f , position) / 255.0f;
                editText.setAlpha(textOpacity);
                editText.postInvalidate();
            }
        });

        // The thumb is textShadow * 5, so a radius of 4 sits at 20 and a radius of 20 at the end.
        // The listener maps the position onto 0 to 20 and previews the shadow with zero offset in
        // textShadowColor.
        final NameArtPopUpSliderView shadowSlider = dialog.findViewById(R.id.naSliderTextShadow);
        shadowSlider.setThumb(textShadow * 5);
        shadowSlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                textShadow = AppUtils.mapValue(0.0f, 20.0f , position);
                editText.setShadowLayer(textShadow, 0, 0, textShadowColor);
                editText.postInvalidate();
            }
        });

        // Loads the edited sticker's text, alignment, color, swatch and font into the dialog. The
        // alignment is turned back into EditText gravity, with any value other than center or
        // opposite shown as left.
        if (sticker != null) {
            editText.setText(sticker.getText());

            textOpacity = sticker.getAlpha() / 255f;
            textShadowColor = sticker.getShadowColor();
            textShadow = sticker.getShadowRadius();
            textAlignment = sticker.getAlignment();

            if(textAlignment == Layout.Alignment.ALIGN_CENTER) {
                editText.setGravity(Gravity.CENTER);
            } else if(textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                editText.setGravity(Gravity.RIGHT);
            } else {
                editText.setGravity(Gravity.LEFT);
            }

            editText.setAlpha(textOpacity);
            editText.setShadowLayer(textShadow, 0, 0, textShadowColor);

            // A stored text color of -1 is shown as one span per character, cycling through
            // AppConstants.TEXT_COLORS. If that array held five colors, the sixth character would
            // take the first color again.
            if (sticker.getTextColor() == -1) {
                String cs = editText.getText().toString();
                Spannable bcs = new SpannableString(cs);

                int[] rainbow = AppConstants.TEXT_COLORS;

                for (int i = 0; i < cs.length(); i++) {
                    int colorIndex = i % rainbow.length;
                    ForegroundColorSpan fcs = new ForegroundColorSpan(rainbow[colorIndex]);
                    bcs.setSpan(fcs, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                editText.setText(bcs);

            } else {
                editText.setTextColor(sticker.getTextColor());
            }

            // The stored font index must fall within fontViews and point to a non-null cell,
            // because that cell's tag supplies the typeface path. Highlighting the cell also marks
            // it selected for Done.
            updateColorSelection(colorArray,sticker.getColorIndex());

            editText.setTypeface(Typeface.createFromAsset(getAssets(), (String) fontViews[sticker.getFontIndex()].getTag()));

            highlightFontView(fontViews, sticker.getFontIndex());

            // Puts the caret after the last character of the loaded text.
            textEditor.setSelection(sticker.getText().length());
        }

        // The click target is each font cell's parent layout. A tap previews the typeface and
        // marks that cell as the only selected one, and the selected cell is what Done reads.
        for (int i = 0; i < fontViews.length; i++) {
            final int selectedIndex = i;
            if(fontViews[i] != null) {
                LinearLayout selector = (LinearLayout) fontViews[i].getParent();
                selector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Typeface tf = Typeface.createFromAsset(getAssets(), (String) fontViews[selectedIndex].getTag());
                        editText.setTypeface(tf);

                        highlightFontView(fontViews, selectedIndex);
                    }
                });
            }
        }

        // A swatch tap resets the text to a plain string, which drops any multicolor spans, and
        // then applies a single color. Swatch 0 does the same inside the picker callback, writing
        // through textEditor.
        for (int i = 0; i < colorArray.length; i++) {
            final int colorIndex = i;
            NameArtDialogSelectColorView colorPickerView = colorArray[i];
            colorPickerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (colorIndex == 0) {
                        ColorPickerUtils.openColorPicker(CreateTextActivity.this, new ColorPickedListener() {
                            @Override
                            public void onColorPicked(int i) {
                                textEditor.setText(textEditor.getText().toString());
                                textEditor.setTextColor(i);
                            }
                        });
                    } else {
                        editText.setText(editText.getText().toString());
                        int selectedColor = ((NameArtDialogSelectColorView) view).getColor();
                        editText.setTextColor(selectedColor);
                    }
                    // The tapped swatch is marked selected straight away. For swatch 0 this
                    // happens before a color is picked, so Done treats it as chosen even if the
                    // picker is dismissed.
                    updateColorSelection(colorArray,colorIndex);
                }
            });
        }
        // Done takes the first selected swatch and the first selected font cell. With no swatch
        // selected the color falls back to black and selectedColorIndex keeps its old value; with
        // no font cell selected the font path is null.
        View.OnClickListener doneListener = new View.OnClickListener() {
            public void onClick(View view) {
                int textColor = Color.BLACK;
                for (int i = 0; i < colorArray.length; i++) {
                    if (colorArray[i].isSelected()) {
                        selectedColorIndex = i;
                        textColor = colorArray[i].getColor();
                        break;
                    }
                }
                String fontName = null;

                for (int j = 0; j < fontViews.length; j++) {
                    if (fontViews[j] != null && fontViews[j].isSelected()) {
                        selectedFontIndex = j;
                        fontName = (String) fontViews[j].getTag();
                        break;
                    }
                }
                // Empty text skips creating or updating anything, but the dialog still closes.
                if (!TextUtils.isEmpty(textEditor.getText().toString())) {
                    TextSticker textSticker = sticker;
                    if (textSticker == null) {
                        textSticker = new TextSticker(textEditor.getText().toString(), editorCanvas.getWidth(), editorCanvas.getHeight(), CreateTextActivity.this);

                        textSticker.setHindi(isHindiText);
                        textSticker.setShadowColor(textShadowColor);
                        textSticker.setShadowRadius(textShadow);
                        textSticker.setAlpha((int)(textOpacity * 255));

                        textSticker.setAlignment(textAlignment);
                        textSticker.setAlignmentMode(textPlacement);

                        if (fontName != null) {
                            textSticker.setFontPath(fontName);
                        } else {
                            textSticker.setFontPath(null);
                        }
                        textSticker.setFontIndex(selectedFontIndex);
                        textSticker.setColorIndex(selectedColorIndex);

                        // The multicolor marker -1 is stored only when the selected swatch's own
                        // color is -1. Otherwise the EditText's current color is stored, which
                        // also covers colors chosen through the swatch-0 picker.
                        if (textColor == -1) {
                            textSticker.setTextColor(textColor);
                        } else {
                            textSticker.setTextColor(editText.getCurrentTextColor());
                        }

                        editorCanvas.addTextSticker(textSticker);
                        hideLayers(null);
                    } else {
                        // Editing changes the passed sticker in place. The shadow is copied only
                        // for radii of 1 or more, and below that the sticker keeps its existing
                        // shadow settings.
                        textSticker.setText(textEditor.getText().toString());
                        sticker.setAlignment(textAlignment);
                        sticker.setAlignmentMode(textPlacement);
                        if(textShadow >= 1.0f) {
                            sticker.setShadowColor(textShadowColor);
                            sticker.setShadowRadius(textShadow);
                        }
                        sticker.setAlpha((int)(textOpacity * 255));

                        if (fontName != null) {
                            sticker.setFontPath(fontName);
                        } else {
                            sticker.setFontPath(null);
                        }
                        sticker.setFontIndex(selectedFontIndex);
                        sticker.setColorIndex(selectedColorIndex);

                        if (textColor == -1) {
                            sticker.setTextColor(textColor);
                        } else {
                            sticker.setTextColor(editText.getCurrentTextColor());
                        }

                        // No element is added when editing, so only a redraw is needed.
                        editorCanvas.invalidate();
                    }
                }
                dialog.dismiss();
            }
        };

        LinearLayout doneButton = contentView.findViewById(R.id.doneButtonLayout);


        doneButton.setOnClickListener(doneListener);

        // In Hindi mode the three keyboard OK keys run the same Done listener as the Done button.
        if(isHindiText) {
            dialog.findViewById(R.id.hindiKeyboardOK1).setOnClickListener(doneListener);
            dialog.findViewById(R.id.hindiKeyboardOK2).setOnClickListener(doneListener);
            dialog.findViewById(R.id.hindiKeyboardOK3).setOnClickListener(doneListener);

            // The keyboard switch keys show one tab at a time. keyboardChange1 shows tab 2,
            // keyboardChange2 and keyboardChange3 show tab 1, and both number keys show tab 3.
            dialog.findViewById(R.id.keyboardChange1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.VISIBLE);
                }
            });
            dialog.findViewById(R.id.keyboardChange2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.VISIBLE);
                }
            });

            dialog.findViewById(R.id.keyboardChange3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.VISIBLE);
                }
            });

            dialog.findViewById(R.id.keyboardChangeNum).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.VISIBLE);
                }
            });

            dialog.findViewById(R.id.keyboardChangeNum1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.findViewById(R.id.hindiKeyboardTab2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.hindiKeyboardTab3).setVisibility(View.VISIBLE);
                }
            });


        }

        dialog.show();
    }

    /**
     * Offers either a rewarded ad or the support screen. dialog is the sticker dialog to close
     * before the ad plays, or null when this is opened from the toolbar button. Earning the reward
     * returns the bottom bar to the main tools and stores the current time under LAST_AD_TIME. The
     * rewarded ad's dismiss callback, set in loadRewardedAd, then decides whether to load another
     * ad.
     */
    private void showRewardDialog(final Dialog dialog) {
        final Dialog rewardedDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rewardedDialog.setContentView(R.layout.reward_dialog);

        ImageView watchVideoImageView = rewardedDialog.findViewById(R.id.reward_watch_ad_btn);
        ImageView buyAdFreeImageView = rewardedDialog.findViewById(R.id.removeAdsBtn);
        ImageView closeImageView = rewardedDialog.findViewById(R.id.reward_dilog_close_btn);
        LinearLayout viewPagerContainer = rewardedDialog.findViewById(R.id.reward_dialog_view_pager);

        // ViewPager does not wrap its pages, so this subclass measures every child and fixes its
        // own height to the tallest one. The first super.onMeasure creates the pages.
        ViewPager pager = new ViewPager(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int maxHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    int height = child.getMeasuredHeight();
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                }
                // Measures the pager again at exactly the tallest child's height. With no children
                // yet, the height is 0.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };

        // The page indicator starts on page 0 and follows onPageSelected.
        final PageIndicatorView indicator = new PageIndicatorView(this, true);
        indicator.setCurrentPage(0);

        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }

        });

        // Passes the display size in pixels to RewardPagerAdapter for sizing its pages.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        pager.setAdapter(new RewardPagerAdapter(this, metrics.widthPixels, metrics.heightPixels));
        viewPagerContainer.addView(pager);

        LinearLayout layout = rewardedDialog.findViewById(R.id.layoutForAddDotView);
        layout.addView(indicator);

        // Opens SupportUsActivity and closes the offer.
        buyAdFreeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSupportActivity(buyAdFreeImageView);
                rewardedDialog.dismiss();
            }
        });

        // Without a loaded ad only a toast appears. The offer dialog closes in both cases.
        watchVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd != null) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    rewardedAd.show(CreateTextActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Restores the main toolbar the same way onBackPressed does,
                            // re-enabling touch on the canvas, if the extra tools panel was open
                            // when the reward arrived.
                            if(extraToolsLayout.getVisibility() == View.VISIBLE) {
                                editorCanvas.setTouchEnable(true);
                                extraToolsLayout.setVisibility(View.GONE);
                                textStyleOptions.setVisibility(View.GONE);
                                toolsLayout.setVisibility(View.VISIBLE);
                            }

                            AppPrefs.setPreference(CreateTextActivity.this, AppPrefs.LAST_AD_TIME, System.currentTimeMillis());
                        }
                    });

                } else {
                    Toast toast = Toast.makeText(CreateTextActivity.this, "Unable to Show Ad. Please Try Again Later.", Toast.LENGTH_SHORT);
                    toast.show();
                }
                rewardedDialog.dismiss();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardedDialog.dismiss();
            }
        });

        rewardedDialog.show();
    }

    /**
     * Shows the category list first. Choosing a category opens its sticker list in the same
     * dialog.
     */
    private void openStickerDialog(int[] stickerCategoryArray) {
        openStickerDialogs(stickerCategoryArray, false);
    }

    /**
     * With showDirectly true, the array is treated as the sticker list itself and Back closes the
     * dialog at once. Otherwise Back first hides the inner sticker list and returns to the
     * categories.
     */
    private void openStickerDialogs(final int[] stickerCategoryArray, final boolean showDirectly) {
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (!showDirectly && findViewById(R.id.llStickers).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.llStickers).setVisibility(View.GONE);
                } else {
                    super.onBackPressed();
                }
            }
        };
        stickerDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.sticker_select_dialog, null));

        // Picking a logo from the gallery closes this dialog and goes through startGalleryForLogo,
        // which sets ratioFree for the result.
        stickerDialog.findViewById(R.id.pickLogoFromGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGalleryForLogo(view);
                stickerDialog.dismiss();
            }
        });

        stickerDialog.findViewById(R.id.btnBackDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });

        if (showDirectly) {
            stickerDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);

            setupStickerList(stickerDialog, stickerCategoryArray);
        } else {
            ((ListView) stickerDialog.findViewById(R.id.stickersDialogMainListView)).setAdapter(new StickerCategoryAdapter(CreateTextActivity.this, 0, stickerCategoryArray) {
                @Override
                public void onCategorySelected(int position) {
                    stickerDialog.findViewById(R.id.llStickers).setVisibility(View.VISIBLE);

                    // Each category is matched by its icon's drawable id to an AppConstants
                    // sticker array. The black icon category opens ICON, and any id not listed
                    // falls back to FOOD.
                    if (stickerCategoryArray[position] == R.drawable.sticker_banner) {
                        setupStickerList(stickerDialog, AppConstants.BANNER);
                    } else if (stickerCategoryArray[position] == R.drawable.sticker_newyear) {
                        setupStickerList(stickerDialog, AppConstants.NEW_YEAR);
                    } else if (stickerCategoryArray[position] == R.drawable.sticker_models) {
                        setupStickerList(stickerDialog, AppConstants.MODELS);
                    } else if (stickerCategoryArray[position] == R.drawable.sticker_fashion) {
                        setupStickerList(stickerDialog, AppConstants.FASHION);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_agriculture) {
                        setupStickerList(stickerDialog, AppConstants.AGRICULTURE);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_animal) {
                        setupStickerList(stickerDialog, AppConstants.ANIMAL);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_entertainment) {
                        setupStickerList(stickerDialog, AppConstants.ENTERTAINMENT);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_food) {
                        setupStickerList(stickerDialog, AppConstants.FOOD);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_shapes) {
                        setupStickerList(stickerDialog, AppConstants.SHAPES);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_health) {
                        setupStickerList(stickerDialog, AppConstants.HEALTH);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_retail) {
                        setupStickerList(stickerDialog, AppConstants.RETAIL);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_sports) {
                        setupStickerList(stickerDialog, AppConstants.SPORTS);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_etc) {
                        setupStickerList(stickerDialog, AppConstants.ETC);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_beauty) {
                        setupStickerList(stickerDialog, AppConstants.BEAUTY);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_business) {
                        setupStickerList(stickerDialog, AppConstants.BUSINESS);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_event) {
                        setupStickerList(stickerDialog, AppConstants.EVENT);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_kids) {
                        setupStickerList(stickerDialog, AppConstants.KIDS);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_lifestyle) {
                        setupStickerList(stickerDialog, AppConstants.LIFESTYLE);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_education) {
                        setupStickerList(stickerDialog, AppConstants.EDUCATION);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_art_design) {
                        setupStickerList(stickerDialog, AppConstants.ART_DESIGN);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_communication) {
                        setupStickerList(stickerDialog, AppConstants.COMMUNICATION);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_computer) {
                        setupStickerList(stickerDialog, AppConstants.COMPUTER);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_transport) {
                        setupStickerList(stickerDialog, AppConstants.TRANSPORT);
                    } else if (stickerCategoryArray[position] == R.drawable.logo_category_3d) {
                        setupStickerList(stickerDialog, AppConstants.THREE_D);
                    } else if (stickerCategoryArray[position] == R.drawable.icon_category_theme) {
                        setupStickerList(stickerDialog, AppConstants.THEME);
                    } else if (stickerCategoryArray[position] == R.drawable.icon_category_white) {
                        setupStickerList(stickerDialog, AppConstants.WHITE);
                    } else if (stickerCategoryArray[position] == R.drawable.icon_category_black) {
                        setupStickerList(stickerDialog, AppConstants.ICON);
                    } else if (stickerCategoryArray[position] == R.drawable.icon_category_blue) {
                        setupStickerList(stickerDialog, AppConstants.BLUE);

                    } else {
                        setupStickerList(stickerDialog, AppConstants.FOOD);
                    }
                }
            });
        }
        stickerDialog.show();
    }

    /**
     * Creates a temporary JPEG file and passes its FileProvider uri as EXTRA_OUTPUT, so the camera
     * writes there. cameraCaptureActive makes onActivityResult read cameraFile instead of the
     * result data. Failures in creating the file or in launching the camera show a toast.
     */
    private void openCamera(int requestCode) {
        cameraCaptureActive = true;

        try {
            final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFile = createImageFile();
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws and the toast below appears.
            Uri capturedImage = FileProvider.getUriForFile(this, "com.renlazo.businesscardmaker.fileprovider", cameraFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
            startActivityForResult(takePictureIntent, requestCode);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "Unable to Open Camera", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Opens the system picker over external images. Both callers set bgFromPicker first, so the
     * result is handled as a background.
     */
    private void openGallery(int requestCode) {
        Log.d("DEBUG", "startGallery " + requestCode);

        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);
    }


    /**
     * When the user is ad free, hides the ad area, the ad image and the rewarded button. Otherwise
     * it shows the ad area unless the sticker options are using that space, and shows the ad
     * image. The work is posted with runOnUiThread, so callers such as the purchase callbacks can
     * use it from any thread.
     */
    private void updateAdVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppPrefs.isAdFree(CreateTextActivity.this)) {
                    if (findViewById(R.id.adViewLayout) != null) {
                        findViewById(R.id.adViewLayout).setVisibility(View.GONE);
                    }
                    if(findViewById(R.id.adPlayScreen) != null) {
                        findViewById(R.id.adPlayScreen).setVisibility(View.GONE);
                    }
                    // Unlike the other two views, this one is not null-checked, so the layout must
                    // contain rewardedVideoAdBtn.
                    findViewById(R.id.rewardedVideoAdBtn).setVisibility(View.GONE);

                } else {
                    // While a selection shows the sticker options, the ad area stays hidden.
                    // onSelectionCleared brings it back.
                    if (findViewById(R.id.adViewLayout) != null && stickerOptionsScroll.getVisibility() != View.VISIBLE) {
                        findViewById(R.id.adViewLayout).setVisibility(View.VISIBLE);
                    }

                    if(findViewById(R.id.adPlayScreen) == null) {
                        return;
                    }
                    findViewById(R.id.adPlayScreen).setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Sends a picked image to EffectNCropActivity, and the crop result comes back under the given
     * requestCode. Callers pass the finished request's code as the second argument, so the check
     * against 64 accepts only results of the gallery pick started with code 64. ratioFree travels
     * along to the crop screen.
     */
    private void handleGalleryResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 64) {
            Uri uri = data.getData();

            if (uri == null) {
                // A pick without a uri is logged to analytics and nothing is cropped.
                analytics.logEvent("kitkat_gallery_image_load_error", null);
            } else {
                // On API 33 and up the content uri itself is passed. Below that, the file path is
                // read from the MediaStore DATA column, and a missing row starts nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("ratioFree", ratioFree);
                    intent.putExtra("image", uri);
                    startActivityForResult(intent, requestCode);
                } else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String imageFilePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        cursor.close();

                        Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                        intent.putExtra("ratioFree", ratioFree);
                        intent.putExtra("image", imageFilePath);
                        startActivityForResult(intent, requestCode);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Snapshots the poster's size, background, elements and filter into a PosterStorageClass and
     * serializes it with Art. onSaveInstanceState stores the resulting string so onCreate can
     * rebuild the poster.
     */
    private String buildPosterJson() {
        PosterStorageClass poster = new PosterStorageClass();

        Log.d("POSTER_MAKER", "savePosterJson: Current Poster " + PosterState.currentSize);

        if (PosterState.currentSize != null) {
            Log.d("POSTER_MAKER", "savePosterJson: With Size " + PosterState.currentSize.toStr());
        }

        poster.posterSize = PosterState.currentSize;
        poster.bg = backgroundCanvas.getBgClass();
        poster.stickersAndTexts = editorCanvas.getStickersAndTextClassArray();
        poster.filter = this.filter;

        return Art.getJsonStringArt(this, poster);
    }

    /**
     * Looks up the main screen views, which requires setContentView to have run. It must also run
     * before setupListeners, which attaches listeners to several of these fields.
     */
    private void bindViews() {
        adPlayImage = findViewById(R.id.adPlayScreen);

        layerItemsRecyclerView = findViewById(R.id.layer_items_recyler_view);

        layerItemsLayout = findViewById(R.id.layer_items_layout);

        opacityOption = findViewById(R.id.opacityOption);
        colorizeLayout = findViewById(R.id.colorizeSliderLayout);
        backgroundOptions = findViewById(R.id.layoutBackgroundOptions);

        fontButton = findViewById(R.id.naBtnFont);
        textButton = findViewById(R.id.naBtnText);
        hindiTextButton = findViewById(R.id.naBtnHindiText);
        stickerButton = findViewById(R.id.naBtnSticker);
        opacityButton = findViewById(R.id.naBtnOpacity);
        badgesButton = findViewById(R.id.naBtnBadges);
        overlayButton = findViewById(R.id.naBtnOverlay);
        textColorButton = findViewById(R.id.naBtnTextColor);

        textStyleOptions = findViewById(R.id.textStyleOptions);
        toolsLayout = findViewById(R.id.toolsParentLayout);

        editingLayout = findViewById(R.id.editingLayout);
        extraToolsLayout = findViewById(R.id.extraToolsParentlayout);
        collageToolsLayout = findViewById(R.id.collageToolsLayout);
        opacitySlider = findViewById(R.id.opacitySlider);
        viewPager = findViewById(R.id.view_pager);
        rewardedVideoButton = findViewById(R.id.rewardedVideoAdBtn);
        fineTuneLayout = findViewById(R.id.fineTuneBtnLayout);
    }

    /**
     * interstitialAd stays null until a load succeeds and becomes null again once the ad is shown.
     * showInterstitialAd therefore does nothing before loading and after the ad has been shown
     * once.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this,
                getString(R.string.admob_mediation_interstitial_save),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

    }

    /**
     * Creates and loads the banner without adding it to any layout. back() moves it into the exit
     * dialog.
     */
    private void loadBannerAd() {
        if (AppPrefs.isAdFree(this)) {
            return;
        }

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_mediation_banner_exit_home));
        bannerAdView.setAdSize(AdSize.m);
        bannerAdView.loadAd(AdHelper.createAdRequest());
    }

    /**
     * Loads a native ad with muted video into container, replacing the previous ad and destroying
     * it. The container is shown only when the sticker options are not visible, and load failures
     * are ignored.
     */
    private void loadNativeAd(LinearLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_banner_work));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // An ad that arrives while the activity is finishing, destroyed or changing
                // configuration is destroyed at once, so it is not kept or shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }

                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                View adView = getLayoutInflater().inflate(R.layout.ad_unified_big, null);
                NativeAdView naAdView = adView.findViewById(R.id.nativeAdView);

                AdHelper.populateNativeAdView(unifiedNativeAd, naAdView);
                container.removeAllViews();
                container.addView(adView);

                // While the sticker options occupy the bottom area, the ad stays hidden until
                // onSelectionCleared shows the container.
                if (stickerOptionsScroll.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions naAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(naAdOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a rewarded ad and, once it is ready, shows the rewarded button with the bobble
     * animation. The dismiss callback decides what comes next, so each dismissal either queues a
     * new ad or retires the button.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(
                this,
                getString(R.string.admob_mediation_rewarded),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("Ads", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("Ads", "Ad was loaded.");

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("Ads", "Ad was dismissed.");
                                // After each dismissal the used ad is dropped. While
                                // UNLOCK_RESOURCE[0] is still locked, another ad is loaded.
                                // Otherwise the button is hidden and a toast reports the unlock.
                                rewardedAd = null;

                                if(AppUtils.isLocked(CreateTextActivity.this, AppConstants.UNLOCK_RESOURCE[0])) {
                                    loadRewardedAd();
                                }
                                else {
                                    rewardedVideoButton.clearAnimation();
                                    rewardedVideoButton.setVisibility(View.GONE);

                                    Toast toast = Toast.makeText(CreateTextActivity.this, "Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("Ads", "Ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("Ads", "Ad was shown.");
                            }
                        });

                        Animation bobbleAnimation = AnimationUtils.loadAnimation(CreateTextActivity.this, R.anim.bobble_anim);
                        rewardedVideoButton.startAnimation(bobbleAnimation);
                        rewardedVideoButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Picks a random background. If it is locked, it is shown and a tap unlocks it. If it is
     * already unlocked, the first locked one is shown instead, and the image is hidden when none
     * is locked. BACKGROUND_IMAGES and UNLOCK_KEYS are indexed together, so UNLOCK_KEYS needs at
     * least as many entries.
     */
    private void showRandomAdImage() {
        Random rand = new Random();
        final int randomIndex = rand.nextInt(AppConstants.BACKGROUND_IMAGES.length);

        // Check if this image is unlocked...
        boolean locked = !AppUtils.isUnlocked(this, AppConstants.UNLOCK_KEYS[randomIndex]);

        if (!locked) {
            // Get the first not unlocked background.
            for (int i = 0; i < AppConstants.BACKGROUND_IMAGES.length; i++) {
                if (!AppUtils.isUnlocked(this, AppConstants.UNLOCK_KEYS[i])) {

                    Glide
                            .with(this)
                            .load(AppConstants.BACKGROUND_IMAGES[i])
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(adPlayImage);

                    final int lockedIndex = i;
                    adPlayImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlocks the scanned lockedIndex, not randomIndex.
                            AppUtils.unlock(CreateTextActivity.this, AppConstants.UNLOCK_KEYS[lockedIndex]);
                        }
                    });

                    return;
                }
            }
            adPlayImage.setVisibility(View.GONE);
        } else {
            Glide
                    .with(this)
                    .load(AppConstants.BACKGROUND_IMAGES[randomIndex])
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(adPlayImage);

            adPlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.unlock(CreateTextActivity.this, AppConstants.UNLOCK_KEYS[randomIndex]);
                }
            });
        }
    }


    /**
     * Sends a synthetic touch to the editor canvas and requests a redraw. It then shows a
     * cancelable progress dialog, disables the editing layout, and after 300 ms posts
     * SaveLogoRunnable with the share flag and the dialog. save and share differ only in that
     * flag.
     */
    private void saveLogo(boolean share) {

        // Synthetic touch far outside the canvas before capturing it
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, -1100, -100, 5363534);
        editorCanvas.dispatchTouchEvent(event);
        event.recycle();
        editingLayout.postInvalidate();

        // The progress dialog is passed to SaveLogoRunnable along with the share flag.
        ProgressDialog progressDialog = new ProgressDialog(this, 0);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.saving_logo));
        progressDialog.show();

        editingLayout.setEnabled(false);
        editingLayout.postDelayed(new SaveLogoRunnable(this, share, progressDialog), 300);
    }

    /**
     * Saves the poster under the part of artFileName before its first dot, so "card.png" becomes
     * "card". Any exception is logged and null is returned. This includes a name without a dot,
     * where indexOf gives -1 and substring throws.
     */
    final String saveNameArt(final String artFileName) {
        try {
            // The path without extension is what Art.saveNameArt receives. The poster snapshot
            // below matches buildPosterJson's.
            String path = artFileName.substring(0, artFileName.indexOf('.'));
            PosterStorageClass poster = new PosterStorageClass();

            Log.d("POSTER_MAKER", "savePosterJson: Current Poster " + PosterState.currentSize);

            if (PosterState.currentSize != null) {
                Log.d("POSTER_MAKER", "savePosterJson: With Size " + PosterState.currentSize.toStr());
            }

            poster.posterSize = PosterState.currentSize;
            poster.bg = backgroundCanvas.getBgClass();
            poster.stickersAndTexts = editorCanvas.getStickersAndTextClassArray();
            poster.filter = this.filter;

            return Art.saveNameArt(this, poster, path);
        } catch (Exception e) {
            Log.e("POSTER_MAKER", "savePosterJson: Something went wrong while saving the poster data : ", e);
        }

        return null;
    }


    /**
     * Wires the sliders and buttons of the editing screen. The four sliders act on whichever
     * sticker or text editorCanvas has selected, and onSelectionChanged sets their thumbs with the
     * inverse formulas. Must run after bindViews.
     */
    private void setupListeners() {
        opacitySlider = findViewById(R.id.opacitySlider);
        sizeSlider = findViewById(R.id.sizeSlider);
        rotateSlider = findViewById(R.id.rotateSlider);
        colorizeSlider = findViewById(R.id.colorizeSlider);

        sizeSlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                StickerItem selectedSticker = editorCanvas.getSelectedSticker();
                if (selectedSticker != null) {
                    // Scale runs from getMinimumScale() up to getMinimumScale() + 3, so this slider never
                    // takes a sticker below its minimum.
                    selectedSticker.setScale(AppUtils.mapValue(0, 3, position) + selectedSticker.getMinimumScale());
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }

                TextSticker selectedTextSticker = editorCanvas.getSelectedTextView();
                if (selectedTextSticker != null) {
                    // The text size is the canvas width divided by 4 in integer arithmetic, times
                    // the mapped 0 to 1 value plus 0.015. On a 1000 px canvas, a mapped 0.5 gives
                    // 250 * 0.515 = 128.75.
                    float size = AppUtils.mapValue(0, 1, position) + 0.015f;
                    selectedTextSticker.setTextSize(CreateTextActivity.this.editorCanvas.getWidth() / 4 * size);
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }
            }
        });

        colorizeSlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                StickerItem selectedSticker = editorCanvas.getSelectedSticker();
                if (selectedSticker != null) {
                    // Tint is mapped onto 0 to 360 and shifted to -180 to 180. onSelectionChanged
                    // reverses this with (tint + 180) / 360 * 100, so a tint of 0 puts the thumb
                    // in the middle.
                    selectedSticker.setTintColor((int)AppUtils.mapValue(0, 360, position) - 180);
                }

                CreateTextActivity.this.editorCanvas.postInvalidate();
            }
        });

        opacitySlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                StickerItem selectedSticker = editorCanvas.getSelectedSticker();
                if (selectedSticker != null) {
                    // The slider shows transparency. The mapped value is subtracted from 255, so
                    // the start gives alpha 255 and the far end gives 0. A selected sticker and a
                    // selected text are each updated if found.
                    selectedSticker.setAlpha(255 - (int) AppUtils.mapValue(0, 255, position));
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }

                TextSticker selectedTextSticker = editorCanvas.getSelectedTextView();
                if(selectedTextSticker != null) {
                    selectedTextSticker.setAlpha(255 - (int)AppUtils.mapValue(0, 255, position));
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }
            }
        });

        rotateSlider.setOnPositionChangeListener(new SliderPositionListener() {
            @Override
            public void onPositionChanged(float position) {
                EditorElement selectedSticker = editorCanvas.getSelectedSticker();
                if (selectedSticker != null) {
                    // Rotation is mapped onto 0 to 360 and shifted to -180 to 180 degrees, so the
                    // middle of the slider means no rotation.
                    selectedSticker.setRotation(AppUtils.mapValue(0, 360, position) - 180f);
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }

                EditorElement selectedTextSticker = editorCanvas.getSelectedTextView();
                if(selectedTextSticker != null) {
                    selectedTextSticker.setRotation(AppUtils.mapValue(0, 360, position) - 180f);
                    CreateTextActivity.this.editorCanvas.postInvalidate();
                }
            }
        });

        // Main button listeners
        hindiTextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on ACTION_UP and returns true for every event, so this touch listener
                // consumes all touches and a click listener on the button would never fire.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.VISIBLE);
                    openTextEditorDialog(null,true);
                    hideLayers(null);
                }
                return true;
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                collageToolsLayout.setVisibility(View.VISIBLE);
                openTextEditor(null);
            }
        });

        // Edits the selected text in the regular keyboard mode, or shows a toast when no text is
        // selected.
        fontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                collageToolsLayout.setVisibility(View.VISIBLE);

                TextSticker selectedTextSticker = editorCanvas.getSelectedTextView();
                if (selectedTextSticker == null) {
                    Toast toast = Toast.makeText(CreateTextActivity.this, "Please select a Text first !!!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                openTextEditor(selectedTextSticker);
            }
        });

        // The sticker and badges buttons open the same category list, and overlays use their own
        // category array.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStickerDialog(AppConstants.STICKER_CATEGORY);
            }
        });

        badgesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStickerDialog(AppConstants.STICKER_CATEGORY);
            }
        });

        overlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStickerDialog(AppConstants.OVERLAY_CATEGORY);
            }
        });

        // Shows the colorize panel in place of the fine-tune and opacity panels, and only for a
        // selected picture sticker.
        textColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerItem selectedSticker = editorCanvas.getSelectedSticker();

                if (selectedSticker != null) {
                    fineTuneLayout.setVisibility(View.GONE);
                    opacityOption.setVisibility(View.GONE);
                    colorizeLayout.setVisibility(View.VISIBLE);

                } else {
                    Toast toast = Toast.makeText(CreateTextActivity.this, getString(R.string.select_sticker_to_color), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Opens the opacity panel for a selected sticker or text. Its thumb is set from the
        // sticker when both are selected.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StickerItem sticker = editorCanvas.getSelectedSticker();
                TextSticker textSticker = editorCanvas.getSelectedTextView();

                if (sticker == null && textSticker == null) {
                    Toast toast = Toast.makeText(CreateTextActivity.this, "Please select a Sticker or Text first !!!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                fineTuneLayout.setVisibility(View.GONE);
                colorizeLayout.setVisibility(View.GONE);
                opacityOption.setVisibility(View.VISIBLE);

                // Thumb is (1 - alpha / 255) * 100, so alpha 255 gives 0 and alpha 51 gives 80.
                if (sticker != null) {
                    opacitySlider.setThumb((1.0f - (sticker.getAlpha() / 255f)) * 100);
                } else {
                    opacitySlider.setThumb((1.0f - (textSticker.getAlpha() / 255f)) * 100);
                }
            }
        });

        // Inserts the copy right after the original in editorCanvas's element vector. Elements
        // that are neither StickerItem nor TextSticker are not copied, but the canvas is still
        // redrawn.
        findViewById(R.id.copyItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Vector<EditorElement> stickers = editorCanvas.getStickers();
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null && selectedSticker instanceof StickerItem) {
                    StickerItem sticker = (StickerItem)selectedSticker;
                    int index = stickers.indexOf(sticker);
                    EditorElement newSticker = sticker.copy();
                    stickers.add(index + 1, newSticker);

                } else if (selectedSticker != null && selectedSticker instanceof TextSticker) {
                    TextSticker sticker = (TextSticker)selectedSticker;
                    int index = stickers.indexOf(sticker);
                    EditorElement newSticker = sticker.copy();
                    stickers.add(index + 1, newSticker);
                }
                editorCanvas.invalidate();
            }
        });

        // Both flip buttons act only on StickerItem and TextSticker selections.
        findViewById(R.id.flipItemHorizontal).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null && selectedSticker instanceof StickerItem) {
                    StickerItem sticker = (StickerItem)selectedSticker;
                    sticker.flipHorizontal();

                } else if (selectedSticker != null && selectedSticker instanceof TextSticker) {
                    TextSticker sticker = (TextSticker)selectedSticker;
                    sticker.flipHorizontal();
                }
                editorCanvas.invalidate();
            }
        });

        findViewById(R.id.flipItemVertical).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null && selectedSticker instanceof StickerItem) {
                    StickerItem sticker = (StickerItem)selectedSticker;
                    sticker.flipVertical();

                } else if (selectedSticker != null && selectedSticker instanceof TextSticker) {
                    TextSticker sticker = (TextSticker)selectedSticker;
                    sticker.flipVertical();
                }
                editorCanvas.invalidate();
            }
        });

        // Removes the selected element and then calls onSelectionCleared. That resets the sliders,
        // restores the ad area and hides the layer panel.
        findViewById(R.id.deleteItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Vector<EditorElement> stickers = editorCanvas.getStickers();
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null) {
                    stickers.remove(selectedSticker);
                    editorCanvas.onSelectionCleared();
                    editorCanvas.invalidate();
                }
            }
        });

        // The picked color goes to the text selected when the picker returns. With no text
        // selected it is discarded.
        findViewById(R.id.textColorPicker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColorPickerUtils.openColorPicker(CreateTextActivity.this, new ColorPickedListener() {
                    @Override
                    public void onColorPicked(int i) {
                        TextSticker sticker = editorCanvas.getSelectedTextView();
                        if(sticker != null) {
                            sticker.setTextColor(i);
                            editorCanvas.invalidate();
                        }
                    }
                });
            }
        });

        // The four arrows nudge the selected element by 2 dp converted to pixels, and by nothing
        // when no element is selected.
        findViewById(R.id.goLeft).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null) {
                    selectedSticker.setX(selectedSticker.getX() - AppUtils.dpToPx(2, CreateTextActivity.this));
                    editorCanvas.invalidate();
                }
            }
        });

        findViewById(R.id.goTop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null) {
                    selectedSticker.setY(selectedSticker.getY() - AppUtils.dpToPx(2, CreateTextActivity.this));
                    editorCanvas.invalidate();
                }
            }
        });

        findViewById(R.id.goRight).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null) {
                    selectedSticker.setX(selectedSticker.getX() + AppUtils.dpToPx(2, CreateTextActivity.this));
                    editorCanvas.invalidate();
                }
            }
        });

        findViewById(R.id.goBottom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditorElement selectedSticker = editorCanvas.getSelectedElement();

                if (selectedSticker != null) {
                    selectedSticker.setY(selectedSticker.getY() + AppUtils.dpToPx(2, CreateTextActivity.this));
                    editorCanvas.invalidate();
                }
            }
        });

        // Only opens the background options panel. bgFromPicker stays false until the camera or
        // gallery option is chosen.
        findViewById(R.id.naBtnTextureBg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgFromPicker = false;
                backgroundOptions.setVisibility(View.VISIBLE);
            }
        });

        // bgFromPicker is set before launching, so onActivityResult sends the capture to the crop
        // screen under request 100.
        findViewById(R.id.btnBGFromCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgFromPicker = true;
                openCamera(1);
                backgroundOptions.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnBGFromGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgFromPicker = true;
                openGallery(1);
                backgroundOptions.setVisibility(View.GONE);
            }
        });

        // A picked color switches the background canvas to background mode and sets its color
        // code.
        findViewById(R.id.btnBGFromColorPicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerUtils.openColorPicker(CreateTextActivity.this, new ColorPickedListener() {
                    @Override
                    public void onColorPicked(int i) {
                        backgroundCanvas.setBackgroundMode(true);
                        backgroundCanvas.setBgColorCode(i);
                    }
                });
                backgroundOptions.setVisibility(View.GONE);
            }
        });

        // Applies a picked gradient to the background. Nothing happens if the picker has no
        // selection.
        findViewById(R.id.btnBGFromGradient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerUtils.openGradientPicker(CreateTextActivity.this, new View.OnClickListener() {
                    public void onClick(View view) {
                        if(ColorPickerUtils.selectedPick == null) {
                            return;
                        }

                        PosterBGGradient gradient = ColorPickerUtils.selectedGradient;

                        Log.d("POSTER_MAKER", "onClick: " + backgroundCanvas.getWidth() + "   " + backgroundCanvas.getHeight());
                        Log.d("POSTER_MAKER", "onClick: " + gradient.radius + "  " + gradient.centerX + "  " + gradient.centerY);

                        GradientDrawable shape = new GradientDrawable();
                        // The drawable is sized to the canvas minus 100 px in each dimension.
                        shape.setSize(backgroundCanvas.getWidth() - 100, backgroundCanvas.getHeight() - 100);
                        shape.setColors(gradient.colors);
                        shape.setGradientType(gradient.style);
                        shape.setOrientation(GradientDrawable.Orientation.valueOf(gradient.direction));
                        // The gradient radius is stored as a fraction of the canvas width, so 0.5
                        // on a 1080 px canvas gives 540 px.
                        shape.setGradientRadius(gradient.radius * backgroundCanvas.getWidth());
                        shape.setGradientCenter(gradient.centerX, gradient.centerY);

                        // The solid color code is set to transparent before the gradient is
                        // applied.
                        backgroundCanvas.setBgColorCode(0x00FFFFFF);
                        backgroundCanvas.setGradientBackground(shape, gradient);
                    }
                });
                backgroundOptions.setVisibility(View.GONE);
            }
        });

        // BGBirthdayActivity returns its choice through static fields, and onActivityResult reads
        // them under request 200.
        findViewById(R.id.btnBGFromImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateTextActivity.this , BGBirthdayActivity.class);
                backgroundOptions.setVisibility(View.GONE);
                startActivityForResult(intent, 200);
            }
        });

        findViewById(R.id.btnCloseBGOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundOptions.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Marks exactly one swatch as selected. An index outside the array's range clears them all,
     * and Done then falls back to black.
     */
    private void updateColorSelection(NameArtDialogSelectColorView[] colorPickerViews, int selectIndex) {
        for(int i = 0; i < colorPickerViews.length; i++) {
            if(i == selectIndex) {
                colorPickerViews[i].setSelected(true);
            } else {
                colorPickerViews[i].setSelected(false);
            }
        }
    }

    /**
     * Needs loadedPoster to be set, because its background style is passed along with the resource
     * id.
     */
    private void applyBgResource(int bgResource) {
        backgroundCanvas.setBackgroundImage(null, bgResource, false, null, 0f, false, false, loadedPoster.bg.style);
    }

    /**
     * Gives the cell at index the focus background and the selected flag, and clears both on every
     * other non-null cell. Done reads the selected flag.
     */
    private void highlightFontView(MyCustomTextView[] fontViews,int index) {
        for (int j = 0; j < fontViews.length; j++) {
            View fontView = fontViews[j];
            if(fontView != null) {
                LinearLayout selector = (LinearLayout) fontView.getParent();
                if (j == index) {
                    selector.setBackgroundResource(R.drawable.na_text_bg_focus);
                    fontViews[j].setSelected(true);
                } else {
                    selector.setBackgroundResource(R.drawable.na_text_bg);
                    fontViews[j].setSelected(false);
                }
            }
        }
    }

    /**
     * Asks for text, encodes it as a QR bitmap whose size is half the display height, and hands
     * the trimmed text and bitmap to callback. On a 1920 px tall screen the size is 960. The
     * dialog and toasts use context, while the window service comes from this activity.
     */
    public void showQrTextDialog(final Context context, final QrCodeCallback callback) {

        final Dialog qrDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        LayoutInflater inflater = LayoutInflater.from(context);
        View qrLayout = inflater.inflate(R.layout.qr_code_layout, null);

        qrDialog.setContentView(qrLayout);

        final EditText qrCodeEditText = qrLayout.findViewById(R.id.qr_code_edit_text);

        View btnCreate = qrDialog.findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = qrCodeEditText.getText().toString();
                // Leading and trailing blanks are trimmed, and blank input shows a toast. The
                // dialog closes either way; an encoding error shows a toast and the callback is
                // not called.
                if (message.trim().length() > 0) {
                    WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    // Without a window manager the metrics stay zero, and the requested size
                    // becomes 0.
                    if (manager != null) {
                        manager.getDefaultDisplay().getMetrics(metrics);
                    }
                    QrCodeEncoder qrCodeEncoder = new QrCodeEncoder(
                            message.trim(),
                            null,
                            "TEXT_TYPE",
                            metrics.heightPixels / 2);

                    try {
                        Bitmap qrBit = qrCodeEncoder.encodeAsBitmap();
                        callback.onQrCodeCreated(message.trim(), qrBit);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Could not make a QR code of this text", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast toast = Toast.makeText(context, "Please write some Text first !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                qrDialog.dismiss();
            }
        });

        View btnCancel = qrDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrDialog.dismiss();
            }
        });

        qrDialog.show();
    }

    /**
     * layerItemTouchHelper is created in showLayers, so drags can only start after the layer panel
     * has been opened.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        layerItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Shows the exit confirmation dialog, with the preloaded banner placed inside it for users who
     * are not ad free.
     */
    public void back(View v) {

        final Dialog sureToExitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        sureToExitDialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);

        ImageView noButton = sureToExitDialog.findViewById(R.id.noButtonSureToExit);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureToExitDialog.dismiss();
                showInterstitialAd();
                finish();
            }
        });

        ImageView yesButton = sureToExitDialog.findViewById(R.id.yesButtonSureToExit);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureToExitDialog.dismiss();
            }
        });

        TextView sureToExitTV = sureToExitDialog.findViewById(R.id.sureToExitTextView);
        sureToExitTV.setText("Are you sure to exit?");

        // A view can have only one parent, so the banner is detached from the previous dialog's
        // layout before being added again.
        if (bannerAdView != null) {
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
        }

        RelativeLayout adLayout = sureToExitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout);

        if (bannerAdView != null && !AppPrefs.isAdFree(this)) {
            adLayout.addView(bannerAdView);
        }

        // Dismissing or cancelling empties the ad layout, so the banner has no parent the next
        // time back() runs.
        sureToExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((RelativeLayout)sureToExitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout)).removeAllViews();
            }
        });
        sureToExitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((RelativeLayout)sureToExitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout)).removeAllViews();
            }
        });

        sureToExitDialog.show();
    }


    public void btnRedoClick(View v) {
    }

    public void btnUndoClick(View v) {
    }

    @Override
    protected void onProductDetailsLoaded(HashMap<String, com.android.billingclient.api.ProductDetails> productDetails) {

    }

    @Override
    public void onAdsPurchased(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.setPreference(this, "remove_ad_coffee", Boolean.FALSE);
                break;
            case "remove_ads_meal":
                AppPrefs.setPreference(this, "remove_ad_meal", Boolean.FALSE);
                break;
            case "remove_ads_pizza":
                AppPrefs.setPreference(this, "remove_ad_pizza", Boolean.FALSE);
                break;
            case "remove_ads_generous":
                AppPrefs.setPreference(this, "remove_ad_generous", Boolean.FALSE);
                break;
            case "remove_ads_play_pass":
                AppPrefs.setPreference(this, "remove_ad_play_pass", Boolean.FALSE);
                break;
        }
        updateAdVisibility();
    }

    /**
     * Slides the layer panel out by its own width over 200 ms. When the panel is already hidden,
     * the animation just runs to the same position.
     */
    public void hideLayers(View view) {
        layersVisible = false;

        ObjectAnimator animation = ObjectAnimator.ofFloat(layerItemsLayout, "translationX", layerItemsLayout.getWidth());
        animation.setDuration(200);
        animation.start();
    }

    /**
     * Inserts the pressed key's label at the caret, replacing any selection. The SPACE and
     * return-symbol labels become a space and a newline.
     */
    public void hindiTextClick(View view) {
        Button pressedButton = (Button)view;

        if(textEditor != null) {
            String text = "";
            if(pressedButton.getText().equals("SPACE")) {
                text = " ";
            } else if(pressedButton.getText().equals("\u23ce")) {
                text = "\n";
            } else {
                text = pressedButton.getText().toString();
            }
            // Selection values are clamped at 0 for the case of no selection, and then ordered
            // because a selection can run backwards.
            int start = Math.max(textEditor.getSelectionStart(), 0);
            int end = Math.max(textEditor.getSelectionEnd(), 0);
            textEditor.getText().replace(Math.min(start, end), Math.max(start, end),
                    text, 0, text.length());
        }
    }

    /**
     * Sends a down and an up DEL key event so the EditText deletes exactly as it would for a
     * hardware key, including removing a selection.
     */
    public void hindiTextClickBackSpace(View view) {
        if(textEditor != null) {
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Maps each known product id to its preference key and sets it to true. Unknown ids change
     * nothing, but ad visibility is refreshed in every case.
     */
    @Override
    protected void onPurchaseGranted(String productId) {
        switch (productId) {
            case "remove_ads_coffee":
                AppPrefs.setPreference(this, "remove_ad_coffee", Boolean.TRUE);
                break;
            case "remove_ads_meal":
                AppPrefs.setPreference(this, "remove_ad_meal", Boolean.TRUE);
                break;
            case "remove_ads_pizza":
                AppPrefs.setPreference(this, "remove_ad_pizza", Boolean.TRUE);
                break;
            case "remove_ads_generous":
                AppPrefs.setPreference(this, "remove_ad_generous", Boolean.TRUE);
                break;
            case "remove_ads_play_pass":
                AppPrefs.setPreference(this, "remove_ad_play_pass", Boolean.TRUE);
                break;
        }
        updateAdVisibility();
    }

    /**
     * Creates an empty file in the app's external Pictures directory. Its name is JPEG_, then a
     * yyyyMMdd_HHmmss time stamp and an underscore, then a random part added by createTempFile,
     * then .jpg. The random part keeps two captures in the same second from colliding.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,
                ".jpg",
                fileDir
        );
    }

    /**
     * Routes results in a fixed order: invitation ids, then request 1000, then the flags
     * ratioFree, bgFromPicker and pendingImageImport, and only then request codes 100, 321 and
     * 200. A set flag takes the result before any request code is checked, so each flag branch
     * clears its own flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("POSTER_MAKER", "CreateTextActivity - onActivityResult: REQUEST : " + requestCode + "  RESULT CODE : " + resultCode);

        // Any cancelled or failed result clears cameraCaptureActive, ratioFree and bgFromPicker and
        // stops here, so none of the branches below see a non-OK result.
        if (resultCode != RESULT_OK) {
            cameraCaptureActive = false;
            ratioFree = bgFromPicker = false;
            return;
        }

        if(requestCode == 5467){
            if(resultCode == RESULT_OK){
                // Logs the id of each invitation that was sent.
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for(String id: ids){
                    Log.d("BHM_NAMEART", "onActivityResult: sent invitation " + id);
                }
            } else{
                Log.d("BHM_NAMEART", "onActivityResult: senting failed");
            }
        }

        // Request 1000 sends either the captured file or the picked image's path to the crop
        // screen under request 200, and returns before the flag checks.
        if(requestCode == 1000) {
            if(cameraCaptureActive) {
                Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                intent.putExtra("image", cameraFile.getAbsolutePath());
                startActivityForResult(intent, 200);
                cameraCaptureActive = false;
            } else {
                Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                intent.putExtra("image", AppUtils.getPathFromUri(data.getData(),getApplicationContext()));
                startActivityForResult(intent, 200);
            }
            return;
        }


       // Logo pick: the gallery result is cropped under request 321 and comes back in the 321
       // branch as a sticker.
       if(ratioFree) {
            handleGalleryResult(321, requestCode, data);
            ratioFree = false;
        }
        else if(bgFromPicker) {
            // Background from the camera or the gallery. Both go to the crop screen under request
            // 100. On API 33 and up the camera file is sent as a FileProvider uri, and below that
            // as a path.
            if(cameraCaptureActive) {
                Log.d("POSTER_MAKER", "pickupFromCamera");
                Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.putExtra("image", FileProvider.getUriForFile(this, "com.renlazo.businesscardmaker.fileprovider", cameraFile));
                } else {
                    intent.putExtra("image", cameraFile.getAbsolutePath());
                }

                startActivityForResult(intent, 100);
                cameraCaptureActive = false;
            } else {
                handleGalleryResult(100, requestCode, data);
            }
            bgFromPicker = false;
        }
        else if(pendingImageImport) {
            // The picked image's path goes straight to the editor canvas, without cropping.
            String selectedImagePath = AppUtils.getPathFromUri(data.getData(), getApplicationContext());

            editorCanvas.setImagePath(selectedImagePath, 0, false);

            pendingImageImport = false;
        }
        else if(requestCode == 100){
            // The cropped background has returned. A poster still waiting to be restored is
            // switched to a photo background at EffectNCropActivity.croppedPath.
            backgroundCanvas.setImagePath(null, 0, false);
            if(restoredPoster != null) {
                restoredPoster.bg.type = BackgroundClass.TYPE_PHOTO;
                restoredPoster.bg.path = EffectNCropActivity.croppedPath;
            }
        }
        else if(requestCode == 321) {

            // The cropped logo becomes a sticker at a random position. x is drawn from 0 to the
            // absolute difference of canvas and bitmap widths, so a 1080 px canvas and a 400 px
            // bitmap give x from 0 to 680. A null bitmap leaves the sticker at 0,0.
            Bitmap croppedImage = EffectNCropActivity.croppedBitmap;
            int x = 0;
            int y = 0;
            if(croppedImage != null) {
                int dx = Math.abs(editorCanvas.getWidth() - croppedImage.getWidth()) + 1;
                int dy = Math.abs(editorCanvas.getHeight() - croppedImage.getHeight()) + 1;

                if(dx <= 0) {
                    dx = 100;
                }
                if(dy <= 0) {
                    dy = 100;
                }

                x = new Random().nextInt(dx);
                y = new Random().nextInt(dy);
            }

            StickerItem sticker = new StickerItem(
                    this, x, y,
                    croppedImage, true, editorCanvas.getWidth(), editorCanvas.getHeight());

            sticker.setLabel(EffectNCropActivity.croppedPath);

            editorCanvas.addSticker(sticker);
            hideLayers(null);
        }
        else if(requestCode == 200) {
            // The chosen background is read from BGBirthdayActivity's static selection fields.
            backgroundCanvas.setBackgroundImage(null, BGBirthdayActivity.selectedBgResId, false, null, 0f, false, false, BGBirthdayActivity.selectedBgStyle);
        }


        // Cleared after every handled result, including branches that did not use it.
        cameraCaptureActive = false;
    }

    /**
     * Back closes, in order, the layer panel, the background options and the extra tools panel.
     * Only when none of them is open does it show the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if(layersVisible) {
            hideLayers(null);
            return;
        }
        if (backgroundOptions.getVisibility() == View.VISIBLE) {
            backgroundOptions.setVisibility(View.GONE);
            return;
        }
        if (extraToolsLayout.getVisibility() == View.VISIBLE) {
            editorCanvas.setTouchEnable(true);
            extraToolsLayout.setVisibility(View.GONE);
            textStyleOptions.setVisibility(View.GONE);
            opacityOption.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.VISIBLE);
        } else {
            back(null);
        }
    }


    /**
     * Order matters here. The poster size defaults to sizes[1] before any file is read. Views are
     * bound before listeners are set. Both canvases are added to editingLayout, background first
     * so it lies below, before the file check. That check only validates the file and sets the
     * poster size, and the content itself is loaded in the background canvas's onLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_text_edit_screen_layout);

        // Default poster size. An opened file replaces it further down.
        PosterState.currentSize = PosterState.sizes[1];

        startBillingConnection();

        if (savedInstanceState != null) {
            // Both flags take the saved isCameraPic value, so a capture in progress is resumed as
            // a background pick.
            cameraCaptureActive = bgFromPicker = savedInstanceState.getBoolean("isCameraPic");
            String cameraFilePath = savedInstanceState.getString("cameraFilePath");
            if (cameraFilePath != null) {
                cameraFile = new File(cameraFilePath);
            }
            // onSaveInstanceState stores the poster JSON from buildPosterJson under this key. Here
            // it is parsed back into restoredPoster, which the background canvas applies once, on
            // its next changed layout.
            savedPosterJson = savedInstanceState.getString("artSavedFileName");
            if (savedPosterJson != null && savedPosterJson.trim().length() > 0) {
                restoredPoster = Art.getNameArtFromJsonString(this, savedPosterJson);
            }
        }

        analytics = FirebaseAnalytics.getInstance(this);

        adViewLayout = findViewById(R.id.adViewLayout);
        stickerOptionsScroll = findViewById(R.id.stickerOptionView);

        // The native ad is loaded only on a fresh creation, not after the activity is recreated.
        if (savedInstanceState == null && !AppPrefs.isAdFree(this)) {
            loadNativeAd(this.adViewLayout);
        }

        bindViews();
        setupListeners();

        if (!AppPrefs.isAdFree(this)) {
            loadInterstitialAd();
            loadBannerAd();
            showRandomAdImage();

            // The rewarded button and its ad are set up only while UNLOCK_RESOURCE[0] is locked.
            if(AppUtils.isLocked(this, AppConstants.UNLOCK_RESOURCE[0])) {
                rewardedVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRewardDialog(null);
                    }
                });

                loadRewardedAd();
            }
        }

        // Keeps two pages on each side alive and shows a 20 px edge of the neighbouring pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPadding(20, 5, 20, 5);
        viewPager.setPageMargin(10);


        // Editor canvas create
        editorCanvas = new EditorCanvasView(this) {
            @Override
            public void onCanvasTapped() {
            }

            // Resets the sliders to neutral, with colorize and rotation in the middle at 50 and
            // opacity and size at 0. It also swaps the sticker options back for the ad area and
            // hides the layer panel.
            @Override
            public void onSelectionCleared() {
                colorizeSlider.setThumb(50f);
                opacitySlider.setThumb(0f);
                sizeSlider.setThumb(0f);
                rotateSlider.setThumb(50f);

                if(stickerOptionsScroll.getVisibility() == View.VISIBLE) {
                    stickerOptionsScroll.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.VISIBLE);
                }
                CreateTextActivity.this.hideLayers(null);
            }

            // Shows the sticker options in place of the ads and sets every slider from the
            // selected element. Picture stickers take precedence over text.
            @Override
            public void onSelectionChanged() {
                if(stickerOptionsScroll.getVisibility() == View.GONE) {
                    stickerOptionsScroll.setVisibility(View.VISIBLE);
                    adViewLayout.setVisibility(View.GONE);
                }

                StickerItem selectedSticker = getSelectedSticker();
                if (selectedSticker != null) {
                    CreateTextActivity.this.findViewById(R.id.textColorPickerLayout).setVisibility(View.GONE);

                    // Only interactive stickers offer colorize, and the text color picker is
                    // hidden for picture stickers.
                    if (selectedSticker.isInteractive()) {
                        colorizeLayout.setVisibility(View.VISIBLE);
                        // A tint from -180 to 180 maps back to a thumb from 0 to 100, so tint 0
                        // gives 50.
                        colorizeSlider.setThumb((selectedSticker.getTintColor() + 180f) / 360f * 100.0f);
                    } else {
                        colorizeLayout.setVisibility(View.GONE);
                    }
                    opacitySlider.setThumb((255.0f - selectedSticker.getAlpha()) / 255.0f * 100.0f);
                    // Inverse of the size listener, which sets the scale to the mapped 0..3 value
                    // plus getMinimumScale(). A scale 1.5 above the minimum puts the thumb at 50.
                    sizeSlider.setThumb((selectedSticker.getScale() - selectedSticker.getMinimumScale()) / 3.0f * 100.0f);
                    // Rotation 90 gives (270 / 360) * 100 = 75, the inverse of the rotate
                    // listener.
                    rotateSlider.setThumb((selectedSticker.getRotation() + 180.0f) / 360.0f * 100.0f);

                } else {

                    TextSticker selectedTextSticker = getSelectedTextView();
                    if (selectedTextSticker != null) {
                        colorizeLayout.setVisibility(View.GONE);
                        CreateTextActivity.this.findViewById(R.id.textColorPickerLayout).setVisibility(View.VISIBLE);
                        // Inverse of the text size listener. A size of 128.75 on a 1000 px canvas
                        // gives (128.75 / 250 - 0.015) * 100 = 50.
                        sizeSlider.setThumb(((selectedTextSticker.getTextSize() / (CreateTextActivity.this.editorCanvas.getWidth() / 4)) - 0.015f) * 100.0f);
                        opacitySlider.setThumb((255.0f - selectedTextSticker.getAlpha()) / 255.0f * 100.0f);
                        rotateSlider.setThumb((selectedTextSticker.getRotation() + 180.0f) / 360.0f * 100.0f);
                    }
                }
                CreateTextActivity.this.hideLayers(null);
            }
        };
        editorCanvas.setBackgroundMode(false);
        // A text edit request from the canvas reopens the dialog in the keyboard mode the text was
        // created with.
        editorCanvas.setOnTextEditListener(new TextEditListener() {
            @Override
            public void onTextEdit(TextSticker textSticker) {
                openTextEditorDialog(textSticker, textSticker.isHindi());
            }
        });

        // Background canvas create
        backgroundCanvas = new EditorCanvasView(this) {
            // Loads poster content from inside onLayout, so the canvas sizes are known when the
            // stickers are restored.
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);

                // Unchanged layouts skip both the loading and the refreshLayout calls.
                if(!changed) {
                    return;
                }

                // Loads when an opened file has not been read yet, or when saved state supplied
                // restoredPoster, which is applied once and then cleared. After a load loadedPoster
                // stays set, so later layouts do not load again.
                if ((loadedPoster == null && CreateTextActivity.this.getIntent().getBooleanExtra("is path there", false)) ||
                        restoredPoster != null) {
                    String data = CreateTextActivity.this.getIntent().getStringExtra("path_string");
                    Log.d("LOGO_ART", "File Name of the art that is being opened: " + data);
                    String[] userText = CreateTextActivity.this.getIntent().getStringArrayExtra("user_text");
                    // The Intent's file is read again whenever this branch runs, but a restored
                    // poster then takes precedence over it.
                    if (data != null) {
                        if (CreateTextActivity.this.getIntent().getBooleanExtra("from_assets", false)) {
                            loadedPoster = Art.getNameArt(CreateTextActivity.this.getApplicationContext(), data, CreateTextActivity.this.getAssets());
                        } else {
                            loadedPoster = Art.getNameArt(CreateTextActivity.this.getApplicationContext(), data);
                        }
                    }

                    // A restored poster replaces whatever was read from the file.
                    if (restoredPoster != null) {
                        loadedPoster = restoredPoster;
                    }
                    Log.d("JSON_DATA", "onCreate: " + loadedPoster);
                    if (loadedPoster != null) {
                        backgroundCanvas.setBgClass(loadedPoster.bg);

                        // Image backgrounds are stored by id and resolved to a drawable resource
                        // before being applied.
                        if(loadedPoster.bg.type == BackgroundClass.TYPE_IMAGE) {
                            int resource = DataUtil.getBGResIDForId(loadedPoster.bg.id);
                            applyBgResource(resource);
                        }

                        StickersAndTextClass[] stickersAndTextClassArray = loadedPoster.stickersAndTexts;
                        // When the Intent carries "user_text" and the poster comes from the file,
                        // restoreStickers gets it along with the stickers; otherwise the stored
                        // array is set as is.
                        if(userText != null && loadedPoster != restoredPoster) {
                            editorCanvas.restoreStickers(stickersAndTextClassArray, userText);
                        } else {
                            editorCanvas.setStickersAndTextClassArray(stickersAndTextClassArray);
                        }

                        backgroundCanvas.postInvalidate();
                        editorCanvas.postInvalidate();
                    }
                    // Cleared so that restored state is applied only once.
                    restoredPoster = null;
                }

                // Runs on every changed layout, whether or not content was loaded.
                backgroundCanvas.refreshLayout();
                editorCanvas.refreshLayout();
            }
        };
        // Marks this canvas as the background layer; editorCanvas has background mode turned off
        // above.
        backgroundCanvas.setBackgroundClass(true);

        // Added in this order so the editor canvas lies above the background canvas.
        editingLayout.addView(backgroundCanvas);
        editingLayout.addView(editorCanvas);

        // Prepares the background canvas before the file check runs.
        backgroundCanvas.prepare();

        // File check. A poster that cannot be read, or has no size or a width that is not
        // positive, shows an error and finishes. Otherwise its size becomes the current poster
        // size.
        String fileName = getIntent().getStringExtra("path_string");
        if (fileName != null) {
            Log.d("LOGO_ART", "onCreate: Opening file for the logo already craeted....... " + fileName);
            if (getIntent().getBooleanExtra("from_assets", false)) {
                loadedPoster = Art.getNameArt(getApplicationContext(), fileName, getAssets());
            } else {
                loadedPoster = Art.getNameArt(getApplicationContext(), fileName);
            }

            // finish() does not end onCreate, so the lines after it still run.
            if (loadedPoster == null || loadedPoster.posterSize == null || loadedPoster.posterSize.width <= 0) {
                Toast toast = Toast.makeText(this, getString(R.string.poster_load_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            } else {
                Log.d("POSTER_MAKER", "onCreate: " + loadedPoster.posterSize.toStr());
                PosterState.currentSize = loadedPoster.posterSize;
            }

            // Reset so the background canvas's onLayout sees null and loads the content itself.
            this.loadedPoster = null;
        }
    }

    /**
     * Destroys the native ad kept by loadNativeAd before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (this.nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Re-applies the ad-free state each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAdVisibility();
    }

    /**
     * Saves the camera flag and file path so a capture survives recreation, and saves the poster
     * JSON under artSavedFileName for onCreate to parse.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("isCameraPic", cameraCaptureActive);
        if(cameraFile != null) {
            bundle.putString("cameraFilePath", cameraFile.getAbsolutePath());
        }

        // buildPosterJson reads the background and editor canvases, so both must exist by the time
        // state is saved.
        bundle.putString("artSavedFileName", buildPosterJson());

        super.onSaveInstanceState(bundle);
    }

    public void openSupportActivity(View v) {
        startActivity(new Intent(this, SupportUsActivity.class));
    }

    /**
     * Receives the trimmed text and its QR bitmap. It is not called for blank text or when
     * encoding fails.
     */
    public interface QrCodeCallback {
        void onQrCodeCreated(String msg, Bitmap qrBitmap);
    }

    /**
     * Draws the layout into a new ARGB_8888 bitmap of its current size. The layout must already be
     * laid out, because createBitmap throws for a width or height of zero.
     */
    public Bitmap captureLayout(RelativeLayout rl){
        Bitmap returnedBitmap = Bitmap.createBitmap(rl.getWidth(),rl.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        rl.draw(c);
        return returnedBitmap;
    }

    /**
     * Adds the QR code as a sticker at a random position, with the same range as a cropped logo.
     */
    public void qrCode(View view) {
        showQrTextDialog(this, new QrCodeCallback() {
            @Override
            public void onQrCodeCreated(String msg, Bitmap qrBitmap) {
                if(qrBitmap != null) {
                    // With a 1080 px canvas and a 960 px bitmap, dx is 121, so x falls between 0
                    // and 120.
                    int dx = Math.abs(editorCanvas.getWidth() - qrBitmap.getWidth()) + 1;
                    int dy = Math.abs(editorCanvas.getHeight() - qrBitmap.getHeight()) + 1;

                    if(dx <= 0) {
                        dx = 100;
                    }
                    if(dy <= 0) {
                        dy = 100;
                    }

                    int x = new Random().nextInt(dx);
                    int y = new Random().nextInt(dy);

                    StickerItem sticker = new StickerItem(
                            CreateTextActivity.this, x, y, qrBitmap,
                            true, CreateTextActivity.this.editorCanvas.getWidth(), CreateTextActivity.this.editorCanvas.getHeight());

                    // The sticker keeps the encoded text through setText.
                    sticker.setText(msg);

                    editorCanvas.addSticker(sticker);
                    hideLayers(null);
                }
            }
        });
    }

    /**
     * Saves without sharing. share below differs only in the flag.
     */
    public void save(View view) {
        saveLogo(false);
    }

    /**
     * Saves and then shares, through SaveLogoRunnable's share flag.
     */
    public void share(View view) {
        saveLogo(true);
    }

    public void showHelp(View view) {

    }

    /**
     * Builds a fresh adapter and ItemTouchHelper each time, passing in the canvas's own element
     * vector. A canvas with no elements only shows a toast.
     */
    public void showLayers(View view) {
        Vector<EditorElement> stickers = editorCanvas.getStickers();

        // With no elements there is nothing to arrange, so the panel stays hidden and
        // layersVisible stays false.
        if(stickers.size() < 1) {
            Toast toast = Toast.makeText(this, R.string.add_more_items_to_rearrange, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        layersVisible = true;

        // Picking a selectable layer selects it on the canvas. Every pick redraws the canvas.
        LayerListAdapter layerListAdapter = new LayerListAdapter(stickers, this) {
            @Override
            protected void onLayerSelected(EditorElement sticker) {
                super.onLayerSelected(sticker);

                // Picking a selectable layer selects it, turns off the selection outline on the
                // canvas and swaps the sticker options for the ad area.
                if(sticker != null && sticker.isSelectable()) {
                    editorCanvas.select(sticker);
                    if (stickerOptionsScroll.getVisibility() == View.VISIBLE) {
                        stickerOptionsScroll.setVisibility(View.GONE);
                        adViewLayout.setVisibility(View.VISIBLE);
                    }

                    editorCanvas.setSelectionEnabled(false);
                }
                editorCanvas.postInvalidate();
            }
        };

        Log.d("POSTER_MAKER", "showLayers: setting adaptor to the Recycler view...");

        // A new helper is attached on every call, over the adapter built just above.
        LayerTouchCallback callback = new LayerTouchCallback(layerListAdapter);
        layerItemTouchHelper = new ItemTouchHelper(callback);

        layerItemTouchHelper.attachToRecyclerView(layerItemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // Redraws the canvas after each drag move so that the new order shows at once.
        layerListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Log.d("POSTER_MAKER", "onItemRangeMoved: From : " + fromPosition + "   To : " + toPosition + "   with total items ");

                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

                CreateTextActivity.this.editorCanvas.postInvalidate();
            }
        });

        layerItemsRecyclerView.setLayoutManager(layoutManager);
        layerItemsRecyclerView.setAdapter(layerListAdapter);

        // Slides the panel in to its resting position over 200 ms, reversing hideLayers.
        ObjectAnimator animation = ObjectAnimator.ofFloat(layerItemsLayout, "translationX", 0);
        animation.setDuration(200);
        animation.start();
    }

    /**
     * Sets ratioFree before the pick so that onActivityResult treats the result as a logo. The
     * request code 64 is the value handleGalleryResult checks for.
     */
    public void startGalleryForLogo(View view) {
        ratioFree = true;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 64);
    }
}
