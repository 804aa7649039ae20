/*
 * Connects pages running in the host's WebView to native device, media, payment, sharing and
 * navigation features through methods annotated with @JavascriptInterface. Most methods parse the
 * page's JSON argument with Gson, do the native work, wrap the result with buildCallbackScript
 * into a call to window.frm.<name>.callback, and pass that to sendScript. sendScript posts the
 * script to the WebView's handler as a message. Methods that start another activity first store
 * the web view and their arguments in AppHelper's cache, under a key built from the activity and a
 * request code, so the code that receives the activity result can find them. Work that touches
 * views is moved onto the UI thread with runOnUiThread, because bridge methods are invoked on a
 * WebView background thread.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.activity.CaptureActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.scrat.app.selectorlibrary.ImageSelector;

import app.util.StringUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HttpUtils;
import app.util.MapBuilder;
import app.util.RequestConfig;
import app.util.ImageUtils;
import app.util.JsonUtils;
import app.util.LocationUtils;
import app.util.PermissionUtils;
import app.util.crypto.CryptoUtils;

import app.common.AppHelper;
import app.common.AudioPlayer;
import app.common.AudioRecorder;
import app.common.WebConfig;
import app.common.AliyunRecordHelper;
import app.common.EmptyWebHelper;

import app.support.ActivityStack;
import app.support.ImageUrlUtil;
import app.support.RouteRegistry;
import app.support.DensityUtils;
import app.support.ErrorReporter;
import app.support.WelfareHelper;

import app.activity.BaseActivity;
import app.dialog.PermissionDialog;
import app.platform.core.pay.AiPayHelper;
import app.wechat.WeChatPay;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.model.BottomTabModel;
import meta.uemapp.gfy.model.WelfareModel;
import meta.uemapp.training.R;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One bridge object serves one host layview. Every method resolves the activity, web view and top
 * layview through that host at call time, so a host that changes its web view is reflected on the
 * next call.
 */
public class WebViewBridge
{
    /**
     * Set once by the constructor and read through getHost. If it is null, the host lookups in
     * each method throw, and most methods catch that and only print it.
     */
    public MLayview host;

    /**
     * 构造函数
     * @param hostLayview 上层的act
     */
    public WebViewBridge(MLayview hostLayview)
    {
        host = hostLayview;
    }

    /**
     * 发消息到UI线程
     * @param webview webview
     * @param msg     消息内容
     */
    public static void dispatchToWebView(WebView webview, String msg)
    {
        // Wraps a script in a Message with what 31060 and the script as obj. sendScript depends on
        // this exact code, and the handler that receives it decides how the text is run. Sending
        // to the view's handler moves the work off the bridge thread onto the thread that owns the
        // view.
        Message message = new Message();
        message.what = 31060;
        message.obj = msg;
        // View.getHandler returns null while the view is not attached to a window, so calling this
        // before attach, or after detach, throws a NullPointerException that the caller has to
        // absorb.
        webview.getHandler().sendMessage(message);
    }

    /**
     * Single access point to the host, used by every bridge method.
     */
    private MLayview getHost()
    {
        return host;
    }

    /**
     * Turns a Java result into a guarded JavaScript call on window.frm.<methodName>.callback. The
     * argument becomes the JSON text put between the call's parentheses. The method name is put
     * into the script unescaped, so callers pass fixed names only.
     */
    public static String buildCallbackScript(String methodName, Object retObject)
    {
        String json;
        // A null result leaves the argument list empty, so the page's callback is invoked with no
        // arguments. The step and cache-clearing methods rely on this for a plain "done" signal.
        if (retObject == null)
            json = "";
        else if (retObject instanceof String)
        {
            String s = retObject.toString();
            // Only the first and last characters are checked. Text such as {"a":1} is inserted raw
            // and arrives as an object, while "[1,2]" or "" fails the test and is quoted by Gson.
            // For example, "" becomes "" in quotes and the callback receives an empty string.
            if (s.length() >= 2 && s.startsWith("{") && s.endsWith("}"))
            // 检查s是否是标准格式的json对象
                json = s;
            else
                // 把整个字符串转为json 包括{}
                json = new Gson().toJson(retObject);
        }
        else
        {
            // Non-string values go through Gson: a JsonObject is written as its JSON, and a number
            // such as a folder size arrives as a JavaScript number.
            json = new Gson().toJson(retObject);
        }

        // Example: methodName "getAppName" with value "Demo" yields if(window.frm &&
        // window.frm.getAppName && window.frm.getAppName.callback)
        // window.frm.getAppName.callback("Demo");. The guard makes the script a no-op when the
        // page has not registered that callback.
        return String.format("if(window.frm && window.frm.%s && window.frm.%s.callback) window.frm.%s.callback(%s);", methodName, methodName, methodName, json);
    }

    /**
     * Shared camera permission flow for the camera and album methods. It asks for CAMERA and
     * READ_EXTERNAL_STORAGE together and calls listener.onGranted only when every permission in
     * that pair is granted. The listener then runs from PermissionX's result callback, not on the
     * bridge thread.
     */
    public void requestCameraPermission(PermissionResultListener.PermissionGrantListener listener)
    {
        getHost().getActivity().runOnUiThread(() ->
        {
            // PermissionX.init takes a FragmentActivity, so the host activity must be one.
            // Otherwise the cast throws inside this UI-thread runnable, outside the caller's try
            // block.
            PermissionBuilder builder = PermissionX.init((FragmentActivity) getHost().getActivity())
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
            builder.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
            // With this flag, the reason dialog built below is shown before the system prompt, not
            // only after a first denial.
            builder.explainReasonBeforeRequest();
            builder.onExplainRequestReason((scope, mPermissionList, mHasInstallPermissionList) ->
            {
                String str = getHost().getActivity().getString(R.string.camera_tip);
                PermissionDialog dialog = new PermissionDialog(getHost().getActivity(), str, mPermissionList);
                dialog.setPositiveText(getHost().getActivity().getString(R.string.agree));
                dialog.setNegativeText(getHost().getActivity().getString(R.string.not_agree));
                scope.showRequestReasonDialog(dialog);
            });
            // 前往系统设置，请求权限
            builder.onForwardToSettings((scope, deniedList) ->
            {
                String str = getHost().getActivity().getString(R.string.never_ask_tip);
                scope.showForwardToSettingsDialog(new PermissionDialog(getHost().getActivity(), str, deniedList, false));
            });

            builder.request((allGranted, grantedList, deniedList) ->
            {
                // The toast branch also runs when everything was granted but no listener was
                // given, so a null listener always ends in the not-authorized toast.
                if (allGranted && listener != null)
                {
                    listener.onGranted();
                }
                else
                {
                    AppHelper.showToast("未授权");
                }
            });
        });
    }

    /**
     * Like dispatchToWebView, but the caller chooses the what code. The bridge posts a JsonObject
     * carrying hybirdName so the receiving handler can tell which bridge call asked. The codes
     * used below are 31050, 31070, 31080 and 31090.
     */
    public final void postMessage(int messageID, Object message)
    {
        Message msg = new Message();
        msg.what = messageID;
        msg.obj = message;
        getHost().getWebView().getHandler().sendMessage(msg);
    }

    /**
     * 发起支付
     * @param payId 支付ID
     * @param amount 支付金额
     * @param remark 支付备注
     */
    @JavascriptInterface
    public void aiPay(String payId, double amount, String remark)
    {
        try
        {
            JsonObject args = new JsonObject();
            args.addProperty("payId", payId);
            args.addProperty("amount", amount);
            args.addProperty("remark", remark);

            // Payment runs against the top layview and is tagged "aiPay", so AiPayHelper can tell
            // which entry point started it. Any exception is only printed, and the page gets no
            // callback from this method.
            AiPayHelper.pay(getHost().getTopLayview(), payId, amount, remark, "aiPay");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 支付调用的方法
     * @param strJson aiPay2支付参数
     */
    @JavascriptInterface
    public void aiPay2(String strJson)
    {
        try
        {
            // Missing keys fall back to "" for payId and remark and 0 for amount. Malformed JSON
            // makes Gson throw, which is caught and printed, and then no payment starts.
            JsonObject args = new Gson().fromJson(strJson, JsonObject.class);
            AiPayHelper.pay(getHost().getTopLayview(),
                    JsonUtils.getString(args, "payId", ""),
                    JsonUtils.getDouble(args, "amount", 0d),
                    JsonUtils.getString(args, "remark", ""),
                    "aiPay2");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void albumSaveImage(String imageUrl)
    {
        try
        {
            // Saving needs WRITE_EXTERNAL_STORAGE. The download only starts in the grant callback,
            // so a denial simply produces no file and no callback.
            PermissionUtils.requestPermissions(getHost().getActivity(), Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), null, () ->
            {
                Uri fileExt = Uri.parse(imageUrl);
                String fileName = AppHelper.getPhotoDir() + File.separator +
                        fileExt.getPath().substring(fileExt.getPath().lastIndexOf("/")+1);
                // DownloadCallback is given both the bridge and the target name, so it can report
                // the outcome for this file.
                HttpUtils.saveImageToGalleryAsync(imageUrl, fileName, RequestConfig.forGet(), new DownloadCallback(WebViewBridge.this, fileName), true);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void appLogout() {
        Log.i("startLogin", "2");
        // Both boolean flags are passed as false. The tag and value logged before it have no
        // effect on behaviour.
        ActivityStack.getInstance().logout(getHost(), false, false);
    }

    /**
     * 返回录音文件的base64数据。
     * @param strJson 传参JSON
     */
    @JavascriptInterface
    public String audioGetFileData(String strJson)
    {
        try
        {
            // Synchronous variant: the page gets the value returned from the interface call
            // instead of a callback script.
            byte[] bytes = AudioRecorder.readAudioBytes();
            String base64 = bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
            // When there is no recording, base64 is "" and the page still receives the bare prefix
            // "data:audio/mp3;base64,". Only an exception yields "".
            return "data:audio/mp3;base64," + base64; // 返回内容
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void audioGetFileData3(String strJson)
    {
        try
        {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            int defaultStart = 0;
            // 0xA00000 is 10,485,760 bytes, which is 10 MiB. This is the chunk size used when the
            // page does not send "length".
            int defaultLen = 0xA00000; //默认10M
            int start = JsonUtils.getInt(jo, "start", defaultStart);
            int len = JsonUtils.getInt(jo, "length", defaultLen);

            // Chunked reading lets the page pull a large recording piece by piece. For example,
            // start 0 with length 1048576 reads the first MiB, and the next request uses start
            // 1048576.
            byte[] data = AudioRecorder.readAudioRange(start, len);

            String base64 = data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);

            // 返回画面
            JsonObject json = new JsonObject();
            json.addProperty("data", base64);
            json.addProperty("start", start);
            // "length" reports the bytes actually read, which can be less than requested near the
            // end of the file. The page should advance start by this value and not by the
            // requested length.
            json.addProperty("length", data != null ? data.length : 0);

            // The reply goes to the callback named audioGetFileData2, not audioGetFileData3. The
            // page must register window.frm.audioGetFileData2.callback.
            sendScript(buildCallbackScript("audioGetFileData2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioGetFileData3_AudioBase64()
    {
        try
        {
            // Reads the whole recording at once, together with its duration and size, and replies
            // on the audioGetFileData2_AudioBase64 callback with a ready-to-use data URL.
            byte[] bytes = AudioRecorder.readAudioBytes();
            long lastTime = AudioRecorder.getDuration();
            long size = AudioRecorder.getRecordingSize();
            String base64 = bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);

            // 返回画面
            JsonObject json = new JsonObject();
            json.addProperty("data", "data:audio/mp3;base64," + base64);
            json.addProperty("duration", lastTime);
            json.addProperty("length", size);

            sendScript(buildCallbackScript("audioGetFileData2_AudioBase64", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioGetFileLength3()
    {
        try
        {
            JsonObject json = new JsonObject();
            // Only the recording size is reported, on the audioGetFileLength2 callback. The page
            // can use it to plan chunked reads with audioGetFileData3.
            json.addProperty("length", AudioRecorder.getRecordingSize());
            sendScript(buildCallbackScript("audioGetFileLength2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioPause()
    {
        try
        {
            // Playback control has no callback. Errors are printed and the page cannot observe
            // them.
            AudioPlayer.pausePlayback();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioPlay(String strJson)
    {
        try
        {
            // The argument is handed to AudioPlayer.playUrl as given, without JSON parsing,
            // despite its name.
            AudioPlayer.playUrl(strJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 录音控制
     * @param maxLength 设定最大值
     */
    @JavascriptInterface
    public String audioRecordStart(int maxLength) {
        try
        {
            // Zero or negative limits become 60. The returned value is whatever
            // AudioRecorder.startRecording returns, or "" if it throws.
            if(maxLength <= 0)
                maxLength = 60;
            return AudioRecorder.startRecording(maxLength);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public void audioRecordStart3(String strJson)
    {
        try
        {
            // Both storage and microphone permissions are requested. Recording and the
            // audioRecordStart2 callback happen only after both are granted.
            PermissionUtils.requestPermissions(getHost().getActivity(), Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), null, () ->
            {
                JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
                // Unlike audioRecordStart, no clamp is applied here: a maxSeconds of 0 or less is
                // passed to the recorder as given, and 60 is used only when the key is missing.
                int maxSecond = JsonUtils.getInt(jo, "maxSeconds", 60);

                AudioRecorder.startRecording(maxSecond);
                // The callback carries no arguments, and the return value of startRecording is
                // discarded.
                sendScript(buildCallbackScript("audioRecordStart2", null));
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 录音状态停止 并返回url
     * @return 返回录音数据
     */
    @JavascriptInterface
    public String audioRecordStop()
    {
        try
        {
            // Returns what stopRecording returns, or "" if stopping throws.
            return AudioRecorder.stopRecording();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void audioRecordStop3()
    {
        try
        {
            // Stopping comes first, so the bytes, duration and size read next describe the stopped
            // recording.
            AudioRecorder.stopRecording();
            byte[] bytes = AudioRecorder.readAudioBytes();

            String base64 = bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
            long lastTime = AudioRecorder.getDuration();
            long size = AudioRecorder.getRecordingSize();

            // 返回画面
            JsonObject json = new JsonObject();
            json.addProperty("data", base64);
            json.addProperty("duration", lastTime);
            json.addProperty("length", size);
            // The prefix is sent separately from the raw base64, so the page forms the playable
            // URL as srcHeader + data. When no bytes exist, data carries no base64.
            json.addProperty("srcHeader", "data:audio/mp3;base64,");

            // The reply goes to the audioRecordStop2 callback.
            sendScript(buildCallbackScript("audioRecordStop2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioResume()
    {
        try
        {
            AudioPlayer.resumePlayback();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void audioStop()
    {
        try
        {
            AudioPlayer.stopPlayback();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Bridge methods run on a WebView background thread, so scripts are not run here directly.
     * They are posted through the web view's handler as a message.
     */
    public final void sendScript(String s)
    {
        dispatchToWebView(getHost().getWebView(), s);
    }

    // 检查页面是否存在并跳转
    @JavascriptInterface
    public void backBtnAction(String strJson)
    {
        try
        {
            Log.i("backBtnAction", strJson);
            // Empty input, or a host with no activity, is ignored without any navigation.
            if (!TextUtils.isEmpty(strJson) && getHost().getActivity() != null)
            {
                getHost().getActivity().runOnUiThread(() ->
                {
                    Uri uri = Uri.parse(strJson);
                    // A native route registered for the URL path takes priority. When the path is
                    // null, or RouteRegistry.navigate returns false, the resolved URL is loaded
                    // into the current web view. navigate is only reached when a path exists,
                    // because of short-circuit evaluation.
                    if (uri == null || uri.getPath() == null || !
                            RouteRegistry.navigate(Uri.parse(strJson).getPath(), ImageUrlUtil.resolveUrl(strJson)))
                        if (getHost().getWebView() != null)
                            getHost().getWebView().loadUrl(ImageUrlUtil.resolveUrl(strJson));
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 解密数据，返回解密后的字符串
     * @param data 要解密的数据
     */
    @JavascriptInterface
    public String decodeData(String data) {
        try
        {
            // Empty input returns null without attempting decryption.
            if(StringUtils.isEmpty(data))
                return  null;

            // 解密
            byte[] aesKey = Base64.decode("KEY_PLACEHOLDER", Base64.NO_WRAP); // 使用指定的密钥解密
            // The input must be standard base64 without line breaks. It is decoded to bytes and
            // decrypted with the key embedded above, and the plaintext is read as UTF-8.
            byte[] bytes = CryptoUtils.decrypt(Base64.decode(data, Base64.NO_WRAP), aesKey);
            // 转成中文
            return new String(bytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // On failure the raw input is logged and null is returned, so the page cannot tell bad
            // input from an empty result.
            Log.d("JavascriptInterface", "decodeData:" + data);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @param data 要解密的数据
     */
    @JavascriptInterface
    public void decodeData2(String data) {
        try
        {
            // 解密
            String decryptedStr = ""; // 解密后的字符串
            try
            {
                // Empty input skips decryption and leaves decryptedStr as "".
                if(!StringUtils.isEmpty(data))
                {
                    byte[] aesKey = Base64.decode("KEY_PLACEHOLDER", Base64.NO_WRAP); // 使用指定的密钥解密
                    byte[] decryptedData = CryptoUtils.decrypt(Base64.decode(data, Base64.NO_WRAP), aesKey);

                    // 转成中文
                    decryptedStr = new String(decryptedData, StandardCharsets.UTF_8);
                }
            }
            catch (Exception e)
            {
                Log.d("JavascriptInterface", "decodeData2:" + data);
                e.printStackTrace();
            }

            // The callback is always sent, even after a failed decryption. In that case it carries
            // "", which buildCallbackScript quotes, so the page receives an empty string.
            // Decrypted text that starts with { and ends with } arrives as an object.
            sendScript(buildCallbackScript("decodeData2", decryptedStr));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String encodeData(String data) {
        try
        {
            byte[] aesKey = Base64.decode("KEY_PLACEHOLDER", Base64.NO_WRAP); // 使用指定的密钥加密
            // Mirror of decodeData: UTF-8 bytes are encrypted with the same key and returned as
            // base64 without line breaks. A null input throws when getBytes is called, which is
            // caught, and null is returned.
            return Base64.encodeToString(CryptoUtils.encrypt(data.getBytes(StandardCharsets.UTF_8), aesKey), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     * @param data 要加密的数据
     */
    @JavascriptInterface
    public void encodeData2(String data)
    {
        try
        {
            // 创建密钥并执行加密
            byte[] base64Bytes;
            byte[] aesKey = Base64.decode("KEY_PLACEHOLDER", Base64.NO_WRAP); // 使用指定的密钥加密
            base64Bytes = CryptoUtils.encrypt(data.getBytes(StandardCharsets.UTF_8), aesKey);

            // Base64 output never starts with {, so buildCallbackScript always quotes it and the
            // page receives a string.
            sendScript(buildCallbackScript("encodeData2", Base64.encodeToString(base64Bytes, Base64.NO_WRAP)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void exitApp() {
        // Ends the process at once. No activity lifecycle callbacks or pending callbacks to the
        // page run after this.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @JavascriptInterface
    public void getAndroidId()
    {
        try
        {
            // Replies on the getAndroidId callback with the ID as a quoted string, or with no
            // argument if DeviceUtils returns null.
            sendScript(buildCallbackScript("getAndroidId", DeviceUtils.getAndroidId(getHost().getActivity())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取公司代码
     * @return 公司代码
     */
    @JavascriptInterface
    public String getAppCompanyCode() {
        try
        {
            // Synchronous getter. It returns null only when WebConfig throws.
            return WebConfig.getCompanyCode();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void getAppIcon()
    {
        try
        {
            Drawable drawable = AppHelper.getApplication().getDrawable(R.mipmap.ic_launcher);

            // The icon is always rendered at 96 by 96 pixels, whatever the launcher drawable's own
            // size is.
            int w = 96, h = 96;
            // A drawable that is not fully opaque needs ARGB_8888 to keep its alpha. Opaque icons
            // use RGB_565, which takes half the memory but has no alpha channel.
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    drawable.getOpacity() != PixelFormat.OPAQUE?
                            Bitmap.Config.ARGB_8888 :Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            // A drawable paints inside its bounds, so the bounds must be set before draw or
            // nothing lands on the canvas.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            String base64 = ImageUtils.toBase64(bitmap, 1.0);
            sendScript(buildCallbackScript("getAppIcon", base64));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getAppName()
    {
        try
        {
            // The name is read from com.mobile.auth.R and returned as a quoted string on the
            // getAppName callback.
            String app_name = AppHelper.getApplication().getString(com.mobile.auth.R.string.app_name);
            sendScript(buildCallbackScript("getAppName", app_name)); // String接口
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getAppVersion2()
    {
        try
        {
            sendScript(buildCallbackScript("getAppVersion2", DeviceUtils.getVersionName(getHost().getActivity())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getCacheSize2()
    {
        try
        {
            // Reports the size of the activity's cache directory. Gson serializes the numeric
            // result, so the page receives a number and not a string.
            sendScript(buildCallbackScript("getCacheSize2", FileUtils.getFolderSize(getHost().getActivity().getCacheDir().getPath())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getCacheWebFilesSize()
    {
        try
        {
            // Same as getCacheSize2, but measured over AppHelper's web cache directory.
            sendScript(buildCallbackScript("getCacheWebFilesSize",
                    FileUtils.getFolderSize(AppHelper.getWebCacheDir())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getDefaultPage()
    {
        try
        {
            // Replies on the getDefaultPage callback with the home URL from WebConfig.
            String homeUrl = WebConfig.getHomeUrl();
            sendScript(buildCallbackScript("getDefaultPage", homeUrl));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getDeviceId() {
        try
        {
            // Replies on the getDeviceId callback with the ID from DeviceUtils.
            sendScript(buildCallbackScript("getDeviceId", DeviceUtils.getDeviceId(getHost().getActivity())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getIMEI()
    {
        try
        {
            sendScript(buildCallbackScript("getIMEI", DeviceUtils.getImei(getHost().getActivity())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLngLat2()
    {
        try
        {
            // The whole location flow runs on the UI thread, because PermissionX shows dialogs and
            // must start from there.
            getHost().getActivity().runOnUiThread(() ->
            {
                // The same FragmentActivity cast and dialog setup as requestCameraPermission, but
                // for fine and coarse location with a location-specific explanation.
                PermissionBuilder builder = PermissionX.init((FragmentActivity) getHost().getActivity())
                        .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                builder.setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"));
                builder.explainReasonBeforeRequest();
                builder.onExplainRequestReason((scope, mPermissionList, mHasInstallPermissionList) ->
                {
                    String str = getHost().getActivity().getString(R.string.movie_location_tip);
                    PermissionDialog dialog = new PermissionDialog(getHost().getActivity(), str, mPermissionList);
                    dialog.setPositiveText(getHost().getActivity().getString(R.string.agree));
                    dialog.setNegativeText(getHost().getActivity().getString(R.string.not_agree));
                    scope.showRequestReasonDialog(dialog);
                });
                // 前往系统设置，请求权限
                builder.onForwardToSettings((scope, deniedList) ->
                {
                    String str = getHost().getActivity().getString(R.string.never_ask_tip);
                    scope.showForwardToSettingsDialog(new PermissionDialog(getHost().getActivity(), str, deniedList, false));
                });

                builder.request((allGranted, grantedList, deniedList) ->
                {

                    // The page gets an answer only when both location permissions are granted. A
                    // denial shows a toast and leaves the getLngLat2 callback unanswered.
                    if (allGranted)
                    {
                        // A cached last location answers at once. Only when there is none is a
                        // fresh fix requested, and this bridge is handed to LngLatCallback so that
                        // it can reply.
                        JsonObject lastLocation = LocationUtils.getLastKnownLocation();
                        if(lastLocation != null)
                            sendScript(buildCallbackScript("getLngLat2", lastLocation));
                        else
                        {
                            LocationUtils.requestLocation(getHost().getActivity(),
                                    new LngLatCallback(WebViewBridge.this));
                        }
                    }
                    else
                    {
                        AppHelper.showToast("缺少定位权限");
                    }
                });
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getMac()
    {
        try
        {
            sendScript(buildCallbackScript("getMac", DeviceUtils.getMac(getHost().getActivity())));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getOSVersion2()
    {
        try
        {
            sendScript(buildCallbackScript("getOSVersion2", DeviceUtils.getOsVersion()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getPhoneInfo2() {
        try
        {
            // OAID is preferred as the device identifier. An empty OAID falls back to the Android
            // ID.
            String oaid = DeviceUtils.getOaid(getHost().getActivity());
            if (TextUtils.isEmpty(oaid))
                oaid = DeviceUtils.getAndroidId(getHost().getActivity());

            // Sends one plain string: version name, OS version, the ID chosen above, IMEI, brand
            // and model, each followed by a comma, then the Android ID text and the MAC text.
            String info = DeviceUtils.getVersionName(getHost().getActivity()) + "," + // versionName,
                    DeviceUtils.getOsVersion() + "," + // osVersion,
                    oaid + "," + // uuid
                    DeviceUtils.getImei(getHost().getActivity()) + "," + // strIMEI,
                    Build.BRAND + "," + // brand,// 手机品牌
                    Build.MODEL + "," + // model,// 手机型号
                    DeviceUtils.getAndroidId(getHost().getActivity()) + //deviceID,
                    DeviceUtils.getMac(getHost().getActivity()); // mac

            sendScript(buildCallbackScript("getPhoneInfo2", info));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 返回缓存数组中指定下标的值
     * @param year 下标
     * @return 数组中的值，不存在时返回null
     */
    @JavascriptInterface
    public String getReturnValue(int year) {
        try
        {
            // getFileList is read again for each check. A null list gives null, and an index at or
            // past its length gives null. For example, with three entries year 3 returns null,
            // while year -1 throws ArrayIndexOutOfBoundsException, which is caught, and null is
            // returned.
            if(AppHelper.getFileList() == null)
                return null;
            else if(AppHelper.getFileList().length > year)
                return AppHelper.getFileList()[ year ];
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void getUUIDString2()
    {
        try
        {
            String uuid = null;
            // An identifier is only read once the stored setting confirmPrivacyPolicy is exactly
            // "true". Otherwise uuid stays null and the callback runs with no argument. If
            // getSetting returns null, equals throws and no callback is sent.
            if(AppHelper.getSetting("confirmPrivacyPolicy").equals("true"))
            {
                uuid = DeviceUtils.getOaid(getHost().getActivity());
                if(TextUtils.isEmpty(uuid))
                    uuid = DeviceUtils.getAndroidId(getHost().getActivity());
            }
            sendScript(buildCallbackScript("getUUIDString2", uuid));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getWindowHistory()
    {
        try
        {
            JsonObject args = new JsonObject();
            args.addProperty("hybirdName", "getWindowHistory");

            // The work is left to the handler that receives what 31050, identified by hybirdName.
            // This method sends no reply itself.
            postMessage(31050, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void hhDoctor_CallAdult(String strJson)
    {
        try
        {
            // Delegates to EmptyWebHelper.onPageStart with the host activity and the raw JSON.
            // Errors surface as a toast with the exception message.
            EmptyWebHelper.onPageStart(getHost().getActivity(), strJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void hhDoctor_CallChild(String strJson)
    {
        try
        {
            // Delegates to EmptyWebHelper.onPageFinish, with the same error handling as
            // hhDoctor_CallAdult.
            EmptyWebHelper.onPageFinish(getHost().getActivity(), strJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void initTab(final String json)
    {
        try
        {
            Log.i("JavascriptInterface", "initTab");
            // The activity comes from a reference held by ActivityStack. A cleared reference or a
            // finishing activity ends the call quietly.
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null || activity.isFinishing())
                return;

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The anonymous TypeToken subclass captures List<BottomTabModel>, so Gson
                    // builds BottomTabModel elements instead of generic maps.
                    Type type = new TypeToken<List<BottomTabModel>>()
                    {
                    }.getType();
                    List<BottomTabModel> list = new Gson().fromJson(json, type);
                    getHost().setTabModels(list);

                    // The web view's current URL is recorded as a tab screen. isTabRoute in the
                    // tab-shadow and tab-visibility methods can then recognise it.
                    WebConfig.addTabScreen(getHost().getWebView().getUrl());
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void locationRequestUpdated() {
    }

    @JavascriptInterface
    public void onPathChanged(final String path)
    {
        try
        {
            Log.i("JavascriptInterface", "onPathChanged:" + path);
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null || activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // URL resolution and path handling run on the UI thread, because
                    // LayviewScripts.handlePathChange works on the host's views.
                    LayviewScripts.handlePathChange(getHost(), ImageUrlUtil.resolveUrl(path));
                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbum3(String strJson)
    {
        try
        {
            requestCameraPermission(() ->
            {
                int requestCode = 21030;
                // The cache key is the activity's toString plus the request code, for example
                // com.x.MainActivity@5f3c1a_21030. The result side has to rebuild the same key
                // from the same activity instance.
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openAlbum3");
                argsBuilder.put("webview", getHost().getWebView());
                argsBuilder.put("openArgs", strJson);
                // The entry is stored before the picker starts, so it is in place when the
                // activity result for 21030 arrives. It holds the web view to answer and the
                // page's original arguments.
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The system image picker is started with request code 21030. The selected image
                // is not handled here; it comes back through the activity result.
                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbumCrop3(String strJson)
    {
        try
        {
            requestCameraPermission(() ->
            {
                // Identical to openAlbum3 except for request code 21040 and hybirdName
                // openAlbumCrop3. Only these two values tell the result side to treat the picked
                // image differently.
                int requestCode = 21040;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openAlbumCrop3");
                argsBuilder.put("webview", getHost().getWebView());
                argsBuilder.put("openArgs", strJson);
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 选择相册返回base64集合，调用：openAlbumMul2 -> openAlbumMul2_GetItem

    /**
     * 打开相册多选图片
     * @param strJson 包含图片最大数量的参数
     */
    @JavascriptInterface
    public void openAlbumMul2(String strJson)
    {
        try
        {
            PermissionUtils.requestPermissions(getHost().getActivity(), Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), null, () ->
            {
                // Multi-select uses request code 21080. openAlbumMul2_GetItem later reads the
                // matching key with a _result suffix.
                int requestCode = 21080;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openAlbumMul2");
                argsBuilder.put("webview", getHost().getWebView());
                argsBuilder.put("openArgs", strJson);
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                JsonObject args = new Gson().fromJson(strJson, JsonObject.class);
                // The number of selectable images defaults to 9 when imageCount is missing.
                int max = JsonUtils.getInt(args, "imageCount", 9);
                // ImageSelector needs an AppCompatActivity, so the host activity must be one for
                // this cast to succeed.
                ImageSelector.show((AppCompatActivity) getHost().getActivity(), requestCode, max);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAlbumMul2_GetItem(String strJson) {
        try
        {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            int index = JsonUtils.getInt(jo, "index", 0);

            // 选择相册返回base64集合
            String requestKey = String.format("%s_%s_result", getHost().getActivity().toString(), 21080);
            // The selection stored after the picker returns is looked up under
            // <activity>_21080_result. It must be the same activity instance that called
            // openAlbumMul2, or the lookup finds nothing.
            HashMap<String, Object> hashMap = AppHelper.getCache(requestKey);

            // With no stored selection, the method returns without a toast or callback.
            if (hashMap == null)
            {
                return;
            }

            String openArgs = hashMap.get("openArgs").toString();
            List<String> paths = (List<String>) hashMap.get("selectdFiles");

            JsonObject ja = new Gson().fromJson(openArgs, JsonObject.class);
            // Out-of-range indexes only show a toast. For example, with three files index 3 or -1
            // are refused and 0 to 2 are encoded.
            if (index < 0 || index >= paths.size())
            {
                AppHelper.showToast("参数错误：" + index);
            }
            else
            {
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(index));
                // Each size option is taken from this call first, then from the arguments given to
                // openAlbumMul2, then from a default of 8000 by 8000 with type 1. For example,
                // opening with {"width":800} and then asking {"index":2} scales with width 800 and
                // height 8000.
                Bitmap bitmap2 = ImageUtils.scale(bitmap,
                        JsonUtils.getInt(jo, "width", JsonUtils.getInt(ja, "width", 8000)),
                        JsonUtils.getInt(jo, "height", JsonUtils.getInt(ja, "height", 8000)),
                        JsonUtils.getInt(jo, "type", JsonUtils.getInt(ja, "type", 1)));

                JsonObject args = new JsonObject();
                args.addProperty("index", index);
                args.addProperty("fileName", paths.get(index));
                args.addProperty("width", bitmap2.getWidth());
                args.addProperty("height", bitmap2.getHeight());

                // jpegRep follows the same precedence and defaults to 1.0. Encoding must happen
                // before the bitmaps are recycled, because a recycled bitmap can no longer be
                // compressed.
                String base64 = ImageUtils.toJpegBase64(bitmap2,
                        JsonUtils.getDouble(jo, "jpegRep", JsonUtils.getDouble(ja, "jpegRep", 1.0)));
                args.addProperty("data", base64);

                // Each decoded image is released once it is encoded, so a page that pulls many
                // items one by one keeps at most two full bitmaps in memory.
                bitmap.recycle();
                bitmap2.recycle();

                sendScript(buildCallbackScript("openAlbumMul2_GetItem", args));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAudio()
    {
        try
        {
            PermissionUtils.requestPermissions(getHost().getActivity(), Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), null, () ->
            {
                // The system sound recorder is started with request code 21060. Only the web view
                // is cached, as this call takes no page arguments.
                int requestCode = 21060;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openAudio");
                argsBuilder.put("webview", getHost().getWebView());
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openBrowser(String url)
    {
        try {
            // Hands the URL to whichever app handles ACTION_VIEW. If none does, startActivity
            // throws ActivityNotFoundException and the message appears as a toast.
            Intent ii = new Intent();
            ii.setAction("android.intent.action.VIEW");
            ii.setData(Uri.parse(url));
            getHost().getActivity().startActivity(ii);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void openBrowser2(String url)
    {
        try
        {
            // Same behaviour as openBrowser, written with the ACTION_VIEW constant and the Intent
            // constructor.
            Uri uri = Uri.parse(url);

            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getHost().getActivity().startActivity(it);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void openCamera3(String strJson)
    {
        try
        {
            requestCameraPermission(() ->
            {
                // A new target file is chosen before the camera opens. Its path is cached as
                // outputFileName, because the camera writes the full image there and the result
                // carries no path.
                String strFile = AppHelper.newPhotoPath();
                int requestCode = 21010;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openCamera3");
                argsBuilder.put("webview", getHost().getWebView());
                argsBuilder.put("openArgs", strJson);
                argsBuilder.put("outputFileName", strFile);
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app receives the target through EXTRA_OUTPUT as a URI built by
                // AppHelper.getFileUri, not as a raw file path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.getFileUri(strFile));
                // Android 7.0及以上授予URI读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openCameraCrop3(String strJson)
    {
        try
        {
            requestCameraPermission(() ->
            {
                String strFile = AppHelper.newPhotoPath();
                // Same as openCamera3 apart from request code 21020 and hybirdName
                // openCameraCrop3, which the result side uses to choose its handling.
                int requestCode = 21020;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openCameraCrop3");
                argsBuilder.put("webview", getHost().getWebView());
                argsBuilder.put("openArgs", strJson);
                argsBuilder.put("outputFileName", strFile);
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.getFileUri(strFile));
                // Android 7.0及以上授予URI读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openKeyboardActivity(String title, String strJson, boolean hideWebTitle)
    {
        Activity activity = getHost().getActivity();
        if (activity == null)
            return;

        activity.runOnUiThread(() ->
        {
            try
            {
                // The first argument is resolved through ImageUrlUtil.resolveUrl and opened as the
                // page of a new WebActivity. strJson and hideWebTitle are passed through as
                // options.
                WebActivity.startWebPageWithOptions(activity, ImageUrlUtil.resolveUrl(title), strJson, hideWebTitle);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });

    }

    @JavascriptInterface
    public void openLay(String url)
    {
        Activity activity = getHost().getActivity();
        if (activity == null)
            return;

        activity.runOnUiThread(() ->
        {
            // Nothing opens when the URL is already shown by the top layview or by getParent2.
            // This stops repeated calls from stacking the same page.
            if(LayviewScripts.isSameUrl(getHost().getTopLayview(), url))
                return;
            else if(LayviewScripts.isSameUrl(getHost().getParent2(), url))
                return;

            // The URL gets the query parameter gfsnewlay in both branches. On Android 8.0 and
            // later it opens as a child layview; on older versions it replaces the host's page
            // through loadUrl2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getHost().openChild(StringUtils.addQueryParam(url, "gfsnewlay"));
            else
                getHost().loadUrl2(StringUtils.addQueryParam(url, "gfsnewlay"));
        });
    }

    @JavascriptInterface
    public void openScan2()
    {
        try
        {
            PermissionUtils.requestPermissions(getHost().getActivity(), Collections.singletonList(Manifest.permission.CAMERA), null, () ->
            {
                // The scanner needs only CAMERA. Its result comes back on request code 21070 to
                // the web view cached here.
                int requestCode = 21070;
                String requestKey = String.format("%s_%s", getHost().getActivity().toString(), requestCode);
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "openScan2");
                argsBuilder.put("webview", getHost().getWebView());
                AppHelper.putCache(requestKey, argsBuilder.getMap());

                Intent intent = new Intent(getHost().getActivity(), CaptureActivity.class);
                getHost().getActivity().startActivityForResult(intent, requestCode);
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openVideoRecord2(String strJson)
    {
        // No try block here, so any exception from AliyunRecordHelper.startRecord reaches the
        // bridge call itself.
        AliyunRecordHelper.startRecord(getHost().getActivity(), strJson);
    }

    @JavascriptInterface
    public void openVideoRecord2_GetFileContent(String strJson)
    {
        try
        {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);

            final String keyFileName = "fileName";
            final String keyStart = "start";
            final String keyLength = "length";

            String fileName = JsonUtils.getString(jo, keyFileName, "");
            int start = JsonUtils.getInt(jo, keyStart, 0);
            // start defaults to 0 and length to 10 MiB, the same chunking scheme as
            // audioGetFileData3.
            int length = JsonUtils.getInt(jo, keyLength, 0xA00000); // 默认读取10M

            File file = new File(fileName);
            // Only a file in the folder of the recordings is read.
            File folder = AliyunRecordHelper.recordFolder;
            // A null recordFolder or a file outside it throws SecurityException. The catch below
            // prints it and the page gets no callback.
            if (folder == null || !DownloadHandler.isInsideDir(folder, file)) {
                throw new SecurityException("not a recording: " + fileName);
            }
            // The reply echoes start and the number of bytes actually read, so the page can
            // advance start by length until a read returns fewer bytes.
            byte[] data = FileUtils.readFileRange(file, start, length);
            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);

            // 返回画面
            JsonObject json = new JsonObject();
            json.addProperty("data", base64);
            json.addProperty("start", start);
            json.addProperty("length", data.length);
            // As with the audio chunks, the page builds a playable URL from srcHeader and the
            // joined base64 chunks.
            json.addProperty("srcHeader", "data:video/mp4;base64,");
            sendScript(buildCallbackScript("openVideoRecord2_GetFileContent", json));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void permissionRequest(String strJson)
    {
        try {
            String contextName = "MainActivity";
            int requestCode = 21120;
            // The key uses the fixed context name MainActivity instead of an activity's toString,
            // so it is always MainActivity_21120, whichever activity hosts the page.
            String requestKey = String.format("%s_%s", contextName, requestCode);
            MapBuilder argsBuilder = new MapBuilder();
            argsBuilder.put("hybirdName", "permissionRequest");
            argsBuilder.put("webview", getHost().getWebView());
            AppHelper.putCache(requestKey, argsBuilder.getMap());

            JsonObject args = new JsonObject();
            args.addProperty("hybirdName", "permissionRequest");
            args.addProperty("permissions", strJson);

            // The permission list goes on as the raw JSON string. Parsing it and asking the user
            // are left to the handler for what 31090.
            postMessage(31090, args);
        } catch (Exception e) {
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void removeCache()
    {
        try
        {
            JsonObject args = new JsonObject();
            args.addProperty("hybirdName", "removeCache");

            // removeCache and removeCache2 post the same code 31070. Only hybirdName tells the
            // handler which of them to answer.
            postMessage(31070, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void removeCache2()
    {
        try
        {
            JsonObject args = new JsonObject();
            args.addProperty("hybirdName", "removeCache2");

            postMessage(31070, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void removeCacheWebFiles()
    {
        try
        {
            // Unlike the two methods above, the clearing runs right away on the bridge thread, and
            // a no-argument callback follows once it returns.
            getHost().clearAppCache();
            sendScript(buildCallbackScript("removeCacheWebFiles", null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置应用配置
     * @param args 参数
     */
    @JavascriptInterface
    public void setAppConfig(String args)
    {
        try
        {
            JsonObject jo = new Gson().fromJson(args, JsonObject.class);
            JsonObject result = new JsonObject();

            final String keyCheckLegalDomain = "enableCheckLegalDomain";
            // Only enableCheckLegalDomain is recognised, and other keys are ignored. Any integer
            // above 0 enables the check.
            if (jo.has(keyCheckLegalDomain))
            {
                boolean enable = JsonUtils.getInt(jo, keyCheckLegalDomain, 0) > 0;
                if (enable != WebConfig.isLegalDomainCheckEnabled())
                {
                    WebConfig.setCheckLegalDomain(enable);
                    // The result lists the flag only when it actually changed. For example, with
                    // the check off, {"enableCheckLegalDomain":1} gives
                    // {"enableCheckLegalDomain":true,"msg":...}, and repeating the call returns
                    // only msg.
                    result.addProperty(keyCheckLegalDomain, enable);
                }
            }

            result.addProperty("msg", "设置完成");
            sendScript(buildCallbackScript("setAppConfig", result));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void setFullScreenAndStatusBarColor(String strJson)
    {
        Activity activity = getHost().getActivity();
        if(activity == null)
            return;

        // The status bar settings are stored against the current page URL, so each page can keep
        // its own full-screen and colour choice.
        activity.runOnUiThread(() -> getHost().putStatusBar(getHost().getWebView().getUrl(), strJson));
    }

    @JavascriptInterface
    public void setKeyBoardEnabled(boolean isEnabled)
    {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if(activity != null)
            {
                activity.runOnUiThread(() ->
                {
                    // ImmersionBar is applied to the top activity from ActivityStack, not to the
                    // host's activity. On the UI thread it turns keyboard-aware layout adjustment
                    // on or off.
                    ImmersionBar.with(activity)
                            .keyboardEnable(isEnabled)
                            .init();
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setMediaPlaybackRequiresUserGesture(final boolean strJson)
    {
        try {
            Activity activity = getHost().getActivity();
            if(activity != null)
                activity.runOnUiThread(() -> {
                    // WebView settings must be changed on the UI thread, which is why this runs
                    // through runOnUiThread. The boolean arrives in the parameter named strJson.
                    WebSettings webSetting = getHost().getWebView().getSettings();
                    webSetting.setMediaPlaybackRequiresUserGesture(strJson);
                });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setStatusBarHeight()
    {
        Activity activity = getHost().getActivity();
        // Only a BaseActivity can report its status bar height. For any other host, the call
        // returns with no callback.
        if(activity == null || !(activity instanceof BaseActivity))
            return;

        activity.runOnUiThread(() ->
        {
            try
            {
                BaseActivity act = (BaseActivity)activity;
                // The measured height is formatted by DensityUtils against the activity before it
                // is sent on the setStatusBarHeight callback.
                sendScript(buildCallbackScript("setStatusBarHeight",
                        DensityUtils.formatStatusBarHeight(act, act.getStatusBarHeight())));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void setTabShadow(final boolean show, String color)
    {
        try
        {
            Log.i("mla + JavascriptInterface", "setTabShadow");
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null || activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 当前页面不是Tab页时不处理
                    if (!getHost().isTabRoute(getHost().getWebView().getUrl()))
                    {
                        return;
                    }

                    // This inner try is needed because the runnable runs later on the UI thread,
                    // outside the outer try. An invalid colour string such as "blue1" makes
                    // Color.parseColor throw IllegalArgumentException, which would otherwise go
                    // uncaught there.
                    try
                    {
                        getHost().showShadow(show, Color.parseColor(color));
                    }
                    catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTabShadow(final boolean show, final int alpha, final int red, final int green, final int blue)
    {
        try
        {
            Log.i("mla + JavascriptInterface", "setTabShadow");
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null || activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 当前页面不是Tab页时不处理
                    if (!getHost().isTabRoute(getHost().getWebView().getUrl()))
                    {
                        return;
                    }
                    // Color.argb packs the four values as alpha<<24 | red<<16 | green<<8 | blue,
                    // so each should be in 0 to 255. For example, (128, 0, 0, 0) gives 0x80000000,
                    // a half-transparent black.
                    getHost().showShadow(show, Color.argb(alpha, red, green, blue));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTabVisible(final boolean show)
    {
        try
        {
            final Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null || activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 当前页面不是Tab页时不处理
                    if (!getHost().isTabRoute(getHost().getWebView().getUrl()))
                    {
                        return;
                    }
                    Log.i("mla + JavascriptInterface", String.valueOf(show));
                    // Visibility only changes on pages that isTabRoute accepts; other pages ignore
                    // the call. The second argument to showTab is always null here.
                    getHost().showTab(show, null);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void setVideoFullScreenLandscape(String args)
    {
        try
        {
            JsonObject jo = new Gson().fromJson(args, JsonObject.class);
            // hybirdName is added to the page's own JSON, replacing any value the page sent,
            // before it goes to the handler for what 31080.
            jo.addProperty("hybirdName", "setVideoFullScreenLandscape");

            postMessage(31080, jo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showWelfareDialog(String strJson)
    {
        Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
        Log.i("welfare", strJson);
        activity.runOnUiThread(() ->
        {
            // Parsing and the dialog both run on the UI thread of the top activity. No null or
            // finishing check comes before them.
            WelfareModel model = new Gson().fromJson(strJson, WelfareModel.class);
            WelfareHelper.showWelfareDialog(activity, model);
        });
    }

    @JavascriptInterface
    public void stepDeleteNotTodayRecord2()
    {
        try
        {
            // Fixed reply: the callback is invoked with no argument and no step data is touched.
            sendScript(buildCallbackScript("stepDeleteNotTodayRecord2", null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stepGetStepRecord2()
    {
        try
        {
            JsonObject json = new JsonObject();
            // data holds the text "[]" as a string, not a JSON array. The page must parse the
            // string to get the empty list.
            json.addProperty("data", new JsonArray().toString());

            sendScript(buildCallbackScript("stepGetStepRecord2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stepGetTodayCount2()
    {
        try
        {
            JsonObject json = new JsonObject();
            // Always reports a count of 0.
            json.addProperty("count", 0);
            sendScript(buildCallbackScript("stepGetTodayCount2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stepIsSupport2()
    {
        try
        {
            JsonObject json = new JsonObject();
            // Always reports that step counting is unsupported.
            json.addProperty("isSupport", false);

            sendScript(buildCallbackScript("stepIsSupport2", json));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void test(String strJson)
    {
        try
        {
            // Echoes the input. Text wrapped in braces comes back as an object, and anything else
            // comes back as a quoted string.
            sendScript(buildCallbackScript("test", strJson));
        }
        catch (Exception e)
        {
            AppHelper.showToast("返回值" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void uploadError(String error)
    {
        try
        {
            // Passes the page's error text to ErrorReporter.reportInterfaceError as given.
            ErrorReporter.reportInterfaceError(error);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wxLogin()
    {
        Activity activity = getHost().getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(() ->
        {
            try
            {
                MapBuilder argsBuilder = new MapBuilder();
                argsBuilder.put("hybirdName", "wxLogin");
                argsBuilder.put("webview", getHost().getWebView());
                // The key is fixed and has no activity or request code, so a second login call
                // replaces the first entry. The reply goes to the most recent web view.
                AppHelper.putCache("MWebViewHybridInterface_" + "WxLogin", argsBuilder.getMap());

                WeChatPay.sendLoginRequest();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void wxOpenMini()
    {
        try
        {
            // Opens the mini program named by the fixed ID constant, with an empty path and type
            // 0.
            WeChatPay.launchMiniProgram("MINI_PROGRAM_ID_PLACEHOLDER", "",0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxOpenMini2(String userName, String path, int type)
    {
        try
        {
            // Like wxOpenMini, but the page chooses the user name, path and type.
            WeChatPay.launchMiniProgram(userName, path, type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxOpenMini3(String strJson)
    {
        try
        {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            String userName = JsonUtils.getString(jo, "userName", "");
            String path = JsonUtils.getString(jo, "path", "");
            // Missing keys default to "" for userName and path and 0 for type.
            int type = JsonUtils.getInt(jo, "type", 0);

            WeChatPay.launchMiniProgram(userName, path, type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxPay(String payId, double amount, String remark)
    {
        try
        {
            JsonObject args = new JsonObject();
            args.addProperty("payId", payId);
            args.addProperty("amount", amount);
            args.addProperty("remark", remark);
            // 回调接口参数
            MapBuilder argsBuilder = new MapBuilder();
            argsBuilder.put("hybirdName", "wxPay");
            argsBuilder.put("webview", getHost().getWebView());
            argsBuilder.put("argsJson", args.toString()); // {payId: xx}
            // wxPay and wxPay2 share the WxPay cache key, so whichever ran last decides which web
            // view and arguments the payment result is matched with.
            AppHelper.putCache("MWebViewHybridInterface_" + "WxPay", argsBuilder.getMap());

            WeChatPay.startPrepay(payId, amount, remark);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wxPay2(String strJson)
    {
        try
        {
            // 回调接口参数
            MapBuilder argsBuilder = new MapBuilder();
            argsBuilder.put("hybirdName", "wxPay2");
            argsBuilder.put("webview", getHost().getWebView());
            argsBuilder.put("argsJson", strJson); // {payId: xx}
            // Here the page's raw JSON is cached as argsJson, while wxPay caches JSON it rebuilt
            // from its parameters. The cache entry is written before parsing, so it stays in place
            // even when parsing throws.
            AppHelper.putCache("MWebViewHybridInterface_" + "WxPay", argsBuilder.getMap());

            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            final String keyPayId = "payId";
            final String keyAmount = "amount";
            final String keyRemark = "remark";

            String payId = JsonUtils.getString(jo, keyPayId, "");
            // Missing keys give an empty payId and remark and an amount of 0, and the prepay
            // request is still sent with those values.
            double amount = JsonUtils.getDouble(jo, keyAmount, 0d);
            String remark = JsonUtils.getString(jo, keyRemark, "");
            WeChatPay.startPrepay(payId, amount, remark);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void wxShareImage(int shareType, String url, String title, String description)
    {
        try
        {
            WeChatPay.shareImage(shareType, url, title, description);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareImage2(String strJson)
    {
        try {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            final String keyShareType = "shareType";
            final String keyUrl = "url";
            final String keyTitle = "title";
            final String keyDescription = "description";

            // shareType defaults to 1 when absent. Missing text fields default to "".
            int shareType = JsonUtils.getInt(jo, keyShareType, 1);
            String url = JsonUtils.getString(jo, keyUrl, "");
            String title = JsonUtils.getString(jo, keyTitle, "");
            String description = JsonUtils.getString(jo, keyDescription, "");

            WeChatPay.shareImage(shareType, url, title, description);
        } catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareText(int shareType, String content, String description)
    {
        try
        {
            WeChatPay.shareText(shareType, content, description);
        }
        catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareText2(String strJson)
    {
        try {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            final String keyShareType = "shareType";
            final String keyContent = "content";
            final String keyDescription = "description";

            // Same defaults as wxShareImage2: shareType 1 and empty strings.
            int shareType = JsonUtils.getInt(jo, keyShareType, 1);
            String content = JsonUtils.getString(jo, keyContent, "");
            String description = JsonUtils.getString(jo, keyDescription, "");
            WeChatPay.shareText(shareType, content, description);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }

    @JavascriptInterface
    public void wxShareUrl(int shareType, String url, String title, String description, String urlThumb)
    {
        try
        {
            WeChatPay.shareWebpage(shareType, url, title, description, urlThumb);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }

    }

    @JavascriptInterface
    public void wxShareUrl2(String strJson)
    {
        try {
            JsonObject jo = new Gson().fromJson(strJson, JsonObject.class);
            final String keyShareType = "shareType";
            final String keyUrl = "url";
            final String keyTitle = "title";
            final String keyDescription = "description";
            final String keyUrlThumb = "urlThumb";

            // Same defaults again. A missing urlThumb is passed as "".
            int shareType = JsonUtils.getInt(jo, keyShareType, 1);
            String url = JsonUtils.getString(jo, keyUrl, "");
            String title = JsonUtils.getString(jo, keyTitle, "");
            String description = JsonUtils.getString(jo, keyDescription, "");
            String urlThumb = JsonUtils.getString(jo, keyUrlThumb, "");

            WeChatPay.shareWebpage(shareType, url, title, description, urlThumb);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showToast(e.getMessage());
        }
    }
}
