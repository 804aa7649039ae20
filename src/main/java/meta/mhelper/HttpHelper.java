/*
 * Runs blocking HTTP requests and file downloads over HttpURLConnection, and reports each outcome
 * through an OnProgressListener. A 200 response becomes a String, Bitmap, byte array or
 * Gson-parsed object. Every public entry point ends in _doHttpReqeust or _dowloadFile, which run
 * either on the calling thread or on a shared pool of five worker threads. After a 200 response
 * the listener sees onProgressSetMax, then onProgressChange as 100 KiB boundaries are crossed,
 * then onSuccess; a non-200 status or any exception ends in onFaileure instead. When isHandlerPost
 * is true, every callback is posted through one static Handler.
 */
package meta.mhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import meta.uemapp.training.appcode.AppGlobal;

public class HttpHelper {
    /**
     * Returns false when there is no active network as well as when the active one is not
     * connected; context must be non-null.
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that first initializes this
     * class, so posted callbacks run on that thread, and that thread must have a Looper at that
     * moment.
     */
    private static final Handler handler = new Handler();

    /**
     * Never throws to the caller: a non-200 status is reported with that status as the code, and
     * any exception, including Gson or stream errors, is reported with code 0. The failure
     * exception's message carries the URL and the Gson form of params, and its cause holds either
     * the server's response message or the original exception. With a null listener the response
     * is still read but the outcome is dropped.
     */
    private static void _doHttpReqeust(final String url, final Object params, final Class<?> dateType, final HttpRequestConfig config, final OnProgressListener onProgressListener,
                                       final boolean isHandlerPost//是否通过handler的post回调,主要是为了在主线程中运行
    ) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);//允许输入
            connection.setRequestMethod(config.method);
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setUseCaches(false);//禁用缓存
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", config.contentType);
            connection.setRequestProperty("Charset", "utf-8");//设置编码
            String paramsStr=null;
            if (config.method!="GET" && params!=null && config.contentType== "application/json") {//当参数不为空时，转为json并放到request body中
                // A String param is sent unchanged, so callers can pass prebuilt JSON text; any
                // other object is serialized with Gson.
                if (params.getClass() == String.class) {
                    paramsStr = (String) params;
                } else {
                    paramsStr = new Gson().toJson(params);
                }
                // An empty string leaves output disabled, so the request goes out with no body.
                if(paramsStr!=null && paramsStr.length()>0){
                    connection.setDoOutput(true);//允许写入数据到request body中
                }
            }
            connection.connect();//建立connection
            // The body stream is opened only after connect and only when there is text to send;
            // getBytes with no argument encodes with the platform default charset.
            if(paramsStr!=null && paramsStr.length()>0) {//写入request body
                os = connection.getOutputStream();
                os.write(paramsStr.getBytes());
                os.flush();
            }

            int response = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Only exactly 200 counts as success; other 2xx codes such as 204 take the failure
            // branch with their status as the code.
            if (response == 200) {
                InputStream inputStream = connection.getInputStream();
                if(onProgressListener!=null) {
                    // getContentLength gives -1 when the server sends no length, for example with
                    // a chunked response.
                    onProgressSetMax(onProgressListener, connection.getContentLength(), isHandlerPost);
                }
                //成功
                if(dateType==null){
                    // With no target type the body is never read, so the listener gets only
                    // onProgressSetMax and then onSuccess with null.
                    if(onProgressListener!=null) {
                        onSuccess(onProgressListener, null, config,  isHandlerPost);
                    }
                }else if (dateType == String.class) {
                    String result = inputStream2String(inputStream, onProgressListener, isHandlerPost);
                    if(onProgressListener!=null) {
                        onSuccess(onProgressListener, result, config, isHandlerPost);
                    }
                } else if(dateType==Bitmap.class){
                    // Decoding bypasses the counting reader, so Bitmap requests get no
                    // onProgressChange calls; BitmapFactory returns null for undecodable data, and
                    // that null is passed on as the result.
                    Bitmap result = BitmapFactory.decodeStream(inputStream);
                    if (onProgressListener != null) {
                        onSuccess(onProgressListener, result, config, isHandlerPost);
                    }
                }else if(dateType==byte[].class){
                    byte[] result = inputStream2ByteArray(inputStream, onProgressListener, isHandlerPost);
                    if(onProgressListener!=null) {
                        onSuccess(onProgressListener, result, config, isHandlerPost);
                    }
                }else{
                    // Any other class is treated as JSON: the whole body is read as text and Gson
                    // maps it onto dateType, with a parse error landing in the catch as code 0.
                    String result = inputStream2String(inputStream, onProgressListener, isHandlerPost);
                    if(onProgressListener!=null) {
                        onSuccess(onProgressListener, new Gson().fromJson(result, dateType), config, isHandlerPost);
                    }
                }
            }else{
                if (onProgressListener != null) {
                    String message = String.format("url:%s params:%s", url, new Gson().toJson(params));
                    onFaileure(onProgressListener, response,new Exception(message, new Exception(responseMessage)), config, isHandlerPost);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onProgressListener != null) {
                String message = String.format("url:%s params:%s", url, new Gson().toJson(params));
                onFaileure(onProgressListener,0, new Exception(message, e), config, isHandlerPost);
            }
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
            if(os!=null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blocks the caller until the whole exchange finishes and invokes every callback directly on
     * the caller's thread.
     */
    public static void doHttpReqeust(final String url, final Object params, final Class<?> dateType, final HttpRequestConfig config, final OnProgressListener onProgressListener) {
        _doHttpReqeust(url, params, dateType,config, onProgressListener, false);
    }

    /**
     * Queues the request on the shared pool and returns at once; pass true for isHandlerPost to
     * have callbacks run on the Handler's thread instead of a pool thread.
     */
    public static void doHttpReqeustThread(final String url, final Object params, final Class<?> dateType, final HttpRequestConfig config, final OnProgressListener onProgressListener, final boolean isHandlerPost) {
        executor.execute(() -> _doHttpReqeust(url, params, dateType, config,onProgressListener,  isHandlerPost));
    }

    /**
     * Same as the variant above, with callbacks always called on the pool thread.
     */
    public static void doHttpReqeustThread(final String url, final Object params, final Class<?> dateType, final HttpRequestConfig config, final OnProgressListener onProgressListener) {
        executor.execute(() -> _doHttpReqeust(url, params, dateType,config, onProgressListener, false));
    }

    /**
     * Streams a GET response into a temporary file named filenameOutput plus ".downing", and
     * renames it to filenameOutput only after the whole body is written, so a failed download
     * never leaves a partial file under the final name. Codes follow the request rules: the HTTP
     * status for non-200, and 0 for exceptions.
     */
    private static void _dowloadFile(final String url, final String filenameOutput, final HttpRequestConfig config, final OnProgressListener onProgressListener, final boolean isHandlerPost) {
        HttpURLConnection connection = null;
        FileOutputStream os = null;
        try {
            String outfileTemp=filenameOutput+".downing";
            // The parent directory is everything before the last '/'; a path with no '/' makes
            // substring throw, which is reported as a failure with code 0.
            File desdir=new File(filenameOutput.substring(0, filenameOutput.lastIndexOf('/')));
            if(!desdir.exists()){
                desdir.mkdirs();
            }
            File outfile = new File(outfileTemp);
            // A leftover temporary file from an earlier attempt is removed so each download starts
            // from an empty file; if creation still fails, the thrown exception is reported with
            // code 0.
            if (outfile.exists()) {
                outfile.delete();
            }
            if (!outfile.createNewFile()) {
                throw new Exception(String.format("创建输出文件失败:%s", filenameOutput));
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);//允许输入
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            connection.setUseCaches(false);//禁用缓存
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-");

            connection.connect();//建立connection

            int response = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            if (response == 200) {
                InputStream inputStream = connection.getInputStream();
                if(onProgressListener!=null) {
                    onProgressSetMax(onProgressListener, connection.getContentLength(), isHandlerPost);
                }
                //成功
                os = new FileOutputStream(outfile);
                int totalSize=0;
                byte[] buffer = new byte[1024];
                for (; ; ) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    os.write(buffer, 0, len);
                    totalSize+=len;
                    // Fires once per 100 KiB boundary crossed: with 102000 bytes already read and
                    // a 1024-byte read, 103024/102400 is 1 against 102000/102400 of 0, so
                    // onProgressChange receives 103024.
                    if(totalSize/(1024*100)>(totalSize-len)/(1024*100)){//每100k回调一次进度
                        if (onProgressListener != null) {
                            onProgressChange(onProgressListener, totalSize, isHandlerPost);
                        }
                    }
                }
                os.flush();
                // The stream is closed before the rename, and the finally block closes it again,
                // which FileOutputStream treats as a no-op.
                os.close();

                outfile.renameTo(new File(filenameOutput));

                if (onProgressListener != null) {
                    onSuccess(onProgressListener,null, config, isHandlerPost);
                }
            }else{
                if (onProgressListener != null) {
                    String message = String.format("url:%s", url);
                    onFaileure(onProgressListener, response, new Exception(message, new Exception(responseMessage)), config, isHandlerPost);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onProgressListener != null) {
                String message = String.format("url:%s", url);
                onFaileure(onProgressListener, 0, new Exception(message, e), config, isHandlerPost);
            }
        }finally {
            if (connection != null) {
                connection.disconnect();
            }
            if(os!=null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the download on the caller's thread and calls the listener there directly.
     */
    public static void dowloadFile(final String url, final String filenameOutput, final HttpRequestConfig config, final OnProgressListener onProgressListener){
        _dowloadFile(url, filenameOutput, config, onProgressListener, false);
    }

    /**
     * Queues the download on the shared pool and returns at once; isHandlerPost decides whether
     * callbacks go through the Handler.
     */
    public static void dowloadFileThread(final String url, final String filenameOutput, final HttpRequestConfig config, final OnProgressListener onProgressListener, final boolean isHandlerPost) {
        executor.execute(() -> _dowloadFile(url, filenameOutput, config, onProgressListener, isHandlerPost));
    }

    public static void dowloadFileThread(final String url, final String filenameOutput, final HttpRequestConfig config, final OnProgressListener onProgressListener) {
        executor.execute(() -> _dowloadFile(url, filenameOutput, config, onProgressListener, false));
    }

    /**
     * Five threads shared by all threaded calls; further requests wait in the pool's unbounded
     * queue until a thread is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Decodes with the platform default charset. A read failure is thrown as an unchecked exception.
     */
    private static String inputStream2String(InputStream is, final OnProgressListener onProgressListener, final boolean isHandlerPost) {
        byte[] result=inputStream2ByteArray(is, onProgressListener, isHandlerPost);
        return result==null?null:new String(result);
    }

    /**
     * Reads to end of stream into memory, reporting progress at each 100 KiB boundary like the
     * download loop, and closes the input stream in every case. An IOException is rethrown
     * unchecked, so the caller's catch reports it with code 0.
     */
    private static byte[] inputStream2ByteArray(InputStream is, final OnProgressListener onProgressListener, final boolean isHandlerPost) {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        byte[] buffer=new byte[1024];
        try {
            int totalSize=0;
            int len = 0;
            while ( (len=is.read(buffer))!= -1) {
                baos.write(buffer, 0, len);
                totalSize+=len;
                if(totalSize/(1024*100)>(totalSize-len)/(1024*100)){//每100k回调一次进度
                    if (onProgressListener != null) {
                        onProgressChange(onProgressListener, totalSize, isHandlerPost);
                    }
                }
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally {
            try {
                is.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each of these four helpers either calls the listener directly on the current thread or posts
     * the call to the static Handler. Posted calls run later but in posting order, so progress
     * events still arrive before onSuccess.
     */
    private static  <T> void onProgressSetMax(final OnProgressListener onProgressListener, final int progressMax, boolean isHandlerPost) {
        if (isHandlerPost) {
            handler.post(() -> onProgressListener.onProgressSetMax(progressMax));
        } else {
            onProgressListener.onProgressSetMax(progressMax);
        }
    }
    private static <T> void onProgressChange(final OnProgressListener onProgressListener, final int progress, boolean isHandlerPost) {
        if (isHandlerPost) {
            handler.post(() -> onProgressListener.onProgressChange(progress));
        } else {
            onProgressListener.onProgressChange(progress);
        }
    }
    private static <T> void onSuccess(final OnProgressListener onProgressListener, final T result,final HttpRequestConfig config, boolean isHandlerPost) {
        if (isHandlerPost) {
            handler.post(() -> onProgressListener.onSuccess(result, config));
        } else {
            onProgressListener.onSuccess(result,config);
        }
    }
    private static void onFaileure(final OnProgressListener onProgressListener, final int code, final Exception e, final HttpRequestConfig config, boolean isHandlerPost) {
        if (isHandlerPost) {
            handler.post(() -> onProgressListener.onFaileure(code, e, config));
        } else {
            onProgressListener.onFaileure(code, e, config);
        }
    }

    /**
     * Every method has a default, so an implementation overrides only what it needs; nothing
     * checks that T matches the requested dateType, because the helpers call through the raw type.
     */
    public interface OnProgressListener<T> {
        default void onProgressSetMax(final int progressMax) {
            //progressMax可能为-1,表示不能获取到进度的最大值;
            //将要开始执行了
            Log.d("HttpHelper", "onProgressSetMax" + progressMax);
        }

        default void onProgressChange(final int progress) {
            Log.d("HttpHelper", "onProgressChange" + progress);
        }

        /**
         * Logs the failure with the logged-in user id and device info, then hands it to
         * LogHelper.error with the upload flag set only when config.isUploadFaileureMsg is above
         * zero; config must be non-null here.
         */
        default void onFaileure(final int code, final Exception e, final HttpRequestConfig config) {
            String message = String.format("userId:%s code:%s message:%s deviceInfo:%s",
                    AppGlobal.get_loginUserId(),
                    code, ExceptionHelper.getMessage(e),
                    DeviceHelper.getDeviceInfo(AppGlobal.get_appInstance())
            );
            Log.d("HttpHelper", "onFaileure:" + message);
            LogHelper.error(message, e, config.isUploadFaileureMsg>0);
        }

        /**
         * Logs what StringHelper.getStart returns for the result's text with a limit of 256; a
         * null result is logged as "null".
         */
        default void onSuccess(final T result, final HttpRequestConfig config) {
            Log.d("HttpHelper", "onSuccess" + StringHelper.getStart(String.valueOf(result), 256));
        }
    }
}
