/*
 * Turns Android bitmaps into base64 data URLs, shrinks bitmaps to fit or fill a box, loads bitmaps
 * from content URIs, and rewrites an image at a URI in place. compressImageFile decodes the URI,
 * straightens the bitmap from its EXIF orientation, runs it through scaleBitmap and writes it back
 * as JPEG to the same URI. toJpegBase64, toBase64 and scale only forward to their counterparts,
 * and all content access goes through the application's ContentResolver from AppHelper.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import app.common.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Compresses to JPEG in memory and prefixes the base64 text with the JPEG data URL header.
     * Quality is a 0 to 1 fraction that is truncated onto Android's 0 to 100 scale, so 0.857
     * becomes 85. NO_WRAP keeps the base64 on one line.
     */
    public static String jpegToDataUrl(Bitmap image, double quality) {
        String data = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), os);
            data = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
            data = "data:image/jpeg;base64," + data;
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same flow as jpegToDataUrl but for PNG, which is lossless, so Android ignores the quality
     * value here.
     */
    public static String pngToDataUrl(Bitmap image, double quality) {
        String data = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, (int) (quality * 100), os);
            data = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
            data = "data:image/png;base64," + data;
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Never enlarges: a bitmap already within width by height is returned as the same object. Mode
     * 2 fills the box and center-crops the overflow, and any other mode fits the whole image
     * inside the box, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap image, int width, int height, int mode) {
        int sourceW = image.getWidth();
        int sourceH = image.getHeight();
        if (sourceW <= width && sourceH <= height) {
            return image;
        }

        Bitmap targetImage = null;
        if (mode == 2) {
            float scaleX = (float)(width) / (float)(sourceW);
            float scaleY = (float)(height) / (float)(sourceH);
            // The larger axis ratio makes the scaled image cover the box on both sides. For
            // example, 400x200 into 100x100 gives scaleX 0.25, scaleY 0.5 and scale 0.5.
            float scale = Math.min(1, Math.max(scaleX, scaleY));

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // Crop size and offsets are in source pixels, so the box sizes are divided by scale.
            // In the example, cropW and cropH are 200, left is (200 - 100) / 2 / 0.5 = 100 and top
            // is 0, giving a centered 100x100 result.
            int cropW = Math.min(sourceW, (int)((float)(width) / scale));
            int cropH = Math.min(sourceH, (int)((float)(height) / scale));
            int left = (int)(Math.max(0, (float)(sourceW) * scale - (float)(width)) / 2 / scale);
            int top = (int)(Math.max(0, (float)(sourceH) * scale - (float)(height)) / 2 / scale);

            targetImage = Bitmap.createBitmap(image, left, top, cropW, cropH, matrix, true);
        } else {
            // The smaller ratio keeps both sides inside the box, so 400x200 into 100x100 gives
            // scale 0.25 and a 100x50 result.
            float scale = Math.min((float)(width) / (float)(sourceW), (float)(height) / (float)(sourceH));
            scale = Math.min(1, scale);

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            targetImage = Bitmap.createBitmap(image, 0, 0, sourceW, sourceH, matrix, true);
        }

        return targetImage;
    }

    /**
     * Overwrites the content at imageUri with a possibly rotated and scaled JPEG, whatever the
     * source format was. Failures outside the EXIF step reach the caller after the finally block
     * has closed the streams and recycled the bitmaps.
     */
    public static void compressImageFile(Uri imageUri, int width, int height, int mode, double quality) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        Bitmap image = null;
        Bitmap targetImage = null;
        try {
            is = AppHelper.getApplication().getContentResolver().openInputStream(imageUri);
            image = BitmapFactory.decodeStream(is);

            // 根据 EXIF 方向信息旋转图片
            try {
                ExifInterface exif = null;
                if (Build.VERSION.SDK_INT > 24) {
                    // 原输入流已被解码读完，重新打开一次用于读取 EXIF
                    InputStream exifStream = AppHelper.getApplication().getContentResolver().openInputStream(imageUri);
                    try {
                        exif = new ExifInterface(exifStream);
                    } finally {
                        if (exifStream != null) {
                            exifStream.close();
                        }
                    }
                }
                if (exif != null) {
                    int degree = 0;
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    // EXIF errors are caught below, so the image is still saved, only unrotated.
                    // Mirrored or transposed orientations fall to the default case and are left as
                    // decoded.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                        default:
                            break;
                    }

                    if (degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        targetImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

                        // The unrotated bitmap is freed, and targetImage is cleared so that the
                        // rotated bitmap is tracked only through image.
                        image.recycle();
                        image = targetImage;
                        targetImage = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The input is closed before the same URI is opened for writing. is is then nulled so
            // the finally block skips it.
            if(is != null) {
                is.close();
                is = null;
            }

            targetImage = scaleBitmap(image, width, height, mode);

            os = AppHelper.getApplication().getContentResolver().openOutputStream(imageUri);
            targetImage.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), os);
            os.flush();
        } finally {
            if(is != null) {
                is.close();
            }
            if(os != null) {
                os.close();
            }
            if(image != null) {
                image.recycle();
            }
            if(targetImage != null) {
                targetImage.recycle();
            }
        }
    }

    public static String toJpegBase64(Bitmap image, double quality) {
        return jpegToDataUrl(image, quality);
    }

    public static String toBase64(Bitmap image, double quality) {
        return pngToDataUrl(image, quality);
    }

    public static Bitmap scale(Bitmap image, int width, int height, int mode) {
        return scaleBitmap(image, width, height, mode);
    }

    /**
     * Returns whatever BitmapFactory decodes, which is null when the stream holds no decodable
     * image.
     */
    public static Bitmap loadBitmap(Uri uri) throws IOException {
        InputStream is = null;
        try {
            is = AppHelper.getApplication().getContentResolver().openInputStream(uri);
            Bitmap image = BitmapFactory.decodeStream(is);
            return image;
        } finally {
            if(is != null) {
                is.close();
            }
        }
    }
}
