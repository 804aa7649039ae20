/*
 * A Glide transformation that center-crops an image and then redraws it with rounded corners,
 * optionally framed by a border. Radius, border width and border colour are static fields shared
 * by every instance. The constructor sets the radius, and equals, hashCode and updateDiskCacheKey
 * feed those same values into Glide's cache keys.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {
    public static float cornerRadius;
    public static float borderWidth;
    public static String borderColor;

    public RoundedCornersTransform(Context context, int cornerDp) {
        // Converts dp to pixels using the system display density; for example, density 3 and 8 dp
        // give 24 px. Because the field is static, the newest instance's radius applies to all
        // instances.
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * cornerDp;
    }


    public static void drawRoundRectBorder(Canvas canvas, Paint paint, float width, float height, Paint borderPaint) {
        float half = borderWidth / 2; //因为边框是居中的，所以这里要除以2
        Path path = new Path();
        //这是一个用来表示x和y方向圆角半径的数组
        float[] radius = new float[8];
        // bit starts at 15 (binary 1111) and shifts right each step. Corners 3 down to 0 therefore
        // each see a 1 bit, and all four get cornerRadius in both x and y.
        for (int i = 3, bit = 15;
             i >= 0; i--, bit >>= 1) {
            //低位为1的时候，该角为圆角，反之为直角
            radius[i * 2 + 1] = (bit & 1) > 0 ? cornerRadius : 0;
            radius[i * 2] = (bit & 1) > 0 ? cornerRadius : 0;
        }
        // Insetting by half the stroke width keeps the whole border inside the bitmap; for
        // example, a 4 px border is stroked from 0 to 4 px.
        RectF rectF = new RectF(half, half, width - half, height - half);
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        //首先填充矩形内部
        canvas.drawPath(path, paint);
        //然后绘制该矩形边框
        canvas.drawPath(path, borderPaint);
    }

    public static Bitmap roundCrop(BitmapPool pool, Bitmap inputBitmap) {
        if (inputBitmap == null) {
            return null;
        }
        //从缓存池里寻找与输入图片尺寸一样的Bitmap
        Bitmap outputBitmap = pool.get(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (outputBitmap == null) {
            //未找到就创建一个新的Bitmap
            outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(inputBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        if (!TextUtils.isEmpty(borderColor)) { // 有边框
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Color.parseColor throws IllegalArgumentException for a string it can't parse.
            borderPaint.setColor(Color.parseColor(borderColor));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            drawRoundRectBorder(canvas, paint, inputBitmap.getWidth(), inputBitmap.getHeight(), borderPaint);
        } else {// 没有边框
            RectF rectF = new RectF(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            // This plain rectangle from y=100 downward paints over the rounded shape, so only
            // corners above y=100 stay rounded. On a bitmap 100 px high or less it covers nothing.
            RectF bottom = new RectF(0,100, inputBitmap.getWidth(), inputBitmap.getHeight());
            canvas.drawRect(bottom, paint);
        }

        return outputBitmap;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    private static final String ID = "app.support.RoundedCornersTransform";

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal whatever radius they were built with. hashCode stays
        // consistent with this because it reads the same static radius.
        return o instanceof RoundedCornersTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(cornerRadius);
    }

    /**
     * Adds the class id, radius, border width and border colour to Glide's disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Charset utf8 = Charset.forName("UTF-8");
        messageDigest.update(ID.getBytes(utf8));
        // Eight bytes: the radius and the border width as four-byte floats. A null colour is
        // hashed as the text "null".
        messageDigest.update(ByteBuffer.allocate(8).putFloat(cornerRadius).putFloat(borderWidth).array());
        messageDigest.update(String.valueOf(borderColor).getBytes(utf8));
    }
}
