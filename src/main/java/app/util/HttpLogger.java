/*
 * Default failure and progress handling for HttpUtils.Callback2: progress only reaches logcat,
 * while a failure is formatted once into a single line and passed to both logcat and
 * Logger.logError.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;

import app.common.AppHelper;
import app.user.UserSession;

/**
 * What a HttpUtils.Callback2 does by default with a failure and with progress: logs them. A
 * failure goes to the log file with the user and device, and to the server as well when the
 * request's config asks for it.
 */
public class HttpLogger {

    public static void logFailure(HttpUtils.Callback2 owner, int code, Exception e, RequestConfig config) {
        UserSession session = UserSession.getInstance();
        // userId is null when nobody is signed in or the user has no info yet, and then prints as
        // "null".
        String userId = session.getUser() != null && session.getUser().getUserInfo() != null
                ? session.getUser().getUserInfo().getUserId() : null;
        String message = String.format("userId:%s code:%s message:%s deviceInfo:%s",
                userId, code, e == null ? null : e.getMessage(),
                new Gson().toJson(DeviceUtils.getDeviceInfo(AppHelper.getApplication())));
        Log.d("HttpUtils", "onFailure:" + message);
        // Any uploadFailureMsg above 0 asks Logger to send the message to the server too.
        Logger.logError(message, e, config.uploadFailureMsg > 0);
    }

    /**
     * max may be -1 when the length is unknown.
     */
    public static void logProgressMax(HttpUtils.Callback2 owner, int max) {
        Log.d("HttpUtils", "onStart" + max);
    }

    public static void logProgress(HttpUtils.Callback2 owner, int progress) {
        Log.d("HttpUtils", "onProgressChange" + progress);
    }
}
