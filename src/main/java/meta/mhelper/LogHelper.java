/*
 * Appends timestamped lines to log files in a "log" folder under the app's work directory, marking
 * info lines with i and errors with e. Errors can also be posted to a remote client-log endpoint
 * together with the user id and device info. Each Runnable is invoked with run() directly rather
 * than handed to a thread, so the file write happens on the caller's thread. Every failure is
 * printed and swallowed.
 */
package meta.mhelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import meta.uemapp.training.appcode.AppGlobal;

public class LogHelper {
    public static void log(final String log){
        new Runnable() {
            @Override
            public void run() {
                try{
                    // The pattern joins year, month and week-of-year, so a new log file name
                    // starts whenever the week number changes; the line timestamp uses the second
                    // format.
                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyyMMww");
                    java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String filePath = FileHelper.combinePath(AppGlobal.get_appPathWork(),"log","log_" + formatter.format(new Date()) + ".log");
                    FileHelper.writeText(filePath,  formatter2.format(new Date()) + " i " + log + "\r\n",true);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.run();

    }

    /**
     * Delegates with a null message, so only the exception text is logged.
     */
    public static void error(final Exception ex, final boolean isUpload){
        error(null, ex, isUpload);
    }

    public static void error(final String msg, final Exception ex, final boolean isUpload){
        new Runnable() {
            @Override
            public void run() {
                try{
                    String exceptionMessage = ExceptionHelper.getMessage(ex);

                    StringBuilder sb = new StringBuilder();
                    // Null or empty parts are skipped, so a call with no message writes only the
                    // exception text.
                    if (!StringHelper.isNullOrEnpty(msg))
                        sb.append(msg + "\r\n");
                    if (!StringHelper.isNullOrEnpty(exceptionMessage))
                        sb.append(exceptionMessage + "\r\n");

                    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyyMMww");
                    java.text.SimpleDateFormat formatter2 = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String filePath = FileHelper.combinePath(AppGlobal.get_appPathWork(),"log","log_" + formatter.format(new Date()) + ".log");
                    FileHelper.writeText(filePath,  formatter2.format(new Date()) + " e " + sb.toString() + "\r\n",true);

                    if (isUpload){
                        // The upload carries the exception text but not msg, and its own failure
                        // is caught here so the local entry already written is kept.
                        String info = String.format("userId:%s message:%s deviceInfo:%s",
                                AppGlobal.get_loginUserId(),
                                exceptionMessage,
                                DeviceHelper.getDeviceInfo(AppGlobal.get_appInstance()));
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("info",info);
                        try {
                            HttpHelper.doHttpReqeustThread(String.format("https://service.example/api/webapp.clientlog"), map,null, HttpRequestConfig.postConfig(),null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.run();
    }
}
