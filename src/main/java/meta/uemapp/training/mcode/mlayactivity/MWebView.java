/*
 * Wraps the platform WebView as the page host for an MLayview, setting fixed engine options at
 * construction and wiring clients, the "frm" JavaScript bridge and the download listener once
 * setMLayview is called. Back navigation is intercepted: from the home URL, at the oldest entry,
 * or when the target entry is about:blank, it leaves the view (showing the previous lay or asking
 * to quit) instead of navigating. A Handler returned from getHandler receives the message codes in
 * HandlerMessageCode and, for bridge requests that carry a callback name, answers the page by
 * evaluating callback JavaScript. setMLayview must run before back navigation, the context menu or
 * the handler are used, because they all read _mlayview or the bridge instance.
 */
package meta.uemapp.training.mcode.mlayactivity;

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

import java.util.ArrayList;
import java.util.Map;

import meta.mhelper.JsonHelper;
import meta.mhelper.LogHelper;
import meta.mhelper.PermissionHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.aipay.PayResult;
import meta.uemapp.training.appcode.AppConfig;
import meta.uemapp.training.appcode.AppGlobal;

/**
 * WebView扩展类
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class MWebView extends android.webkit.WebView {
    // Null until setMLayview runs; almost every method here reads it to reach the hosting activity
    // or web view.
    private MLayview _mlayview = null;
    // Kept so the image-save context menu can call the same bridge object the page sees as "frm".
    private MWebViewHybridInterface _hybridInterface_frm;

    public MWebView(Context context) {
        // The context argument is not used; every constructor builds the view on the activity
        // returned by AppGlobal.get_appCurrentActivity().
        super(AppGlobal.get_appCurrentActivity());

        /*初始化内核参数*/
        _resetSetting();
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(AppGlobal.get_appCurrentActivity(), attrs);

        /*初始化内核参数*/
        _resetSetting();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppGlobal.get_appCurrentActivity(), attrs, defStyleAttr);

        /*初始化内核参数*/
        _resetSetting();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(AppGlobal.get_appCurrentActivity(), attrs, defStyleAttr, defStyleRes);

        /*初始化内核参数*/
        _resetSetting();
    }

    private boolean _isOutputDebug() {
        // Hard-wired false, so the debug logging in the navigation overrides never runs; return
        // true to trace goBack and goBackOrForward calls.
        return false;
    }

    private void _outputDebug(String format, Object... arg) {
        Log.d("MLayview", String.format(format, arg));
    }

    @Override
    public void destroy() {
        // Teardown order: stop the load, swap in a blank page and drop history, detach both
        // clients, leave the parent, and only then call the platform destroy, after which the view
        // must not be touched.
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
        setWebViewClient(null);
        setWebChromeClient(null);
        ((ViewGroup) getParent()).removeView(this);

        super.destroy();
    }

    /*api19以上使用evaluateJavascript运行*/
    public static void evaluateJs(WebView webView, final String js) {
        // On API 19 and up the script runs through evaluateJavascript and its return value is
        // discarded; older versions fall back to a javascript: URL, which cannot return a value
        // either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    // Instance form of the static helper above; every handler case that answers the page goes
    // through it.
    public void evaluateJs(final String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            this.loadUrl("javascript:" + js);
        }
    }

    /*初始化内核参数*/
    private void _resetSetting() {
        // Called from every constructor, so these options are in place before any URL is loaded;
        // enableCache can later override the cache settings.
        final WebSettings webkitSettings = this.getSettings();

        webkitSettings.setJavaScriptEnabled(true);//打开js支持或则window.open打不开网页
        webkitSettings.setUseWideViewPort(true);//与下一条命令，解决视图问题，让页面自适应手机屏幕
        webkitSettings.setLoadWithOverviewMode(true);//与上面一条命令配合，解决视图问题，让页面自适应手机屏幕
        webkitSettings.setSupportZoom(false);// 不支持缩放
        webkitSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webkitSettings.setAllowFileAccess(true);//设置可以访问文件
        webkitSettings.setLoadsImagesAutomatically(true);// android 支持自动加载图片
        webkitSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webkitSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);/*设置缓存*/
        webkitSettings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能 Omg:chrome://appcache-internals/
        webkitSettings.setDomStorageEnabled(true);// 开启 DOM storage 功能 Omg:chrome://dom-storage/view
        webkitSettings.setDatabaseEnabled(true);// 开启 Databases 数据库存储 API 权限。Omg:chrome://ukm/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webkitSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//安卓5.0以上版本兼容模式：https页面可加载http图片等被动内容，http脚本等主动内容不加载
        }
        webkitSettings.setGeolocationEnabled(true);//设置定位的权限为true启动位置支持
    }

    /*设置所在的layview*/
    public void setMLayview(MLayview mlayview) {
        // Each client and the bridge receive the same MLayview, so page events, JavaScript calls
        // and downloads all report to the one host.
        this._mlayview = mlayview;

        this.setWebViewClient(new MWebViewClient(this._mlayview));
        this.setWebChromeClient(new MWebViewChromeClient(this._mlayview));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);/*api-21以上的运行*/
        }

        /*添加HybridInterface*/
        this.addJavascriptInterface(_hybridInterface_frm = new MWebViewHybridInterface(this._mlayview), "frm");

        /*设置下载的监听*/
        this.setDownloadListener(new MWebViewDownLoadListener(this._mlayview));
    }

    /*开启/关闭缓存*/
    public void enableCache(boolean enabled) {
        // true restores the construction-time setting (serve from cache when present, else
        // network); false forces every request to the network and turns the application cache off.
        if (enabled) {
            final WebSettings webkitSettings = this.getSettings();
            webkitSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);/*设置缓存*/
            webkitSettings.setAppCacheEnabled(true);
        } else {
            final WebSettings webkitSettings = this.getSettings();
            webkitSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);/*设置缓存*/
            webkitSettings.setAppCacheEnabled(false);
        }
    }

    /*询问是否退出应用*/
    private void _questionExit() {
        // Confirming ends the whole process at once through killProcess; cancelling only closes
        // the dialog and keeps the current page.
        new androidx.appcompat.app.AlertDialog.Builder(this._mlayview.get_activity())
                .setTitle("询问")
                .setMessage("确定要退出吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create()
                .show();
    }

    /*退出lay或则app*/
    private void _exitLayOrApp() {
        // Back from the first page returns to the previous lay when there is one; only with no
        // previous lay does it ask whether to quit the app.
        if (this._mlayview.getPreviousLay() != null) {
            this._mlayview.getPreviousLay().show(null, null);
        } else {
            this._questionExit();
        }
    }

    @Override
    public void goBack() {
        if (this._isOutputDebug()) {
            this._outputDebug("goBack");
        }

        // Routed through the override below so the hardware back path and script calls get the
        // same exit rules.
        goBackOrForward(-1);
    }

    @Override
    public void goForward() {
        if (this._isOutputDebug()) {
            this._outputDebug("goForward");
        }

        goBackOrForward(+1);
    }

    @Override
    public void goBackOrForward(int steps) {
        if (this._isOutputDebug()) {
            this._outputDebug("goBackOrForward [%d]", steps);
        }

        /*判断请求是否已经达到头部*/
        if (canGoBackOrForward(steps)) {
            if (steps < 0) {
                // On a URL that AppConfig treats as home, going back never navigates even if
                // history exists; it always goes to the exit path.
                if (AppConfig.isHomeUrl(this.getUrl())) {
                    /*主页提示问询是否退出应用*/
                    this._exitLayOrApp();
                } else {
                    /*先获取基础记录列表*/
                    final WebBackForwardList list = copyBackForwardList();
                    /*是否已经到达头部了*/
                    if (list.getCurrentIndex() + steps >= 0) {
                        // Lower-casing the target URL makes the about:blank check
                        // case-insensitive.
                        if (list.getItemAtIndex(list.getCurrentIndex() + steps).getUrl().toLowerCase().contains("about:blank")) {
                            this._exitLayOrApp();
                        } else {
                            super.goBackOrForward(steps);
                        }
                    } else {
                        super.goBackOrForward(steps);
                    }
                }
            } else {
                super.goBackOrForward(steps);
            }
        } else {
            // No history left in the back direction means the user is leaving this page, so the
            // exit path runs.
            if (steps < 0) {
                this._exitLayOrApp();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private long[] _onMotionActionUp = new long[20];

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        try {
            // The whole menu build is wrapped so a hit-test failure is logged rather than thrown
            // out of the view.
            super.onCreateContextMenu(menu);

            final WebView.HitTestResult webViewHitTestResult = getHitTestResult();

            //如果是图片类型或者是带有图片链接的类型
            if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 设置长按弹出的菜单
                menu.add(0, 1, 0, "点击保存").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        try {
                            //下载图片到本地
                            final String imgUrl = webViewHitTestResult.getExtra();

                            if (URLUtil.isValidUrl(imgUrl)) {
                                // Saving goes through the bridge object, so this fails (and shows
                                // the error toast) if setMLayview has not registered it.
                                _hybridInterface_frm.albumSaveImage(imgUrl);
                            } else {
                                AppGlobal.toast("未取到文件路径");
                            }
                        } catch (Exception e) {
                            AppGlobal.toast("失败：" + e.getMessage());
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            LogHelper.error(e, false);
            e.printStackTrace();
        }
    }

    /***
     * ###############################################################
     * 消息常量
     */
    public class HandlerMessageCode {
        /**
         * Each code selects one case in _handler below; a message whose what matches no case is
         * ignored.
         */
        public static final int HANDLER_AIPAY_FLAG = 31010;                 /*支付宝支付标志*/
        public static final int HANDLER_WXPAY_FLAG = 31020;                 /*微信支付标志*/
        public static final int HANDLER_ALERT_MSG = 31030;                  /*等待确认提示*/
        public static final int HANDLER_TOAST_MSG = 31040;                  /*Toast提示*/
        public static final int HANDLER_GET_HISTORY = 31050;                /*获取历史纪录*/
        public static final int HANDLER_EVALUATEJS = 31060;                 /*执行JS脚本*/
        public static final int HANDLER_CLEAR_CACHE = 31070;                /*清理缓存*/
        public static final int HANDLER_SET_LANDSCAPE = 31080;              /*设置横向屏幕*/
        public static final int HANDLER_REQ_PERMISSION = 31090;              /*请求权限*/
    }

    /**
     * ###############################################################
     * 消息处理器
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HandlerMessageCode.HANDLER_AIPAY_FLAG: {
                        /*对状态码进行判断*/
                        @SuppressWarnings("unchecked")
                        final PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        final String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        final String resultStatus = payResult.getResultStatus();

                        /*获取js的回调名称*/
                        String hybirdName = "";
                        if (((Map<String, String>) msg.obj).containsKey("hybirdName")) {
                            hybirdName = ((Map<String, String>) msg.obj).get("hybirdName").toString();
                        }

                        // resultStatus decides only the result word sent back; resultInfo is
                        // passed to the page unchanged in both branches.
                        String result;
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            result = "AI_PAY_SUCCESS";
                            AppGlobal.toast("支付成功");
                        } else {
                            result = "AI_PAY_ERROR";
                            AppGlobal.toast("支付失败");
                        }

                        /*Hybird返回*/
                        if (!StringHelper.isNullOrEnpty(hybirdName)) {
                            final JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("result", result);
                            jsonObject.addProperty("resultInfo", resultInfo);
                            // The page receives an object {result, resultInfo}, with result either
                            // AI_PAY_SUCCESS or AI_PAY_ERROR; with no callback name only the toast
                            // is shown.
                            evaluateJs(MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, jsonObject));
                        }
                        break;
                    }
                    case HandlerMessageCode.HANDLER_ALERT_MSG: {
                        // Only String payloads are shown; setCancelable(false) means the dialog
                        // closes only through its OK button.
                        if (msg.obj != null && msg.obj instanceof String) {
                            new AlertDialog.Builder(_mlayview.get_activity())
                                    .setTitle("消息")//设置标题
                                    .setMessage(msg.obj.toString())//设置内容
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    })//设置确定按钮
                                    .setCancelable(false)//不能取消
                                    .create()//创建
                                    .show();//显示
                        }
                        break;
                    }
                    case HandlerMessageCode.HANDLER_TOAST_MSG: {
                        if (msg.obj != null && msg.obj instanceof String) {
                            final Toast toast = Toast.makeText(_mlayview.get_activity(), msg.obj.toString(), Toast.LENGTH_LONG);
                            toast.show();
                        }
                        break;
                    }
                    // Answers a page request for the navigation history; nothing is sent back
                    // unless a callback name is given.
                    case HandlerMessageCode.HANDLER_GET_HISTORY: {
                        /*获得数据源*/
                        if (msg.obj != null && msg.obj instanceof JsonObject) {
                            /*获取回调函数名称*/
                            String hybirdName = JsonHelper.getValue((JsonObject) msg.obj, "hybirdName", "");

                            /*JS回调执行事件*/
                            if (!StringHelper.isNullOrEnpty(hybirdName)) {
                                /*获取基础记录列表*/
                                final WebBackForwardList list = _mlayview.get_webView().copyBackForwardList();

                                /*构造url列表信息*/
                                JsonArray urls = new JsonArray();
                                for (int i = 0; i < list.getSize(); i++) {
                                    // Example: history [a, b, c] with current index 1 yields
                                    // {"pos":1,"urls":["a","b","c"]}, so the page can tell which
                                    // entry it is on.
                                    urls.add(list.getItemAtIndex(i).getUrl());
                                }

                                /*构造数据源*/
                                final JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("pos", list.getCurrentIndex());
                                jsonObject.add("urls", urls);

                                /*执行JS*/
                                evaluateJs(MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, jsonObject.toString()));
                            }
                        }
                        break;
                    }
                    case HandlerMessageCode.HANDLER_EVALUATEJS: {
                        /*执行Js*/
                        if (msg.obj != null && msg.obj instanceof String)
                            evaluateJs(msg.obj.toString());
                        break;
                    }
                    // The cache is cleared whatever the payload is; the callback, when named, gets
                    // a null argument after clearing.
                    case HandlerMessageCode.HANDLER_CLEAR_CACHE: {
                        /*清理当前缓存*/
                        _mlayview.clearCache();

                        /*获取js回调名称*/
                        if (msg.obj != null && msg.obj instanceof JsonObject) {
                            /*获取回调函数名称*/
                            String hybirdName = JsonHelper.getValue((JsonObject) msg.obj, "hybirdName", "");

                            /*JS回调执行事件*/
                            if (!StringHelper.isNullOrEnpty(hybirdName)) {
                                /*执行JS*/
                                evaluateJs(MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, null));
                            }
                        }
                        break;
                    }
                    case HandlerMessageCode.HANDLER_SET_LANDSCAPE: {
                        if (msg.obj != null && msg.obj instanceof JsonObject) {
                            /*获取回调函数名称*/
                            final String hybirdName = JsonHelper.getValue((JsonObject) msg.obj, "hybirdName", "");
                            final String isLandscape = JsonHelper.getValue((JsonObject) msg.obj, "isLandscape", "0");

                            // Only the exact strings "true", "1" and "on" mean landscape; any
                            // other value, including the default "0" when the key is missing,
                            // means not landscape.
                            final boolean isFlag = isLandscape.equals("true") || isLandscape.equals("1") || isLandscape.equals("on");

                            /*记录横屏状态*/
                            ((MWebViewChromeClient) _mlayview.get_webView().getWebChromeClient()).set_customViewIsLandscape(isFlag);

                            /*设置横向*/
                            if (!StringHelper.isNullOrEnpty(hybirdName)) {
                                /*执行JS*/
                                evaluateJs(MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, null));
                            }
                        }
                        break;
                    }
                    case HandlerMessageCode.HANDLER_REQ_PERMISSION: {
                        if (msg.obj != null && msg.obj instanceof JsonObject) {
                            /*获取获取回调函数名称*/
                            final String hybirdName = JsonHelper.getValue((JsonObject) msg.obj, "hybirdName", "");

                            /*获取请求的权限*/
                            final String permissions = JsonHelper.getValue((JsonObject) msg.obj, "permissions", "");

                            /*逐个匹配*/
                            final ArrayList<String> permissionList = new ArrayList<>();
                            // Requested groups are matched by substring against Chinese labels, so
                            // a value like "相机,定位" adds CAMERA plus both location permissions and
                            // unknown labels add nothing.
                            if (permissions.contains("存储")) {
                                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            if (permissions.contains("相机")) {
                                permissionList.add(Manifest.permission.CAMERA);
                            }
                            if (permissions.contains("麦克风")) {
                                permissionList.add(Manifest.permission.RECORD_AUDIO);
                            }
                            if (permissions.contains("定位")) {
                                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            }

                            /*触发请求权限*/
                            final String[] permissionArray = new String[permissionList.size()];
                            // toArray fills the pre-sized array; the page is called back with 1
                            // only when requestPermission reports the permissions are held, and
                            // gets no answer from this case otherwise.
                            if (PermissionHelper.requestPermission(_mlayview.get_activity(), permissionList.toArray(permissionArray))) {
                                /*如果具有权限脚本回调*/
                                evaluateJs(MWebViewHybridInterface.bulid_Hybird_CallbackJs(hybirdName, 1));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public Handler getHandler() {
        // Returns the handler above, so anything posting the HandlerMessageCode messages through
        // getHandler reaches these cases.
        return _handler;
    }
}
