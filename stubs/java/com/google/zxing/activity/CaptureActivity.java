/*
 * Stand-in for the QR scanner screen com.google.zxing.activity.CaptureActivity (a camera screen
 * copied from the zxing demo; no registry serves it). The camera is a device, so this screen has
 * no preview: it decodes the picture whose URI is the data of its start Intent with the served
 * zxing core, and returns the text the way the app reads it (result code 0xA1, String extra
 * "qr_scan_result"). With no picture, or none that holds a code, it cancels.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    /** The result code the app's result handler takes as a scan. */
    private static final int RESULT_CODE_QR_SCAN = 0xA1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(getIntent().getData());
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_CODE_QR_SCAN, new Intent().putExtra("qr_scan_result", text));
        }
        finish();
    }

    /** The text of the code in the picture at uri, or null when there is none. */
    private String decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
