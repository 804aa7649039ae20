/*
 * Draws a rounded progress bar with its percentage written in the middle. setProgress stores a
 * clamped value and invalidates the view. onDraw then paints the full grey track, a rounded fill
 * covering the same fraction of the width, and the centred text. The three paints get their
 * colours once, in the constructor, and are reused on every draw.
 */
package meta.uemapp.gfy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import meta.uemapp.training.R;

/**
 * 下载进度条: a rounded track filled up to the progress (0 to 100), with the percentage written
 * on it.
 */
public class CustomProgressBar extends View {
    public int progress = 0;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(context.getColor(R.color.color_eee));
        progressPaint.setColor(context.getColor(R.color.colorPrimary));
        textPaint.setColor(context.getColor(R.color.color_333));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill ends at width * progress / 100, so a 200 px wide bar at 30 fills the first 60
        // px.
        rect.set(0, 0, width * progress / 100f, height);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
        // The text size is 75% of the view's height and is set on every draw, so it follows a
        // resize.
        textPaint.setTextSize(height * 0.75f);
        // Ascent is negative and descent positive, so subtracting their half-sum from the middle
        // centres the glyphs vertically; with ascent -30 and descent 8 the baseline is height/2 +
        // 11.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", width / 2f, baseline, textPaint);
    }
}
