/*
 * Collects a finger signature. Touch events build a smoothed Path for the current stroke, and
 * onDraw shows it over the stored image. When the finger lifts, the stroke is painted into a white
 * ARGB bitmap through bitmapCanvas and the path is emptied. The bitmap is made on the first
 * positive size, or at the first finished stroke if no size came before. It is rebuilt with its
 * old content copied over when the size changes. signed records whether any stroke reached the
 * image, and that decides what getBitmap returns.
 */
package meta.uemapp.gfy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad of the sign dialog (dialog_sign): each finger stroke is drawn in black onto a
 * white image. getBitmap() returns that image, or null while nothing has been drawn; clear()
 * starts again with an empty pad.
 */
public class SignView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke being drawn; it goes onto the image when the finger lifts.
     */
    public Path path = new Path();
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public boolean signed = false;
    public float lastX;
    public float lastY;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 4 dp wide, converted to pixels with the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * A new size gets a new image; what was drawn before is copied onto it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is ignored, and any existing image is kept until a real size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        createBitmap(w, h);
        if (old != null) {
            // The old image is drawn unscaled at the top-left, so a smaller size crops it and a
            // larger one leaves white beyond it.
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    public void createBitmap(int width, int height) {
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects zero sizes; this
        // matters if a stroke ends before the view has any size.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The dialog must not take the stroke for a scroll or an outside touch.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves through the previous point to the midpoint between it and the
                // new one, which smooths the line; lastX and lastY are set at the end of this
                // method.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (bitmap == null) {
                    createBitmap(getWidth(), getHeight());
                }
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                signed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke never reaches the image, and signed keeps its value.
                path.reset();
                break;
            default:
                // Other actions, such as a second finger, are refused and leave the path and
                // lastX/lastY unchanged.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    public void clear() {
        // The image is whitened in place, so it keeps its size and bitmapCanvas stays valid.
        path.reset();
        signed = false;
        if (bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * The signature image, or null when nothing is drawn.
     */
    public Bitmap getBitmap() {
        // The view's own bitmap is returned, not a copy, so later strokes or clear() change what
        // the caller holds.
        return signed ? bitmap : null;
    }
}
