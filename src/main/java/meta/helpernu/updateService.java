/*
 * Downloads a new APK for this app through the system DownloadManager each time the service is
 * started, and installs it when the download-complete broadcast arrives. startDownload sets the
 * shared downloadManager and receiver fields, queues the request and registers the receiver. The
 * receiver depends on downloadManager already being set, and it launches the package installer
 * only after the downloaded archive's signing certificates match the installed app's. The service
 * then stops itself, and onDestroy unregisters the receiver.
 */
package meta.helpernu;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.util.Arrays;
import java.util.HashSet;

import meta.uemapp.training.R;

public class updateService extends Service {
    /**
     * Created and registered in startDownload and unregistered in onDestroy; it stays null when no
     * start command has run.
     */
    public DownloadReceiver receiver;
    public DownloadManager downloadManager;

    /**
     * Inner, non-static class, so it uses the outer service's downloadManager, startActivity and
     * stopSelf.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                // The id comes from the broadcast itself, or is -1 when the extra is missing.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    Uri downUri = downloadManager.getUriForDownloadedFile(downId);
                    String apkPath = getDownloadedFilePath(downId);
                    // Installs only when all three checks pass: the download has a content URI, it
                    // has a local file path, and the signatures match.
                    if (downUri != null && apkPath != null && hasSameSignature(apkPath)) {
                        installApk(downUri);
                    }
                }
                // Runs whether or not the install was launched, which ends the service and leads
                // to onDestroy.
                stopSelf();
            }
        }
        /**
         * Starts a view activity with the APK MIME type. NEW_TASK is needed because it starts from
         * a service context rather than an activity. Failures such as no matching activity are
         * printed and ignored.
         */
        public void installApk(Uri uri){
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uri,"application/vnd.android.package-archive");
            try {
                startActivity(install);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Queries the download by id and reads the local URI column of the first row. It returns null
     * when there is no cursor, no row or no URI.
     */
    private String getDownloadedFilePath(long downId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            return localUri == null ? null : Uri.parse(localUri).getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Compares the certificate sets as HashSets, so order and duplicates do not matter: {A,B}
     * matches {B,A}, but {A} does not match {A,B}. Any exception, such as a failed lookup of the
     * app's own package, yields false.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed or has no signatures never matches.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each call replaces both fields and queues a new request for the URL held in the appApkUrl
     * string resource.
     */
    public final void startDownload(){
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        receiver = new DownloadReceiver();

        //设置下载地址
        Uri downUri = Uri.parse(getString(R.string.appApkUrl));
        DownloadManager.Request down = new DownloadManager.Request(downUri);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);


        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        down.setVisibleInDownloadsUi(true);
        // The saved file is named after the URL's last path segment, so .../app.apk is stored as
        // app.apk in the app's external Download directory.
        String path = downUri.getLastPathSegment();
        down.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,path);
        downloadManager.enqueue(down);
        //注册广播接收器
        registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
    @Override
    public void onDestroy() {
        // Null when the service is destroyed without startDownload having run.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }
}
