/*
 * Checks for and installs app updates. checkUpdate fetches the JSON at the update config address
 * and compares the installed version first with "forceUpdateVersion", then with "version".
 * Depending on the result it shows a forced or an optional dialog, and either one leads to
 * updateApp. updateApp downloads the package with a progress dialog and accepts it only if its
 * package name and signatures match the installed app, then hands it to the system installer.
 * Versions are compared segment by segment in compareVersion.
 */
package meta.uemapp.training.appcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;

import meta.mhelper.DeviceHelper;
import meta.mhelper.HttpHelper;
import meta.mhelper.HttpRequestConfig;
import meta.mhelper.JsonHelper;
import meta.mhelper.StringHelper;

public class AppUpdate {
    /*
     * 检查并更新Apk文件
     */
    public static void checkUpdate(Activity activity) {
        try {
            // Without an update address, no request is made.
            if (StringHelper.isNullOrEnpty(AppConfig.get_appUpdateConfigUrl())) return;
            Log.d("AppUpdate", "start");

            HttpHelper.doHttpReqeustThread(AppConfig.get_appUpdateConfigUrl(), null, JsonObject.class, HttpRequestConfig.getConfig(), new HttpHelper.OnProgressListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result, HttpRequestConfig config)
                {
                    try {
                        Log.d("AppUpdate", "request config success");
                        String currVersion = DeviceHelper.getAppVersion(AppGlobal.get_appInstance());
                        // A missing "forceUpdateVersion" defaults to "0", which any version with a
                        // positive first segment exceeds, so no forced update is shown.
                        String forceUpdateVersion = JsonHelper.getValue(result, "forceUpdateVersion", "0");

                        if (compareVersion(currVersion, forceUpdateVersion) < 0) {   //低于最低要求版本时强制更新
                            // The forced dialog has only one button and cannot be cancelled, so
                            // the user can only start the download.
                            new AlertDialog.Builder(activity).setTitle("更新").setMessage("当前版本太低，更新后才能使用！" + StringHelper.nullOrEnptyReset(JsonHelper.getValue(result, "forceUpdateContent", ""), "", "\r\n\r\n%s"))
                                    .setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            updateApp(activity, JsonHelper.getValue(result, "appurl", "0") );
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }else {

                            // The optional check runs only when the forced check did not trigger.
                            String newVersion = JsonHelper.getValue(result, "version", "0");
                            if (compareVersion(currVersion, newVersion) < 0) {
                                new AlertDialog.Builder(activity).setTitle("询问").setMessage("检测新版本，需要立即更新吗？" + StringHelper.nullOrEnptyReset(JsonHelper.getValue(result, "updateContent", ""), "", "\r\n\r\n%s"))
                                        .setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                updateApp(activity, JsonHelper.getValue(result, "appurl", "0") );
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create()
                                        .show();

                            }
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateApp(Activity activity, String appurl) {
        try {
            // 从服务器下载文件
            Uri uri = Uri.parse(appurl);
            // The file name is the last path segment. For example, ".../dl/app-release.apk" gives
            // "app-release.apk". A URI with no path makes getPath null, which throws and is caught
            // by the outer try.
            String filename = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
            String savePath =  AppGlobal.get_appPathPublicImageFiles() + File.separator + filename;

            //进度条，这里不使用是否可中断
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载...");
            // The dialog cannot be cancelled, so it stays until the success or failure callback
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();


            HttpRequestConfig requestConfig = HttpRequestConfig.getConfig();
            HttpHelper.dowloadFileThread(appurl, savePath, requestConfig, new HttpHelper.OnProgressListener<JsonObject>(){
                @Override
                public void onProgressSetMax(int progressMax) {
                    progressDialog.setMax(progressMax);
                }

                @Override
                public void onProgressChange(int progress) {
                    progressDialog.setProgress(progress);
                }

                @Override
                public void onSuccess(JsonObject result, HttpRequestConfig config) {

                    progressDialog.dismiss();
                    try {
                        // A package that fails the signature and package check is deleted, not
                        // installed.
                        if (!isSignedLikeInstalledApp(activity, savePath)) {
                            new File(savePath).delete();
                            AppGlobal.toast("安装更新失败");
                            return;
                        }
                        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
                            activity.startActivity(intent);
                        }else
                        {
                            File apkFile = new File(savePath);  //创建file
                            // This authority is fixed, while AppGlobal builds its authority from
                            // the package name, so the two match only while the package is
                            // "meta.uemapp.training".
                            Uri apkUri = FileProvider.getUriForFile(activity, "meta.uemapp.training.fileprovider", apkFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //内置folg标志
                            // The read grant lets the installer open the content URI, which it
                            // could not reach otherwise.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予将要启动的应用临时权限
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
                            activity.startActivity(intent);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        AppGlobal.toast("安装更新失败");
                    }
                }

                @Override
                public void onFaileure(int code, Exception ex, HttpRequestConfig config) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                    AppGlobal.toast("下载安装包失败");
                }
            }, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares dotted versions one segment at a time, and a missing segment counts as "0".
     * Segments made only of digits are compared as BigInteger, which avoids overflow and ignores
     * leading zeros. Any other pair is compared as case-insensitive text. Examples: "1.2" vs
     * "1.10" gives 2 < 10, negative; "1.0" vs "1" gives 0; "1.2a" vs "1.10" compares the text "2a"
     * with "10", and '2' > '1' makes it positive.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c = (x.matches("\\d+") && y.matches("\\d+"))
                    ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareToIgnoreCase(y);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Returns true only when the archive has signatures, carries the same package name as the
     * running app, and its signature array equals the installed one element by element in the same
     * order. A thrown exception is caught in onSuccess, which shows the failure toast.
     */
    private static boolean isSignedLikeInstalledApp(Activity activity, String apkPath) throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) return false;
        if (!activity.getPackageName().equals(archive.packageName)) return false;
        PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
        return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    }
}
