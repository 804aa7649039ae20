/*
 * Prepares a download path in the app cache for an APK named after its URL, and installs a
 * downloaded APK by the route the running Android version allows. prepareDownloadDir sets the
 * shared static downloadDir and path fields. installApk first checks that the file parses as a
 * package. It then takes the permission-checked FileProvider route on 8.0 and later, the
 * FileProvider route alone on 7.x, and a plain file URI before that. Several public methods are
 * other names that forward to these.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import meta.uemapp.training.R;

public class ApkUtils {
    /**
     * Both fields stay empty until prepareDownloadDir runs; after that, path holds the download
     * directory plus the APK file name.
     */
    public static String downloadDir = "",path="";

    /**
     * getPackageArchiveInfo returns null when the file can't be read as a package, so a missing or
     * unreadable file counts as invalid.
     */
    public static boolean isValidApk(Context context, String apkPath) {
        PackageInfo apkPackageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return apkPackageInfo != null;
    }

    public static boolean canInstall(Context context, String apkPath) {
        return isValidApk(context, apkPath);
    }

    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        return getApkPackageInfo(context, apkPath);
    }

    /**
     * Only computes and prepares the download path; nothing is opened or downloaded here.
     */
    public static void openUrl(Context context, String apkUrl) {
        prepareDownloadDir(context, apkUrl);
    }

    public static void installWithFileProvider(Context context, String apkPath) {
        installApkWithProvider(context, apkPath);
    }

    public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
        PackageInfo apkPackageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return apkPackageInfo;
    }

    /**
     * Example: a URL ending in "/files/app-2.apk" gives apkName "app-2.apk" and path
     * "<cache>/download/app-2.apk". If the directory already exists, every file in it is deleted
     * except one with that same name, so an earlier download of the same APK is kept.
     */
    public static void prepareDownloadDir(Context context,String apkUrl){
        downloadDir = context.getCacheDir() + File.separator + "download" + File.separator;
        File dir = new File(downloadDir);
        String[] urlSplit=apkUrl.split("/");
        String apkName=urlSplit[urlSplit.length-1];
        if (!dir.exists()) {
            // mkdir creates only the last directory level, which is enough because the cache
            // directory itself already exists.
            dir.mkdir();
        } else { // 如果下载文件夹存在,判断文件夹中是否存在apk
            File[] files = dir.listFiles();
            for (File file : files) { // 这里做个判断,如果当前文件名和要保存的文件名一样,则不删除
                String fileName = file.getName();
                if (!fileName.equals(apkName)) {
                    file.delete();
                }
            }
        }
        path=downloadDir+apkName;
    }

    public static void installApk(Context context, String apkPath) {
        if (!isValidApk(context, apkPath)) {
            return;
        }

        // 按系统版本选择安装方式
        int installerPackageName = -1;
        // The branch stores the matching version constant so the switch below can choose the
        // route. For example, SDK 26 or higher stores O, while SDK 24 or 25 stores N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installerPackageName = Build.VERSION_CODES.O;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installerPackageName = Build.VERSION_CODES.N;
        } else {
            installerPackageName = -1;
        }

        switch (installerPackageName) {
            case Build.VERSION_CODES.O:
                // Android 8.0及以上，请求安装权限
                requestInstallPermissionAndInstall(context, apkPath);

                break;
            case Build.VERSION_CODES.N:
                // Android 7.0及以上，使用FileProvider
                installApkWithProvider(context, apkPath);
                break;
            default:
                // 在Android 7.0之前的版本，直接安装
                installApkLegacy(context, apkPath);
                break;
        }
    }

    public static void installApkLegacy(Context context, String apkPath) {
        String cmd = "file://" + apkPath;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(cmd),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApkWithProvider(Context context, String apkPath) {
        Uri providerUri, resultUri;
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // file; otherwise getUriForFile throws.
        providerUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));  //参数二:fileprovider的authority

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addFlags keeps NEW_TASK, whereas a second setFlags would replace it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 临时授予读取权限
        resultUri = providerUri;
        intent.setDataAndType(resultUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void requestInstallPermissionAndInstall(Context context, String apkPath) {
        // 检查是否还没有获得权限
        if (!context.getPackageManager().canRequestPackageInstalls()) {
            // Without the permission nothing is installed here. The dialog only sends the user to
            // the settings screen, and a later call is needed to install.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BaseDialog);
            //设置点击屏幕Dialog不消失
            builder.setCancelable(false);
            //设置内容
            builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
            //设置确定按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //跳转到设置中允许安装未知来源的APP界面
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    ((Activity) context).startActivityForResult(intent, 0x101);
                }
            });
            builder.show();
        } else {
            // 已经拥有权限，可以直接安装
            installApkWithProvider(context, apkPath);
        }
    }
}
