/*
 * Handles WebView download requests. onDownloadStart asks for storage write permission, then
 * builds a file name from the URL and places it under the app's download directory. It rejects any
 * result that lands outside that directory, and either asks before re-downloading an existing file
 * or starts downloadWithProgress. downloadWithProgress shows a horizontal progress dialog that
 * HttpUtils callbacks drive, and on success hands the file to openFile, which launches a viewer
 * through an ACTION_VIEW intent.
 */
package app.bridge;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.common.AppHelper;
import app.util.FileUtils;
import app.util.HttpUtils;
import app.util.PermissionUtils;
import app.util.RequestConfig;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;

import meta.uemapp.training.R;

public class DownloadHandler implements DownloadListener {

    /**
     * Supplies the activity that hosts the progress and confirmation dialogs; it must be attached
     * to an activity before a download starts.
     */
    public MLayview webView;

    public DownloadHandler(MLayview mLayview) {
        this.webView = mLayview;
    }

    /**
     * Static entry point for code that holds a handler; it runs the same progress download as a
     * new request, but skips the permission request and the existing-file check.
     */
    public static void startDownload(DownloadHandler that, String url, String path, String contentType) {

        that.downloadWithProgress(url, path, contentType);
    }

    public static void openFile(String path, String contentType) {
        try {
            if (StringUtils.isNotEmpty(contentType))
                contentType = FileUtils.getMimeType(path);
            else
                contentType = "*/*";
            Intent intent = null;
            // Before Android N a plain file URI can be given to another app. From N onward a
            // content URI is built through FileProvider with the authority
            // "<package>.fileprovider", so a provider with exactly that authority and a path root
            // covering the file must be declared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the intent is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.fromFile(new File(path));
                intent.setDataAndType(data, contentType);

                AppHelper.getApplication().startActivity(intent);
            } else {
                String fileProvider = AppHelper.getApplication().getPackageName() + ".fileprovider";
                Uri uri = FileProvider.getUriForFile(AppHelper.getApplication(), fileProvider, new File(path));

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The grant flags let the receiving app open the content URI, which it could not
                // reach without them.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setData(uri);
                AppHelper.getApplication().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToast("未找到应用打开文件");
        }
    }

    public final void downloadWithProgress(String url, final String path, String contentType) {
        // The dialog can be dismissed with the back button but not by touching outside it; no
        // cancel listener is attached here.
        final ProgressDialog progressDialog = new ProgressDialog(webView.getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        RequestConfig config = RequestConfig.forGet();
        config.contentType = contentType;
        HttpUtils.downloadFileAsync(url, path, config, new HttpUtils.Callback2<String>() {
            @Override
            public void onStart(int max) {
                // The total from onStart becomes the dialog's maximum, so the later progress
                // values are shown on the same scale.
                progressDialog.setMax(max);
            }

            @Override
            public void onProgressChange(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(String response, RequestConfig config) {
                try {
                    progressDialog.dismiss();
                    // The dialog is closed before the viewer opens; no content type is passed, so
                    // openFile picks one itself.
                    openFile(path, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Exception e, RequestConfig config) {
                progressDialog.dismiss();
                AppHelper.showToast("文件下载失败，请稍后再试！");
            }
        }, true);
        return;
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType,
                                long contentLength) {
        try {

            // The whole download flow sits inside this lambda, so none of it runs unless
            // PermissionUtils invokes it.
            PermissionUtils.requestPermissions(webView.getActivity(), Collections.singletonList("android.permission.WRITE_EXTERNAL_STORAGE"), null, () -> {
                Uri source = Uri.parse(url);
                // The name is the URL-decoded last path segment. For
                // ".../get?id=1&filename=a%20b.pdf" the segment decodes to "get?id=1&filename=a
                // b.pdf" and the split below yields "a b.pdf". For ".../report.pdf?v=2" there is
                // no filename marker, so the query is cut off, leaving "report.pdf".
                String path = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));

                final String[] split = (path).split("filename=");
                if (split.length > 1 && split[1] != null && split[1].length() > 0) {
                    path = split[1].replaceAll("", "");
                } else {
                    path = path.split("\\?")[0];
                }

                String dest = AppHelper.getDownloadDir() + File.separator + path;
                File file = new File(dest);
                // A decoded name such as "../x" or an empty name would put dest outside the
                // download directory or on the directory itself; both fail the check and the
                // download is refused.
                if (!isInsideDir(new File(AppHelper.getDownloadDir() + File.separator), file)) {
                    AppHelper.showToast("文件下载失败，请稍后再试！");
                    return;
                }
                // The dialog cannot be cancelled, so the user must choose one of its two buttons.
                // Both listeners get dest, and the positive one also gets the URL and MIME type it
                // needs to start the download again.
                if (file.exists()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(webView.getActivity(), R.style.BaseDialog);
                    alertDialog.setTitle("");
                    alertDialog.setMessage("文件已存在，是否重新下载？");
                    alertDialog.setNegativeButton("", new DismissListener(this, dest));
                    alertDialog.setPositiveButton("", new FileDeleteListener(this, dest, url, mimeType));
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                } else {
                    downloadWithProgress(url, dest, mimeType);
                }

            });


        } catch (Exception e) {
            // This catches exceptions thrown while requesting the permission; if the lambda runs
            // later, its exceptions do not reach this block.
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }

    }

    /**
     * Both paths are made canonical, so ".." segments and symlinks are resolved before the
     * comparison. The separator is added to the base so that "/d2/x" does not pass as being inside
     * "/d". The file must be strictly longer than the prefix, so the directory itself fails, and
     * an IOException also counts as outside.
     */
    static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix) && filePath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

}
