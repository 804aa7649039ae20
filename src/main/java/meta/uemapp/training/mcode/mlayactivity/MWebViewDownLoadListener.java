package meta.uemapp.training.mcode.mlayactivity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import meta.mhelper.FileHelper;
import meta.mhelper.HttpHelper;
import meta.mhelper.HttpRequestConfig;
import meta.mhelper.PermissionHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.appcode.AppGlobal;

public class MWebViewDownLoadListener implements DownloadListener {
    private MLayview _mlayview;

    public MWebViewDownLoadListener(MLayview mlayview) {
        _mlayview = mlayview;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        try {
            // Proceeds only when the permission helper returns true; otherwise the request ends
            // here with nothing saved.
            if (PermissionHelper.requestPermissionExternalStorage(_mlayview.get_activity())) {
                Uri uri = Uri.parse(url);
                // The name is the decoded last path segment. When that segment holds filename=,
                // the text after it is used with whitespace and characters invalid in file names
                // removed; otherwise the query is dropped. For example, .../get?filename=a%20b.pdf
                // gives ab.pdf, and .../doc.pdf?v=1 gives doc.pdf.
                String fileName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
                String[] items = fileName.split("filename=");
                if (items.length > 1 && items[1] != null && items[1].length() > 0) {
                    fileName = items[1].replaceAll("[\\s\\\\/:*?\"<>|]", "");
                } else {
                    fileName = fileName.split("\\?")[0];
                }
                final String saveFileName = AppGlobal.get_appPathPublicWork() + File.separator + fileName;
                // Rejects names such as ../x that would resolve outside the work folder; the catch
                // below shows the message as a toast.
                if (!_isInsideFolder(AppGlobal.get_appPathPublicWork(), saveFileName)) {
                    throw new IllegalArgumentException("文件名无效：" + fileName);
                }
                if (new File(saveFileName).exists()) {
                    // No opens the copy already saved, and Yes deletes it and downloads again.
                    // setCancelable(false) forces one of the two choices.
                    AlertDialog.Builder builder = new AlertDialog.Builder(_mlayview.get_activity()).setTitle("询问").setMessage("文件已存在，是否重新下载？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openFile(saveFileName, null);
                        }
                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new File(saveFileName).delete();
                            _downloadFileAndOpen(url, saveFileName);
                        }
                    }).setCancelable(false);
                    builder.create().show();
                } else {
                    _downloadFileAndOpen(url, saveFileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobal.toast(e.getMessage());
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments, and requires the base plus a separator
     * as the prefix. This way a sibling such as /work2/f is not taken as inside /work.
     */
    static boolean _isInsideFolder(String folder, String filePath) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private void _downloadFileAndOpen(String url, final String saveFileName) {
        final ProgressDialog progressDialog = new ProgressDialog(_mlayview.get_activity());  // 进度条，在下载的时候实时更新进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);// 设置ProressDialog 的进度条是否不明确
        // The back key may close the dialog, but taps outside it do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Progress callbacks pass the maximum and then the current value to the dialog. On success
        // the dialog closes and the file opens; on failure it closes and a toast is shown.
        HttpHelper.dowloadFileThread(url, saveFileName, HttpRequestConfig.getConfig(), new HttpHelper.OnProgressListener<String>() {
            @Override
            public void onProgressSetMax(int progressMax) {
                progressDialog.setMax(progressMax);
            }

            @Override
            public void onProgressChange(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(String text, HttpRequestConfig config) {
                try {
                    progressDialog.dismiss();
                    openFile(saveFileName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaileure(int code, Exception ex, HttpRequestConfig config) {
                progressDialog.dismiss();
                AppGlobal.toast("文件下载失败，请稍后再试！");
            }
        });
    }


    /**
     * Opens a saved file with an app that handles it. When fileMimeType is null or empty, the type
     * is taken from the file name.
     */
    public static void openFile(String fileName, String fileMimeType) {
        try {
            String mimeType = "*/*";
            if (StringHelper.isNullOrEnpty(fileMimeType)) {
                mimeType = FileHelper.getFileMimeTypeForOpen(fileName);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //安卓版本小于7.0使用
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The intent is started from the application context, not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.fromFile(new File(fileName));
                intent.setDataAndType(data, mimeType);
                AppGlobal.get_appInstance().startActivity(intent);
            } else {
                // authority要与provider中的保持一致
                Uri contentUri = FileProvider.getUriForFile(AppGlobal.get_appInstance(),
                        "meta.uemapp.training.fileprovider",
                        new File(fileName));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 临时赋予读写Uri的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setData(contentUri);
                AppGlobal.get_appInstance().startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            // No installed app handles the intent, so the system message is shown.
            AppGlobal.toast((ex.getMessage()));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Other failures, such as a path that the FileProvider configuration does not cover,
            // show a generic no-app toast.
            AppGlobal.toast("未找到应用打开文件");
        }
    }
}
