/*
 * Holds the app's web configuration as static state shared across the app and answers URL
 * questions from it. initFromResources must run first: it fills the base values from string and
 * array resources, and getSiteHost, the user agent and the company-code key prefix all depend on
 * the homeUrl and companyCode it sets. loadRemoteConfig then fetches the extension config and the
 * main config asynchronously. Their success callbacks replace the no-cache, legal-domain,
 * legal-scheme, non-reuse, full-screen and tab collections wholesale. The lookup methods read
 * whatever collections are current at call time, so their answers can change once a remote
 * response arrives.
 */
package app.common;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.util.DeviceUtils;
import app.util.HttpLogger;
import app.util.HttpUtils;
import app.util.RequestConfig;
import app.util.StringUtils;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import meta.uemapp.gfy.model.TabScreenModel;
import meta.uemapp.training.R;

/**
 * 全局常量和缓存变量
 */
public class WebConfig {

    /**
     * Holds lowercased URL paths with no query, matched exactly by isNonReuseUrl; loadExtConfig
     * replaces it wholesale.
     */
    public static List<String> nonReuseList = new ArrayList<>();
    /**
     * Uses the same format as nonReuseList and is read by isFullScreenUrl.
     */
    public static List<String> fullScreenList = new ArrayList<>();
    //UA信息
    public static String userAgent = "";
    //tab
    public static HashMap<String, TabScreenModel> tabScreenMap = new HashMap<>();


    /**
     * A company-specific key wins over the generic one. With companyCode "abc" and listName
     * "fullScreenList", an "abcfullScreenList" array is read if present, otherwise
     * "fullScreenList". Entries are lowercased and deduplicated in first-seen order, and a missing
     * key gives an empty list, never null.
     */
    public static List<String> parseStringList(JsonObject map, String listName) {
        List<String> res = new ArrayList<>();
        String key = getCompanyCode() + listName;
        if (map.has(key)) {
            listName = key;
        }
        if (map.has(listName)) {
            JsonArray items = map.get(listName).getAsJsonArray();
            if (items != null) {
                for (JsonElement i : items) {
                    String str = i.getAsString().toLowerCase();
                    if (!res.contains(str)) {
                        res.add(str);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Keys are the lowercased path, prefixed by the lowercased host when one is set: host "A.com"
     * with path "/Tab" becomes "a.com/tab", and path "/Tab" alone becomes "/tab". Entries without
     * a path are dropped, a later entry with the same key replaces an earlier one, and a missing
     * key gives an empty map.
     */
    public static HashMap<String, TabScreenModel> parseTabScreens(JsonObject map) {
        HashMap<String, TabScreenModel> res = new HashMap<>();
        if (map.has("tabScreenList")) {
            JsonArray tabScreenList = map.get("tabScreenList").getAsJsonArray();
            String jsonStr = tabScreenList.toString();
            Type type = new TypeToken<List<TabScreenModel>>() {
            }.getType();
            Gson gson = new Gson();
            // Re-serializing the array to text and parsing it with the TypeToken lets Gson build a
            // TabScreenModel from each element.
            List<TabScreenModel> list = (List<TabScreenModel>) gson.fromJson(jsonStr, type);
            for (TabScreenModel i : list) {
                if (TextUtils.isEmpty(i.getPath())) {
                    continue;
                }
                String key = i.getPath().toLowerCase();
                if (!TextUtils.isEmpty(i.getHost())) {
                    key = i.getHost().toLowerCase() + key;
                }
                res.put(key, i);
            }
        }
        return res;
    }

    //判断是否全屏访问页面
    public static boolean isFullScreenUrl(String url) {
        // Only the path is compared, so host and query string never affect the result.
        return listContainsPath(fullScreenList, url);
    }

    //是否为首页Url
    public  static boolean isHomePageUrl(String url) {
        // Both the URL and the site host are cut at the position StringUtils.indexOfSkip returns
        // for "://" and then lowercased, so the two are compared in the same form regardless of
        // letter case.
        url = url.substring(StringUtils.indexOfSkip(url, "://", 3, 1)).toLowerCase();
        String hostUrl = getSiteHost().substring(StringUtils.indexOfSkip(getSiteHost(), "://", 3, 1)).toLowerCase();
        // The first two tests need an exact match, but the rest are prefix tests, so
        // "/index.html?x=1" or "/home/home_v3_new" under the site host still counts as the home
        // page.
        return url.equals(hostUrl) || url.equals(hostUrl + "/") || url.startsWith(hostUrl + "/default.aspx") || url.startsWith(hostUrl + "/default.html") || url.startsWith(hostUrl + "/home.html") || url.startsWith(hostUrl + "/index.html") || url.startsWith(hostUrl + "/home/home_v2.html") || url.startsWith(hostUrl + "/home/home.aspx") || url.startsWith(hostUrl + "/home/home_v2_lgh.html") || url.startsWith(hostUrl + "/home/home_v3") || url.startsWith(hostUrl + "/home4.0/home_v4");
    }

    //是否为合法的域名
    public static boolean isLegalDomainUrl(String host) {
        // While the check is off every host passes, even when no domains are configured.
        if (!enableCheckLegalDomain) {
            return true;
        }
        // With the check on, a missing or empty domain list rejects every host.
        if (legalDomains == null || legalDomains.size() == 0) {
            return false;
        }
        for (String i : legalDomains) {
            // A host passes on an exact match or as a subdomain: for domain "example.com", both
            // "example.com" and "m.example.com" pass, but "badexample.com" does not because the
            // suffix must start with a dot. Stored entries are already lowercased, so only the
            // host side is lowered here.
            if (host.equalsIgnoreCase(i) || host.toLowerCase().endsWith("." + i)) {
                return true;
            }
        }
        return false;
    }

    //判断网址是否非重复使用的链接
    public static boolean isNonReuseUrl(String url) {
        return listContainsPath(nonReuseList, url);
    }

    //判断网址的路径(去掉了尾参)是否在名单中
    public static boolean listContainsPath(List<String> list, String url) {
        try {
            // An empty or missing list returns false before any parsing.
            if (list == null || list.size() == 0) {
                return false;
            }
            Uri uri = Uri.parse(url);
            // Only the lowercased path is compared, exactly; a URL with no path gives null, which
            // no parsed entry equals.
            String path = (uri == null || uri.getPath() == null) ? null : uri.getPath().toLowerCase();
            return list.contains(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    //通过匹配路径和尾参判断是否设置过tabList列表
    public static boolean matchesTabQuery(String url) {
        try {
            Uri uri = Uri.parse(url);
            // getHost or getPath can return null for URLs that lack them; the resulting exception
            // is caught below, so such URLs count as not matching.
            String host = uri.getHost().toLowerCase();
            String path = uri.getPath().toLowerCase();
            String query = uri.getQuery();
            if (tabScreenMap == null || tabScreenMap.size() == 0) {
                return false;
            }
            TabScreenModel tabScreenModel = null;
            // The host-qualified key is tried first and then the path-only key, mirroring the two
            // key shapes built by parseTabScreens.
            if (tabScreenMap.containsKey(host + path)) {
                tabScreenModel = tabScreenMap.get(host + path);
            }
            if (tabScreenModel == null && tabScreenMap.containsKey(path)) {
                tabScreenModel = tabScreenMap.get(path);
            }
            if (tabScreenModel != null) {
                //可见的优先判断
                if (!TextUtils.isEmpty(tabScreenModel.getQueryVisible()) && !TextUtils.isEmpty(query) && query.toLowerCase().contains(tabScreenModel.getQueryVisible().toLowerCase())) {
                    return true;
                }
                //不可见的最后判断
                return TextUtils.isEmpty(tabScreenModel.getQueryInVisible()) || TextUtils.isEmpty(query) || !query.toLowerCase().contains(tabScreenModel.getQueryInVisible().toLowerCase());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    //记录尚未设置过的tab页面
    public static void registerTabScreenUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost().toLowerCase();
            String path = uri.getPath().toLowerCase();
            // A missing query becomes an empty string before it is stored in the new model.
            String query = !TextUtils.isEmpty(uri.getQuery()) ? uri.getQuery().toLowerCase() : "";
            if (tabScreenMap != null) {
                TabScreenModel tabScreenModel = null;
                if (tabScreenMap.containsKey(host + path)) {
                    tabScreenModel = tabScreenMap.get(host + path);
                }
                if (tabScreenModel == null && tabScreenMap.containsKey(path)) {
                    tabScreenModel = tabScreenMap.get(path);
                }
                // An entry is added only when both the host+path key and the path-only key are
                // unknown, and it is keyed by host+path, so existing entries are never
                // overwritten. Any failure, such as a URL without a host, is swallowed silently.
                if (tabScreenModel == null) {
                    tabScreenMap.put(host + path, new TabScreenModel(host, path, query, ""));
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void addTabScreen(String url) {
        registerTabScreenUrl(url);
    }

    //--------------------------------------------------------------------
    public static List<String> noCachePageList;

    //获取无缓存页面链接清单
    public static List<String> getNoCachePageList() {
        // This stays null until initFromResources runs; the remote config can later swap in a new
        // list.
        return noCachePageList;
    }

    /**
     * Filled from resources at startup and replaced when the remote config carries legalDomain;
     * all entries are lowercased.
     */
    public static List<String> legalDomains;
    /**
     * Filled and replaced the same way as legalDomains, but only stored and returned here, with no
     * check against it in this class.
     */
    public static List<String> legalSchemes;
    /**
     * Stays false until initFromResources sets it; while false, isLegalDomainUrl accepts every
     * host.
     */
    public static boolean enableCheckLegalDomain;

    public static boolean isLegalDomainCheckEnabled() {
        return enableCheckLegalDomain;
    }

    public static void setCheckLegalDomainEnabled(boolean enable) {
        enableCheckLegalDomain = enable;
    }

    public static void setCheckLegalDomain(boolean enable) {
        setCheckLegalDomainEnabled(enable);
    }

    public static List<String> getLegalSchemeList() {
        return legalSchemes;
    }


    /**
     * Computed from the installed app by DeviceUtils during initFromResources.
     */
    public static String appSignature;
    public static String getAppSignature() {
        return appSignature;
    }

    public static String pubKey;
    public static String getPubKey() {
        return pubKey;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Taken from the appCompanyCode resource, or failing that from the c query parameter of
     * configUrl. It prefixes list keys in parseStringList and is appended to the user agent.
     */
    public static String companyCode;

    public static String getCompanyCode() {
        return companyCode;
    }

    public static String getAppCode() {
        return getCompanyCode();
    }

    public static String homeUrl;

    public static String getHomeUrl() {
        return homeUrl;
    }

    public static String siteHost;

    public static String getSiteHost() {
        if (StringUtils.isEmpty(siteHost) && !StringUtils.isEmpty(homeUrl)) {
            homeUrl = StringUtils.trimEnd(homeUrl, "/");
            int pos = (homeUrl.indexOf("//") >= 0) ? homeUrl.indexOf("//") + 2 : 0;
            pos = homeUrl.indexOf("/", pos);               //截取http://[company].domain.com 或 http://web.domain.com
            if (pos > 0) {
                siteHost = homeUrl.substring(0, pos);  //http://[company].domain.com 或 http://web.domain.com
            } else {
                siteHost = homeUrl.substring(0);
            }
        }
        return siteHost;
    }

    public static String configUrl;                                   //设置中的配置文件链接
    public static String updateConfigUrl;                            //获取设置中的更新配置链接
    /**
     * When this is left empty, loadExtConfig returns without sending a request.
     */
    public static String configExtUrl;                                 //扩展配置文件链接


    public static String getUpdateConfigUrl() {
        return updateConfigUrl;
    }


    //加载远程配置文件
    public static void loadRemoteConfig() {

        //加载扩展配置文件
        loadExtConfig();

        // The extension request is started first, but both requests are asynchronous, so their
        // callbacks may finish in either order; they write disjoint fields. An empty configUrl
        // skips only the main config, not the extension.
        if (configUrl != null && !configUrl.isEmpty()) {
            HttpUtils.sendRequestAsync(configUrl, null, String.class,
                    RequestConfig.forGet(), new HttpUtils.Callback2<String>() {
                        @Override
                        public void onSuccess(String data, RequestConfig config) {
                            try {
                                Gson gson = new Gson();
                                // Each section below acts only when its key is present: a missing
                                // key leaves the value from initFromResources in place, while a
                                // present one replaces it entirely.
                                JsonObject json = gson.fromJson(data, JsonObject.class);
                                // 无缓存链接清单
                                JsonElement eNoCachePages = null;
                                // The assignment inside the condition captures the element for the
                                // else branch; the empty then-branch covers a missing key.
                                if (!json.has("noCachePages") || ( eNoCachePages = json.get("noCachePages")) == null) {
                                } else {
                                    // A fresh list is installed first and then filled in place
                                    // through the getter.
                                    setNoCachePages(new ArrayList<String>());
                                    JsonArray items = eNoCachePages.getAsJsonArray();
                                    if (items != null) {
                                        for (JsonElement i : items) {
                                            String str = i.getAsString().toLowerCase();
                                            if (!getNoCachePages().contains(str)) {
                                                getNoCachePages().add(str);
                                            }
                                        }
                                    }
                                }

                                //检查合法域名
                                JsonElement eEnableCheck = null;
                                if (!json.has("enableCheckLegalDomain") || ( eEnableCheck = json.get("enableCheckLegalDomain")) == null) {
                                } else {
                                    // A present key means enabled unless its lowercased text is
                                    // something other than "true", "on" or "1", so "ON" enables
                                    // the check and "yes" or "false" disables it.
                                    setLegalDomainCheck(true);
                                    String str = eEnableCheck.getAsString();
                                    if (str != null) {
                                        str = str.toLowerCase();
                                        if (!"true".equals(str) && !"on".equals(str) && !"1".equals(str)) {
                                            setLegalDomainCheck(false);
                                        }
                                    }
                                }
                                JsonElement eDomains = null;
                                if (!json.has("legalDomain") || ( eDomains = json.get("legalDomain")) == null) {
                                } else {
                                    setLegalDomains(new ArrayList<String>());
                                    // Whenever the remote list is applied, two fixed domains are
                                    // placed at its head ahead of the configured ones; the
                                    // contains check keeps duplicates of them out.
                                    getLegalDomains().add("primary.vendor.example");
                                    getLegalDomains().add("backup.vendor.example");
                                    JsonArray items = eDomains.getAsJsonArray();
                                    if (items != null) {
                                        for (JsonElement i : items) {
                                            String str = i.getAsString().toLowerCase();
                                            if (!getLegalDomains().contains(str)) {
                                                getLegalDomains().add(str);
                                            }
                                        }
                                    }
                                }
                                JsonElement eSchemes = null;
                                if (!json.has("legalScheme") || ( eSchemes = json.get("legalScheme")) == null) {
                                } else {
                                    // Schemes are replaced in the same way, but with no fixed
                                    // entries.
                                    setLegalSchemes(new ArrayList<String>());
                                    JsonArray items = eSchemes.getAsJsonArray();
                                    if (items != null) {
                                        for (JsonElement i : items) {
                                            String str = i.getAsString().toLowerCase();
                                            if (!getLegalSchemes().contains(str)) {
                                                getLegalSchemes().add(str);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // A failure part-way through leaves the earlier sections applied
                                // and the later ones untouched.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int httpCode, Exception error, RequestConfig config) {
                            // Failures are only logged, and the resource-based values stay in
                            // effect.
                            HttpLogger.logFailure(this, httpCode, error, config);
                        }

                        @Override
                        public void onStart(int streamLength) {
                            HttpLogger.logProgressMax(this, streamLength);
                        }

                        @Override
                        public void onProgressChange(int current) {
                            HttpLogger.logProgress(this, current);
                        }
                    });
        }
    }

    //加载程序资源中的配置
    public static void initFromResources() {
        try {

            Application app = AppHelper.getApplication();

            configUrl = app.getResources().getString(R.string.appConfigUrl );
            homeUrl = app.getResources().getString(R.string.appHomeUrl );
            updateConfigUrl = app.getResources().getString(R.string.appUpdateConfigUrl );
            configExtUrl =  app.getResources().getString(R.string.appConfigExtUrl );
            pubKey = app.getResources().getString(R.string.pub_key);
            appSignature = DeviceUtils.getSignature(app);
            // A relative update URL is made absolute against the site host: "/api/update" becomes
            // getSiteHost() + "/api/update", with StringUtils.trimStart removing leading slashes
            // before one is added. This has to run after homeUrl is read, because getSiteHost
            // depends on it.
            if (updateConfigUrl != null && !updateConfigUrl.contains("://")) {
                updateConfigUrl = getSiteHost() + "/" + StringUtils.trimStart(updateConfigUrl, "/");
            }
            companyCode = app.getResources().getString(R.string.appCompanyCode);
            if (companyCode == null || companyCode.isEmpty()) {
                // The fallback takes the value of the c query parameter in configUrl.
                companyCode = StringUtils.getQueryParam(configUrl, "c");
            }
            // The app marker and company code are appended to the system's default WebView user
            // agent.
            userAgent = WebSettings.getDefaultUserAgent(app) + " uem/app_" + companyCode;
            noCachePageList = new ArrayList<>();
            String[] nocache_page = app.getResources().getStringArray(R.array.nocache_page);
            if (nocache_page != null) {
                for (String i : nocache_page) {
                    noCachePageList.add(i.toLowerCase());
                }
            }
            // The check defaults to enabled and is switched off unless the lowercased resource
            // text is "true", "on" or "1".
            enableCheckLegalDomain = true;
            String enable = app.getResources().getString(R.string.enableCheckLegalDomain);
            if (enable != null) {
                enable = enable.toLowerCase();
                if (!"true".equals(enable) && !"on".equals(enable) && !"1".equals(enable)) {
                    enableCheckLegalDomain = false;
                }
            }

            // Resource lists are lowercased entry by entry but, unlike the remote lists, are not
            // deduplicated.
            legalDomains = new ArrayList<>();
            String[] legal_domain = app.getResources().getStringArray(R.array.legal_domain);
            if (legal_domain != null) {
                for (String i : legal_domain) {
                    legalDomains.add(i.toLowerCase());
                }
            }
            legalSchemes = new ArrayList<>();
            String[] legal_scheme = app.getResources().getStringArray(R.array.legal_scheme);
            if (legal_scheme != null) {
                for (String i : legal_scheme) {
                    legalSchemes.add(i.toLowerCase());
                }
            }
        } catch (Exception ex) {
            // Any failure stops the load here and leaves the later fields at their previous
            // values; for example, a missing array resource leaves every list after it unset.
            ex.printStackTrace();
        }
    }

    //加载扩展配置
    public static void loadExtConfig() {
        // With no extension URL there is no request, so nonReuseList and fullScreenList stay at
        // their empty defaults and tabScreenMap is left as is.
        if(TextUtils.isEmpty(configExtUrl)) {return;}

        HttpUtils.sendRequestAsync(configExtUrl, null, String.class,
                RequestConfig.forGet(), new HttpUtils.Callback2<String>() {
                    @Override
                    public void onSuccess(String data, RequestConfig config) {
                        try {
                            Gson gson = new Gson();
                            JsonObject json = gson.fromJson(data, JsonObject.class);
                            // Each collection is replaced wholesale, and a key missing from the
                            // response yields an empty list or map, which clears whatever was set
                            // before.
                            setNonReuseList(readStringList(json, "nonReuseList"));
                            setFullScreenList(readStringList(json, "fullScreenList"));
                            setTabScreenMap(readTabScreenMap(json));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, Exception error, RequestConfig config) {
                        HttpLogger.logFailure(this, httpCode, error, config);
                    }

                    @Override
                    public void onStart(int streamLength) {
                        HttpLogger.logProgressMax(this, streamLength);
                    }

                    @Override
                    public void onProgressChange(int current) {
                        HttpLogger.logProgress(this, current);
                    }
                });
    }

    public static List<String> getNoCachePages() {
        return noCachePageList;
    }

    public static List<String> setNoCachePages(List<String> list) {
        noCachePageList = list;
        return list;
    }

    public static boolean setLegalDomainCheck(boolean enable) {
        enableCheckLegalDomain = enable;
        return enable;
    }

    public static List<String> getLegalDomains() {
        return legalDomains;
    }

    public static List<String> setLegalDomains(List<String> list) {
        legalDomains = list;
        return list;
    }

    public static List<String> getLegalSchemes() {
        return legalSchemes;
    }

    public static List<String> setLegalSchemes(List<String> list) {
        legalSchemes = list;
        return list;
    }

    public static List<String> setNonReuseList(List<String> list) {
        nonReuseList = list;
        return list;
    }

    public static List<String> readStringList(JsonObject map, String listName) {
        return parseStringList(map, listName);
    }

    public static List<String> setFullScreenList(List<String> list) {
        fullScreenList = list;
        return list;
    }

    public static HashMap<String, TabScreenModel> setTabScreenMap(HashMap<String, TabScreenModel> map) {
        // Replacing the map drops any entries that registerTabScreenUrl added before the load
        // finished.
        tabScreenMap = map;
        return map;
    }

    public static HashMap<String, TabScreenModel> readTabScreenMap(JsonObject map) {
        return parseTabScreens(map);
    }
}
