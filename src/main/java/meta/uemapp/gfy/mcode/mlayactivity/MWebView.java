/*
 * Provides a WebView that applies its own settings at construction and, once setMLayview binds it
 * to an MLayview host, connects page, chrome and download clients plus a JavaScript bridge that
 * pages see as window.frm. Native code and the bridge post Messages to the handler this view
 * exposes. Each handled request (payment result, toast, dialog, script, history, cache,
 * orientation or permissions) becomes UI work, and the handler usually answers the page with a
 * callback script named by hybirdName. Back navigation is intercepted so that leaving the home
 * page, running out of history or reaching an about:blank entry becomes a parent reload or an exit
 * prompt instead. setMLayview must run before navigation or messages, since most paths read host.
 */
package meta.uemapp.gfy.mcode.mlayactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.bridge.BrowserChromeClient;
import app.bridge.DownloadHandler;
import app.bridge.MLayview;
import app.bridge.WebPageClient;
import app.bridge.WebViewBridge;
import app.common.AppHelper;
import app.common.WebConfig;
import app.platform.core.pay.PayResult;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.training.R;

/**
 * 定义的WebVivew
 * 用于页面浏览
 */

public class MWebView extends WebView {

    /**
     * Owning layout wrapper, null until setMLayview runs; navigation, exit and most handler cases
     * read it without a check.
     */
    public MLayview host = null;
    /**
     * Registered as window.frm by setMLayview; the image context menu also calls it to save
     * pictures.
     */
    public WebViewBridge jsBridge;

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings are applied here, so a later setCacheEnabled call overrides the cache choice
        // made in initSettings.
        initSettings();
    }

    // 有上级页面时通知其重新加载，否则询问退出
    public final void activeReload() {
        // getParent2 is treated as the enclosing page: if there is one, its window.activeReload
        // hook is called, and only when the page defines it, instead of closing this view.
        if (host.getParent2() != null) {
            host.getParent2().loadUrlOrScript(null, "(function () {         if(window.activeReload) window.activeReload();       })()");
        } else {
            confirmExit();
        }
    }

    public final boolean isLogEnabled() {
        return false;
    }

    public final void logDebug(String format, Object... args) {
        Log.d("MLayview", String.format(format, args));
    }

    /**
     * Does nothing when no activity is attached. A host whose class is exactly WebActivity is
     * finished without asking; any other activity, subclasses of WebActivity included, gets a
     * dialog whose confirm button kills the whole process rather than one activity.
     */
    public final void confirmExit() {
        if (host.getActivity() == null) return;
        Class clazz = host.getActivity().getClass();
        if (WebActivity.class == clazz) {
            host.getActivity().finish();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(host.getActivity(), R.style.BaseDialog);
            dialog.setTitle("询问");
            dialog.setMessage("确定要退出吗？");
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    @Override
    public void destroy() {
        try {
            // History is cleared and both clients are detached before the view leaves its parent
            // and is destroyed; any exception is caught here, so destroy never throws to its
            // caller.
            clearHistory();
            setWebViewClient(null);
            setWebChromeClient(null);
            ((ViewGroup) getParent()).removeView(MWebView.this);
            super.destroy();
        } catch (Exception e) {
        }
    }

    public final void initSettings() {

        WebSettings webSettings = getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(false);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);

        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP content.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        // The configured user agent replaces the default only when it is non-empty; otherwise the
        // WebView keeps its own.
        if (!TextUtils.isEmpty(WebConfig.getUserAgent())) {
            webSettings.setUserAgentString(WebConfig.getUserAgent());
        }
    }

    /**
     * Returns this view's own handler instead of the View default, so code posting through
     * getHandler reaches the switch below.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the view. Each case checks the type of msg.obj before casting and does nothing on a
     * mismatch; any exception is printed and dropped, so one bad message does not break later
     * ones.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // 支付结果
                    case 31010: {
                        // msg.obj must be a Map of String to String; PayResult reads status and
                        // info from it, and the optional hybirdName key names the page callback.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResultInfo();
                        String resultStatus = payResult.getResultStatus();
                        String hybirdName = "";
                        if (((Map<String, String>) msg.obj).containsKey("hybirdName")) {
                            hybirdName = ((Map<String, String>) msg.obj).get("hybirdName").toString();
                        }
                        String result = "";
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            result = "AI_PAY_SUCCESS";
                            AppHelper.showToast("支付成功");

                        } else {
                            result = "AI_PAY_ERROR";
                            AppHelper.showToast("支付失败");
                        }
                        // The toast always shows, but the page is called back only when hybirdName
                        // is present. Example: status 9000 with hybirdName set to cb runs cb's
                        // callback with result AI_PAY_SUCCESS and the resultInfo text; any other
                        // status sends AI_PAY_ERROR.
                        if (StringUtils.isEmpty(hybirdName)) {
                            break;
                        }
                        JsonObject map = new JsonObject();
                        map.addProperty("result", result);
                        map.addProperty("resultInfo", resultInfo);
                        runScript(WebViewBridge.buildCallbackScript(hybirdName, map));
                        break;
                    }
                    // 提示
                    case 31040: {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            break;
                        }
                        Toast.makeText(getHost(MWebView.this).getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // 消息对话框
                    case 31030: {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            break;
                        }
                        // Uses the host activity as the dialog context, so the host must already
                        // be attached to an activity.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getHost(MWebView.this).getActivity(), R.style.BaseDialog);
                        dialog.setTitle("消息");
                        dialog.setMessage(msg.obj.toString());
                        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Not cancelable, so the message can only be dismissed with the OK button.
                        dialog.setCancelable(false);
                        AlertDialog alert = dialog.create();
                        alert.show();
                        break;
                    }
                    // 执行脚本
                    case 31060: {
                        if (msg.obj == null || !(msg.obj instanceof String)) {
                            break;
                        }
                        runScript(msg.obj.toString());
                        break;
                    }
                    // 返回浏览历史
                    case 31050: {
                        if (msg.obj == null || !(msg.obj instanceof JsonObject)) {
                            break;
                        }
                        String hybirdName = JsonUtils.getString((JsonObject) msg.obj, "hybirdName", "");
                        // hybirdName is required here because the history is only ever delivered
                        // through the callback.
                        if (StringUtils.isEmpty(hybirdName)) {
                            break;
                        }
                        // Reads the history of the host's WebView, then copies every URL in order.
                        // Example: three entries with the second one current gives pos 1 and urls
                        // holding all three URLs.
                        WebBackForwardList list = getHost(MWebView.this).getWebView().copyBackForwardList();
                        JsonArray array = new JsonArray();
                        for (int i = 0; i < list.getSize(); i++) {
                            array.add(list.getItemAtIndex(i).getUrl());
                        }
                        JsonObject map = new JsonObject();
                        map.addProperty("pos", list.getCurrentIndex());
                        map.add("urls", array);
                        // Unlike the payment case, the JSON is handed to buildCallbackScript as a
                        // string.
                        runScript(WebViewBridge.buildCallbackScript(hybirdName, map.toString()));
                        break;
                    }
                    // 清除缓存
                    case 31070: {
                        // The cache is cleared before the type check, so it happens even when
                        // msg.obj is missing; the callback follows only when a hybirdName is
                        // given.
                        getHost(MWebView.this).clearCache2();

                        if (msg.obj == null || !(msg.obj instanceof JsonObject)) {
                            break;
                        }
                        String hybirdName = JsonUtils.getString((JsonObject) msg.obj, "hybirdName", "");
                        if (StringUtils.isEmpty(hybirdName)) {
                            break;
                        }
                        runScript(WebViewBridge.buildCallbackScript(hybirdName, null));
                        break;
                    }
                    // 横竖屏切换
                    case 31080: {
                        if (msg.obj == null || !(msg.obj instanceof JsonObject)) {
                            break;
                        }
                        String hybirdName = JsonUtils.getString((JsonObject) msg.obj, "hybirdName", "");
                        String isLO = JsonUtils.getString((JsonObject) msg.obj, "isLandscape", "0");
                        // Only the strings true, 1 or on select landscape; the default 0 and any
                        // other text mean portrait.
                        boolean isLandscape = isLO.equals("true") || isLO.equals("1") || isLO.equals("on");
                        ((BrowserChromeClient) getHost(MWebView.this).getWebView().getWebChromeClient()).setLandscape(isLandscape);
                        if (StringUtils.isEmpty(hybirdName)) {
                            break;
                        }
                        runScript(WebViewBridge.buildCallbackScript(hybirdName, null));
                        break;
                    }
                    // 申请权限
                    case 31090: {
                        if (msg.obj == null || !(msg.obj instanceof JsonObject)) {
                            break;
                        }
                        String hybirdName = JsonUtils.getString((JsonObject) msg.obj, "hybirdName", "");
                        String permissions = JsonUtils.getString((JsonObject) msg.obj, "permissions", "");
                        ArrayList<String> listPermission = new ArrayList<>();
                        // Permission groups are chosen by substring match on the Chinese labels,
                        // so one string can ask for several. Example: a value containing both 存储
                        // and 相机 requests read and write storage plus camera; text with no known
                        // label leaves the list empty.
                        if (permissions.contains("存储")) {
                            listPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        if (permissions.contains("相机")) {
                            listPermission.add(Manifest.permission.CAMERA);
                        }
                        if (permissions.contains("麦克风")) {
                            listPermission.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (permissions.contains("定位")) {
                            listPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        }

                        String[] permissionArray = new String[listPermission.size()];
                        // The page callback with value 1 runs only when PermissionUtils invokes
                        // the given lambda.
                        PermissionUtils.requestPermissions(getHost(MWebView.this).getActivity(), listPermission, null,
                                () -> runScript(WebViewBridge.buildCallbackScript(hybirdName, 1)));

                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Binds the view to its host: the page client, chrome client, bridge and download handler all
     * receive the same host. Calling it again replaces all of them and registers the new bridge
     * under the same name.
     */
    public void setMLayview(MLayview mLay) {
        this.host = mLay;
        WebPageClient client = new WebPageClient(host);
        setWebViewClient(client);
        setWebChromeClient(new BrowserChromeClient(host));
        if (Build.VERSION.SDK_INT >= 21) {
            // Apps targeting API 21 or above reject third-party cookies by default, so they are
            // turned on for this view.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        jsBridge = new WebViewBridge(host);
        // Pages call the bridge as window.frm; only methods the bridge exposes to JavaScript can
        // be reached.
        addJavascriptInterface(this.jsBridge, "frm");
        setDownloadListener(new DownloadHandler(host));
    }

    public static WebViewBridge getJsBridge(MWebView ref) {
        return ref.jsBridge;
    }

    /**
     * Static accessors let the handler and the menu listener read this view's fields; both return
     * null before setMLayview runs.
     */
    public static MLayview getHost(MWebView mLay) {
        return mLay.host;
    }

    // 注册上下文菜单的事件处理函数
    @Override
    @SuppressLint("ResourceType")
    public void onCreateContextMenu(ContextMenu menu) {
        try {
            super.onCreateContextMenu(menu);
            // The hit test of the last touch decides the menu: only images and image links get the
            // save item, and every other target keeps the default menu.
            final HitTestResult hitTestResult = getHitTestResult();
            // 如果是图片类型或者是带有图片链接的类型
            int type = hitTestResult.getType();
            if (type == HitTestResult.IMAGE_TYPE ||
                    type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 添加保存图片的菜单项
                menu.add(0, 1, 0, "点击保存")
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                try {
                                    // getExtra holds the image URL; anything URLUtil rejects, null
                                    // included, shows a toast instead of saving.
                                    String url = hitTestResult.getExtra();
                                    if (!URLUtil.isValidUrl(url)) {
                                        AppHelper.showToast("未取到文件路径");
                                    } else {
                                        getJsBridge(MWebView.this).albumSaveImage(url);
                                    }
                                } catch (Exception ex) {
                                    AppHelper.showToast("失败：" + ex.getMessage());
                                }
                                // Returns true so the click counts as handled whether the save
                                // succeeded or not.
                                return true;
                            }
                        });
            }
        } catch (Exception ex) {
            Logger.logException(ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * Disabling switches to LOAD_NO_CACHE and turns the app cache off; enabling restores the same
     * values initSettings sets.
     */
    public void setCacheEnabled(boolean enabled) {
        if (enabled) {
            WebSettings webSettings = getSettings();
            //设置 缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 开启 Application Caches 功能
            webSettings.setAppCacheEnabled(true);
        } else {
            WebSettings webSettings = getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(false);
        }
    }


    // 执行 JavaScript 脚本
    public void runScript(String script) {
        // evaluateJavascript exists from API 19; older versions fall back to loading a javascript:
        // URL. The script's result is ignored on both paths.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            loadUrl("javascript:" + script);
        }
    }

    // 执行 JavaScript 脚本
    public static void runScriptOn(WebView view, String script) {
        // Same logic as runScript but for any WebView, so code holding only a plain WebView can
        // run scripts.
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void goBackOrForward(int steps) {
        if (isLogEnabled()) logDebug("goBackOrForward [%d]", steps);
        // A back move past the start of history goes to activeReload, which reloads the parent
        // page or asks to exit; a forward move past the end does nothing.
        if (!canGoBackOrForward(steps)) {
            if (steps < 0) {
                activeReload();
            }
            return;
        }
        if (steps < 0) {
            // On the configured home page a back move never navigates and always turns into
            // activeReload.
            if (WebConfig.isHomePageUrl(getUrl())) {
                activeReload();
                return;
            }
            WebBackForwardList list = copyBackForwardList();

            // Example: current index 2 with steps -1 looks at entry 1; if its URL contains
            // about:blank, activeReload runs instead, so the user never lands on a blank page. The
            // non-negative check keeps the lookup inside the list.
            if (list.getCurrentIndex() + steps >= 0 && list.getItemAtIndex(list.getCurrentIndex() + steps)
                    .getUrl().toLowerCase().contains("about:blank")) {
                this.activeReload();
            } else {
                //设置成为悬浮状态
                host.setSuspended(true);
                // The host is flagged suspended only on this path, just before the real back
                // navigation.
                super.goBackOrForward(steps);
            }
        } else {
            // Forward moves that stay inside history pass straight to WebView with no extra
            // checks.
            super.goBackOrForward(steps);
        }
    }

    @Override
    public void goBack() {
        if (isLogEnabled()) logDebug("goBack");
        // goBack and goForward route through the override above, so single steps get the same home
        // page, blank entry and end-of-history handling.
        this.goBackOrForward(-1);
    }

    @Override
    public void goForward() {
        if (isLogEnabled()) logDebug("goForward");
        this.goBackOrForward(1);
    }
}
