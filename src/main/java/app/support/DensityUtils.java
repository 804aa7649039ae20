/*
 * Each conversion multiplies or divides by the screen density and adds 0.5 before the int cast, to
 * round to the nearest pixel. sp uses scaledDensity, which also follows the user's font size.
 * dpToPx and spToPx are other names for dp2px and sp2px.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

/**
 * Converts between dp or sp and pixels with the display metrics of the context.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    /**
     * The status bar height in pixels given to a web page, in dp (CSS pixels).
     */
    public static Object formatStatusBarHeight(Activity activity, int heightPx) {
        // At density 3, a 72 px bar is passed on as 24, boxed as an Integer.
        return px2dp(activity, heightPx);
    }
}
