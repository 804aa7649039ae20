/*
 * Holds process-wide static state for the app: the Application reference, a main-thread Handler,
 * an in-memory map cache, settings kept in the "metauem" SharedPreferences file, and directory
 * paths that are created on first use and then remembered in static fields. getApplication fills
 * the application field, either from a value already set or by reflection. Several methods read
 * that field directly, so it must be set first: putPreference, getPreference, showToast,
 * getFilesDir, getFileUri. getSetting and putSetting call getApplication before they touch
 * preferences, so they also work when nothing has set the field yet.
 */
package app.common;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.user.Session;
import app.user.UserSession;
import app.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import meta.helper.StepService;
import meta.uemapp.gfy.model.UserModel;

public class AppHelper {
    /**
     * Lives for the whole process; putCache replaces any earlier entry under the same key.
     */
    public static HashMap<String, HashMap<String, Object>> cache = new HashMap<>();
    public static Application application;
    public static Handler mainHandler;

    public static Session session;
    public static String[] fileList;
    public static String currentFile;
    public static String userKey = null;
    public static boolean agreed = false;
    public static String photoDir;
    public static String downloadDir;
    public static String tempDir;
    public static String webCacheDir;
    public static String filesDirPath;

    public static StepService stepService;

    static {
        // Built in the static initializer on the main looper, so it posts to the UI thread
        // whichever thread first loads the class.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init() {
    }

    public static String mediaPath;

    /**
     * Returns the cached field when it is set. Otherwise it asks
     * ActivityThread.currentActivityThread() for its Application by reflection and caches a
     * non-null result. It returns null when the reflection fails, after printing the exception.
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(
                    (Object) null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app != null) {
                application = (Application) app;
                return (Application) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isSpecialCompany() {
        // A missing user, missing user info or empty company id yields false; only an exact match
        // with the one fixed id yields true.
        UserModel user = UserSession.getInstance().getUser();
        if (user != null && user.getUserInfo() != null) {
            String specId = user.getUserInfo().getCompanyId();
            if (TextUtils.isEmpty(specId)) {
                return false;
            } else {
                return "b2e956ea-8288-45f5-9eaf-e34201fe7521".equals(specId);
            }
        }
        return false;
    }

    public static boolean progressHidden = false;

    /**
     * True hides the loading progress bar of every web layer.
     */
    public static boolean isProgressHidden() {
        return progressHidden;
    }

    public static boolean isAgreed() {
        return agreed;
    }

    public static void setAgreed(boolean agreedFlag) {
        agreed = agreedFlag;
    }

    /**
     * Reads the application field directly instead of calling getApplication, so it throws
     * NullPointerException if the field has not been set yet.
     */
    public static void putPreference(final String prefername, final int mode, final String name, final String value) {
        Application app = application;
        SharedPreferences sp = app.getSharedPreferences(prefername, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
        editor.commit();
    }

    /**
     * A key that is absent from the file comes back as "", not null.
     */
    public static String getPreference(final String preferName, final int mode, final String name) {
        Application app = application;
        SharedPreferences sp = app.getSharedPreferences(preferName, mode);
        return sp.getString(name, "");
    }

    public static String getSetting(final String name) {
        // The call is made only for its side effect of filling the application field, which
        // getPreference then reads.
        getApplication();
        return getPreference("metauem", Context.MODE_PRIVATE, name);
    }

    /**
     * Called once the caches are cleared: the settings go with them.
     */
    public static void onCacheCleared() {
        getApplication().getSharedPreferences("metauem", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Builds <photoDir>/IMG_<yyyyMMdd_HHmmss>.jpg, which has a resolution of one second, so two
     * calls within the same second return the same path. If getPhotoDir returns null, the path
     * begins with "null".
     */
    public static String newPhotoPath() {
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = timeformat.format(new Date());
        String dir = getPhotoDir();
        return dir + File.separator + "IMG_" + timestamp + ".jpg";
    }

    public static void putSetting(final String name, final String value) {
        getApplication();
        putPreference("metauem", Context.MODE_PRIVATE, name, value);
    }

    public static void showToast(final String message) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Toast must be created on the main thread, so calls from other threads are posted through
        // mainHandler.
        boolean iMain = Looper.getMainLooper() == Looper.myLooper();
        if (iMain) {
            Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showMessage(final String message) {
        showToast(message);
    }

    public static HashMap<String, Object> getCache(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        return null;
    }

    public static void putCache(String key, HashMap<String, Object> value) {
        cache.put(key, value);
    }

    public static String getFilesDir() {
        try {
            if (filesDirPath == null) {
                // Memoized: the path is resolved and the folder created only on the first call
                // that succeeds. Later calls return the stored string without checking the folder
                // again.
                filesDirPath = application.getFilesDir().getAbsolutePath();
                File file = new File(filesDirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return filesDirPath;
    }

    public static String getTempDir() {
        try {
            if (tempDir == null) {
                Application application = getApplication();
                // If external cache storage is unavailable, this is null and the exception is
                // swallowed. tempDir stays null, the method returns null, and the next call tries
                // again.
                File cache = application.getExternalCacheDir();
                tempDir = FileUtils.joinPaths(cache.getAbsolutePath(), "uemapptemp");
                File temp = new File(tempDir);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return tempDir;
    }

    public static String getCachePath() {
        return getTempDir();
    }

    public static String getAppCachePath() {
        return getWebCacheDir();
    }

    public static String getWebCacheDir() {
        try {
            if (webCacheDir == null) {
                String dir = getFilesDir();
                // Builds on getFilesDir, so it shares that method's need for the application
                // field.
                webCacheDir = FileUtils.joinPaths(dir, "cachewebfiles");
                File cacheDir = new File(webCacheDir);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webCacheDir;
    }

    public static String getPhotoDir() {
        try {
            if (photoDir == null) {
                // Uses the public Pictures directory with a "MetaPhoto" subfolder.
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                photoDir = FileUtils.joinPaths(pictures.getAbsolutePath(), "MetaPhoto");
                File folder = new File(photoDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return photoDir;
    }

    public static String getDownloadDir() {
        try {
            if (downloadDir == null) {
                File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Uses the same "MetaPhoto" subfolder name as getPhotoDir, but under the public
                // Downloads directory.
                downloadDir = FileUtils.joinPaths(download.getAbsolutePath(), "MetaPhoto");
                File temp = new File(downloadDir);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadDir;
    }

    public static Uri getFileUri(String file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(file));
        } else {
            fileUri = FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", new File(file));
        }
        return fileUri;
    }

    public static String getCurrentFile() {
        return currentFile;
    }

    public static String[] getFileList() {
        return fileList;
    }

    public static void setUserKey(final String userKey) {
        // Null or empty keys are ignored, so once set, the key cannot be cleared through this
        // setter.
        if (!TextUtils.isEmpty(userKey)) {
            AppHelper.userKey = userKey;
        }
    }

    public static String getUserKey() {
        return userKey;
    }

    public static void stopStepService() {
        try {
            // Calls onDestroy directly and then drops the reference. If onDestroy throws, the
            // field keeps the old service.
            if (stepService != null) {
                stepService.onDestroy();
                stepService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertImageToGallery(String path) {
        ContentValues values = new ContentValues();
        // Registers the file by its absolute path as a JPEG row in MediaStore, and only when the
        // insert returns a URI does it broadcast a media scan for it.
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = AppHelper.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            AppHelper.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }
}
