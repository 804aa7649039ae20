/*
 * Acts as a static hub of process-wide helpers. It finds the Application by reflection and caches
 * it, and nearly every other member depends on that instance. Storage directories are resolved
 * lazily, created on first use and then cached. It also holds a small shared state: the current
 * activity, the arguments and return values passed across activity results, a single step service
 * and the login user id. UI helpers (toast, alert), photo file naming, URI building, gallery
 * registration and a private SharedPreferences store named "metauem" complete it.
 */
package meta.uemapp.training.appcode;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import meta.helper.StepService;
import meta.mhelper.FileHelper;
import meta.mhelper.PermissionHelper;

public class AppGlobal {
    private static StepService _stepService;

    /**
     * Forwards the shutdown to the step service if one was created. The field is not cleared, and
     * any exception is only printed.
     */
    public static void onDestroy() {
        try {
            if (_stepService != null) {
                _stepService.onDestroy();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Application全局变量
     */
    private static Application _appInstance;
    /**
     * Returns the cached Application. Otherwise it calls
     * ActivityThread.currentActivityThread().getApplication() through reflection and caches a
     * non-null result. It returns null if reflection fails, and the next call then tries again.
     */
    public static Application get_appInstance() {

        if (_appInstance != null) return  _appInstance;
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            if (app != null) {
                _appInstance = (Application) app;
                return _appInstance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 临时存放：当前窗口实例
     */
    private static Activity _appCurrentActivity;
    public static Activity get_appCurrentActivity() {
        return _appCurrentActivity;
    }
    public static void set_appCurrentActivity(Activity value) {
        _appCurrentActivity = value;
    }

    /*
     *缓存目录(程序的专属目录，app卸载时会删除)
     *   规则：应用目录/files/cachewebfiles
     */
    private static String _appPathCacheWebFiles;
    /**
     * The path is cached before the directory is created, so a failed mkdirs is not retried. If
     * building the path throws, the field stays null and the next call tries again.
     */
    public static String get_appPathCacheWebFiles() {
        if (_appPathCacheWebFiles == null) {
            try {
                _appPathCacheWebFiles = FileHelper.combinePath(get_appPathWork(), "cachewebfiles");

                final File dir = new File(_appPathCacheWebFiles);
                if (!dir.exists()) {    //如果目录不存在，新增目录
                    // The boolean result of mkdirs is ignored, so callers cannot tell whether the
                    // directory exists.
                    dir.mkdirs();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _appPathCacheWebFiles;
    }


    /*
     * 工作目录(程序的专属目录，app卸载时会删除)
     *   规则：应用目录/files/
     */
    private static String _appPathWork;
    public static String get_appPathWork() {
        if (_appPathWork == null) {
            try {
                // If get_appInstance returns null, this throws and is caught, and the method
                // returns null.
                _appPathWork = get_appInstance().getFilesDir().getAbsolutePath();

                final File dir = new File(_appPathWork);
                if (!dir.exists()) {    //如果目录不存在，新增目录
                    dir.mkdirs();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _appPathWork;
    }

    /*
     * 公共图片目录
     *   规则：SD卡/Pictures/MetaPhoto/
     */
    private static String _appPathPublicImageFiles;
    public static String get_appPathPublicImageFiles() {
        if (_appPathPublicImageFiles == null) {
            try {
                // This is the shared Pictures folder, not app-private storage. updateApp also
                // saves downloaded packages here.
                File fpahRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) ;
                _appPathPublicImageFiles = FileHelper.combinePath(fpahRoot.getAbsolutePath(), "MetaPhoto");
                final File dir = new File(_appPathPublicImageFiles);
                if (!dir.exists()) {    //如果目录不存在，新增目录
                    dir.mkdirs();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _appPathPublicImageFiles;
    }

    /*
     * 公共工作目录
     *   规则：SD卡/Documents/MetaPhoto/
     */
    private static String _appPathPublicWork;
    public static String get_appPathPublicWork() {
        if (_appPathPublicWork == null) {
            try {
                File fpahRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) ;
                _appPathPublicWork = FileHelper.combinePath(fpahRoot.getAbsolutePath(), "MetaPhoto");
                final File dir = new File(_appPathPublicWork);
                if (!dir.exists()) {    //如果目录不存在，新增目录
                    dir.mkdirs();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _appPathPublicWork;
    }

    /*
     * 临时目录(程序的专属目录，app卸载时会删除)
     *   规则：外部缓存目录/uemapptemp
     */
    private static String _appPathTempFiles;
    public static String get_appPathTempFiles() {
        if (_appPathTempFiles == null) {
            try {
                // getExternalCacheDir can return null when external storage is not available. The
                // resulting exception is caught and this returns null.
                _appPathTempFiles = FileHelper.combinePath(get_appInstance().getExternalCacheDir().getAbsolutePath(), "uemapptemp");

                final File dir = new File(_appPathTempFiles);
                if (!dir.exists()) {    //如果目录不存在，新增目录
                    dir.mkdirs();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return _appPathTempFiles;
    }

    /*
     * 生成一个图片文件名称 （文件夹/IMG_yyyyMMdd_HHmmss.jpg）
     */
    public static String bulidImageFileName() {
        // The name has one-second resolution, so two calls within the same second give the same
        // path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = formatter.format(new Date());
        return get_appPathPublicImageFiles() + File.separator + "IMG_" + date + ".jpg";
    }

    /*
     * 根据文件名生成Uri
     */
    public static Uri bulidUriFromFileName(String fileName) {

        //7.0以下用  Uri.fromFile(file);
        //7.0以上用  FileProvider.getUriForFile
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
            return Uri.fromFile(new File(fileName));
        }

        // From Android 7.0 (N) on, a content URI is built with the authority package name +
        // ".fileprovider". That authority must match a provider declared for the app, and the file
        // must lie under a path the provider is configured to share.
        return FileProvider.getUriForFile(get_appInstance(), get_appInstance().getPackageName() + ".fileprovider", new File(fileName));
    }

    /**
     * StartActivityForResult传递的参数，在OnActivityResult中获取启动参数时候使用
     */
    private static HashMap<String, HashMap<String, Object>> _activityResultArgs = new HashMap<String, HashMap<String, Object>>();
    public static HashMap<String, Object> get_activityResultArg(String key) {
        if (_activityResultArgs.containsKey(key)) return _activityResultArgs.get(key);
        return null;
    }
    public static void set_activityResultArg(String key, HashMap<String, Object> value) {
        _activityResultArgs.put(key, value);
    }

    /**
     * 小程序供ActivityResult之后返回的值;
     */
    private static String[] _returnValues;
    public static String[] get_returnValues() {
        return _returnValues;
    }
    public static void set_returnValues(String[] value) {
        _returnValues = value;
    }

    /**
     * 全局：计步传感器
     */
    public static StepService get_stepService(Activity activity) {
        // The service is created and started only after the permission helper returns true.
        // Otherwise this returns null, and the next call tries again.
        if (_stepService == null) {
            if (PermissionHelper.requestPermissionRecognition(activity)) {
                _stepService = new StepService();
                // onStartCommand is called directly with no intent and zero flags and start id.
                _stepService.onStartCommand(null, 0, 0);
            }
        }
        return _stepService;
    }

    /**
     * Toast显示
     */
    public static void toast(String message) {
        // Uses the Application context, so it works without an activity, but a null instance
        // throws.
        Toast.makeText(get_appInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 模式显示提示信息，只有一个确定按钮
     */
    public static void alert(Activity activity, String message) {
        // The dialog cannot be dismissed by back or by tapping outside, so the OK button is the
        // only way to close it.
        new AlertDialog.Builder(activity).setTitle("消息").setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 保存成功之后，通知系统这个文件是存在的，也就是可以在相册中看到的意思
     */
    public static void sendAlbum(String fileName){
        //保存文件到相册
        ContentValues values = new ContentValues();
        // The row is given the full file path and a JPEG type, so every file sent here is
        // registered as a JPEG image.
        values.put(MediaStore.Images.Media.DATA, fileName);   //值为文件的全路径
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = get_appInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            // The broadcast is sent only when the MediaStore insert returned a URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            get_appInstance().sendBroadcast(intent);
        }
    }

    /**
     * 保存用户私有设置
     * @param key 键
     * @param value 值
     */
    public static void set_sharePrivateData(String key, String value) {
        // Called only for its side effect: it fills _appInstance, which _setShareData reads
        // directly.
        get_appInstance();
        _setShareData("metauem", 0, key, value);
    }
    public static String get_sharePrivateData(String key) {
        get_appInstance();
        return _getShareData("metauem", 0, key);
    }
    public static void clear_sharePrivateData() {
        // Mode 0 is the private mode. apply writes in the background, so the clear may not be on
        // disk yet when this returns.
        SharedPreferences preferences = get_appInstance().
                getSharedPreferences("metauem", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取内部存储
     */
    private static void _setShareData(String category, int mode, String key, String value) {
        SharedPreferences preferences = _appInstance.
                getSharedPreferences(category,mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    private static String _getShareData(String category, int mode, String key) {
        SharedPreferences preferences = _appInstance.
                getSharedPreferences(category,mode);
        // A missing key returns "", never null, so an empty value and a missing one look the same.
        return preferences.getString(key, "");
    }

    /**
     * 登录用户Id
     */
    private static String _loginUserId;
    public static String get_loginUserId() {
        return _loginUserId;
    }
    public static void set_loginUserId(String value) {
        _loginUserId = value;
    }
}
