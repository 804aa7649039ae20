/*
 * Wraps the WeChat OpenSDK around one lazily created IWXAPI that every request shares. getApi
 * registers the app id, and send posts a request and shows a toast when WeChat can't take it.
 * Login, share, mini program and pay each build a request and go through send; pay first fetches
 * the signed order from the app's server. Login codes come back through handleResponse, which
 * routes them by whether a page left a callback under LOGIN_CACHE_KEY. appId must be set before
 * the first getApi call, because the API is built and registered with it only once.
 */
package app.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import app.bridge.WebViewBridge;
import app.common.AppHelper;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.RequestConfig;
import meta.uemapp.gfy.model.ValueHolder;

/**
 * 微信开放平台: login, share, mini program and pay through the WeChat app. WeChat answers in
 * WXEntryActivity (handed on to handleResponse) and WXPayEntryActivity.
 */
public class WeChatPay {

    /**
     * Set at start from R.string.wx_id and R.string.wx_config; configId is the number the wechat
     * auth query sends.
     */
    public static String appId;
    public static String configId;

    /**
     * Null until getApi first runs; a later change to appId doesn't reach it.
     */
    public static IWXAPI api;

    /**
     * The app's server makes the WeChat pay order for a payment of the page.
     */
    public static final String PREPAY_URL = "https://apiv2.backend.example/api/wechat/pay/prepay";

    /**
     * The page's wxLogin leaves its callback here; a login started by the login screen has none.
     */
    public static final String LOGIN_CACHE_KEY = "MWebViewHybridInterface_WxLogin";

    /**
     * Created and registered with WeChat on first use.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            // The last argument asks the SDK to check the app's signature.
            api = WXAPIFactory.createWXAPI(AppHelper.getApplication(), appId, true);
            // Registering ties appId to this app so WeChat accepts its requests and sends answers
            // back.
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * The WeChat SDK answers false when WeChat is not installed or refuses the request.
     */
    public static boolean send(BaseReq req) {
        // Every request in this class goes through here, so any failed send shows this one toast.
        boolean sent = getApi().sendReq(req);
        if (!sent) {
            AppHelper.showToast("请先安装微信");
        }
        return sent;
    }

    public static void sendLoginRequest() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for a code that can read the user's profile, not just the id.
        req.scope = "snsapi_userinfo";
        // The current time makes each request's state distinct; WeChat sends the state back with
        // the answer.
        req.state = "login_" + System.currentTimeMillis();
        send(req);
    }

    /**
     * Every answer WXEntryActivity gets: a login code goes to the page that asked for it, or else
     * on the event bus to the login screen; share results are shown. The activity closes after.
     */
    public static void handleResponse(Activity activity, BaseResp resp) {
        Log.d("微信", "handleResponse type:" + resp.getType() + " errCode:" + resp.errCode);
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                // A code exists only on ERR_OK; any other errCode leaves it null and selects the
                // message below.
                String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
                HashMap<String, Object> cache = AppHelper.getCache(LOGIN_CACHE_KEY);
                if (cache != null) {
                    // The entry is cleared first, so a page callback is used once and a later
                    // login falls back to the event bus.
                    AppHelper.putCache(LOGIN_CACHE_KEY, null);
                    JsonObject parameters = new JsonObject();
                    // Example: a user cancel gives result "WX_LOGIN_CANCEL" with a null code;
                    // other failures give "WX_LOGIN_ERROR".
                    parameters.addProperty("result", code != null ? "WX_LOGIN_SUCCESS"
                            : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "WX_LOGIN_CANCEL" : "WX_LOGIN_ERROR");
                    parameters.addProperty("code", code);
                    // The cache entry must hold the page's callback name under "hybirdName" and
                    // its WebView under "webview".
                    String script = WebViewBridge.buildCallbackScript(cache.get("hybirdName").toString(), parameters);
                    WebViewBridge.dispatchToWebView((WebView) cache.get("webview"), script);
                } else if (code != null) {
                    // Only a successful code goes out here; a cancel or an error just shows a
                    // toast.
                    EventBus.getDefault().post(new ValueHolder(code));
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    AppHelper.showToast("取消登录");
                } else {
                    AppHelper.showToast("微信登录失败");
                }
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    AppHelper.showToast("分享成功");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    AppHelper.showToast("取消分享");
                } else {
                    AppHelper.showToast("分享失败");
                }
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                Log.d("微信", "mini program extMsg:" + ((WXLaunchMiniProgram.Resp) resp).extMsg);
                break;
            default:
                break;
        }
        // Every answer type, known or not, ends by closing the entry activity.
        activity.finish();
    }

    /**
     * type is the mini program version: 0 release, 1 test, 2 preview.
     */
    public static void launchMiniProgram(String userName, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        send(req);
    }

    /**
     * Asks the app's server for the WeChat order of this payment, then hands it to WeChat; the
     * result comes back to WXPayEntryActivity.
     */
    public static void startPrepay(String payId, double amount, String remark) {
        // The body is JSON with payId, amount, remark and this app's appId, posted to PREPAY_URL.
        JsonObject params = new JsonObject();
        params.addProperty("payId", payId);
        params.addProperty("amount", amount);
        params.addProperty("remark", remark);
        params.addProperty("appId", appId);
        HttpUtils.sendRequestAsyncMainThread(PREPAY_URL, params.toString(), JsonObject.class, RequestConfig.forPost(),
                new HttpUtils.Callback2<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject ret, RequestConfig config) {
                        JsonElement success = ret == null ? null : ret.get("success");
                        JsonElement data = ret == null ? null : ret.get("data");
                        // The answer counts only when success is true and data is an object;
                        // otherwise the server's message, or a default text, is shown and no pay
                        // request is sent.
                        if (success == null || !success.getAsBoolean() || data == null || !data.isJsonObject()) {
                            String message = ret == null ? "" : JsonUtils.getString(ret, "message", "");
                            AppHelper.showToast(TextUtils.isEmpty(message) ? "支付下单失败" : message);
                            return;
                        }
                        JsonObject order = data.getAsJsonObject();
                        PayReq req = new PayReq();
                        req.appId = appId;
                        // The order fields are read by WeChat's lower-case names, each with an
                        // empty default.
                        req.partnerId = JsonUtils.getString(order, "partnerid", "");
                        req.prepayId = JsonUtils.getString(order, "prepayid", "");
                        req.nonceStr = JsonUtils.getString(order, "noncestr", "");
                        req.timeStamp = JsonUtils.getString(order, "timestamp", "");
                        // Sign=WXPay is the fixed package value WeChat app pay expects, used when
                        // the server leaves it out.
                        req.packageValue = JsonUtils.getString(order, "package", "Sign=WXPay");
                        req.sign = JsonUtils.getString(order, "sign", "");
                        // extData carries payId through WeChat and back in the pay answer, so
                        // WXPayEntryActivity can tell which payment finished.
                        req.extData = payId;
                        send(req);
                    }

                    @Override
                    public void onFailure(int code, Exception exception, RequestConfig config) {
                        Log.e("微信", "prepay failed: " + code, exception);
                        // A network or HTTP failure only logs and shows a toast; nothing is sent
                        // to WeChat.
                        AppHelper.showToast("支付下单失败");
                    }

                    @Override
                    public void onProgressChange(int currentStep) {
                    }

                    @Override
                    public void onStart(int responseBodySize) {
                    }
                }, true);
    }

    /**
     * shareType is the WeChat scene: 0 chat, 1 moments, 2 favourites.
     */
    public static void shareText(int shareType, String content, String description) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = description;
        send(buildShareRequest("text", message, shareType));
    }

    /**
     * The image is fetched from url and also makes the thumbnail.
     */
    public static void shareImage(int shareType, String url, String title, String description) throws IOException {
        // download runs on the calling thread, so the share methods that use it must be called off
        // the main thread, where Android forbids network access.
        byte[] image = download(url);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.title = title;
        message.description = description;
        // The same bytes are scaled down for thumbData; bytes that don't decode leave the
        // thumbnail null.
        message.thumbData = buildThumb(image);
        send(buildShareRequest("img", message, shareType));
    }

    /**
     * Without a thumbUrl WeChat shows the link with its default picture.
     */
    public static void shareWebpage(int shareType, String url, String title, String description, String thumbUrl) throws IOException {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (!TextUtils.isEmpty(thumbUrl)) {
            // A thumbnail that fails to decode leaves thumbData null, the same as having no
            // thumbUrl.
            message.thumbData = buildThumb(download(thumbUrl));
        }
        send(buildShareRequest("webpage", message, shareType));
    }

    public static SendMessageToWX.Req buildShareRequest(String type, WXMediaMessage message, int shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the type plus the current milliseconds, and WeChat returns it in
        // the answer.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // The scene number a caller passes is used directly as WeChat's scene value.
        req.scene = shareType;
        return req;
    }

    public static byte[] download(String url) throws IOException {
        // Reads the whole body into memory in 8 KB chunks; a failed connection or read throws
        // IOException.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    /**
     * At most 150 px a side as JPEG, which keeps it under WeChat's 32 KB thumbnail limit; null
     * when the bytes are no picture.
     */
    public static byte[] buildThumb(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return null;
        }
        // Example: 600x400 gives scale 0.25 and a 150x100 thumbnail; 100x80 keeps scale 1 and its
        // size and is only recompressed.
        float scale = Math.min(1f, 150f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max keeps each side at least 1 px: 3000x5 scales by 0.05 to 150x0.25, which rounds
        // to 0 and becomes 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
