/*
 * Decides whether a hot-fix patch fits this build and user, fetches it and hands it to Beta to
 * install. checkHotFix takes the last HotFixInfo listed under the current Tinker id and stores it
 * in hotFixInfo. In "white" mode it checks an MD5 of the logged-in account against the whitelist
 * and parks the whole update in pendingUpdate when nobody is logged in. downloadAndApplyPatch
 * skips patches already loaded, reuses a cached file whose MD5 matches, or else downloads in the
 * background and checks the MD5 before applying. setupHotFix registers the listener that offers a
 * restart once a patch is applied.
 */
package app.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.tinker.TinkerManager;

import app.common.AppHelper;
import app.dialog.PrivacyDialog;
import app.user.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import meta.uemapp.gfy.model.OldUpdateBean;
import meta.uemapp.gfy.model.UserModel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TinkerPatchManager {

    /**
     * Single eager instance: hotFixInfo and pendingUpdate are shared by checkHotFix,
     * downloadAndApplyPatch and the listener's apply callback.
     */
    public static final TinkerPatchManager instance = new TinkerPatchManager();

    //定义补丁相关
    public OldUpdateBean.HotFixInfo hotFixInfo;
    /**
     * Set only when a white-mode check finds no account hash, and cleared on a whitelist hit. It
     * is left unchanged when a logged-in account misses.
     */
    public OldUpdateBean pendingUpdate = null;

    public static TinkerPatchManager getInstance() {
        return instance;
    }

    public static void logInfo(String info) {
        Log.i("TinkerUtil", info);
    }

    /**
     * 根据更新信息检查并下载热修复补丁
     *
     * @param result 旧更新信息体
     */
    public void checkHotFix(OldUpdateBean result) {
        // The current Tinker id is the key for the patch list, so only entries listed under it are
        // considered.
        String tinkerId = TinkerManager.getTinkerId();
        if (result.getHotFix() != null) {
            List<OldUpdateBean.HotFixInfo> hotFixInfos = result.getHotFix().get(tinkerId);
            if (hotFixInfos != null && hotFixInfos.size() != 0) {
                //找到了要更新的信息，取最后一个
                hotFixInfo = hotFixInfos.get(hotFixInfos.size() - 1);
                // White mode also needs a whitelist. With mode "white" and a null whitelist,
                // control falls past the "all" branch and logs a mode mismatch.
                if ("white".equals(hotFixInfo.getMode()) && hotFixInfo.getWhiteList() != null) {
                    //判断是否存在用户并且符合白名单，此处对账号MD5加密后验证
                    UserModel userModel = UserSession.getInstance().getUser();
                    String md5UserId = "";
                    if (userModel != null && userModel.getUserInfo() != null) {
                        md5UserId = stringMd5(userModel.getUserInfo().getAccount());
                    }
                    // A case-insensitive substring test over the whole whitelist string, so
                    // separators and letter case in the list don't matter; a hash appearing
                    // anywhere in it counts as a hit.
                    if (!TextUtils.isEmpty(md5UserId) && hotFixInfo.getWhiteList().toLowerCase().contains(md5UserId.toLowerCase())) {
                        logInfo("白名单命中");
                        downloadAndApplyPatch(hotFixInfo);
                        pendingUpdate = null;
                    } else {
                        logInfo("白名单未命中");
                        // Only an empty hash defers the update: no user, no user info, or a blank
                        // account. A logged-in account that misses is simply dropped.
                        if (TextUtils.isEmpty(md5UserId)) {
                            //需要登录
                            pendingUpdate = result;//暂时先放着，之后通过checkPendingUpdate继续下载更新
                        }
                    }
                } else if ("all".equals(hotFixInfo.getMode())) {
                    logInfo("全量更新");
                    downloadAndApplyPatch(hotFixInfo);
                } else {
                    logInfo("发布模式未匹配，请修改为all或者white");
                }
            } else {
                logInfo("补丁列表为空");
            }
        } else {
            logInfo("无补丁信息");
        }
    }

    /**
     * Re-runs the stored update through checkHotFix, for example once a user is available; a
     * whitelist hit then clears pendingUpdate.
     */
    public void checkPendingUpdate() {
        if (pendingUpdate != null) {
            checkHotFix(pendingUpdate);
        }
    }

    public void downloadAndApplyPatch(OldUpdateBean.HotFixInfo hotFix) {
        String tinkerId = TinkerManager.getNewTinkerId();
        // A patch id equal to getNewTinkerId ends the flow before any file work; a null patch id
        // never matches, so the flow continues.
        if (hotFix.getTinkerId() != null && tinkerId.equals(hotFix.getTinkerId())) {
            logInfo("已加载该补丁，取消后续下载流程");
            return;
        }
        if (TextUtils.isEmpty(hotFix.getPatchFile())) {
            logInfo("补丁文件路径不存在");
            return;
        }
        String downloadUrl = hotFix.getPatchFile();
        String dirPath = TinkerManager.getInstance().getPatchDirectory(AppHelper.getApplication()).getAbsolutePath();
        File dir = new File(dirPath);
        String[] urlArr = downloadUrl.split("/");
        // The file name is the last "/" segment of the URL, query string included:
        // ".../p/patch_1.apk" is saved as patch_1.apk in the patch directory.
        String fileName = urlArr[urlArr.length - 1];
        if (!dir.exists()) {
            dir.mkdir();
        }
        String filePath = dirPath + File.separator + fileName;
        File patchFile = new File(filePath);
        if (patchFile.exists()) {
            String patchMd5 = computeFileMd5(patchFile);
            // The cached file is compared with the MD5 of the hotFixInfo field set by checkHotFix;
            // a mismatch or empty hash means the file is fetched again and overwritten.
            if (patchMd5.equalsIgnoreCase(hotFixInfo.getPatchFileMD5())) {
                logInfo("补丁文件已下载，直接应用");
                Beta.applyTinkerPatch(AppHelper.getApplication(), filePath);
            } else {
                logInfo("补丁文件未下载，开始下载");
                download(downloadUrl, filePath, hotFix);
            }
        } else {
            logInfo("补丁文件未下载，开始下载");
            download(downloadUrl, filePath, hotFix);
        }
    }

    private void download(final String downloadUrl, final String path, final OldUpdateBean.HotFixInfo hotFix) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp background thread, so downloadAndApplyPatch
        // returns before the file exists, and results appear only as logs, an applied patch or a
        // toast.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                log("下载补丁失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream is = response.body().byteStream();
                    long totalLength = response.body().contentLength();
                    // Only status 200 writes a file; any other code just logs and leaves existing
                    // files alone.
                    if (response.code() == 200) {
                        File file = new File(path);
                        File patchDir = new File(path);

                        // Deleting and recreating the file makes the write start from an empty
                        // file.
                        if (patchDir.exists()) {
                            patchDir.delete();
                        }
                        patchDir.createNewFile();
                        FileOutputStream fos = new FileOutputStream(patchDir);
                        byte[] buf = new byte[1024];
                        int len;
                        long downloadLength = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            downloadLength += len;
                            long progress = 100 * downloadLength / totalLength;
                        }

                        is.close();
                        fos.close();
                        // Checked after writing: a missing expected hash or a mismatch deletes the
                        // file and skips the apply, so only a file matching the server's MD5
                        // reaches applyTinkerPatch.
                        if (TextUtils.isEmpty(hotFix.getPatchFileMD5())
                                || !hotFix.getPatchFileMD5().equalsIgnoreCase(md5Of(TinkerPatchManager.this, file))) {
                            log("下载的补丁文件md5无法与服务器端相匹配，停止应用");
                            file.delete();
                            return;
                        }

                        Beta.applyTinkerPatch(AppHelper.getApplication(), path);
                        log("补丁下载成功");

                    } else {
                        log("补丁不存在");
                    }

                } catch (Exception e) {
                    // Any exception while writing or applying ends here with a toast of its
                    // message.
                    AppHelper.showToast(e.getMessage());
                }
            }
        });
    }

    public static void log(String info) {
        logInfo(info);
    }

    /**
     * 计算补丁文件的md5,需要和服务器端比对
     *
     * @param file 要计算的文件
     * @return 补丁文件的md5
     */
    public final String computeFileMd5(File file) {
        // Returns "" for a null, missing or unreadable file, and both callers then treat it as a
        // mismatch with the expected hash.
        if (null == file) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            byte[] b = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aB : b) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the first, which
                // keeps the zero padding: byte 0x0A gives "10a", then "0a". The output is
                // lowercase, which is why comparisons ignore case.
                sb.append(Integer.toString((aB & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 字符串md5加密
     */
    public final String stringMd5(String value) {
        // Null or empty input gives "", which checkHotFix reads as no logged-in account.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash must be computed the same
            // way wherever whitelist entries are made.
            byte[] bs = md5.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte aB : bs) {
                sb.append(Integer.toString((aB & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns on hot-fix support but disables Beta's automatic patch download, leaving downloads to
     * this class's own download method.
     */
    public void setupHotFix() {
        /**
         * 开启热更新能力
         */
        Beta.enableHotfix = true;
        /**
         * 设置是否自动下载补丁
         */
        Beta.canAutoDownloadPatch = false;
        /**
         * 补丁回调接口
         */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                //收到补丁时调用
                log("补丁下载地址" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                //下载补丁的进度回调
                log(String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                log("补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                //下载补丁失败
                log("补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                //补丁应用成功
                log("补丁应用成功, 立即重启或者下次启动时生效");
                final Activity activity = (Activity) ActivityStack.getInstance().getCurrentActivityRef().get();
                // The dialog is posted with runOnUiThread, so the UI work runs on the activity's
                // UI thread; a missing or finishing activity gets no prompt.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Relies on hotFixInfo having been set by checkHotFix earlier in this
                            // process; the custom tip replaces the default text only when it is
                            // non-empty.
                            if (getHotFixInfo(TinkerPatchManager.this).isCanNotifyUserRestart()) {
                                String tip = "补丁已下载成功，是否立即重启app应用补丁";
                                if (!TextUtils.isEmpty(getHotFixInfo(TinkerPatchManager.this).getTip())) {
                                    tip = getHotFixInfo(TinkerPatchManager.this).getTip();
                                }
                                //弹出提示框提示用户重启应用
                                new PrivacyDialog(activity, tip).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onApplyFailure(String msg) {
                //补丁应用失败
                log("补丁应用失败");
            }

            @Override
            public void onPatchRollback() {

            }
        };
    }

    /**
     * 重启app
     *
     * @param context 上下文
     */
    public void restartApp(Context context) {
        // Requires a launch intent for the package. makeRestartActivityTask clears the task and
        // starts the launcher activity fresh, and exit(0) then ends this process, so the restarted
        // task runs in a new one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent restartIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(restartIntent);
        Runtime.getRuntime().exit(0);
    }


    /**
     * Static accessors let the anonymous listener and callback classes reach the outer instance's
     * field and MD5 method through TinkerPatchManager.this.
     */
    public static OldUpdateBean.HotFixInfo getHotFixInfo(TinkerPatchManager m) {
        return m.hotFixInfo;
    }

    public static String md5Of(TinkerPatchManager m, File f) {
        return m.computeFileMd5(f);
    }
}
