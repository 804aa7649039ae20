/*
 * Forwards info-level log lines to BuglyLog; log is another name for logInfo.
 */
package app.support;

import com.tencent.bugly.crashreport.BuglyLog;

public class DebugLog {
    public static void logInfo(String tag, String info) {
        BuglyLog.i(tag, info);
    }

    public static void log(String tag, String info) {
        logInfo(tag, info);
    }
}
