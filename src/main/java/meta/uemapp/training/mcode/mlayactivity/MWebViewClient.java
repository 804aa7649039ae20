package meta.uemapp.training.mcode.mlayactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meta.mhelper.FileHelper;
import meta.mhelper.StringHelper;
import meta.uemapp.training.appcode.AppCacheWebFiles;
import meta.uemapp.training.appcode.AppConfig;
import meta.uemapp.training.appcode.AppGlobal;

public class MWebViewClient extends WebViewClient {

    /**
     * Owner of the WebView, which supplies the activity, the lay stack and the loading state. Page
     * and error callbacks check it for null, but the navigation code uses it directly.
     */
    private MLayview _mlayview = null;

    public MWebViewClient(MLayview mlayview) {
        _mlayview = mlayview;
    }


    private void _outputDebug(String format, Object... args) {
        Log.d("MLayview", String.format(format, args));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older API callback; it parses the string so both overloads share one routine.
        return _shouldOverrideUrlLoading(view, Uri.parse(url));
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return _shouldOverrideUrlLoading(view, request.getUrl());
    }

    /**
     * Returns true when the URL is handled here and the WebView must not load it, and false to let
     * it load. Checks run in order and the first match wins: scheme rules, home URL, previous-lay
     * match, new-lay flag, then the cache switch.
     */
    private boolean _shouldOverrideUrlLoading(WebView view, Uri uri) {
        if (_isOutputDebug()) {
            _outputDebug("shouldOverrideUrlLoading %s", uri);
        }

        String url = uri.toString();
        String urllower = url.toLowerCase();
        //协议、域名、路径
        String scheme = uri.getScheme().toLowerCase();
        // A URI without a host yields an empty domain instead of null, so the later comparisons do
        // not need a null check.
        String domain = StringHelper.nullOrEnptyReset(uri.getHost(), "").toLowerCase();
        String path = StringHelper.urlGetPath(url);

        if (scheme != null && !scheme.isEmpty()) {
            // A gfsp URL whose domain is neither goback nor clearcache is not consumed here and
            // falls through to the later checks.
            if (scheme.equals("gfsp")) {
                String params = path.substring(StringHelper.indexOfReset(path, "//", 2, 1));
                String[] items = params.split("/");
                if (!StringHelper.isNullOrEnpty(domain)) {
                    if (domain.equals("goback")) {
                        int step = -1;
                        try {
                            if (items.length > 1) {
                                step = Integer.parseInt(items[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A negative step moves back and a positive step moves forward in this
                        // WebView's own history.
                        view.goBackOrForward(step);
                        return true;
                    } else if (domain.equals("clearcache")) {
                        _mlayview.clearCache();
                        return true;
                    }
                }
            } else if (AppConfig.get_legalScheme().contains(scheme + "://")) {
                //默认协议打开应用
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                _mlayview.get_activity().startActivity(intent);
                return true;
            } else if (scheme.equals("http") || scheme.equals("https")) {

            } else {
                // Any other scheme is blocked, because returning true keeps the WebView from
                // loading it.
                return true;
            }
        }

        //链接打开layview首页刷新首页
        if (AppConfig.isHomeUrl(urllower) && _mlayview.getPreviousLay() != null) {
            // Opening the home URL from a stacked lay shows the first lay instead of loading the
            // home page again on top.
            _mlayview.getFirstLay().show(null, null);
            return true;
        }

        //链接是否是前一页面，后退前一页面
        if (_mlayview.getPreviousLay() != null) {
            // Compares the link with the current page of the previous lay. When the paths match,
            // the user is going back, so that lay is reused instead of a duplicate being stacked.
            WebBackForwardList history = _mlayview.getPreviousLay().get_webView().copyBackForwardList();
            WebHistoryItem item = history.getCurrentItem();
            String historyUrl = "";
            if (item != null) {
                historyUrl = item.getUrl();
            }

            String urlNoQuery = StringHelper.urlGetPath(historyUrl);
            // Paths are compared case-insensitively and without queries; for example, /a/List?x=1
            // matches /a/list?x=2.
            if (path.toLowerCase().equals(urlNoQuery.toLowerCase())) {
                // The gfsnewlay parameter is removed first, so a link flagged for a new lay can
                // still match the previous lay's URL exactly.
                String url2 = StringHelper.urlRemoveName(url, "gfsnewlay");
                if (url2.toLowerCase().equals(historyUrl.toLowerCase())) {
                    //地址相同,直接刷新
                    _mlayview.getPreviousLay().show(null, "window.location.reload();");
                } else {
                    //参数不同,替换地址后刷新
                    String params = url2.substring(StringHelper.indexOfReset(url2, "?", 1, 1));
                    String url3 = url2;
                    // Parameters containing double quotes are URL-encoded so they cannot end the
                    // quoted string in the replaceState script below.
                    if (params.indexOf("\"") >= 0) {
                        url3 = path + "?" + URLEncoder.encode(params);// freqType%3D%22cnc%22%26second%3D%22ascending%22%26td%3D%22desc%22
                    }
                    // replaceState swaps the previous lay's URL without adding a history entry,
                    // and reload then fetches the page with the new parameters.
                    _mlayview.getPreviousLay().show(
                            null,
                            "window.history.replaceState(null, null, \"" + url3 + "\");window.location.reload();");
                }
                return true;
            }
        }

        //打开新叠加层
        if (url.contains("gfsnewlay=true")) {
            String url2 = StringHelper.urlRemoveName(url, "gfsnewlay");
            _mlayview.showNewLay(url2);
            return true;
        }

        // The WebView cache is turned off for this load when the URL has appcache=no or
        // appcache=live, or when its path contains a configured no-cache fragment. Every other
        // page loads with the cache on.
        boolean isNoCache = false;
        if (url.contains("appcache=no") || url.contains("appcache=live")) {
            isNoCache = true;
        } else {
            for (String item : AppConfig.get_noCachePages()) {
                if (path.contains(item)) {
                    isNoCache = true;
                    break;
                }
            }
        }
        ((MWebView) view).enableCache(!isNoCache);
        // Returning false lets the WebView load the URL itself, with the cache setting just
        // applied.
        return false;
    }

    /**
     * 合法域名的GET请求，若本地缓存目录中有对应文件则直接返回缓存文件
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Hosts outside the legal domains get an empty response, so nothing is fetched from them.
        // Non-GET requests, file types outside the web-file cache list, missing cache files and
        // any exception all fall back to the default behaviour.
        try {
            Uri uri = request.getUrl();
            String requestType = request.getMethod().toLowerCase();
            String host = uri.getHost().toLowerCase();
            String url = uri.toString().toLowerCase();

            int pos = url.indexOf("?") >= 0 ? url.indexOf("?") : url.length();
            String url2 = url.substring(0, pos);

            if (!AppConfig.isLegalDomain(host)) {
                return new WebResourceResponse(null, null, null);
            }

            if (!requestType.equals("get")) {
                return super.shouldInterceptRequest(view, request);
            }

            if (!AppCacheWebFiles.isCacheWebFilesExt(url2)) {
                return super.shouldInterceptRequest(view, request);
            }

            // The scheme is dropped, so h/a/app.js becomes the relative path under the cache
            // folder. The path is lower-cased like the URL, so stored files must have lower-case
            // names to be found.
            String url3 = url2.substring(url2.indexOf("//") >= 0 ? url2.indexOf("//") + 2 : 0);
            String path = FileHelper.combinePath(AppGlobal.get_appPathCacheWebFiles(), url3);
            path = path.toLowerCase();
            File file = new File(path);
            if (file.exists()) {
                Log.d("CacheWebFiles", "use:" + path);
                // The MIME type is guessed from the file extension and the charset is fixed to
                // utf-8. The open stream is handed to the WebView to read.
                String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);
                WebResourceResponse wr = new WebResourceResponse(mimeType, "utf-8", new FileInputStream(file));
                return wr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(view, request);
    }


    private String _getHistory(WebView view) {
        WebBackForwardList his = view.copyBackForwardList();
        int size = his.getSize();
        if (size > 0) {
            String back = "";
            int index = his.getCurrentIndex();
            String currentUrl = his.getCurrentItem().getUrl();
            Pattern pattern = Pattern.compile("^[^:]+://[^/]+");
            Matcher matcher = pattern.matcher(currentUrl);
            String domain = "";
            if (matcher.find()) {
                domain = matcher.group();
            }
            for (int i = 0; i < his.getSize(); i++) {
                if (i == index) {
                    back += String.format("[%d]%s", i, currentUrl);
                } else {
                    back += String.format("[%d]%s", i, StringHelper.trimStart(his.getItemAtIndex(i).getUrl(), domain));
                }
            }
            back = String.format("[pos:%d]%s", index, back);
            return back;
        }
        return "";
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageFinished(view, url);
        if (_isOutputDebug()) {
            _outputDebug("onPageStarted %s %s", url, _getHistory(view));
        }

        if (_mlayview != null) {
            // Starts the MLayview loading state; onPageFinished and onReceivedError end it.
            _mlayview.loadingStart();
        }

        if (url.equals("about:blank") && !view.canGoBack()) {
            view.goBack();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (_isOutputDebug()) {
            _outputDebug("onPageFinished %s %s", url, _getHistory(view));
        }

        if (_mlayview != null) {
            _mlayview.loadingFinished();
        }
        // A URL containing gfspgoback=fasle keeps the page's own history functions.
        if (url.toLowerCase().indexOf("gfspgoback=fasle") < 0) {
            MWebView.evaluateJs(view, "(function () {" +
                    "           window.history.go = function (step) {" +
                    "               window.location.href = 'gfsp://goback/' + step;" +
                    "           };" +
                    "           window.history.back = function () {" +
                    "               window.location.href = 'gfsp://goback/-1';" +
                    "           };" +
                    "       })()");
        }
    }


    /**
     * 因网络请求异常
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        // HTTP error statuses are only logged; the server's response stays on screen.
        if (_isOutputDebug()) {
            _outputDebug("onReceivedHttpError [%d]%s %s", errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (_isOutputDebug()) {
            _outputDebug("onReceivedError [%d]%s %s", errorCode, description, failingUrl);
        }
        // Ends the loading state, then replaces the page with the bundled message page, whose
        // Chinese text is chosen by the Chromium error name in the description. net::ERR_FAILED
        // leaves the current page as it is.
        if (_mlayview != null) {
            _mlayview.loadingFinished();
        }
        if (description.contains("ERR_FILE_NOT_FOUND")) {
            view.loadUrl("file:///android_asset/mlayview_page_msg.html?type=error&msg=" + URLEncoder.encode("页面不存在"));
        } else if (description.contains("ERR_CONNECTION_TIMED_OUT")) {
            view.loadUrl("file:///android_asset/mlayview_page_msg.html?type=error&msg=" + URLEncoder.encode("连接超时"));
        } else if (description.contains("ERR_INTERNET_DISCONNECTED")) {
            view.loadUrl("file:///android_asset/mlayview_page_msg.html?type=error&msg=" + URLEncoder.encode("网络未连接"));
        } else if (description.contains("ERR_ADDRESS_UNREACHABLE")) {
            view.loadUrl("file:///android_asset/mlayview_page_msg.html?type=error&msg=" + URLEncoder.encode("连接不到服务器"));
        } else if (description.contains("net::ERR_FAILED")) {

        } else {
            // Unmatched errors show the code and the description, for example
            // [-2]net::ERR_NAME_NOT_RESOLVED.
            view.loadUrl("file:///android_asset/mlayview_page_msg.html?type=error&msg=" + URLEncoder.encode(String.format("[%d]%s", errorCode, description)));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (_isOutputDebug()) {
            _outputDebug("onReceivedSslError [%d]%s %s", error.getPrimaryError(), error.toString(), error.getUrl());
        }
        // Every certificate error cancels the load; no request proceeds past an SSL error.
        handler.cancel();
    }


    /**
     * Fixed to true, so every callback writes its debug log.
     */
    private boolean _isOutputDebug() {
        return true;
    }
}
