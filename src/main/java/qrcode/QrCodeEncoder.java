/*
 * Encodes the stored contents as a QR code with ZXing using UTF-8, then copies the bit matrix row
 * by row into an ARGB pixel array, with set bits black and clear bits white. The bundle and type
 * constructor arguments are not kept.
 */
package qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/** A square QR code of the contents, black on white, dimension pixels wide. */
public class QrCodeEncoder {
    private final String contents;
    private final int dimension;

    public QrCodeEncoder(String contents, Bundle bundle, String type, int dimension) {
        this.contents = contents;
        this.dimension = dimension;
    }

    /**
     * Throws WriterException when ZXing cannot encode the contents, for example text too long for
     * any QR version.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        // The array is sized from the matrix rather than from dimension, so it always matches what
        // ZXing returned.
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 200, pixel (3, 2) sits at 2 * 200 + 3 =
                // 403.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
