/* Stand-in for com.aliyun.svideo.common.utils.FastClickUtil of the Aliyun short-video SDK (not served by any registry). */
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class FastClickUtil {
    /** Two starts of the same screen closer than this count as one repeated tap. */
    private static final long MIN_INTERVAL_MS = 1000;
    private static final Map<String, Long> lastStart = new HashMap<>();

    /**
     * True when the screen with this name was last asked for less than a second ago; otherwise
     * records this request as its last one and answers false. A clock that has not moved on or
     * has gone back (a test's clock, reset for each test) counts as no earlier request.
     */
    public static synchronized boolean isFastClickActivity(String activityName) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastStart.get(activityName);
        if (last != null && now > last && now - last < MIN_INTERVAL_MS) {
            return true;
        }
        lastStart.put(activityName, now);
        return false;
    }
}
