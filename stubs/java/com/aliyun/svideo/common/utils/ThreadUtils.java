/* Stand-in for com.aliyun.svideo.common.utils.ThreadUtils of the Aliyun short-video SDK (not served by any registry). */
package com.aliyun.svideo.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs r now when called on the main thread, otherwise posts it to the main thread. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
