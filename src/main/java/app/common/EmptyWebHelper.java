/*
 * Empty page-lifecycle hooks. onPageStart, onPageFinish and onPageReset only forward to
 * webviewPageStart, webviewPageFinish and PAGERESET, whose bodies are empty, so callers compile
 * and run with no effect until those bodies are filled in.
 */
package app.common;

import android.app.Activity;

/**
 * 满足编译要求的空实现，仅满足编译。项目定制开发时可屏蔽掉该类，然后实现相关方法。
 */
public class EmptyWebHelper {
    /**
     * webview开始加载页面
     *
     * @param activity 当前activity
     * @param url      页面url
     */
    public static void webviewPageStart(Activity activity, String url) {
    }


    /**
     * webview页面加载完成
     *
     * @param activity activity
     * @param view     页面参数
     */
    public static void webviewPageFinish(Activity activity, String view) {
    }

    public static void PAGERESET() {
    }

    public static void onPageStart(Activity activity, String url) {
        webviewPageStart(activity, url);
    }

    public static void onPageFinish(Activity activity, String view) {
        webviewPageFinish(activity, view);
    }

    public static void onPageReset() {
        PAGERESET();
    }
}
