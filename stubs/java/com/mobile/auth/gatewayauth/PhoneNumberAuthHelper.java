/*
 * Stand-in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper, the one-click phone login SDK
 * (shipped from a vendor console; no registry serves it). A sign-in service, so a plain stand-in
 * with no carrier network behind it:
 * - checkEnvAvailable always finds the environment usable and answers code "600024";
 * - getLoginToken opens the stand-in login page (LoginAuthActivity) with the app's registered
 *   layout, reports "600001" once it shows, and when its login button is pressed with the
 *   agreement ticked answers "600000" with the token "standin-onekey:" + the phone number the page
 *   holds (SharedPreferences "gatewayauth", key "phone", default "13800000001"), which the
 *   server stand-in checks; Back on the page answers onTokenFailed with "700000".
 * Results reach the TokenResultListener as TokenRet JSON {"code", "msg", "token"}.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    static final String CODE_TOKEN_SUCCESS = "600000";
    static final String CODE_PAGE_SHOWN = "600001";
    static final String CODE_ENV_AVAILABLE = "600024";
    static final String CODE_USER_CANCEL = "700000";
    static final String TOKEN_PREFIX = "standin-onekey:";
    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    AuthUIConfig uiConfig;
    AuthUIControlClickListener uiClickListener;
    private TokenResultListener listener;
    private String sdkInfo;
    /** The login page while it is open. */
    private LoginAuthActivity page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.setAuthListener(listener);
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    /** Sets the listener for results; null drops the results that follow. */
    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Removes the registered views; this stand-in takes none (the app registers layouts only). */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    /** The app's SDK secret; kept only, as there is no vendor to show it to. */
    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
        log("SDK info set");
    }

    /** Answers "600024" (environment available) to the listener; authType is not used. */
    public void checkEnvAvailable(int authType) {
        log("checkEnvAvailable " + authType);
        mainHandler.post(() -> succeed(CODE_ENV_AVAILABLE, "终端支持认证", null));
    }

    /**
     * Opens the login page; the token comes when its login is confirmed. The timeout is for a
     * carrier's answer, which this stand-in does not wait for.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        log("getLoginToken");
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hides the page's loading indicator. */
    public void hideLoginLoading() {
        if (page != null) {
            page.setLoading(false);
        }
    }

    /** Closes the login page, with no result. */
    public void quitLoginPage() {
        if (page != null) {
            LoginAuthActivity closing = page;
            page = null;
            closing.finish();
        }
    }

    void pageShown(LoginAuthActivity activity) {
        page = activity;
        succeed(CODE_PAGE_SHOWN, "唤起授权页成功", null);
    }

    void pageGone(LoginAuthActivity activity) {
        if (page == activity) {
            page = null;
        }
    }

    /** The page's login was confirmed for phone. */
    void loginConfirmed(String phone) {
        succeed(CODE_TOKEN_SUCCESS, "获取token成功", TOKEN_PREFIX + phone);
    }

    void userCancelled() {
        TokenResultListener l = listener;
        log("result " + CODE_USER_CANCEL);
        if (l != null) {
            l.onTokenFailed(result(CODE_USER_CANCEL, "用户取消操作", null));
        }
    }

    private void succeed(String code, String msg, String token) {
        TokenResultListener l = listener;
        log("result " + code);
        if (l != null) {
            l.onTokenSuccess(result(code, msg, token));
        }
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void log(String step) {
        if (reporter.loggerEnabled) {
            Log.i("PhoneNumberAuthHelper", step);
        }
    }
}
