/*
 * Holds the app's process-wide web settings in static fields: the config, home and update
 * addresses, the company code, the pages kept out of the cache, and the allowed domain and scheme
 * lists. iniFromResources fills every field from the bundled resources and must run first, because
 * iniFromAppConfigUrl only sends a request when the config address read there is non-empty. The
 * server's answer then replaces, key by key, the lists it carries. isLegalDomain and isHomeUrl
 * read this shared state to classify URLs, and the home root is derived lazily from the home
 * address and cached.
 */
package meta.uemapp.training.appcode;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import meta.mhelper.HttpHelper;
import meta.mhelper.HttpRequestConfig;
import meta.mhelper.StringHelper;
import meta.uemapp.training.R;

/**
 * All state is static and has no locking, so the server callback overwrites these fields while
 * other code may be reading them.
 */
public class AppConfig {

    /*
     * 网站的 后台配置文件地址（appView/config.aspx）
    */
    private static String _appConfigUrl;
    public static String get_appConfigUrl() {
        return _appConfigUrl;
    }

    /*
     * 网站首页地址
    */
    private static String _appHomeUrl;
    public static String get_appHomeUrl() {
        return _appHomeUrl;
    }
    /**
     * Clearing the cached root makes the next get_appHomeUrlRoot derive it again from the new
     * address.
     */
    public static void set_appHomeUrl(String value) {
        _appHomeUrl = value;
        _appHomeUrlRoot = null;   //同时将_appHomeUrlRoot做为空值
    }
    /*
     * 网站首页域名(含http)
    */
    private static String _appHomeUrlRoot;
    public static String get_appHomeUrlRoot() {
        if (StringHelper.isNullOrEnpty(_appHomeUrlRoot) && !StringHelper.isNullOrEnpty(_appHomeUrl)) {
            // The trimmed value is written back to _appHomeUrl itself, so reading the root also
            // removes a trailing slash from the home address.
            _appHomeUrl = StringHelper.trimEnd(_appHomeUrl, "/");   //去除末尾的/

            int i = _appHomeUrl.indexOf("//");   //得到:之后的第一个/
            if (i >= 0)
                i += 2;
            else
                i = 0;
            // Without "//" the search starts at 0. An address with no later "/" is used whole as
            // the root.
            i = _appHomeUrl.indexOf("/", i);
            if (i > 0)
                _appHomeUrlRoot = _appHomeUrl.substring(0, i);
            else
                _appHomeUrlRoot = _appHomeUrl.substring(0);
        }
        return _appHomeUrlRoot;
    }

    /*
     * 网站的手机端更新配置文件地址 config.txt 或 config.aspx
    */
    private static String _appUpdateConfigUrl;   //程序更新配置文件地址
    public static String get_appUpdateConfigUrl() {
        return _appUpdateConfigUrl;
    }

    private static String _appCompanyCode;    //公司标识码
    public static String get_appCompanyCode() {
        return _appCompanyCode;
    }

    /*
     * 从资源文件中配置信息
     */
    public static void iniFromResources() {
        try {
            Application app = AppGlobal.get_appInstance();
            _appConfigUrl = app.getResources().getString(R.string.appConfigUrl);
            _appHomeUrl = app.getResources().getString(R.string.appHomeUrl);

            //检查更新地址
            _appUpdateConfigUrl = app.getResources().getString(R.string.appUpdateConfigUrl);
            // A value without "://" is taken as relative to the site root. For example,
            // "appView/config.txt" becomes root + "/appView/config.txt", and any leading slashes
            // are trimmed first so the result never holds "//".
            if (_appUpdateConfigUrl != null && !_appUpdateConfigUrl.contains("://")) {
                //只是配置相对路径：appView/config.txt或者appView/config.aspx
                _appUpdateConfigUrl = get_appHomeUrlRoot() + "/" + StringHelper.trimStart(_appUpdateConfigUrl, "/");
            }

            //公司代码
            _appCompanyCode = app.getResources().getString(R.string.appCompanyCode);
            // When the resource is empty, the company code falls back to the value
            // StringHelper.urlGetValue finds for key "c" in the config address.
            if (_appCompanyCode == null || _appCompanyCode.isEmpty()) _appCompanyCode = StringHelper.urlGetValue(_appConfigUrl, "c");

            //0.不使用缓存的页面
            _noCachePages = new ArrayList<>();
            String[] _noCachePageArray = app.getResources().getStringArray(R.array.nocache_page);
            if (_noCachePageArray != null) {
                for (String value : _noCachePageArray) {
                    // Entries are lowercased here, and later matchers compare against lowercased
                    // text. Resource lists are not deduplicated, unlike the server lists.
                    _noCachePages.add(value.toLowerCase());
                }
            }

            //7.验证合法域名
            _enableCheckLegalDomain = false;   //默认关闭合法域名验证
            String value =app.getResources().getString(R.string.enableCheckLegalDomain);
            if (value != null) {
                value = value.toLowerCase();
                if (value.equals("true") || value.equals("on") || value.equals("1")) {
                    _enableCheckLegalDomain = true;
                }
            }
            _legalDomain = new ArrayList<>();
            String[] _legalDomainArray = app.getResources().getStringArray(R.array.legal_domain);
            if (_legalDomainArray != null) {
                for (String item : _legalDomainArray) {
                    _legalDomain.add(item.toLowerCase());
                }
            }

            //8.开放的协议，其它协议会拦截阻止
            _legalScheme = new ArrayList<>();
            String[] _legalSchemeArray = app.getResources().getStringArray(R.array.legal_scheme);
            if (_legalSchemeArray != null) {
                for (String item : _legalSchemeArray) {
                    _legalScheme.add(item.toLowerCase());
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends the request only when a config address is set. The parsed JSON is applied in the
     * success callback, so the values change at some later time and not before this method
     * returns. Keys missing from the JSON leave the resource values in place.
     */
    public static void iniFromAppConfigUrl() {
        //从配置文件获取
        if (_appConfigUrl != null && !_appConfigUrl.isEmpty()) {
            HttpRequestConfig requestConfig = HttpRequestConfig.getConfig();
            HttpHelper.doHttpReqeustThread(AppConfig.get_appConfigUrl(), null, String.class, requestConfig, new HttpHelper.OnProgressListener<String>() {
                @Override
                public void onSuccess(String result, HttpRequestConfig config)
                {
                    try {
                        Gson gson = new Gson();
                        // A key whose value is not an array, or not a string, throws. The catch
                        // then skips every later key, and the lists already replaced stay
                        // replaced.
                        JsonObject json = gson.fromJson(result, JsonObject.class);

                        //0.不使用缓存的页面
                        if (json.has("noCachePages")) {

                            // A present key replaces the whole list instead of adding to it.
                            // Values are lowercased and duplicates are dropped.
                            _noCachePages = new ArrayList<>();
                            JsonArray items = json.get("noCachePages").getAsJsonArray();
                            if (items != null) {
                                for(JsonElement subElement :items) {
                                    String value = subElement.getAsString().toLowerCase();
                                    if (!_noCachePages.contains(value)) {
                                        _noCachePages.add(value);
                                    }
                                }
                            }
                        }

                        //7.验证合法域名
                        if (json.has("enableCheckLegalDomain")) {
                            // Unlike the resource rule, a present key defaults to on. Only a value
                            // other than "true", "on" or "1" turns the check off.
                            _enableCheckLegalDomain = true;  //默认开启

                            String value = json.get("enableCheckLegalDomain").getAsString();
                            if (value != null) {
                                value = value.toLowerCase();
                                if (!value.equals("true") && !value.equals("on") && !value.equals("1")) {
                                    _enableCheckLegalDomain = false;  //关闭
                                }
                            }
                        }
                        if (json.has("legalDomain")) {

                            // The replacement list always starts with two fixed domains before the
                            // server entries, so those two remain allowed whatever the server
                            // sends.
                            _legalDomain = new ArrayList<>();
                            //默认添加
                            _legalDomain.add("app.sample-one.example");
                            _legalDomain.add("app.sample-two.example");

                            JsonArray items = json.get("legalDomain").getAsJsonArray();
                            if (items != null) {
                                for(JsonElement subElement :items) {
                                    String value = subElement.getAsString().toLowerCase();
                                    if (!_legalDomain.contains(value)) {
                                        _legalDomain.add(value);
                                    }
                                }
                            }
                        }

                        //8.开放的协议，其它协议会拦截阻止
                        if (json.has("legalScheme")) {

                            _legalScheme = new ArrayList<>();
                            JsonArray items = json.get("legalScheme").getAsJsonArray();
                            if (items != null) {
                                for(JsonElement subElement :items) {
                                    String value = subElement.getAsString().toLowerCase();
                                    if (!_legalScheme.contains(value)) {
                                        _legalScheme.add(value);
                                    }
                                }
                            }
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    // 0.不使用缓存的页面
    private static List<String> _noCachePages;
    /**
     * The live list is returned, not a copy, so a caller's changes alter the shared configuration.
     */
    public static List<String> get_noCachePages() {
        return _noCachePages;
    }


    //7.验证合法域名
    private static boolean _enableCheckLegalDomain; //是否开启合法域名验证
    public static boolean get_enableCheckLegalDomain() {
        return _enableCheckLegalDomain;
    }
    public static void set_enableCheckLegalDomain(boolean value) {
        _enableCheckLegalDomain = value;
    }
    private static List<String> _legalDomain; //允许的合法域名，其它拦截阻止
    public static List<String> get_legalDomain() {
        return _legalDomain;
    }

    //8.开放的协议，其它协议会拦截阻止
    private static List<String> _legalScheme; //合法协议（白名单），其它拦截阻止
    public static List<String> get_legalScheme() {
        return _legalScheme;
    }

    /*
     * 验证是否为合法域名
     * RETURN：true-合法域名；false-非法域名
     */
    public static boolean isLegalDomain(String u) {
        if (!_enableCheckLegalDomain) return true;//未开启验证
        if (_legalDomain == null || _legalDomain.size() == 0) return false; //未设置合法域名，视为非法
        for (String sUrl : _legalDomain) {
            if (u.toLowerCase().indexOf(sUrl) >= 0) return true;
        }
        return false;
    }

    /*
     * 判断是否为 网站首页
     */
    public static boolean isHomeUrl(String u) {
        //只对比http://或https://后面部分
        int fromIndex = StringHelper.indexOfReset(u, "://", 3, 1);
        String u1 = u.substring(fromIndex).toLowerCase();

        fromIndex = StringHelper.indexOfReset(AppConfig.get_appHomeUrlRoot(), "://", 3, 1);
        String h1 = AppConfig.get_appHomeUrlRoot().substring(fromIndex).toLowerCase();  //根据首页域名

        // Any URL containing the login page counts as home, on any host.
        if (u1.contains("AuthLogin.aspx".toLowerCase())) return true;    //登录
        if (u1.equals(h1)) return true;   //规则：必须一模一样
        if (u1.equals(h1 + "/")) return true;
        // startsWith lets query strings pass, such as a default.aspx address with "?x=1" after it.
        if (u1.startsWith(h1 + "/default.aspx")) return true;
        if (u1.startsWith(h1 + "/default.html")) return true;
        if (u1.startsWith(h1 + "/home.html")) return true;
        if (u1.startsWith(h1 + "/index.html")) return true;
        if (u1.startsWith(h1 + "/home/home_v2.html")) return true;
        if (u1.startsWith(h1 + "/home/home.aspx")) return true;
        if (u1.startsWith(h1 + "/home/home_v2_lgh.html")) return true;
        return false;
    }
}
