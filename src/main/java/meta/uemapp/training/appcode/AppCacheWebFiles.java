/*
 * Keeps a local cache of site files fresh so pages open faster. A timer asks the server every five
 * minutes for the file list, sending the last successful check time. It then downloads each listed
 * file whose local MD5 differs, one at a time. Shared static state stops overlapping runs:
 * _isRuning blocks a new tick until the current request and download batch finish. _lockObject
 * makes the loop wait for each download to complete. isCacheWebFilesExt is a separate extension
 * test for deciding which requests belong to the cache.
 */
package meta.uemapp.training.appcode;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import meta.mhelper.CryptHelper;
import meta.mhelper.FileHelper;
import meta.mhelper.HttpHelper;
import meta.mhelper.HttpRequestConfig;
import meta.mhelper.JsonHelper;
import meta.mhelper.StringHelper;

/**
 *  缓存站点文件到本地，以便程序打开速度更快
 *  主要文件逻辑文件 .js .css
 */
public class AppCacheWebFiles {
    /**
     * Created once by start and never cleared, so it also marks the task as already started.
     */
    private static Timer _timer;
    /**
     * Set at the start of a tick and cleared on every request outcome: success, error code,
     * exception or failure.
     */
    private static boolean _isRuning;
    private static Activity _activity;
    /**
     * Start time of the latest check. It is saved as lastTime after a successful batch, not the
     * end time.
     */
    private static Date _timeBegin;

    /**
     * Monitor used to hand off between the download loop and each download thread.
     */
    private static Object _lockObject=new Object();

    /**
     * 启动5分钟一次的定时任务
     * @param activity  Activity
     */
    public static void start(Activity activity){
        if (_timer != null) {
            return;
        }
        _activity=activity;
        _timer= new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppCacheWebFiles._checkCacheWebFiles();
            }
        },200,5*60*1000);
    }

    /**
     * 指定的文件 后续判断是否拦截下载
     * @param filename	域名外的 文件名
     * @return	返回true 表示在缓存文件内  否则表示不在
     */
    public static boolean isCacheWebFilesExt(String filename){
        String _cacheWebFilesExt=".html.htm.css.js.jpg.png.gif.ttf.svg.";
        String extname=FileHelper.getFileExtension(filename);
        // Wrapping the extension in dots blocks partial matches. For "app.js", ".js." is found.
        // For "data.json", ".json." is not. An empty extension gives "..", which is not found.
        if (_cacheWebFilesExt.indexOf("." + extname + ".") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 定时任务，执行文件缓存
     */
    private static void _checkCacheWebFiles(){
        try {
            Log.d("CacheWebFiles","Start");
            // No work is done until a home URL root is configured.
            if (StringHelper.isNullOrEnpty(AppConfig.get_appHomeUrlRoot())) {
                return;
            }
            // This skips a tick while the previous request or download batch is still running. The
            // flag is cleared once the request finishes, whatever its outcome.
            if (_isRuning) {	//判断是否在执行中
                return;
            }
            _isRuning=true;
            _timeBegin=new Date();	//上次缓存开始时间
            JsonObject jsonObj=new JsonObject();
            jsonObj.addProperty("companyCode", AppConfig.get_appCompanyCode());
            // The stored time of the last successful batch is sent along with the company code.
            jsonObj.addProperty("lastTime", AppGlobal.get_sharePrivateData("cacheWebFiles_lastTime"));
            HttpHelper.doHttpReqeustThread(AppConfig.get_appHomeUrlRoot()+"/api/config.getchchewebfiles?data="+jsonObj.toString(), null, JsonObject.class, HttpRequestConfig.getConfig(), new HttpHelper.OnProgressListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result, HttpRequestConfig requestConifg) {
                    try {
                        if(JsonHelper.getValue(result, "code", 0)==1){	//成功
                            JsonArray arrFiles=result.get("data").getAsJsonObject().get("files").getAsJsonArray();
                            // Runs synchronously inside the callback, so _isRuning stays true
                            // until every file is handled.
                            _downFiles(arrFiles);
                            _isRuning=false;
                            // Seconds are dropped. For example, a start at 10:07:45 is stored with
                            // time 10:07:00.
                            AppGlobal.set_sharePrivateData("cacheWebFiles_lastTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(_timeBegin));
                            Log.d("CacheWebFiles","complete,file count:"+arrFiles.size()+",arg:"+jsonObj.toString());
                        }else{
                            // On an error code lastTime is not updated, so the next tick sends the
                            // old time again.
                            _isRuning=false;
                            AppGlobal.toast("读取文件错误："+JsonHelper.getValue(result, "msg", ""));
                        }
                    } catch (Exception e) {
                        _isRuning=false;
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFaileure(int errCode, Exception e, HttpRequestConfig requestConifg) {
                    _isRuning=false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断文件路径是否位于指定目录内
     * @param baseFolder 目录
     * @param filePath 文件路径
     * @return 位于目录内返回true
     */
    private static boolean _isInsideFolder(String baseFolder, String filePath) throws IOException {
        // Canonical paths resolve ".." segments before the comparison.
        String basePath = new File(baseFolder).getCanonicalPath();
        String path = new File(filePath).getCanonicalPath();
        // The trailing separator stops "/cache/web2/x" from passing for the base "/cache/web". The
        // base folder itself is not inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * 下载文件，同步执行
     * 校验 文件 fileMd5 判断是否主动下载
     * @param arrFiles 待下载的文件数组
     */
    private static void _downFiles(JsonArray arrFiles){
        for (int i = 0; i < arrFiles.size(); i++) {
            try {
                JsonObject objitem = arrFiles.get(i).getAsJsonObject();
                String fileUrl=JsonHelper.getValue(objitem,"fileUrl","");	//下载路径
                String fileMd5=JsonHelper.getValue(objitem,"fileMd5","");	//文件MD5
                int fileSize=JsonHelper.getValue(objitem,"fileSize",0);	//大小
                // Entries without a URL or MD5, or with size 0, are skipped.
                if(StringHelper.isNullOrEnpty(fileUrl)||StringHelper.isNullOrEnpty(fileMd5)||fileSize==0){
                    continue;
                }
                int urlIndex=fileUrl.indexOf("//");
                if(urlIndex<0){
                    urlIndex=0;
                }else{
                    urlIndex+=2;
                }
                String cacheFolder=AppGlobal.get_appPathCacheWebFiles();
                String saveFileName=FileHelper.combinePath(cacheFolder, fileUrl.substring(urlIndex)).toLowerCase();
                // The cache folder is lowercased to match the lowercased save path. Entries such
                // as "host/../../x" that resolve outside the folder are skipped.
                if(!_isInsideFolder(cacheFolder==null?"":cacheFolder.toLowerCase(), saveFileName)){
                    continue;
                }
                //文件存在并MD5相同则 不下载
                File file=new File(saveFileName);
                // Reads the whole existing file and compares its hex MD5 with the listed value
                // exactly.
                if(file.exists()&&CryptHelper.printHexBinary(MessageDigest.getInstance("MD5").digest(FileHelper.read(file))).equals(fileMd5)){
                    continue;
                }
                synchronized(_lockObject){	//异步任务，所以执行同步等待
                    try {
                        // The new thread blocks on _lockObject until wait() below releases it, so
                        // the download starts only after this loop is already waiting.
                        new Thread(){
                            public void run(){
                                synchronized (_lockObject) {
                                    HttpHelper.dowloadFile(fileUrl, saveFileName, HttpRequestConfig.getConfig(), new HttpHelper.OnProgressListener<JsonObject>() {
                                        @Override
                                        public void onSuccess(JsonObject result, HttpRequestConfig requestConifg) {
                                            _lockObject.notify();
                                        }
                                        @Override
                                        public void onFaileure(int errCode, Exception ex, HttpRequestConfig requestConifg) {
                                            ex.printStackTrace();
                                            _lockObject.notify();
                                        }
                                    });
                                }
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Waits with no timeout until onSuccess or onFaileure notifies.
                    _lockObject.wait();
                }
                Log.d("AppCacheWebFiles", String.format("%s_%s", i, saveFileName));
                // Pauses 50 ms between downloads.
                Thread.sleep(50);	//延迟一点 不要执行太快
            } catch (Exception ex) {
                // An exception affects only this entry. The loop carries on with the next file.
                ex.printStackTrace();
            }
        }
    }
}
