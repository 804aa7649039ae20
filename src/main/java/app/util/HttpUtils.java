/*
 * Performs blocking HTTP calls through HttpURLConnection and reports each outcome to a Callback2.
 * sendRequest may send a JSON body and turns a 200 response into null, a String, a Bitmap, a byte
 * array or a Gson-parsed object. The download methods stream a GET response into a temporary file
 * or into a MediaStore row. The async wrappers run these methods on the shared executor, and each
 * notify helper either calls the callback on the worker thread or posts it to mainHandler. A
 * non-200 status goes to onFailure with that code, and a thrown exception goes with code 0,
 * possibly after onStart has already fired.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.support.ActivityStack;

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

/**
 * Http请求方法
 */
public class HttpUtils {

    /**
     * Shared by every async wrapper, so at most five requests run at once and a sixth task waits
     * in the pool's queue until a thread frees up.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5); // 创建一个固定线程数量为5的线程池
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread in the order they were
     * posted, which keeps start, progress and success in sequence.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 同步发起Http请求
     *
     * @param urlString     url地址
     * @param params        请求参数
     * @param responseClass 返回Class类型
     * @param callback      回调
     */
    public static void sendRequest(String urlString, Object params, Class<?> responseClass, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        // Declared outside the try so that the finally block can disconnect and close whatever was
        // opened before a failure. This method blocks the calling thread until the whole exchange
        // is done.
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outStream = null;
        try {
            URL url = new URL(urlString);// 创建URL对象
            urlConnection = (HttpURLConnection) url.openConnection();// 通过URL对象打开一个URL代表的资源的URLConnection类
            // Read from the connection. Default is true.
            // HttpURLConnection对象的默认配置，支持接收响应
            urlConnection.setDoInput(true);
            // HttpURLConnection rejects a method name it does not know with a ProtocolException,
            // which the catch below reports with code 0.
            urlConnection.setRequestMethod(config.method);
            // Both timeouts are in milliseconds (RequestConfig defaults are 10000 and 60000), and
            // a value of 0 means wait forever.
            urlConnection.setConnectTimeout(config.connectTimeout);
            urlConnection.setReadTimeout(config.readTimeout);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept", "*/*"); // 设置接收所有的数据
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // This header is set for every method, including a GET that carries no body.
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Charset", "utf-8");

            // Stays null for a GET or for null params, which keeps doOutput off and sends no
            // request body.
            String body = null;
            // The method text is compared, so any "GET" value skips the body and sends no params.
            if (!"GET".equals(config.method) && params != null) {
                Class<?> paramClass = params.getClass();
                // A String is sent as-is; any other object goes through the Gson serializer, so a
                // String already holding JSON is not quoted twice.
                if (paramClass == String.class) {
                    body = (String) params; // 字符串作为请求参数
                } else {
                    body = new Gson().toJson(params); // 对象序列化为JSON字符串
                }

            }
            // An empty string passes the earlier checks but fails this length test. For example,
            // params "" gives body "", so nothing is written and the request goes out with no
            // body.
            if (body != null && body.length() > 0) {
                // Must be set before connect(), because the connection refuses output setup once
                // it is connected.
                urlConnection.setDoOutput(true); // 重要！！！ 要发送 POST 数据，您必须将 setDoOutput 设置为 true
            }

            // 打开开和远程资源的连接
            // 客户端真正连接到服务器的一句代码，connect函数会根据HttpURLConnection对象的配置值生成HTTP头部信息，因此在调用connect函数之前，就必须把所有的配置准备好
            urlConnection.connect();



            // Uses the same test as above, so a body is written only when doOutput was switched on
            // before connect().
            if (body != null && body.length() > 0) {
                //写入数据
                outStream = urlConnection.getOutputStream();
                // getBytes() with no argument encodes with the platform default charset, which is
                // UTF-8 on Android.
                outStream.write(body.getBytes());//写入字符串作为请求数据
                outStream.flush();
            }

            //读取流
            int resCode = urlConnection.getResponseCode();
            // Read here so the failure branch can put the server's status text in the cause
            // exception.
            String message = urlConnection.getResponseMessage();//resCode不为200的时候也会有错误时的消息

            // Only 200 counts as success. A 204 or 201 response goes to onFailure with that code,
            // and its body is never read.
            if (resCode == HttpURLConnection.HTTP_OK) {   //一般情况的处理方法
                inputStream = urlConnection.getInputStream();    //获取输入流
                if (callback != null) {
                    // getContentLength() returns -1 when the server sends no length, for example
                    // with chunked transfer.
                    notifyStart(callback, urlConnection.getContentLength(), sendInMainThread);
                }
                // With no response class the body is never read, and onSuccess receives null right
                // after onStart.
                if (responseClass == null) {
                    if (callback != null) {
                        notifySuccess(callback, null, config, sendInMainThread);
                    }
                } else if (responseClass == String.class) {
                    // readString fires progress callbacks while it reads, so they arrive between
                    // onStart and onSuccess.
                    String responseBody = readString(inputStream, callback, sendInMainThread);
                    if (callback != null) {
                        notifySuccess(callback, responseBody, config, sendInMainThread);
                    }
                } else if (responseClass == Bitmap.class) {
                    // No progress is reported on this path. decodeStream returns null for data it
                    // cannot decode, and that null is delivered as a success.
                    Bitmap responseBody = BitmapFactory.decodeStream(inputStream);
                    if (callback != null) {
                        notifySuccess(callback, responseBody, config, sendInMainThread);
                    }
                } else if (responseClass == byte[].class) {
                    // The whole body is held in memory as one array, with progress reported every
                    // 102400 bytes.
                    byte[] responseBody = readBytes(inputStream, callback, sendInMainThread);
                    if (callback != null) {
                        notifySuccess(callback, responseBody, config, sendInMainThread);
                    }
                } else {
                    // Any other class is parsed from the text body by Gson; a parse error drops to
                    // the catch below and is reported with code 0.
                    String responseBodyString = readString(inputStream, callback, sendInMainThread);
                    if (callback != null) {
                        // For an empty body, Gson's fromJson returns null, so onSuccess receives
                        // null rather than a parse error.
                        notifySuccess(callback, new Gson().fromJson(responseBodyString, responseClass), config, sendInMainThread);
                    }
                }
            } else {
                if (callback != null) {
                    // params is serialized even when it is a String, so "abc" appears as url:…
                    // params:"abc", and null params appear as null.
                    String methodParameter = String.format("url:%s params:%s", urlString, new Gson().toJson(params));
                    // The outer exception carries the url and params, and its cause carries the
                    // server's status message.
                    notifyFailure(callback, resCode, new Exception(methodParameter, new Exception(message)), config, sendInMainThread);
                }
            }

        } catch (Exception e) {
            // Catches URL, connect, write, read, decode and Gson errors alike, so callers see
            // every one of them as code 0.
            e.printStackTrace();
            if (callback != null) {
                String methodParameter = String.format("url:%s params:%s", urlString, new Gson().toJson(params));
                // Code 0 separates thrown exceptions from real HTTP status codes in onFailure.
                notifyFailure(callback, 0, new Exception(methodParameter, e), config, sendInMainThread);
            }
        } finally {
            if (urlConnection != null) {
                // Runs on every path, including success. For the Bitmap and null-class cases it is
                // the only release of the response stream.
                urlConnection.disconnect();
            }
            //关闭数据流
            if (outStream != null) {
                try {
                    // Closed after disconnect, and an IOException here is only logged, so it never
                    // reaches the callback.
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 同步请求，下载文件到指定路径
     * @param urlString 要请求的地址
     * @param outputFile 输出文件路径，包括文件名扩展
     * @param callback 回调
     * @param sendInMainThread 在主线程发送完成通知
     */
    public static void downloadToFile(String urlString, String outputFile, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        // Streams a GET response into a temporary file that gets the final name only after the
        // whole body is written, so an interrupted download remains under the temporary name.
        HttpURLConnection urlConnection = null;
        FileOutputStream outputStream = null;
        try {
            // For example, "/x/y/f.zip" is written as "/x/y/f.zip.downing" until it completes.
            String tempFile = outputFile + ".downing";
            int bufSize = 1024;
            // Takes everything before the last slash, so "/x/y/f.zip" gives "/x/y". A path with no
            // slash makes substring(0, -1) throw, which is reported with code 0.
            File directory = new File(outputFile.substring(0, outputFile.lastIndexOf('/')));
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(tempFile);
            // Removes a leftover temp file from an earlier attempt, so that createNewFile below
            // can succeed.
            if (file.exists()) {
                file.delete();
            }
            // createNewFile returns false only when the file already exists, so this throws only
            // if the delete above did not take effect.
            if (!file.createNewFile()) {
                throw new Exception(String.format("创建输出文件失败:%s", outputFile));
            }

            URL url = new URL(urlString);// 创建URL对象
            urlConnection = (HttpURLConnection) url.openConnection();// 通过URL对象打开一个URL代表的资源的URLConnection类
            // Read from the connection. Default is true.
            // HttpURLConnection对象的默认配置，支持接收响应
            urlConnection.setDoInput(true);
            // config.method is ignored here, and downloads are always fetched with GET.
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(config.connectTimeout);
            urlConnection.setReadTimeout(config.readTimeout);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept", "*/*"); // 设置接收所有的数据
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // When config.contentType is set, no Content-Type header is sent, and its value is not
            // used anywhere in this method.
            if (config.contentType == null) {
                urlConnection.setRequestProperty("Content-Type", "application/x-");
            }

            // 打开开和远程资源的连接
            // 客户端真正连接到服务器的一句代码，connect函数会根据HttpURLConnection对象的配置值生成HTTP头部信息，因此在调用connect函数之前，就必须把所有的配置准备好
            urlConnection.connect();

            //读取流
            int resCode = urlConnection.getResponseCode();
            String message = urlConnection.getResponseMessage();//resCode不为200的时候也会有错误时的消息
            if (resCode == HttpURLConnection.HTTP_OK) {   //一般情况的处理方法
                //获取输入流
                InputStream inputStream = urlConnection.getInputStream();
                if (callback != null) {
                    notifyStart(callback, urlConnection.getContentLength(), sendInMainThread);
                }
                // 开始读取文件到本地
                outputStream = new FileOutputStream(file);
                // A 1024-byte buffer, so one read returns at most 1024 bytes.
                byte[] buf = new byte[bufSize];
                int len;
                int readBytes = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    int oldReadBytes = readBytes;
                    readBytes = readBytes + len;
                    // Integer division by 102400 fires progress each time the running total
                    // crosses a multiple of it. For example, going from 102000 to 103024 bytes
                    // moves 0 to 1 and fires once with 103024.
                    if ((readBytes / (bufSize * 100)) > (oldReadBytes / (bufSize * 100)) && callback != null) {
                        // 触发进度事件
                        notifyProgress(callback, readBytes, sendInMainThread);
                    }
                }
                outputStream.flush();
                // Closed before the rename so all bytes are on disk first. The second close in
                // finally then has no further effect.
                outputStream.close();

                // 更改文件名正式定型
                file.renameTo(new File(outputFile));

                if (callback != null) {
                    // A file download has no body to return, so onSuccess receives null.
                    notifySuccess(callback, null, config, sendInMainThread);
                }
            } else {
                if (callback != null) {
                    // Unlike sendRequest, the failure text here carries only the url, since there
                    // are no params.
                    String methodParameter = String.format("url:%s", urlString);
                    notifyFailure(callback, resCode, new Exception(methodParameter, new Exception(message)), config, sendInMainThread);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                String methodParameter = String.format("url:%s", urlString);
                notifyFailure(callback, 0, new Exception(methodParameter, e), config, sendInMainThread);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            //关闭数据流
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 异步发起Http请求，并且分析body返回
     *
     * @param urlString     url地址
     * @param params        请求参数
     * @param responseClass 返回Class类型
     * @param callback      回调
     */
    public static void sendRequestAsync(String urlString, Object params, Class<?> responseClass, RequestConfig config, Callback2 callback) {
        // Returns at once. Because false is passed, every callback runs on the pool thread, not on
        // the UI thread.
        executor.execute(() -> sendRequest(urlString, params, responseClass, config, callback, false));
    }
    public static void sendRequestAsyncMainThread(String urlString, Object params, Class<?> responseClass, RequestConfig config, Callback2 callback, boolean notifyInMainThread) {
        // Same as sendRequestAsync, except the caller chooses whether the callbacks are posted to
        // the main thread.
        executor.execute(() -> sendRequest(urlString, params, responseClass, config, callback, notifyInMainThread));
    }


    /**
     * 同步请求，下载文件到指定路径
     * @param urlString 要请求的地址
     * @param outputFile 输出文件路径，包括文件名扩展
     * @param callback 回调
     */
    public static void downloadToFileDefault(String urlString, String outputFile, RequestConfig config, Callback2 callback) {
        // Runs on the calling thread and delivers every callback on that same thread.
        downloadToFile(urlString, outputFile, config, callback, false);
    }

    /**
     * 异步请求，下载文件到指定路径
     * @param urlString 要请求的地址
     * @param outputFile 输出文件路径，包括文件名扩展
     * @param callback 回调
     * @param sendInMainThread 在主线程发送完成通知
     */
    public static void downloadFileAsync(String urlString, String outputFile, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        executor.execute(() -> {
            // On API 29 and above the file goes through MediaStore Downloads, and below that it is
            // written directly to outputFile's path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadToDownloads(urlString, outputFile, config, callback, sendInMainThread);
            } else {
                downloadToFile(urlString, outputFile, config, callback, sendInMainThread);
            }
        });
    }


    /**
     * 下载一个图片地址到系统相册
     * @param urlString 请求地址
     * @param outputFile 输出文件路径
     * @param callback 回调
     * @param sendInMainThread 在主线程发送完成通知
     */
    public static void saveImageToGallery(String urlString, String outputFile, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        // Creates a MediaStore image row first, then streams a GET response into that row through
        // the ContentResolver, using the same progress and failure rules as downloadToFile.
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        try {
            // For example, "/a/b/p.jpg" gives folder "/a/b" here and "p.jpg" as the display name
            // on the next line.
            String folderToSave = outputFile.substring(0, outputFile.lastIndexOf('/')); // 输出文件路径
            String filename = outputFile.substring(outputFile.lastIndexOf('/') + 1); // 输出文件名
            File directory = new File(folderToSave); // 图片缓存目录
            if (!directory.exists()) {
                // The folder is created on every API level, even where RELATIVE_PATH rather than
                // DATA decides where the image goes.
                directory.mkdirs();
            }
            Context context = ActivityStack.getInstance().getContextRef().get();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            // The MIME type is always image/jpeg, whatever format the server returns.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The test is strictly greater than Q, so API 29 takes the DATA branch and API 30 and
            // above take the RELATIVE_PATH branch under Pictures.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q){
                String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "MetaPhoto";
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);
            } else {
                values.put(MediaStore.MediaColumns.DATA, outputFile);
            }
            // insert returns the content Uri that openOutputStream writes to once the response is
            // 200.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            URL url = new URL(urlString);// 创建URL对象
            urlConnection = (HttpURLConnection) url.openConnection();// 通过URL对象打开一个URL代表的资源的URLConnection类
            // Read from the connection. Default is true.
            // HttpURLConnection对象的默认配置，支持接收响应
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(config.connectTimeout);
            urlConnection.setReadTimeout(config.readTimeout);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept", "*/*"); // 设置接收所有的数据
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // Unlike downloadToFile, this header is set unconditionally.
            urlConnection.setRequestProperty("Content-Type", "application/x-");

            // 打开开和远程资源的连接
            // 客户端真正连接到服务器的一句代码，connect函数会根据HttpURLConnection对象的配置值生成HTTP头部信息，因此在调用connect函数之前，就必须把所有的配置准备好
            urlConnection.connect();

            //读取流
            int resCode = urlConnection.getResponseCode();
            String message = urlConnection.getResponseMessage();//resCode不为200的时候也会有错误时的消息
            if (resCode == HttpURLConnection.HTTP_OK) {   //一般情况的处理方法
                //获取输入流
                InputStream inputStream = urlConnection.getInputStream();
                if (callback != null) {
                    notifyStart(callback, urlConnection.getContentLength(), sendInMainThread);
                }
                // 开始保存图片到相册
                outputStream = context.getContentResolver().openOutputStream(uri);
                byte[] buf = new byte[1024];
                int len;
                int readBytes = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    int oldReadBytes = readBytes;
                    readBytes = readBytes + len;
                    // Uses the same 102400-byte progress threshold as the other streaming loops.
                    if ((readBytes / (1024 * 100)) > (oldReadBytes / (1024 * 100)) && callback != null) {
                        // 触发进度事件
                        notifyProgress(callback, readBytes, sendInMainThread);
                    }
                }
                outputStream.flush();
                outputStream.close();

                if (callback != null) {
                    // As with the file download, onSuccess receives null because the data lives in
                    // MediaStore.
                    notifySuccess(callback, null, config, sendInMainThread);
                }
            } else {
                if (callback != null) {
                    String methodParameter = String.format("url:%s", urlString);
                    notifyFailure(callback, resCode, new Exception(methodParameter, new Exception(message)), config, sendInMainThread);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                String methodParameter = String.format("url:%s", urlString);
                notifyFailure(callback, 0, new Exception(methodParameter, e), config, sendInMainThread);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            //关闭数据流
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载一个图片地址到系统相册
     * @param urlString 请求地址
     * @param outputFile 输出文件路径
     * @param callback 回调
     * @param sendInMainThread 在主线程发送完成通知
     */
    public static void saveImageToGalleryAsync(String urlString, String outputFile, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        // Runs the save on the shared pool, and the flag decides whether callbacks are posted to
        // the main thread.
        executor.execute(() -> saveImageToGallery(urlString, outputFile, config, callback, sendInMainThread));
    }

    /**
     * 下载地址到系统的Download目录下
     * @param urlString 请求地址
     * @param outputFile 输出文件路径
     * @param callback 回调
     * @param sendInMainThread 在主线程发送完成通知
     */
    public static void downloadToDownloads(String urlString, String outputFile, RequestConfig config, Callback2 callback, boolean sendInMainThread) {
        // Works like saveImageToGallery but inserts into MediaStore.Downloads, which exists only
        // from API 29. downloadFileAsync calls this method only on those versions.
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        try {
            File folderToSave = new File(outputFile.substring(0, outputFile.lastIndexOf('/'))); // 输出文件路径
            String filename = outputFile.substring(outputFile.lastIndexOf('/') + 1); // 输出文件名
            if (!folderToSave.exists()) {
                folderToSave.mkdirs();
            }
            Context context = ActivityStack.getInstance().getContextRef().get();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, filename);
            // The MIME type comes from config.contentType, so a config left at its default stores
            // a null type.
            values.put(MediaStore.Downloads.MIME_TYPE, config.contentType);
            // Again strictly greater than Q, so on API 29 the row is placed through DATA with the
            // full outputFile path.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q){
                String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + "MetaPhoto";
                values.put(MediaStore.Downloads.RELATIVE_PATH, relativeLocation);
            } else {
                values.put(MediaStore.Downloads.DATA, outputFile);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);


            URL url = new URL(urlString);// 创建URL对象
            urlConnection = (HttpURLConnection) url.openConnection();// 通过URL对象打开一个URL代表的资源的URLConnection类
            // Read from the connection. Default is true.
            // HttpURLConnection对象的默认配置，支持接收响应
            urlConnection.setDoInput(true);
            // Always GET, and no Content-Type header is set on this path.
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(config.connectTimeout);
            urlConnection.setReadTimeout(config.readTimeout);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept", "*/*"); // 设置接收所有的数据
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // 打开开和远程资源的连接
            // 客户端真正连接到服务器的一句代码，connect函数会根据HttpURLConnection对象的配置值生成HTTP头部信息，因此在调用connect函数之前，就必须把所有的配置准备好
            urlConnection.connect();

            //读取流
            int resCode = urlConnection.getResponseCode();
            String message = urlConnection.getResponseMessage();//resCode不为200的时候也会有错误时的消息
            if (resCode == HttpURLConnection.HTTP_OK) {   //一般情况的处理方法
                //获取输入流
                InputStream inputStream = urlConnection.getInputStream();
                if (callback != null) {
                    notifyStart(callback, urlConnection.getContentLength(), sendInMainThread);
                }
                // 开始保存文件到Download目录
                outputStream = context.getContentResolver().openOutputStream(uri);
                byte[] buf = new byte[1024];
                int len;
                int readBytes = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    int oldReadBytes = readBytes;
                    readBytes = readBytes + len;
                    // Progress fires each time the total crosses a multiple of 102400 bytes, and
                    // one read crossing a boundary fires once.
                    if ((readBytes / (1024 * 100)) > (oldReadBytes / (1024 * 100)) && callback != null) {
                        // 触发进度事件
                        notifyProgress(callback, readBytes, sendInMainThread);
                    }
                }
                outputStream.flush();
                outputStream.close();

                if (callback != null) {
                    // onSuccess receives null, so callers learn only that the file was stored.
                    notifySuccess(callback, null, config, sendInMainThread);
                }
            } else {
                if (callback != null) {
                    String methodParameter = String.format("url:%s", urlString);
                    notifyFailure(callback, resCode, new Exception(methodParameter, new Exception(message)), config, sendInMainThread);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                String methodParameter = String.format("url:%s", urlString);
                notifyFailure(callback, 0, new Exception(methodParameter, e), config, sendInMainThread);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            //关闭数据流
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取输入流的全部内容
     *
     * @param inputStream 输入流
     * @return 字节数组
     */
    public static byte[] readBytes(InputStream inputStream, Callback2 callback, boolean sendInMainThread) {
        // A read failure is thrown on as an unchecked exception, so the request reports it as a
        // failure rather than as a success with a null body.
        byte[] result = null;
        // Collects the entire stream in memory before returning.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); // 创建缓冲输出流
        byte[] buf = new byte[1024]; // 创建缓冲流对应的列表
        // Holds -1 until the first read, matching the end-of-stream value that read() returns.
        int currentReadSize = -1; // 创建一个中间变量，记录具体读取的长度
        try {
            int readLength = 0;
            // Each read fills at most 1024 bytes, and only the bytes actually read are copied.
            while ((currentReadSize = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, currentReadSize);
                int oldReadLength = readLength;
                readLength = readLength + currentReadSize;
                // Same threshold as the download loops. For example, totals of 204800 and 307200
                // bytes each fire once with that running count.
                if ((readLength / (1024 * 100)) > (oldReadLength / (1024 * 100)) && callback != null) {
                    notifyProgress(callback, readLength, sendInMainThread);
                }
            }
            // An empty stream yields a zero-length array, not null.
            result = outputStream.toByteArray(); // 将内容转化为字节数组
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally { // 用finally确保资源一定可以释放
            try {
                // Closes the caller's stream as well, so the input stream cannot be read again
                // after this returns.
                inputStream.close();
                // Closing a ByteArrayOutputStream has no effect, and its bytes were already copied
                // out above.
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取字符串
     *
     * @param inputStream      输入流
     * @param callback         回调
     * @param sendInMainThread 回调方法是否在主线程执行
     * @return 得到字符串
     */
    public static String readString(InputStream inputStream, Callback2 callback, boolean sendInMainThread) {
        // Progress callbacks fire during this read, before the text is built.
        byte[] bytes = readBytes(inputStream, callback, sendInMainThread);
        if (bytes != null) {
            // new String with no charset decodes with the platform default, which is UTF-8 on
            // Android.
            String result = new String(bytes);
            return result;
        }
        return null;
    }


    /**
     * 发送请求失败通知
     *
     * @param callback         回调接口
     * @param code             请求错误码
     * @param exception        异常
     * @param config           请求配置
     * @param sendInMainThread 是否在主线程发送
     */
    public static void notifyFailure(Callback2 callback, int code, Exception exception, RequestConfig config, boolean sendInMainThread) {
        if (sendInMainThread) {
            // The lambda captures code, exception and config, so the main thread receives the same
            // values even after the worker thread has moved on.
            mainHandler.post(() -> {
                callback.onFailure(code, exception, config);
            });
        } else {
            // Without the flag, the callback runs synchronously on whatever thread is running the
            // request.
            callback.onFailure(code, exception, config);
        }
    }

    /**
     * 下载进度通知
     *
     * @param callback         回调接口
     * @param sendInMainThread 是否在主线程发送
     * @param <T>              返回值类型
     */
    public static <T> void notifyProgress(Callback2 callback, int currentStep, boolean sendInMainThread) {
        // currentStep is the cumulative byte count at the moment the threshold was crossed, not a
        // percentage.
        if (sendInMainThread) {
            mainHandler.post(() -> {
                callback.onProgressChange(currentStep);
            });
        } else {
            callback.onProgressChange(currentStep);
        }
    }

    /**
     * 发送请求开始通知
     *
     * @param callback         回调接口
     * @param sendInMainThread 是否在主线程发送
     * @param <T>              返回值类型
     */
    public static <T> void notifyStart(Callback2 callback, int responseBodySize, boolean sendInMainThread) {
        // The posted onStart is queued ahead of any later progress or success posts, so it still
        // runs first.
        if (sendInMainThread) {
            mainHandler.post(() -> {
                callback.onStart(responseBodySize);
            });
        } else {
            callback.onStart(responseBodySize);
        }
    }

    /**
     * 发送请求成功通知
     *
     * @param callback         回调接口
     * @param responseBody     请求返回结果
     * @param sendInMainThread 是否在主线程发送
     * @param <T>              返回值类型
     */
    public static <T> void notifySuccess(Callback2 callback, T responseBody, RequestConfig config, boolean sendInMainThread) {
        // The raw Callback2 takes any object, so a responseBody that does not match the callback's
        // T fails only inside onSuccess, with a ClassCastException.
        if (sendInMainThread) {
            mainHandler.post(() -> {
                callback.onSuccess(responseBody, config);
            });
        } else {
            callback.onSuccess(responseBody, config);
        }
    }

    /**
     * 异步请求回调函数
     *
     * @param <T> 返回值类型
     */
    public interface Callback2<T> {
        /**
         * responseBody is null for the download and gallery methods and when no response class was
         * given.
         */
        void onSuccess(T responseBody, RequestConfig config);

        /**
         * code is the HTTP status for a non-200 reply, or 0 when an exception was thrown.
         */
        void onFailure(int code, Exception exception, RequestConfig config);

        /**
         * Called with the total bytes read so far, once per 102400-byte boundary crossed.
         */
        void onProgressChange(int currentStep);

        /**
         * Receives the server's Content-Length, or -1 when the length is unknown.
         */
        void onStart(int responseBodySize);
    }
}
