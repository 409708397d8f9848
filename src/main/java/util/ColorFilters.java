/*
 * Builds a single ColorMatrix by chaining contrast with brightness, then saturation, then hue.
 * Each postConcat applies the new matrix after the ones already in place.
 */
package util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilters {
    /**
     * A filter that changes brightness (-100..100), contrast (-100..100), saturation (-100..100)
     * and hue (-180..180 degrees); 0 leaves that property as it is.
     */
    public static ColorMatrixColorFilter create(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();
        // Contrast 50 gives scale 1.5. The translate term keeps mid grey fixed: 127.5 * 1.5 + (1 -
        // 1.5) * 127.5 = 127.5. Brightness 100 then adds 255.
        float scale = 1f + contrast / 100f;
        float translate = brightness * 2.55f + (1f - scale) * 127.5f;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0}));
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Saturation -100 gives 0, which is fully grey, and 100 gives 2. Contrast, brightness and
        // saturation are not clamped, so contrast -100 gives scale 0 and a flat image.
        saturationMatrix.setSaturation(1f + saturation / 100f);
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(hueMatrix(hue));
        return new ColorMatrixColorFilter(matrix);
    }

    /** Rotates colours about the grey axis, keeping luminance. */
    private static ColorMatrix hueMatrix(float degrees) {
        double radians = Math.toRadians(Math.max(-180f, Math.min(180f, degrees)));
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // The three weights sum to 1, so every row maps a grey (r = g = b) to itself at any angle.
        // At 0 degrees, sin is 0 and cos is 1, and the matrix reduces to the identity.
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        return new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB + cos * (-lumB) + sin * -0.283f, 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
    }
}
