/*
 * Plays a GIF, decoded once from the view's src resource, stretched to fill the width it is given.
 * onMeasure derives a scale from that width, which onDraw applies to the canvas; onDraw picks the
 * frame from elapsed uptime.
 */
package meta.uemapp.gfy.mcode.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie movie;
    /**
     * Uptime in milliseconds of the first drawn frame; 0 means playback has not started yet.
     */
    private long movieStart;
    float scale=1;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GIF resource taken from the android:src attribute
        int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (id > 0) {
            movie = Movie.decodeStream(getResources().openRawResource(id));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            int x = movie.width();
            int y = movie.height();
            x = MeasureSpec.getSize(widthMeasureSpec);
            // Height keeps the movie's aspect ratio, e.g. a 200x100 movie given 400 px of width
            // gets scale 2 and height 200.
            scale = (float) x / movie.width();
            y = (int) (y * scale);
            setMeasuredDimension(x, y);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            long nowTime = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = nowTime;
            }
            int dur = movie.duration();
            // plays the animation at half speed, looping over its duration
            int relTime = (int) ((nowTime - movieStart) / 2f % dur);
            movie.setTime(relTime);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            // Requesting another draw on every frame keeps the animation running while the view is
            // shown.
            invalidate();
        }
        super.onDraw(canvas);
    }
}
