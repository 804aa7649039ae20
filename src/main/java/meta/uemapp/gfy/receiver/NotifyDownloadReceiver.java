/*
 * Finds a downloaded APK's path and starts installing it, taking the path from the intent's "path"
 * extra or else from the "download" SharedPreferences. With no path it stops. If
 * ApkUtils.canInstall rejects the file, the file is deleted instead. Otherwise it installs through
 * FileProvider on API 24 and above, or directly below that.
 */
package meta.uemapp.gfy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.support.ApkUtils;

import java.io.File;

/**
 * @Description : 下载接收器
 */
public class NotifyDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 得到Path
        String path = intent.getExtras().getString("path");
        Log.i("path", "intentPath:" + ApkUtils.path);
        if (TextUtils.isEmpty(path)) {
            // 如果intent没有得到路径，首先先从sharedPreferences中去寻找
            SharedPreferences sharePref = context
                    .getSharedPreferences(
                            "download", Context.MODE_PRIVATE);
            // The empty default means a missing key falls through to the empty-path return below.
            path = sharePref.getString("path", "");
        }
        // 如果还是为空路径，判定为下载失败
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Log.i("path", "Path:" + ApkUtils.path);
        // 用path判定是否可安装
        if (!ApkUtils.canInstall(context, path)) {
            // 如果不可安装，可能路径或文件错误
            // 首先将错误的文件删除
            File targetFile = new File(path);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            return;
        }
        // 开始安装
        // 7.0 以上用FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            ApkUtils.installWithFileProvider(context, path);
        } else {
            ApkUtils.installApk(context, path);
        }
    }
}
