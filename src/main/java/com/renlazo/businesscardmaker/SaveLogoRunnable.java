/*
 * Names both files with one millisecond timestamp. It writes the PNG capture of editingLayout
 * first, then the JSON through the activity, and counts the save as done only when both succeed.
 * Whatever happens, it dismisses the progress dialog and re-enables the layout, then reports by
 * toast. On success it can share the PNG through FileProvider, and it then asks the activity for
 * its interstitial.
 */
package com.renlazo.businesscardmaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renlazo.businesscardmaker.art_data.Art;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the editor's poster: its picture as a PNG and the poster itself as JSON, both in the works
 * folder under one name; then shares the picture when asked.
 */
public class SaveLogoRunnable implements Runnable {
    private final CreateTextActivity activity;
    private final boolean share;
    private final ProgressDialog progressDialog;

    public SaveLogoRunnable(CreateTextActivity activity, boolean share, ProgressDialog progressDialog) {
        this.activity = activity;
        this.share = share;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The fixed-width timestamp keeps the names distinct for saves a millisecond or more
        // apart, and makes name order match time order.
        String name = "Card_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File picture = new File(Art.getWorksDir(activity), name + ".png");
        boolean saved = false;
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = activity.captureLayout(activity.editingLayout);
            // && short-circuits, so the JSON is written only after the PNG compresses without
            // failure.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) && activity.saveNameArt(name + ".json") != null;
        } catch (IOException | RuntimeException e) {
            Log.e("POSTER_MAKER", "SaveLogoRunnable: saving failed", e);
        }
        // Runs on every path, so the dialog never stays up and the layout is usable again.
        progressDialog.dismiss();
        activity.editingLayout.setEnabled(true);
        if (!saved) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.saved_to, picture.getAbsolutePath()), Toast.LENGTH_LONG).show();
        if (share) {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under a path it shares; otherwise getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, "com.renlazo.businesscardmaker.fileprovider", picture);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_card)));
        }
        // Reached after every successful save, whether or not it was shared.
        activity.showInterstitialAd();
    }
}
