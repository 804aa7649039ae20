/*
 * Keeps the signed-in user's state in memory and in the private "user" SharedPreferences file. It
 * keeps cookies, push tags and aliases, and crash and tracking identities in step with that state.
 * init or restore must run first, because it stores the Context that every save and logout uses.
 * restore reloads the saved fields and replays the saved cookies into both the WebView cookie
 * store and the OkHttp cookie jar. Login flows call saveLogin, saveUser and saveAccessToken;
 * isLoginExpired enforces a three-week session measured from the last saveLoginTime, and logout
 * undoes all of it.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import app.common.AppHelper;
import app.push.PushHelper;
import app.support.TinkerPatchManager;
import app.util.crypto.CryptoUtils;
import app.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import meta.uemapp.gfy.model.UserInfo;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.tracker.Tracker;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;

public class UserSession {

    public String loginType;
    public String phone;
    /**
     * Held in plain form in memory; on disk it is stored encrypted under newPwd, or read from an
     * older pwd entry.
     */
    public String password;
    public String accessToken;
    public UserModel user;
    /**
     * Epoch milliseconds of the last saveLoginTime. A value of 0 means no login was recorded and
     * makes isLoginExpired return true.
     */
    public long loginDate;
    public static UserSession instance;

    /**
     * Created along with the singleton, so AppHelper.getApplication must already return the
     * application before the first getInstance call. applyCookies fills this jar, and clearCookies
     * and logout empty it.
     */
    public ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
            new SharedPrefsCookiePersistor(AppHelper.getApplication()));

    public Context context;

    /**
     * Creates the shared instance lazily on the first call, taking the class lock only while it is
     * still null.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        restore(context);
    }

    /**
     * The saved user JSON is parsed, and its cookies reapplied, only when that JSON is present.
     * The password comes from the pwd key if it is set; otherwise it comes from decrypting newPwd,
     * which yields null if decryption fails. Missing keys leave the fields null and loginDate at
     * 0.
     */
    public void restore(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userData = prefs.getString("userData", null);
        if (userData != null) {
            this.user = new Gson().fromJson(userData, UserModel.class);
            applyCookies(this.user);
        }

        this.phone = prefs.getString("phone", null);
        this.password = prefs.getString("pwd", null);
        if (this.password == null) {
            this.password = decryptPassword(prefs.getString("newPwd", null));
        }
        this.loginType = prefs.getString("loginType", null);
        this.loginDate = prefs.getLong("date", 0);
        this.accessToken = prefs.getString("accessToken", null);
    }

    /**
     * Removes all WebView cookies asynchronously and empties the cookie jar and AppHelper.session.
     * Unlike logout, it leaves the stored preferences and the in-memory user fields untouched.
     */
    public void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.i("clear--", String.valueOf(value));
            }
        });
        cookieJar.clear();
        AppHelper.session.clear();
    }

    /**
     * Requires restore to have set context. The preference removals and the WebView cookie removal
     * are both applied asynchronously.
     */
    public void logout() {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit()
                .remove("userData")
                .remove("phone")
                .remove("pwd")
                .remove("newPwd")
                .remove("loginType")
                .remove("date")
                .remove("accessToken")
                .apply();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.i("clear--", String.valueOf(value));
            }
        });
        // Tags and aliases are removed only while the user and its info are still present, so this
        // block must run before user is set to null below. The values removed mirror those added
        // in saveUser.
        if (user != null && user.getUserInfo() != null) {
            UserInfo userInfo = user.getUserInfo();
            PushHelper.deleteTag(userInfo.getGender());
            PushHelper.deleteTag(userInfo.getCompanyId());
            PushHelper.deleteTag(userInfo.getDepartment());
            PushHelper.deleteAlias2(userInfo.getUserId(), "alias_userid");
            PushHelper.deleteAlias2(userInfo.getMobilePhone(), "alias_phone");
        }
        cookieJar.clear();
        this.user = null;
        this.phone = null;
        this.password = null;
        this.loginType = null;
        this.loginDate = 0;
        this.accessToken = null;
        AppHelper.session.clear();
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * The JSON written here is what restore parses on the next start. The user info must be
     * non-null, because it is read without a check. Crash reporting, push tags, aliases and
     * tracking ids are all set from the same info, and the pending patch check runs last.
     */
    public void saveUser(UserModel user) {
        String userData = new Gson().toJson(user);
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit().putString("userData", userData).apply();
        this.user = user;
        CrashReport.setUserId(user.getUserInfo().getUserId());
        CrashReport.putUserData(context, "phone", user.getUserInfo().getMobilePhone());
        UserInfo userInfo = user.getUserInfo();
        PushHelper.addTag(userInfo.getGender());
        PushHelper.addTag(userInfo.getCompanyId());
        PushHelper.addTag(userInfo.getDepartment());
        PushHelper.setAlias2(userInfo.getUserId(), "alias_userid");
        PushHelper.setAlias2(userInfo.getMobilePhone(), "alias_phone");
        Tracker.INSTANCE.setUserId(userInfo.getUserId());
        Tracker.INSTANCE.setCompanyId(userInfo.getCompanyId());
        TinkerPatchManager.getInstance().checkPendingUpdate();
    }


    /**
     * Reverses encryptPassword: it Base64-decodes the stored value, decrypts it with the key
     * decoded from encodedKey, then reads the bytes as UTF-8. Any failure is printed and yields
     * null.
     */
    public String decryptPassword(String pwd) {
        String result = null;
        try {
            if (!StringUtils.isEmpty(pwd)) {
                String encodedKey = "ocewbYVbtmE=";
                byte[] keyBuffer = Base64.decode(encodedKey, Base64.NO_WRAP);
                byte[] decodeBuffer = Base64.decode(pwd, Base64.NO_WRAP);
                byte[] clear = CryptoUtils.decrypt(decodeBuffer, keyBuffer);
                result = new String(clear, StandardCharsets.UTF_8);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Produces the NO_WRAP Base64 text that saveLogin stores as newPwd. On any failure, including
     * a null pwd, the exception is printed and null is returned.
     */
    public String encryptPassword(String pwd) {
        try {
            String encodedKey = "ocewbYVbtmE=";
            byte[] keyBuffer = Base64.decode(encodedKey, Base64.NO_WRAP);
            byte[] clear = CryptoUtils.encrypt(pwd.getBytes(StandardCharsets.UTF_8), keyBuffer);
            return Base64.encodeToString(clear, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Has side effects: when the session has expired it also calls logout and shows a toast, so a
     * later call sees loginDate 0 and returns true without another toast. Example: a login saved
     * at time T expires at T plus three weeks. A check made exactly at that instant is not before
     * the stop date, so it already counts as expired.
     */
    public boolean isLoginExpired() {
        boolean result = false;
        if (loginDate == 0) {
            return true;
        } else {
            Calendar stopDate = Calendar.getInstance();
            stopDate.setTimeInMillis(loginDate);
            //登录最多保存3周
            stopDate.add(Calendar.WEEK_OF_YEAR, 3);
            Calendar today = Calendar.getInstance();
            if (!today.before(stopDate)) {
                logout();
                result = true;
                AppHelper.showToast("登录过期, 请重新登录");
            }
        }

        return result;
    }

    /**
     * 保存登录信息
     */
    public void saveLogin(String phone, String pwd, String loginType) {
        // For any loginType other than "1", no encrypted password is stored on disk, although the
        // password is still kept in memory below.
        String newPwd = "";
        if ("1".equals(loginType)) {
            //保存加密密码
            newPwd = encryptPassword(pwd);
        }
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit()
                .putString("phone", phone)
                .putString("newPwd", newPwd)
                .putString("loginType", loginType)
                .apply();
        //保存登录信息
        this.phone = phone;
        this.password = pwd;
        this.loginType = loginType;
        // Each saveLogin restarts the three-week window that isLoginExpired checks.
        saveLoginTime();
    }

    public void saveLoginTime() {
        long time = new Date().getTime();
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit()
                .putLong("date", time)
                .apply();
        this.loginDate = time;
    }

    public void saveAccessToken(String accessToken) {
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit()
                .putString("accessToken", accessToken)
                .apply();
        this.accessToken = accessToken;
    }

    /**
     * Called from restore with the saved user, whose cookie map must be non-null because it is
     * iterated without a check. Each cookie goes to both stores: the OkHttp jar for API requests
     * and the WebView CookieManager for pages.
     */
    public void applyCookies(UserModel user) {
        //写入cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        Iterator<Map.Entry<String, String>> iter = user.getCookie().entrySet().iterator();
        HttpUrl url = HttpUrl.parse("https://portal.example/");
        //cookie有效期
        DateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long cookieExpiredTime = 0;
        try {
            // Expiry comes from getCookieExpiresTime in yyyy-MM-dd HH:mm:ss, parsed in the device
            // time zone. A missing or unparsable value leaves 0, and in that case every cookie
            // expires three weeks from now.
            if (!TextUtils.isEmpty(user.getCookieExpiresTime())) {
                cookieExpiredTime = dateFmt.parse(user.getCookieExpiresTime()).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果没取到过期时间保持3周有效期
        if (cookieExpiredTime == 0) {
            Calendar stopDate = Calendar.getInstance();
            stopDate.add(Calendar.WEEK_OF_YEAR, 3);
            cookieExpiredTime = stopDate.getTimeInMillis();
        }
        List<Cookie> cookies = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String cookieDomain = url.host();
            // The domain defaults to the portal URL's host. The first cookieExt entry whose name
            // equals the cookie key overrides it with its normalized domain; if normalization
            // throws, the default host is kept.
            if (user.getCookieExt() != null && user.getCookieExt().size() != 0) {
                for (UserModel.CookieExtModel ext : user.getCookieExt()) {
                    if (entry.getKey().equals(ext.getName())) {
                        try {
                            cookieDomain = normalizeDomain(ext.getDomain());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            Cookie cookie = new Cookie.Builder().domain(cookieDomain).name(entry.getKey()).value(entry.getValue()).expiresAt(cookieExpiredTime).build();
            cookies.add(cookie);//用于请求 Api 时绑定域名
            //设置 Cookie
            cookieManager.setCookie("https://portal.example/", cookie.toString());//用于 WebView 绑定域名
        }
        cookieJar.saveFromResponse(HttpUrl.parse("https://portal.example/"), cookies);

        // The agreed flag is reset to false every time cookies are applied, including on each
        // restore.
        AppHelper.setAgreed(false);
    }


    /**
     * Strips one leading dot and converts the rest to ASCII form with OkHttp's helper. A trailing
     * dot, or a null result from the helper, throws IllegalArgumentException. For example, a
     * domain with a leading dot loses that dot, while one ending in a dot is rejected.
     */
    public static String normalizeDomain(String domain) {
        if (domain.endsWith(".")) {
            throw new IllegalArgumentException();
        }
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        String canonicalDomain = Util.domainToAscii(domain);
        if (canonicalDomain == null) {
            throw new IllegalArgumentException();
        }
        return canonicalDomain;
    }
}
