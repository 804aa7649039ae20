/*
 * App-update dialog that shows the version and release notes from an OldUpdateBean, decides
 * whether the update is forced, and downloads and installs the APK. When the dialog is created it
 * checks the file at ApkUtils.path. A file whose package version name matches the offered version
 * counts as downloaded, and any other file is deleted. The update button either installs that file
 * or starts an OkHttp download. The download's DownloadCallback writes the body to the same path,
 * pushes progress to the bar on the UI thread, and installs on success. A failure, a too-small
 * body, and the skip or background actions all dismiss and fire the confirm listener, so the
 * caller carries on the same way in each case.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.text.HtmlCompat;

import app.ui.binding.OldUpdateDialogBinding;
import app.common.AppHelper;
import app.support.ActivityStack;
import app.support.ApkUtils;
import app.support.ImageUrlUtil;
import app.util.DeviceUtils;

import com.aliyun.svideo.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import meta.uemapp.gfy.model.OldUpdateBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新对话框
 */
public class UpdateDialog extends BaseConfirmDialog {
    public OldUpdateDialogBinding binding;
    public Context context;
    public OldUpdateBean updateBean;
    /**
     * Set in onCreate by the file check and read by the update button. The download never sets it,
     * so a finished download is installed from the callback instead.
     */
    public Boolean downloaded = false;
    /**
     * A forced update hides the skip icon at once, and hides the run-in-background view once a
     * download starts.
     */
    public Boolean forceUpdate = false;

    public UpdateDialog(Context context, int themeResId, OldUpdateBean updateBean) {
        super(context, themeResId);
        this.context = context;
        this.updateBean = updateBean;
    }

    public final void downloadApk(String url) {
        // 下载APK
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the request on OkHttp's threads, so DownloadCallback must switch to the UI
        // thread for every view change. A new client is built on each call.
        client.newCall(request).enqueue(new DownloadCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OldUpdateDialogBinding.inflate(getLayoutInflater());
        String version = DeviceUtils.getVersionName(context);
        binding.versionTv.setText(String.format("v%s", updateBean.getVersion()));
        // Holds whatever ImageUrlUtil.isVersionLower reports when given the force-update version
        // first and the installed version name second.
        forceUpdate = ImageUrlUtil.isVersionLower(updateBean.getForceUpdateVersion(), version);
        // The background view stays hidden until a non-forced download starts.
        binding.updateBackgroundRoot.setVisibility(View.GONE);
        binding.linkTv.setOnClickListener(v -> {
            Uri uri = Uri.parse(updateBean.getAppUrl());
            // 创建意图并启动
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        });
        if (forceUpdate) {
            // 强制更新
            String forceUpdateContent = updateBean.getForceUpdateContent();
            //把\r\n替换成标签<br>
            forceUpdateContent = forceUpdateContent.replace("\r\n", "<br>");
            // Release notes arrive with \r\n breaks. Turning them into <br> keeps the breaks,
            // because fromHtml collapses raw line breaks into spaces.
            binding.contentTv.setText(HtmlCompat.fromHtml(forceUpdateContent, 1));
            binding.notUpdateIv.setVisibility(View.GONE);
        } else {
            String updateContent = updateBean.getUpdateContent();
            //把\r\n替换成标签<br>
            updateContent = updateContent.replace("\r\n", "<br>");
            binding.contentTv.setText(HtmlCompat.fromHtml(updateContent, 1));
            binding.notUpdateIv.setVisibility(View.VISIBLE);
        }
        setContentView(binding.getRoot());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        // 禁止返回键取消
        setCancelable(false);
        getWindow().setAttributes(params);

        // This check runs before the button is wired, and it decides whether the first tap
        // installs or downloads. Example: the offered version is 2.1.0 and a leftover APK reports
        // 2.0.9, so the file is deleted, downloaded stays false, and a tap starts a fresh
        // download.
        File file = new File(ApkUtils.path);
        downloaded = false;
        if (file.exists()) {
            PackageInfo packageInfo = ApkUtils.getPackageInfo(context, ApkUtils.path);
            // When getPackageInfo returns null, for instance for a partial file, the file is
            // deleted as well.
            if (null != packageInfo && updateBean.getVersion().equals(packageInfo.versionName)) {
                downloaded = true;
            } else {
                file.delete();
                downloaded = false;
            }
        }
        if (downloaded) {
            AppHelper.showToast("下载已完成， 是否立即更新");
        }

        binding.updateTv.setOnClickListener(v -> {
            if (downloaded) {
                // 如果已经下载了，直接安装
                ApkUtils.installApk(context, ApkUtils.path);
            } else {
                // 开始下载
                binding.updateTv.setEnabled(false);
                // Only a non-forced update offers the background view, which lets the user leave
                // while the download continues.
                if (!forceUpdate) {
                    binding.updateBackgroundRoot.setVisibility(View.VISIBLE);
                } else {
                    binding.updateBackgroundRoot.setVisibility(View.GONE);
                }
                binding.updateTv.setVisibility(View.GONE);
                binding.notUpdateIv.setVisibility(View.GONE);
                binding.linkTv.setVisibility(View.GONE);
                binding.progressLl.setVisibility(View.VISIBLE);
                // The button is disabled and hidden before the request starts, so a second tap
                // cannot enqueue another download.
                downloadApk(updateBean.getAppUrl());
            }
        });
        binding.notUpdateIv.setOnClickListener(v -> {
            // 关闭对话框
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        // Tapping the background view during a download closes the dialog and continues the app.
        // The callback still holds the dialog and keeps writing the file.
        binding.updateBackgroundRoot.setOnClickListener(v -> {
            // 关闭对话框
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    /**
     * Holds the dialog and the latest percentage. progress is written on the OkHttp thread and
     * read on the UI thread by ProgressRunnable.
     */
    public static class DownloadCallback implements Callback {
        public final UpdateDialog dialog;
        public int progress;

        public DownloadCallback(UpdateDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Connection errors show the exception message and then take the same exit as skipping
            // the update.
            ThreadUtils.runOnUiThread(() -> {
                AppHelper.showToast(e.getMessage());
                dialog.dismiss();
                if (dialog.confirmListener != null) {
                    dialog.confirmListener.onConfirm();
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            InputStream is;
            FileOutputStream fos;
            byte[] buf = new byte[1024];
            int len;
            long total = 0;
            long totalLen = 0;
            try {
                is = response.body().byteStream();
                totalLen = response.body().contentLength();
                // A content length under 100000 bytes stops the update. This includes the -1 that
                // OkHttp reports when the length is unknown.
                if (totalLen < 100000) {
                    ThreadUtils.runOnUiThread(() -> {
                        AppHelper.showToast("apk大小异常, 停止更新");
                        dialog.dismiss();
                        if (dialog.confirmListener != null) {
                            dialog.confirmListener.onConfirm();
                        }
                    });
                    return;
                }
                File file = new File(ApkUtils.path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so earlier bytes at the path are
                // overwritten from the start.
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    total += len;
                    // Example: 250000 of 1000000 bytes gives 250000 * 100 / 1000000 = 25. The
                    // multiplication is done in long before the int cast, so total * 100 cannot
                    // overflow.
                    progress = (int) (total * 100 / totalLen);
                    Log.d("download", "onResponse: " + progress + "%");
                    // One runnable is posted for each chunk of up to 1024 bytes. Each one reads
                    // progress when it runs, so it may show a later value than the one current
                    // when it was posted.
                    ThreadUtils.runOnUiThread(new ProgressRunnable(this));
                }
                is.close();
                fos.close();
                ThreadUtils.runOnUiThread(() -> {
                    AppHelper.showToast("下载成功");
                    // 安装APK
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("download", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("path", ApkUtils.path).apply();
                    ApkUtils.installApk(activity, ApkUtils.path);
                });
            } catch (Exception e) {
                ThreadUtils.runOnUiThread(() -> {
                    AppHelper.showToast(e.getMessage());
                    dialog.dismiss();
                    if (dialog.confirmListener != null) {
                        dialog.confirmListener.onConfirm();
                    }
                });
            }
        }

        public static class ProgressRunnable implements Runnable {
            public final DownloadCallback callback;

            public ProgressRunnable(DownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Runs on the UI thread and shows the most recent percentage stored in the
                // callback.
                callback.dialog.binding.progressBar.setProgress(callback.progress);
            }
        }
    }
}
