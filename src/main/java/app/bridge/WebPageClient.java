package app.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.StringUtils;
import app.util.FileUtils;
import app.common.WebFileCache;
import app.common.WebConfig;
import app.common.AppHelper;
import app.user.UserSession;
import app.support.ActivityStack;
import app.support.DebugLog;
import app.support.RouteRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meta.uemapp.gfy.activity.WebActivity;
import meta.uemapp.gfy.mcode.mlayactivity.MWebView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class WebPageClient extends WebViewClient {
    public MLayview owner = null;

    /**
     * Always returns true, so every navigation and load event is logged under the MLayview tag.
     */
    public final boolean isLogEnabled() {
        return true;
    }

    public WebPageClient(MLayview owner) {
        this.owner = owner;
    }

    /**
     * Builds a one-line log of the back/forward list. The current entry is printed in full, and
     * each other entry is passed through StringUtils.trimPrefix with the current page's
     * scheme-and-host origin. Each entry is prefixed with its index and the whole string with
     * [pos:n]; an empty list gives an empty string.
     */
    public final String describeHistory(WebView view) {
        WebBackForwardList list = view.copyBackForwardList();
        String text = "";
        String domain = "";
        if (list.getSize() > 0) {
            int pos = list.getCurrentIndex();
            String url = list.getCurrentItem().getUrl();
            Pattern p = Pattern.compile("^[^:]+://[^/]+");
            Matcher m = p.matcher(url);
            if (m.find()) {
                domain = m.group();
            }

            for (int i = 0; i < list.getSize(); ++i) {
                if (i == pos) {
                    text += String.format("[%d]%s", i, url);
                } else {
                    WebHistoryItem item = list.getItemAtIndex(i);
                    text += String.format("[%d]%s", i, StringUtils.trimPrefix(item.getUrl(), domain));
                }
            }

            text = String.format("[pos:%d]%s", pos, text);
        }
        return text;
    }

    public final void logDebugMessage(String fmt, Object... args) {
        Log.d("MLayview", String.format(fmt, args));
    }

    /**
     * Returns true when the app handled the URL itself and WebView must not load it, and false to
     * let WebView load it normally.
     */
    public final boolean handleUrl(WebView view, Uri uri) {
        if (isLogEnabled())
            logDebugMessage("shouldOverrideUrlLoading %s", uri);

        boolean loadAgain = false;
        final String url = uri.toString();
        final String lowerUrl = url.toLowerCase();
        // Scheme and host are lowercased once so the checks below ignore case; host falls back to
        // empty when the URI has none.
        String scheme = uri.getScheme().toLowerCase();
        String host = StringUtils.defaultIfNull(uri.getHost(), "").toLowerCase();
        String noQueryUrl = StringUtils.removeQuery(url);
        if (scheme != null && !scheme.isEmpty()) { // 优先处理本地Scheme

            // 执行gfsp://Action的指令
            if (scheme.equals("gfsp")) {
                String params = noQueryUrl.substring(StringUtils.nthIndexOf(noQueryUrl, "//", 2, 1));
                String[] paramArr = params.split("/");
                if (!StringUtils.isEmpty(host)) {
                    if (host.equals("goback")) {
                        // The path after the host is split on "/" and paramArr[1] is parsed as the
                        // step; a missing or non-numeric entry leaves step at -1, one page back.
                        int step = -1;
                        try {
                            if (paramArr.length > 1) {
                                step = Integer.parseInt(paramArr[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view.goBackOrForward(step); // 历史移动位移，负值为后退
                        return true;
                    } else if (host.equals("clearcache")) {
                        this.owner.clearCache2();
                        return true;
                    }
                }
            }

            // Any gfsp URL other than goback and clearcache reaches here; unless a later check
            // takes it, it ends at the non-web scheme check that returns true. For the login page,
            // the app takes over only when lr is empty and the package name does not end in
            // "custom"; otherwise false lets WebView show the page itself.
            if (noQueryUrl != null && noQueryUrl.toLowerCase().contains("Authentication/AuthLogin.aspx".toLowerCase())) {
                String lr = StringUtils.getQueryParameter(lowerUrl, "lr");
                if (TextUtils.isEmpty(lr) && !this.owner.getActivity().getPackageName().endsWith("custom")) {
                    String returnUrl = StringUtils.getQueryParameter(url, "ReturnUrl");
                    if (!TextUtils.isEmpty(returnUrl)) {
                        returnUrl = URLDecoder.decode(returnUrl);
                    }
                    // When ReturnUrl points into /workpage/, /mycenter2/ or /aftersales/ and the
                    // session is not expired, login is skipped by appending the stored auth cookie
                    // as a token parameter.
                    if(returnUrl != null && (returnUrl.toLowerCase().contains("/workpage/") ||
                            returnUrl.toLowerCase().contains("/mycenter2/") ||
                            returnUrl.toLowerCase().contains("/aftersales/")) && !UserSession.getInstance().isLoginExpired()) {
                        String token = null;
                        HttpUrl httpUrl = HttpUrl.parse("https://web.service.example/");
                        HttpUrl returnHttpUrl = HttpUrl.parse(returnUrl);
                        List<Cookie> cookies = UserSession.getInstance().cookieJar.loadForRequest(httpUrl);
                        Iterator<Cookie> iterator = cookies.iterator();
                        while (iterator.hasNext()) {
                            Cookie cookie = iterator.next();
                            if("Auth_UemBoc".equals(cookie.name()) && returnHttpUrl != null && WebConfig.isLegalDomainUrl(returnHttpUrl.host())){
                                String cookieStr = "token=" + cookie.value();
                                token = (returnUrl.indexOf("?") > 0 ? "&" : "?") + cookieStr;
                            }
                        }
                        if(token != null) {
                            view.loadUrl(returnUrl + token);
                            return true;
                        }
                    }

                    //自动登录
                    boolean autoLogin = "true".equals(StringUtils.getQueryParameter(lowerUrl, "auto"));
                    // Without a token, the native login starts; it runs in auto mode only when the
                    // auto parameter in the lowercased URL is exactly "true".
                    Log.i("startLogin", "1");
                    ActivityStack.getInstance().startLogin(this.owner, false, autoLogin);
                    return true;
                }
                return false;
            }
            //跳转页面
            if(RouteRegistry.navigate(uri.getPath(), uri.toString())){
                return true;
            }

            // Schemes on the allow-list are handed to other apps through ACTION_VIEW.
            if ( WebConfig.getLegalSchemeList().contains(scheme + "://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.owner.getActivity().startActivity(intent);
                return true;
            }

            // Any other non-web scheme is swallowed so WebView never tries to load it.
            if (!scheme.equals("http") && !scheme.equals("https")) {
                return true;
            }
        }

        // 检查是否快速返回页面
        if (WebConfig.isHomePageUrl(lowerUrl)) {
            // Inside a child view, the home page is shown in the root view and all children are
            // closed instead of loading it here.
            if (this.owner.getParent2() != null) {
                final MLayview root = this.owner.getRoot();

                // 自动刷新页面
                WebHistoryItem currentItem = root.getWebView().copyBackForwardList().getCurrentItem();
                String currentUrl = currentItem != null ? currentItem.getUrl() : "";
                // Already on the home page: the page's activeReload hook, if it exists, refreshes
                // it in place without a new load.
                if (WebConfig.isHomePageUrl(currentUrl)) {
                    root.loadUrlOrScript(null, "(function () {         if(window.activeReload) window.activeReload();       })()");
                } else {
                    // 先加载空白页，再标记清除历史并重新加载
                    root.getWebView().loadUrl("about:blank");
                    // The root first loads about:blank. After 100 ms the view is tagged and the
                    // home URL is loaded, so the next onPageFinished clears history and back no
                    // longer reaches the earlier pages.
                    root.getWebView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            root.getWebView().setTag("clearHistory");
                            root.loadUrl2(url);
                        }
                    }, 100);
                }

                this.owner.clearChildren();
                return true;
            }

            if (this.owner.getActivity() != null) {
                Class<?> cls = this.owner.getActivity().getClass();
                // Exact class match: a top-level WebActivity that reaches the home page finishes,
                // and subclasses are not matched.
                if (WebActivity.class == cls) {
                    this.owner.getActivity().finish();
                    return true;
                }
            }
        }

        // The navigation is dropped when LayviewScripts.isSameUrl returns true for the parent view
        // and this URL.
        if (LayviewScripts.isSameUrl(this.owner.getParent2(), url)) {
            return true;
        }

        // gfsnewlay=true asks for a new layer. On API 26 and above, the URL minus that parameter
        // opens in a child view; older versions load it in this view.
        if (url.contains("gfsnewlay=true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.owner.openChild(StringUtils.removeQueryParameter(url, "gfsnewlay"));
            } else {
                this.owner.loadUrl2(StringUtils.removeQueryParameter(url, "gfsnewlay"));
            }
            return true;
        }

        LayviewScripts.handlePathChange(this.owner, url);

        // Caching is off for a page whose URL carries appcache=no or appcache=live, or whose
        // query-less form contains any entry of the no-cache list. The cast assumes the view is an
        // MWebView.
        loadAgain = url.contains("appcache=no") || url.contains("appcache=live");
        if (!loadAgain) {
            for (String it : WebConfig.getNoCachePageList()) {
                if (noQueryUrl.contains(it)) {
                    loadAgain = true;
                    break;
                }
            }
        }
        ((MWebView) view).setCacheEnabled(!loadAgain);
        return false;
    }

    /**
     * Path-change handling runs here only for a suspended owner, and the flag is cleared so it
     * runs once per suspension.
     */
    public final void finishLoading(final String url) {
        if (this.owner != null
                && this.owner.isSuspended()) {
            LayviewScripts.handlePathChange(this.owner, url);
            this.owner.setSuspended(false);
        }
    }

    public void reloadCurrentPage() {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            // Posted to the UI thread because it reads WebView state; the status bar is updated
            // for the current URL only when the owner says that URL should load.
            activity.runOnUiThread(() -> {
                if (owner.shouldLoadUrl(owner.getWebView().getUrl())) {
                    owner.putStatusBar(owner.getWebView().getUrl(), null);
                }
            });
        }
    }


    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);

        // The tag set before a home-page reload asks for history to be dropped once a page
        // finishes; it is reset so this happens once.
        if ("clearHistory".equals(view.getTag())) {
            view.setTag("");
            view.clearHistory();
        }

        if (isLogEnabled())
            logDebugMessage("onPageFinished %s %s", url, describeHistory(view));

        if ("clearHistory".equals(view.getTag())) {
            view.setTag("");
            view.clearHistory();
        }

        if (owner != null) {
            owner.hideProgress();
            owner.selectedTab = owner.getSelectedTab();
            finishLoading(url);
        }

        // A pending user key is handed to the page's sessionStorage as MycenterPath, then cleared
        // so later pages don't receive it again.
        String userKey = AppHelper.getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            MWebView.runScriptOn(view, "(function () {window.sessionStorage.setItem(\"MycenterPath\", \"" + userKey + "\");       })()");
            AppHelper.setUserKey("");
        }

        // 将 h5 的 history.go/back 改为 gfsp://goback 指令
        if(url.toLowerCase().indexOf("gfspgoback=fasle") < 0) {
            MWebView.runScriptOn(view, "(function () {           window.history.go = function (step) {               window.location.href = 'gfsp://goback/' + step;           };           window.history.back = function () {               window.location.href = 'gfsp://goback/-1';           };       })()");
        }

        // The blank page loaded between home-page loads does not trigger a status bar refresh.
        if(!"about:blank".equals(url)) {
            reloadCurrentPage();
        }

        DebugLog.log("onPageFinished", url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (isLogEnabled())
            logDebugMessage("onPageStarted %s %s", url, describeHistory(view));

        // Owner state is reset at every page start, before any scripts are injected.
        if (this.owner != null)
            this.owner.onReset();

        //把用户的账号存到Localstorage缓存
        if (!AppHelper.isAgreed() && UserSession.getInstance().getUser() != null) {
            MWebView.runScriptOn(view, "(function () {window.localStorage.setItem(\"AppUser_Info1\", window.frm.encodeData(\"" + UserSession.getInstance().getUser().getUserInfo().getAccount() + "\"));       })()");
            //标记已写入缓存
            AppHelper.setAgreed(true);
            Log.i("hyc_setLocalStorage", "true");
        }

        if (url.equals("about:blank") && !view.canGoBack()) {
            view.goBack();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (isLogEnabled())
            logDebugMessage("onReceivedError [%d]%s %s", errorCode, description, failingUrl);

        if (owner != null)
            owner.hideProgress();

        // Known network errors replace the page with the bundled message page, passing a readable
        // message in msg. net::ERR_FAILED leaves the page as it is. Anything else shows
        // "[code]description", e.g. code 5 with "x" gives msg "[5]x".
        if (description.contains("ERR_FILE_NOT_FOUND")) {
            view.loadUrl(String.format("file:///android_asset/mlayview_page_msg.html?type=error&msg=%s", URLEncoder.encode("页面不存在")));
        } else if (description.contains("ERR_CONNECTION_TIMED_OUT")) {
            view.loadUrl(String.format("file:///android_asset/mlayview_page_msg.html?type=error&msg=%s", URLEncoder.encode("连接超时")));
        } else if (description.contains("ERR_INTERNET_DISCONNECTED")) {
            view.loadUrl(String.format("file:///android_asset/mlayview_page_msg.html?type=error&msg=%s", URLEncoder.encode("网络未连接")));
        } else if (description.contains("ERR_ADDRESS_UNREACHABLE")) {
            view.loadUrl(String.format("file:///android_asset/mlayview_page_msg.html?type=error&msg=%s", URLEncoder.encode("连接不到服务器")));
        } else if (description.contains("net::ERR_FAILED")) {
            return;
        } else {
            view.loadUrl(String.format("file:///android_asset/mlayview_page_msg.html?type=error&msg=%s", URLEncoder.encode(String.format("[%d]%s", errorCode, description))));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (isLogEnabled())
            logDebugMessage("onReceivedHttpError [%d]%s %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (isLogEnabled())
            logDebugMessage("onReceivedSslError [%d]%s %s", error.getPrimaryError(), error.toString(), error.getUrl());
        // Every SSL error cancels the load; no certificate problem is ever accepted.
        handler.cancel();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // RenderProcessGoneDetail exists only from API 26, so the crash flag is logged only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                DebugLog.log("onRenderProcessGone", "url:"+ view.getUrl() + ",didCrash:" + detail.didCrash());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            Uri uri = request.getUrl();
            String method = request.getMethod().toLowerCase();
            // scheme holds the lowercased host. A URI without a host throws here, and the catch
            // lets WebView fetch the request normally.
            String scheme = uri.getHost().toLowerCase();
            String urlLower = uri.toString().toLowerCase();

            int endIndex = urlLower.indexOf("?") >= 0 ? urlLower.indexOf("?") : urlLower.length();
            String noQueryUrl = urlLower.substring(0, endIndex);

            // Requests to hosts that fail the domain check get an empty response with no data, so
            // they never reach the network.
            if (!WebConfig.isLegalDomainUrl(scheme)) {
                return new WebResourceResponse(null, null, null);
            }

            // Only GET requests for cacheable file types are served from disk; everything else
            // goes to the network.
            if (!method.equals("get")) {
                return super.shouldInterceptRequest(view, request);
            }

            if (!WebFileCache.isCacheableFile(noQueryUrl)) {
                return super.shouldInterceptRequest(view, request);
            }

            int startIndex = noQueryUrl.indexOf("//") >= 0 ? noQueryUrl.indexOf("//") + 2 : 0;

            String local = FileUtils.joinPaths(AppHelper.getWebCacheDir(), noQueryUrl.substring(startIndex)).toLowerCase();
            File fl = new File(local);

            // A missing file falls through to a normal fetch; a hit is served with a MIME type
            // guessed from the file name and a fixed utf-8 charset.
            if (fl.exists()) {
                Log.d("CacheWebFiles", "use:" + local);
                String mimeType = URLConnection.getFileNameMap().getContentTypeFor(local);
                WebResourceResponse wr = new WebResourceResponse(mimeType, "utf-8", new FileInputStream(fl));

                return wr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Both overloads route through handleUrl, so the string-based and request-based callbacks
     * behave the same.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

}
