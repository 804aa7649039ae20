/*
 * Opens the recording screen once camera, storage and audio permissions are granted, and turns its
 * result into a message for a web page. startRecord reads minDuration and maxDuration from a JSON
 * string, builds fixed recording settings around them and launches the recorder with request code
 * 21100. The host activity must pass that activity's result, together with the WebView, to
 * handleRecordResult. For a finished recording, that method stores its folder in recordFolder and
 * calls the page's openVideoRecord2 callback with the file path and size.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import app.bridge.WebViewBridge;
import app.util.JsonUtils;
import app.util.PermissionUtils;

import java.io.File;
import java.util.Arrays;

public class AliyunRecordHelper {

    /**
     * The folder of the recordings handed to pages; a page reads files from it alone.
     */
    public static File recordFolder;

    /**
     * 打开视频录制界面
     *
     * @param activity 当前activity
     * @param url      录制参数json
     */
    public static void startRecord(Activity activity, String url) {
        try {
            // Everything after the permission list sits in the lambda, so parsing and launching
            // happen only when PermissionUtils runs it.
            PermissionUtils.requestPermissions(activity, Arrays.asList(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}), null, () -> {
                Gson gson = new Gson();
                JsonObject map = gson.fromJson(url, JsonObject.class);
                // Both values come from the JSON string with 2000 and 60000 as the fallbacks, so
                // {"maxDuration":30000} yields a 2000 minimum and a 30000 maximum.
                int minDuration = JsonUtils.getInt(map, "minDuration", 2000);
                int maxDuration = JsonUtils.getInt(map, "maxDuration", 60000);
                AliyunSnapVideoParam mSvideoParam =

                        new AliyunSnapVideoParam.Builder()
                                .setResolutionMode(1)// 分辨率
                                .setRatioMode(2) // 录制比例
                                .setRecordMode(2)// 录制模式
                                .setBeautyLevel(50)               //美颜等级设置
                                .setBeautyStatus(false)             //美颜开关
                                .setCameraType(CameraType.FRONT)     //镜头位置
                                .setFlashType(FlashType.ON)         //闪光灯
                                .setNeedClip(true)                 // 设置是否需要支持片段录制
                                .setMaxDuration(maxDuration)                 // 设置录制最大时间
                                .setMinDuration(minDuration)                 // 设置录制最小时间
                                .setVideoQuality(VideoQuality.SD)     // 视频质量
                                .setGop(5)                           // 关键帧间距
                                .setVideoCodec(VideoCodecs.H264_HARDWARE)//编码器
                                .setFrameRate(25)                    //帧率
                                .setCropMode(VideoDisplayMode.FILL)   //视频裁剪模式
                                .setSortMode(0)////音视频录制顺序
                                .build();

                // The check is keyed on the recorder's class name, so a repeated tap in quick
                // succession does not open a second recorder.
                if (!FastClickUtil.isFastClickActivity(AliyunVideoRecorder.class.getSimpleName())) {
                    // The cast needs the caller to be an AppCompatActivity; 21100 is the request
                    // code under which the result returns to that activity.
                    AliyunVideoRecorder.startRecordForResult((AppCompatActivity) activity, 21100, mSvideoParam);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 录制返回处理
     *
     * @param webview    webview
     * @param resultCode 结果码
     * @param data       数据
     */
    public static void handleRecordResult(WebView webview, int resultCode, Intent data) {
        try {
            // An OK result without data, and any code other than OK or CANCELED, fall through with
            // no action.
            if (resultCode == Activity.RESULT_OK && data != null) {
                int resultType = data.getIntExtra("result_type", 0);
                // Result types other than 4001 and 4002 are ignored.
                if (resultType == 4001) {
                    //拿到裁剪片段的保存路径和时长
                    String path = data.getStringExtra("crop_path");
                    final long duration = data.getLongExtra("duration", 0);

                    // Path and duration are joined with no separator, so "/v/a.mp4" and 5000 show
                    // as "/v/a.mp45000".
                    AppHelper.showToast(path + duration);
                } else if (resultType == 4002) {
                    //拿到拍摄的视频路径和大小回传给网页
                    String path = data.getStringExtra("output_path");
                    // Each finished recording replaces the stored folder. A null path makes the
                    // File constructor throw, and the catch below shows that as a toast.
                    recordFolder = new File(path).getParentFile();
                    JsonObject jmp = new JsonObject();
                    jmp.addProperty("fileName", path);
                    // File.length() gives 0 when nothing exists at the path, so the page can get
                    // size 0.
                    jmp.addProperty("fileSize", new File(path).length());
                    // The page receives {"fileName": path, "fileSize": bytes} through the
                    // openVideoRecord2 callback.
                    WebViewBridge.dispatchToWebView(webview, WebViewBridge.buildCallbackScript("openVideoRecord2", jmp));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppHelper.showToast("取消");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures in reading the result are shown to the user as well as logged.
            AppHelper.showToast(e.getMessage());
        }
    }
}
