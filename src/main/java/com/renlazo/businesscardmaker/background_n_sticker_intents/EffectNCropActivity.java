/*
 * Decodes the picture and puts a CropView over it, whose frame starts as the largest centred
 * rectangle of the required ratio; Done saves the crop. CropView keeps the frame in bitmap pixels.
 * onDraw and onTouchEvent map between bitmap and screen with the same fit-centre scale and offset,
 * so the two must change together. The result goes back through two static fields, set only after
 * the PNG is written.
 */
package com.renlazo.businesscardmaker.background_n_sticker_intents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renlazo.businesscardmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import poster.PosterState;

/**
 * Crops the picture named by the "image" extra (a path or a Uri). The frame keeps the poster's
 * ratio unless "ratioFree"; it moves when dragged inside and resizes from its bottom-right
 * corner. Done writes the crop to a file, keeps it in croppedPath and croppedBitmap and returns OK.
 */
public class EffectNCropActivity extends Activity {
    public static String croppedPath;
    public static Bitmap croppedBitmap;

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get("image") takes a Uri or a String path. A missing extras bundle passes null, which
        // loadImage turns into null, so the screen closes.
        Bitmap bitmap = loadImage(getIntent().getExtras() == null ? null : getIntent().getExtras().get("image"));
        if (bitmap == null) {
            Toast.makeText(this, R.string.image_load_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 0 turns the ratio lock off. Otherwise the ratio is the poster's width over its height,
        // so a 1050 × 600 poster gives 1.75.
        float ratio = getIntent().getBooleanExtra("ratioFree", false) ? 0f
                : PosterState.currentSize.width / (float) PosterState.currentSize.height;
        cropView = new CropView(this, bitmap, ratio);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        // Height 0 with weight 1 lets the crop view take all the height the button leaves.
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setId(R.id.cropDone);
        done.setText(R.string.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    private Bitmap loadImage(Object image) {
        try {
            if (image instanceof Uri) {
                try (InputStream in = getContentResolver().openInputStream((Uri) image)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            // Any other extra type gives null, as does a file that decodeFile cannot read.
            return image instanceof String ? BitmapFactory.decodeFile((String) image) : null;
        } catch (IOException | RuntimeException e) {
            Log.e("POSTER_MAKER", "EffectNCropActivity: cannot load " + image, e);
            return null;
        }
    }

    private void saveCrop() {
        Bitmap crop = cropView.crop();
        // A new millisecond name each time, so a new crop does not overwrite the file of an
        // earlier one.
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("POSTER_MAKER", "EffectNCropActivity: cannot write " + file, e);
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        croppedPath = file.getAbsolutePath();
        croppedBitmap = crop;
        setResult(RESULT_OK);
        finish();
    }

    /** The picture, fitted to the view, with the frame over it; the frame is kept in picture pixels. */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final float ratio;
        final RectF frame;
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private boolean resizing;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap, float ratio) {
            super(context);
            this.bitmap = bitmap;
            this.ratio = ratio;
            float width = bitmap.getWidth(), height = bitmap.getHeight();
            if (ratio > 0) {
                // For example, a 4000 × 3000 picture at ratio 1.75: 4000 / 3000 is about 1.33,
                // below 1.75, so the height becomes 4000 / 1.75 ≈ 2285.7 and the width stays 4000.
                if (width / height > ratio) width = height * ratio;
                else height = width / ratio;
            }
            // Centres the frame; in the example above, top = (3000 − 2285.7) / 2 ≈ 357.1 and left
            // = 0.
            frame = new RectF((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        private float scale() {
            // Before layout the size is 0, which would give a scale of 0 and a division by zero in
            // onTouchEvent; 1 is used instead.
            if (getWidth() == 0 || getHeight() == 0) return 1f;
            // Fit-centre takes the smaller ratio so the whole picture shows. A 1080 × 1600 view
            // with a 4000 × 3000 picture gives min(0.27, 0.533) = 0.27.
            return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            toView.setScale(scale, scale);
            // Splits the unused space evenly on both sides of the picture.
            toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(bitmap, toView, null);
            RectF shown = new RectF();
            toView.mapRect(shown, frame);
            canvas.drawRect(shown, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float scale = scale();
            // Inverse of toView: subtract the centring offset, then divide by the scale, giving
            // bitmap pixels.
            float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
            float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A 24 dp reach converted into bitmap pixels: at density 3 and scale 0.27 it is
                // about 267 pixels around the bottom-right corner.
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                // Decided once per gesture. A press anywhere else drags the frame on the moves
                // that follow.
                resizing = Math.hypot(x - frame.right, y - frame.bottom) <= reach;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (resizing) resizeTo(x, y);
                else moveBy(x - lastX, y - lastY);
                invalidate();
            }
            // Also set on the down event, so the first move's delta is measured from the press
            // point.
            lastX = x;
            lastY = y;
            return true;
        }

        void moveBy(float dx, float dy) {
            // Clamps the step so the frame stays inside the picture: with frame.left 100, a dx of
            // −150 becomes −100.
            dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
            frame.offset(dx, dy);
        }

        void resizeTo(float right, float bottom) {
            // The smallest side allowed is a tenth of the picture's shorter side, 300 pixels for
            // 4000 × 3000.
            float minimum = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            float width = Math.max(minimum, Math.min(bitmap.getWidth(), right) - frame.left);
            float height = Math.max(minimum, Math.min(bitmap.getHeight(), bottom) - frame.top);
            if (ratio > 0) {
                // With the lock on, the height follows the width. If that would pass the picture's
                // bottom, the height is cut to the room left and the width is recomputed, so the
                // ratio holds.
                height = width / ratio;
                if (frame.top + height > bitmap.getHeight()) {
                    height = bitmap.getHeight() - frame.top;
                    width = height * ratio;
                }
            }
            frame.right = frame.left + width;
            frame.bottom = frame.top + height;
        }

        Bitmap crop() {
            // Rounding can push the right or bottom edge one pixel past the picture, so each size
            // is capped by the room left. The size is also kept at least 1, since createBitmap
            // needs positive sizes.
            int left = Math.round(frame.left), top = Math.round(frame.top);
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
