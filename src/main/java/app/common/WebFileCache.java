/*
 * Keeps local copies of web files for fallback use and refreshes them on a timer. startCacheTimer
 * starts a single Timer that calls runCacheTask after 200 ms and then every five minutes. Each run
 * asks the site host for the file list, sending the time saved by the last successful run, and
 * downloadFileList fetches any file whose local copy is missing or whose MD5 differs. The caching
 * flag stops runs from overlapping, and cacheLock makes the list's downloads go one after another,
 * each on its own thread while the calling thread waits.
 */
package app.common;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.support.CryptoUtil;
import app.util.FileUtils;
import app.util.HttpLogger;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.RequestConfig;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//web降级缓存
public class WebFileCache {
    /**
     * The timer is created once and later calls reuse it; the activity argument is not used.
     */
    public static Timer cacheTimer;
    /**
     * Set at the start of a run and cleared on every callback path of the list request.
     */
    public static boolean caching;
    public static Object cacheLock = new Object();
    /**
     * Records the current run's start time; it becomes the next lastTime only when the run
     * succeeds.
     */
    public static Date lastCacheDate;

    //启动缓存计时器
    public static void startCacheTimer(Activity act) {
        if (cacheTimer == null) {
            cacheTimer = new Timer();
            cacheTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runCacheTask();
                }
            }, 200, 300 * 1000);//延时200毫秒,5分钟执行一次
        }
    }

    //下载文件列表清单
    public static void cacheWebFiles() {
        try {
            Log.d("CacheWebFiles", "Start");
            // With no site host there is nowhere to ask, so the run ends before caching is set.
            if (StringUtils.isEmpty(WebConfig.getSiteHost())) {
                return;
            }
            // A run still in progress, such as a long download pass, turns this tick into a no-op.
            if (caching) {
                return;
            }
            caching = true;
            lastCacheDate = new Date();

            JsonObject jobj = new JsonObject();
            jobj.addProperty("companyCode", WebConfig.getCompanyCode());
            // The time stored by the previous successful run goes out as lastTime, alongside the
            // company code.
            jobj.addProperty("lastTime", AppHelper.getSetting("cacheWebFiles_lastTime"));
            HttpUtils.sendRequestAsync(WebConfig.getSiteHost() + "/api/config.getchchewebfiles?data=" + jobj.toString(), null, JsonObject.class, RequestConfig.forGet(), new HttpUtils.Callback2<JsonObject>() {
                @Override
                public void onStart(int streamLength) {
                    HttpLogger.logProgressMax(this, streamLength);
                }

                @Override
                public void onProgressChange(int current) {
                    HttpLogger.logProgress(this, current);
                }

                @Override
                public void onSuccess(JsonObject data, RequestConfig config) {
                    try {
                        int code = JsonUtils.getInt(data, "code", 0);
                        if (code == 1) {
                            JsonElement list = data.get("data").getAsJsonObject().get("files");
                            JsonArray files = list.getAsJsonArray();
                            // downloadFileList blocks while it downloads, so caching stays true
                            // until every listed file has been handled.
                            downloadFileList(files);
                            setCaching(false);
                            //设置最后更新时间
                            AppHelper.putSetting("cacheWebFiles_lastTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(getLastCacheDate()));
                            Log.d("CacheWebFiles", "complete,file count:" + files.size() + ",arg:" + jobj.toString());
                        } else {
                            setCaching(false);
                            //提示返回的错误
                            AppHelper.showToast("读取文件错误：" + JsonUtils.getString(data, "msg", ""));
                        }
                    } catch (Exception e) {
                        setCaching(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int httpCode, Exception error, RequestConfig config) {
                    setCaching(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //下载文件清单数组
    public static void downloadFileList(JsonArray files) {
        // Each entry is handled on its own; an exception in one is printed and the loop moves on
        // to the next.
        for (int i = 0; i < files.size(); i++) {
            try {
                JsonObject file = files.get(i).getAsJsonObject();
                String fileUrl = JsonUtils.getString(file, "fileUrl", "");
                String fileMd5 = JsonUtils.getString(file, "fileMd5", "");
                int fileSize = JsonUtils.getInt(file, "fileSize", 0);

                //read url and md5
                if (StringUtils.isEmpty(fileUrl) || StringUtils.isEmpty(fileMd5) || fileSize == 0) {
                    continue;
                }

                //read file
                String cacheDir = AppHelper.getWebCacheDir();
                String savePath = FileUtils.joinPaths(cacheDir, fileUrl.substring(fileUrl.indexOf("//") >= 0 ? fileUrl.indexOf("//") + 2 : 0)).toLowerCase();
                // Paths that resolve outside the cache directory after canonicalisation, for
                // example through "..", are skipped; cacheDir is lowercased to match savePath.
                if (!isInsideDir(cacheDir == null ? "" : cacheDir.toLowerCase(), savePath)) {
                    continue;
                }
                File f = new File(savePath);
                byte[] bytes;
                boolean canUpdate = false;
                //read file md5
                if (f.exists()) {
                    bytes = FileUtils.readFile(f);
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    String md5str = CryptoUtil.bytesToHex(md5.digest(bytes));
                    // The comparison is case-sensitive, so the hex from CryptoUtil.bytesToHex and
                    // fileMd5 must use the same letter case to match.
                    if (!md5str.equals(fileMd5)) {
                        canUpdate = true;
                    }
                } else {
                    canUpdate = true;
                }
                if (canUpdate) {
                    //download and save file
                    synchronized (cacheLock) {
                        try {
                            new Thread() {
                                @Override
                                public void run() {
                                    synchronized (cacheLock) {
                                        HttpUtils.downloadToFileDefault(fileUrl, savePath, RequestConfig.forGet(), new HttpUtils.Callback2<JsonObject>() {
                                            @Override
                                            public void onStart(int streamLength) {
                                                HttpLogger.logProgressMax(this, streamLength);
                                            }

                                            @Override
                                            public void onProgressChange(int current) {
                                                HttpLogger.logProgress(this, current);
                                            }

                                            @Override
                                            public void onSuccess(JsonObject data, RequestConfig config) {
                                                cacheLock.notify();
                                            }

                                            @Override
                                            public void onFailure(int httpCode, Exception error, RequestConfig config) {
                                                error.printStackTrace();
                                                cacheLock.notify();
                                            }
                                        });
                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cacheLock.wait();
                    }
                    Log.d("AppCacheWebFiles", String.format("%s_%s", i, savePath));
                    // A 50 ms pause after each downloaded file spaces out the requests.
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //判断路径是否位于指定目录之内
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        // getCanonicalPath resolves ".." and symbolic links on both sides before the prefix test.
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // Appending the separator keeps a sibling such as "/cache2" from passing for base
        // "/cache"; the base directory itself does not count as inside.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    //定时缓存任务
    public static void runCacheTask() {
        cacheWebFiles();
    }

    public static boolean setCaching(boolean flag) {
        caching = flag;
        return caching;
    }

    public static Date getLastCacheDate() {
        return lastCacheDate;
    }

    //获取缓存锁对象
    public static Object getCacheLock() {
        return cacheLock;
    }

    //判断是否为页面降级缓存的文件类型
    public static boolean isCacheableFile(String url) {
        // The extension is wrapped in dots and searched for in the dot-separated list, so "js"
        // matches ".js." while fragments such as "j" or "ss" do not. An empty extension becomes
        // "..", which never appears.
        return (".html.htm.css.js.jpg.png.gif.ttf.svg.").indexOf("." + FileUtils.getFileExtension(url) + ".") >= 0;
    }
}
