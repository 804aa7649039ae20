/*
 * Downscales photos, rewrites an image content URI as a resized, orientation-corrected JPEG, reads
 * bitmaps from URIs and turns bitmaps into JPEG data-URI strings. ratioPhotoAndSave decodes the
 * URI through the content resolver of the AppGlobal application instance, rotates the image by its
 * EXIF orientation, hands it to ratioPhoto and compresses the result back to the same URI. Quality
 * arguments named jpegRep are fractions multiplied by 100, so 0.8 gives JPEG quality 80.
 */
package meta.mhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import meta.uemapp.training.appcode.AppGlobal;

public class ImageHelper
{

    /**
     * Returns the input bitmap itself when both sides already fit within xSize by ySize; only
     * larger images get a new bitmap. Type 2 fills the box and crops, and any other type fits the
     * whole image inside the box, keeping its aspect ratio.
     */
    public static Bitmap ratioPhoto(Bitmap bitMap ,final int xSize,final int ySize,final int type)
    {
        Bitmap newMap = bitMap;
        int w = bitMap.getWidth();
        int h = bitMap.getHeight();
        if (w > xSize || h > ySize){
            if (type == 2){
                // scale to cover the target size, then crop the centre
                float rat = Math.min((float)1 / 1 , Math.max((float)xSize / w , (float)ySize / h));
                Matrix m = new Matrix();
                m.postScale(rat, rat);
                // The crop offsets and sizes are in source pixels, so the target sizes are divided
                // by rat. Example: 4000x3000 into 800x800 gives rat 0.2667, an x offset of
                // (1066.7-800)/2/0.2667 = 500, a y offset of 0, a 3000x3000 source square and an
                // 800x800 result.
                newMap = Bitmap.createBitmap(bitMap
                        ,(int)Math.max((float)0, (((float)w * rat - xSize) / 2 / rat)),(int)Math.max((float)0, ((float)h * rat - ySize) / 2 / rat)
                        ,(int)Math.min((float)w, (float)xSize / rat),(int)Math.min((float)h, (float)ySize / rat),m, true);
            }else{
                // Example: 4000x3000 into 800x800 gives rat min(0.2, 0.267) = 0.2 and an 800x600
                // result.
                float rat = Math.min((float)1 , Math.min((float)xSize / w , (float)ySize / h));
                Matrix m = new Matrix();
                m.postScale(rat, rat);
                newMap = Bitmap.createBitmap(bitMap, 0, 0, w, h, m, true);
            }
        }
        return newMap;
    }

    public static void ratioPhotoAndSave(Uri filePath,final int xSize,final int ySize,final int type,double jpegRep) throws Exception{
        InputStream inputStream=null;
        OutputStream outputStream=null;
        Bitmap bi = null;
        Bitmap bi2 = null;
        try {
            inputStream = AppGlobal.get_appInstance().getContentResolver().openInputStream(filePath);
            bi = BitmapFactory.decodeStream(inputStream);
            // rotate according to the EXIF orientation
            try {
                // The stream-based ExifInterface constructor is only used above API 24; on older
                // devices exifReader stays null and no rotation is applied.
                ExifInterface exifReader =null;
                // The EXIF reader reads a fresh stream of the same URI; any failure here only
                // skips the rotation.
                if (Build.VERSION.SDK_INT > 24) {
                      inputStream.close();
                      inputStream = AppGlobal.get_appInstance().getContentResolver().openInputStream(filePath);
                      exifReader = new ExifInterface(inputStream);
                }
                if (exifReader != null) {
                    // Only the three plain rotations change degree; mirrored, transposed or
                    // undefined orientations leave the image as decoded.
                    int opt = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    int degree = 0;
                    switch (opt) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                    }
                    if (degree != 0) {
                        Matrix m = new Matrix();
                        m.postRotate(degree);
                        Bitmap rotated = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(), bi.getHeight(), m, true);
                        // The unrotated decode is recycled at once, so bi refers only to the
                        // rotated bitmap from here on.
                        bi.recycle();
                        bi = rotated;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The input is closed before the same URI is opened for writing below.
            if (inputStream!=null){
                inputStream.close();
                inputStream = null;
            }
            bi2 = ratioPhoto(bi,xSize,ySize,type);
            // The resized JPEG is written to the same URI the image was read from.
            outputStream = AppGlobal.get_appInstance().getContentResolver().openOutputStream(filePath);
            bi2.compress(Bitmap.CompressFormat.JPEG, (int)(jpegRep * 100), outputStream);
            outputStream.flush();
        }
        finally {
            if (inputStream != null)
                inputStream.close();
            if (outputStream!= null)
                outputStream.close();
            if (bi != null)
                bi.recycle();
            if (bi2 != null)
                bi2.recycle();
        }
    }


    /**
     * Decodes the full image at its stored size with no orientation handling; BitmapFactory yields
     * null when the data is not a decodable image.
     */
    public static Bitmap readBitmap(Uri uri) throws IOException{
        InputStream inputStream=null;
        try {
            inputStream = AppGlobal.get_appInstance().getContentResolver().openInputStream(uri);
            Bitmap bi = BitmapFactory.decodeStream(inputStream);
            return  bi;
        }
        finally{
            if (inputStream!=null)
                inputStream.close();
        }
    }

    /**
     * Produces a string usable as an img src, such as data:image/jpeg;base64,... with NO_WRAP so
     * the encoding has no line breaks; the bitmap is neither scaled nor recycled here.
     */
    public static String getImageBase64(Bitmap bm,double jpegRep){
        String base64 = "";

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, (int) (100 * jpegRep), bos);
            base64 = "data:image/jpeg;base64," + Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        }
        finally {
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
}
