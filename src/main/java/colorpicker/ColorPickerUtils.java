/*
 * Builds both pickers in code as dialogs with vertical layouts. The colour picker keeps three
 * 0–255 sliders, updates a preview after each change and passes the combined colour to the
 * listener when OK is pressed. The gradient picker shows one swatch per GRADIENTS entry, drawn
 * with the same gradientDrawable the editor canvas uses. It records the tapped entry in the static
 * fields before calling back, and the caller reads those fields from its callback.
 */
package colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlazo.businesscardmaker.R;
import com.renlazo.businesscardmaker.art_data.PosterBGGradient;

import canvas.EditorCanvasView;
import listeners.ColorPickedListener;

/** The colour picker (red, green and blue sliders) and the gradient picker. */
public class ColorPickerUtils {
    /**
     * Each direction string must name a GradientDrawable.Orientation constant, because
     * gradientDrawable passes it to valueOf.
     */
    public static final PosterBGGradient[] GRADIENTS = {
            new PosterBGGradient(new int[]{0xFF2193B0, 0xFF6DD5ED}, GradientDrawable.LINEAR_GRADIENT, "TL_BR", 0.5f, 0.5f, 0.5f),
            new PosterBGGradient(new int[]{0xFFEE9CA7, 0xFFFFDDE1}, GradientDrawable.LINEAR_GRADIENT, "TOP_BOTTOM", 0.5f, 0.5f, 0.5f),
            new PosterBGGradient(new int[]{0xFF42275A, 0xFF734B6D}, GradientDrawable.LINEAR_GRADIENT, "LEFT_RIGHT", 0.5f, 0.5f, 0.5f),
            new PosterBGGradient(new int[]{0xFFFFFFFF, 0xFFF7971E}, GradientDrawable.RADIAL_GRADIENT, "TOP_BOTTOM", 0.7f, 0.5f, 0.5f)
    };
    /** The index of the gradient picked last, null until one is picked. */
    public static Integer selectedPick;
    /**
     * Static, so the pick outlives the dialog and is shared by every caller until the next pick.
     */
    public static PosterBGGradient selectedGradient;

    public static void openColorPicker(Activity activity, final ColorPickedListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(R.string.pick_color);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        final View preview = new View(activity);
        // Starts black, which matches three sliders at 0.
        preview.setBackgroundColor(Color.BLACK);
        // The preview is three times the padding high, that is 48 dp.
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
        final SeekBar[] channels = new SeekBar[3];
        String[] names = {"R", "G", "B"};
        for (int i = 0; i < 3; i++) {
            TextView name = new TextView(activity);
            name.setText(names[i]);
            layout.addView(name);
            channels[i] = new SeekBar(activity);
            // Each slider covers one 0–255 channel, the range Color.rgb expects.
            channels[i].setMax(255);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // All three sliders are read on each change, so the preview shows the full
                    // current colour, not just the channel that moved.
                    preview.setBackgroundColor(colorOf(channels));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        Button ok = new Button(activity);
        ok.setId(R.id.colorPickerOk);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets an opaque colour; closing the dialog any other way calls
                // nothing.
                listener.onColorPicked(colorOf(channels));
                dialog.dismiss();
            }
        });
        layout.addView(ok);
        dialog.setContentView(layout);
        dialog.show();
    }

    private static int colorOf(SeekBar[] channels) {
        // Color.rgb sets alpha to 255, so sliders at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    /** Ready gradients; a tap stores the pick in selectedPick and selectedGradient, then calls onPicked. */
    public static void openGradientPicker(Activity activity, final View.OnClickListener onPicked) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(R.string.pick_gradient);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < GRADIENTS.length; i++) {
            final int index = i;
            View swatch = new View(activity);
            GradientDrawable drawable = EditorCanvasView.gradientDrawable(GRADIENTS[i]);
            // The swatch is four times size wide, so a radius fraction of 0.7 becomes 0.7 × 4 ×
            // size. At density 2 (size 128 px) that is about 358 px.
            drawable.setGradientRadius(GRADIENTS[i].radius * size * 4);
            swatch.setBackground(drawable);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are set before onPicked runs so that the callback can read them;
                    // the view passed on is the tapped swatch.
                    selectedPick = index;
                    selectedGradient = GRADIENTS[index];
                    onPicked.onClick(view);
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 4, size);
            // Each swatch is 256×64 dp, with an 8 dp margin on every side.
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            layout.addView(swatch, params);
        }
        dialog.setContentView(layout);
        dialog.show();
    }
}
