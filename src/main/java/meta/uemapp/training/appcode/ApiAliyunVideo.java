/*
 * Starts the Aliyun video recorder with duration limits read from a JSON argument string, then
 * handles the recorder's result. A finished recording records its parent folder in recordFolder
 * and is reported to the web page through a JavaScript callback carrying the file path and size.
 * AliyunRecorderStart runs first and launches the recorder screen. handle_WEBVIEW_VIDEO_RECORD_ALI
 * is given that screen's result code and intent.
 */
package meta.uemapp.training.appcode;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.svideo.common.utils.FastClickUtil;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

import meta.mhelper.JsonHelper;
import meta.mhelper.PermissionHelper;
import meta.uemapp.training.mcode.mlayactivity.MWebViewHybridInterface;

/**
 * 阿里巴巴 视频录制SDK 调用
 */
public class ApiAliyunVideo {

    /**
     * 录制文件所在目录; 网页只能读取其中的文件
     */
    public static File recordFolder;

    /**
     * 启动阿里视频录制器
     */
    public static void AliyunRecorderStart(Activity activity,String jsonArgs){
        try {
            // Returns without launching anything when the camera permission helper reports false.
            if (!PermissionHelper.requestPermissionCamera(activity)) {
                return;
            }
            Gson gson = new Gson();
            JsonObject argsObject = gson.fromJson(jsonArgs,JsonObject.class);
            // Missing keys fall back to the defaults, so arguments {"maxDuration":30000} give a
            // range of 2000 to 30000 ms.
            int minDuration= JsonHelper.getValue(argsObject,"minDuration",2000);	//录制的最小时长
            int maxDuration= JsonHelper.getValue(argsObject,"maxDuration",60*1000);	//录制的最大时长
            AliyunSnapVideoParam mSnapVideoParam = new AliyunSnapVideoParam.Builder()
                    .setResolutionMode(1)
                    .setRatioMode(2)
                    .setRecordMode(2)
                    .setBeautyLevel(50)	//美颜强度
                    .setBeautyStatus(false)
                    .setCameraType(CameraType.FRONT)
                    .setFlashType(FlashType.ON)
                    .setNeedClip(true)
                    .setMaxDuration(maxDuration)		//最大时长 毫秒
                    .setMinDuration(minDuration)		//最小时长 毫秒
                    .setVideoQuality(VideoQuality.SD)
                    .setGop(5)
                    .setVideoCodec(VideoCodecs.H264_HARDWARE)
                    .setFrameRate(25)
                    .setCropMode(VideoDisplayMode.FILL)
                    .setSortMode(0)
                    .build();


            // The recorder starts only when the fast-click check on the recorder's class name
            // returns false, so a repeated tap can be ignored.
            if (!FastClickUtil.isFastClickActivity(AliyunVideoRecorder.class.getSimpleName())) {
                // The activity is cast to AppCompatActivity, so a plain Activity throws
                // ClassCastException here, which the catch below only prints. 21100 is the request
                // code passed with the launch.
                AliyunVideoRecorder.startRecordForResult((AppCompatActivity) activity, 21100, mSnapVideoParam);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理阿里视频录制的结果
     * @param webView 执行js回调的WebView
     * @param resultCode
     * @param data
     */
    public static void handle_WEBVIEW_VIDEO_RECORD_ALI(WebView webView,int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && data!=null) {
                int resultType= data.getIntExtra("result_type", 0);
                // The crop result is only shown as a toast of the path joined with the duration.
                // Nothing is sent to the page.
                if (resultType == 4001) {	//裁剪结果
                    String filePath = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    AppGlobal.toast(filePath+duration);
                }else if(resultType==4002){	//录制结果
                    String filePath = data.getStringExtra("output_path");
                    // Overwritten on each recording, so the folder the page may read follows the
                    // latest output file.
                    recordFolder = new File(filePath).getParentFile();
                    JsonObject jsonPara = new JsonObject();
                    jsonPara.addProperty("fileName",filePath);
                    // File.length() gives 0 when the file does not exist.
                    jsonPara.addProperty("fileSize",Long.valueOf(new File(filePath).length()));
                    String jsCallFun = MWebViewHybridInterface.bulid_Hybird_CallbackJs("openVideoRecord2",jsonPara);
                    // The callback named openVideoRecord2 carries {fileName, fileSize} into the
                    // page.
                    MWebViewHybridInterface.sendMessage_EvaluateJs(webView,jsCallFun);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppGlobal.toast("取消");
            }
        } catch (Exception ex) {
            // For example, a missing output_path makes new File(null) throw NullPointerException,
            // and its message is shown as a toast.
            ex.printStackTrace();
            AppGlobal.toast(ex.getMessage());
        }
    }
}
