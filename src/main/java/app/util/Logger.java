/*
 * Appends timestamped error and info lines to a weekly log file under the app's files directory,
 * and can also post error details to a server. Each method wraps its work in a Runnable but calls
 * run() directly, so the work executes synchronously on the caller's thread. Any failure is
 * printed rather than thrown.
 */
package app.util;

import com.google.gson.Gson;

import app.common.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Logger {
    public static void logException(Exception ex, boolean uploadToServer) {
        logError(null, ex, uploadToServer);
    }

    public static void logError(String message, Exception ex, boolean uploadToServer) {
        new Runnable() {
            @Override
            public void run() {
                try {
                    String stackTrace = ExceptionUtils.getStackTrace(ex);

                    StringBuilder text = new StringBuilder();
                    if(!StringUtils.isEmpty(message)) {
                        text.append(message + "\r\n");
                    }
                    if(!StringUtils.isEmpty(stackTrace)) {
                        text.append(stackTrace + "\r\n");
                    }

                    // The yyyyMMww pattern joins year, month and week of year, so one week's
                    // entries share a file. That file also splits when the month changes mid-week.
                    String logFile = FileUtils.joinPaths(AppHelper.getFilesDir(), "log", "log_" + new SimpleDateFormat( "yyyyMMww" ).format( new Date()) + ".log");
                    String nowText = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" ).format( new Date());
                    FileUtils.writeFile(logFile, nowText + " e " + text.toString() + "\r\n", true);

                    if(uploadToServer) {
                        // The upload sends the stack trace, not the message, together with the
                        // value labelled userId and the device info as JSON, all in one POST field
                        // named info.
                        String userId = AppHelper.getCurrentFile();
                        String deviceInfo = new Gson().toJson(DeviceUtils.getDeviceInfo(AppHelper.getApplication()));
                        String info = String.format("userId:%s message:%s deviceInfo:%s", userId, stackTrace, deviceInfo);

                        Map<String, String> map = new HashMap<>();
                        map.put("info", info);
                        try {
                            HttpUtils.sendRequestAsync(String.format("https://app.example/api/webapp.clientlog"), map, null, RequestConfig.forPost(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception improtantE) {
                    improtantE.printStackTrace();
                }
            }
        }.run();
    }

    public static void logInfo(String message) {
        new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same file naming as logError, with an i marker in place of e.
                    String logFile = FileUtils.joinPaths(AppHelper.getFilesDir(), "log", "log_" + new SimpleDateFormat( "yyyyMMww" ).format( new Date()) + ".log");
                    String nowText = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" ).format( new Date());
                    FileUtils.writeFile(logFile, nowText + " i " + message + "\r\n", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }
}
