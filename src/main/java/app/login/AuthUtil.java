/*
 * Runs a one-tap phone-number login through the gateway auth SDK's PhoneNumberAuthHelper. The
 * helper, a progress view and the agreement-checkbox state live in static fields shared across
 * calls. initAuth has to come first: it creates the helper with a token listener, registers a
 * custom layout on the auth page, configures the page with positions shifted up by offset, tracks
 * checkbox clicks, and passes sdkInfo to the SDK. checkEnvironment and startLogin then start SDK
 * work whose results arrive in that listener and are forwarded to the AuthCallback. Methods that
 * call the helper do nothing while it is still null.
 */
package app.login;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import meta.uemapp.auth.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录相关功能工具类
 */
public class AuthUtil {

    /**
     * Null until initAuth assigns it; the null checks in the methods below depend on that.
     */
    public static PhoneNumberAuthHelper authHelper;
    /**
     * setProgressVisible shows and hides this view. initAuth's onViewCreated reassigns it to the
     * custom layout's progress view whenever that layout is built, replacing anything set through
     * setProgressView.
     */
    public static View progressView;
    /**
     * Stays false until the SDK reports the box as checked through click code 700003, and
     * startLogin resets it to false. While it is false, a wx_login click only shows a toast.
     */
    public static boolean agreementChecked;

    public static PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    /**
     * Returns the value it stores, because a Java assignment expression evaluates to the assigned
     * value; setAgreementChecked works the same way.
     */
    public static View setProgressView(View progressView) {
        return AuthUtil.progressView = progressView;
    }

    public static boolean setAgreementChecked(boolean agreementChecked) {
        return AuthUtil.agreementChecked = agreementChecked;
    }

    public static boolean isAgreementChecked() {
        return agreementChecked;
    }

    public static int dpToPx(Context context, float dp) {
        return convertDpToPx(context, dp);
    }

    /**
     * 显示或隐藏加载进度
     *  @param progressVisible
     */
    public static void setProgressVisible(boolean progressVisible) {
        if (progressView != null) {
            // INVISIBLE keeps the view's space in the layout, so toggling the indicator does not
            // shift neighbouring views the way GONE would.
            progressView.setVisibility(progressVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     *  环境检查
     */
    public static void checkEnvironment() {
        // The outcome comes back through the TokenResultListener from initAuth, where code 600024
        // triggers onAuthSupported.
        if (authHelper != null)
            authHelper.checkEnvAvailable(2);
    }

    /**
     *  清理AuthListener
     */
    public static void clearAuthListener() {
        if (authHelper != null) {
            authHelper.setAuthListener(null);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px, where a plain cast of 27.5 would give
     * 27.
     */
    public static int convertDpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /***
     * 隐藏loading
     */
    public static void hideLoading() {
        if (authHelper != null) {
            authHelper.hideLoginLoading();
        }
    }

    /**
     * 退出
     */
    public static void finishLoginPage() {
        if (authHelper != null) {
            // Loading is hidden before the page is closed, the same pair of calls the failure
            // listener in initAuth makes.
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
        }
    }


    /**
     *  sdk初始化
     */
    public static void initAuth(final Context context, String sdkInfo, final int offset, final String pUrl, final String cUrl,
                                final String imageUrl, final String maskUrl, int statusColor, final boolean isFullImage,
                                final AuthCallback callback) {
        /**
         * 初始化 SDK
         */
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            // Every failure hides loading and then closes the auth page, whatever code the result
            // carries. Both branches of the code test and the parse-error path call quitLoginPage.
            @Override
            public void onTokenFailed(final String s) {
                Log.e("AuthUtil", "获取token失败：" + s);
                authHelper.hideLoginLoading();
                try {
                    final TokenRet ret = TokenRet.fromJson(s);
                    if (!"700000".equals(ret.getCode()) && !"700001".equals(ret.getCode())) {
                        authHelper.quitLoginPage();
                    } else {
                        authHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("AuthUtil", "ERROR：" + e.getMessage());
                    authHelper.quitLoginPage();
                }
            }

            // The codes are checked one after another, each on its own. 600001 is only logged,
            // 600024 calls onAuthSupported, and 600000 passes ret.getToken() to onTokenReceived;
            // any other code is logged and nothing else happens. An exception from parsing or from
            // either callback is caught and closes the auth page.
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    final TokenRet ret = TokenRet.fromJson(s);
                    Log.i("AuthUtil", "TokenRet：" + s);
                    if ("600001".equals(ret.getCode())) {
                        Log.i("AuthUtil", "唤起授权页成功：" + s);
                    }
                    if ("600024".equals(ret.getCode())) {
                        Log.i("AuthUtil", "终端支持认证：" + s);
                        callback.onAuthSupported();
                    }
                    if ("600000".equals(ret.getCode())) {
                        Log.i("AuthUtil", "获取token成功：" + s);
                        callback.onTokenReceived(ret.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    authHelper.quitLoginPage();
                }
            }
        });

        //打开日志功能
        authHelper.getReporter().setLoggerEnable(true);
        // Configs from an earlier initAuth call are removed first, so the helper holds no XML or
        // view config before the one below is added.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        //构建自定义的布局
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_login_type , new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById searches the custom_login_type layout inflated for this
                        // delegate, so these ids must exist there.
                        ImageView iv = (ImageView) findViewById(R.id.image);
                        ImageView mask = (ImageView) findViewById(R.id.mask);

                        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded
                        // resource in the disk cache for reuse.
                        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
                        // With isFullImage, a negative top margin pulls the image up by offset dp;
                        // offset 60 at density 3 gives topMargin -180 px. The cast expects the
                        // image's parent to be a RelativeLayout.
                        if(isFullImage){
                            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams)iv.getLayoutParams();
                            pm.topMargin = -dpToPx(context, offset);
                        }

                        Glide.with(context).load(maskUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mask);

                        progressView = findViewById(R.id.progress);

                        View login = findViewById(R.id.account_login);
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The account_login button only closes the auth page and makes no
                                // callback.
                                authHelper.quitLoginPage();
                            }
                        });

                        View wxLogin = findViewById(R.id.wx_login);
                        wxLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blocks the wx_login path until agreementChecked is true; the
                                // toast asks the user to read and tick the agreement.
                                if(!isAgreementChecked()){
                                    Toast.makeText(context, "请仔细阅读用户协议及隐私政策并勾选", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                callback.onLoginConfirmed();
                            }
                        });

                        // Every vertical position subtracts the same offset, so the page moves as
                        // one. With offset 100, the number field sits at 235, the privacy text at
                        // 292, the login button at 354, and this account_login margin at 458 dp,
                        // which is converted to px next.
                        int showZone = 558 - offset;

                        int top = dpToPx(context, showZone);
                        // The cast expects account_login to sit in a LinearLayout; the margin is
                        // written onto its existing params object.
                        LinearLayout.LayoutParams lm = (LinearLayout.LayoutParams)login.getLayoutParams();
                        lm.topMargin = top;
                    }
                }).build());

        //给授权页面配置UI等
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(statusColor)
                .setNavHidden(true)

                .setWebNavTextSizeDp(20)
                .setWebViewStatusBarColor(0xffffffff)

                .setSloganHidden(true)
                .setLogoHidden(true)
                .setPrivacyState(false)

                .setPrivacyOffsetY(392 - offset)

                .setNumberColor(0xff333333)
                .setNumberSize(23)
                .setNumFieldOffsetY(335 - offset)

                .setLogBtnOffsetY(454  - offset)
                .setLogBtnHeight(44)
                .setLogBtnMarginLeftAndRight(24)
                .setLogBtnBackgroundPath("auth_login_btn")
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnTextSize(16)

                .setSwitchAccHidden(true)

                .setUncheckedImgPath("auth_checked_false2")
                .setCheckedImgPath("auth_checked2")
                .setCheckBoxWidth(38)
                .setCheckBoxHeight(38)

                .setAppPrivacyColor(0x8c000000, 0xcc000000)
                .setVendorPrivacySuffix("》")
                .setVendorPrivacyPrefix("《")
                .setAppPrivacyOne("《用户协议》",cUrl)
                .setAppPrivacyTwo("《隐私政策》",pUrl)

                .setProtocolLayoutGravity(Gravity.CENTER)
                .setProtocolAction("meta.uemapp.gfy.protocolWeb")

                .setPackageName(context.getPackageName())
                .setPrivacyTextSize(13)
                .setPrivacyMargin(36)
                .setAuthPageActIn("in_activity", "fade_out_activity")
                .setAuthPageActOut("", "out_activity")
                .create());

        // Only code 700003 changes state: its JSON isChecked value becomes agreementChecked. A
        // JSON without that key leaves the value unchanged, and a malformed string is printed and
        // ignored. Every code is then logged, with a null payload shown as empty.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                if("700003".equals(code)){
                    try {
                        JSONObject jsonObj = new JSONObject(jsonString);
                        if(jsonObj.has("isChecked")){
                            setAgreementChecked(jsonObj.getBoolean("isChecked"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("OnUIControlClick", "OnUIControlClick:code=" + code + ", jsonObj=" +
                        (jsonString == null ? "" : jsonString));
            }
        });

        authHelper.setAuthSDKInfo(sdkInfo);
    }

    /**
     * Does nothing before initAuth. Each call first clears agreementChecked, so a tick from an
     * earlier page does not carry over, and then asks the helper for a login token. The result
     * arrives in the listener, where code 600000 calls onTokenReceived.
     */
    public static void startLogin(Context context) {
        if (authHelper != null){
            agreementChecked = false;
            authHelper.getLoginToken(context, 5000);
        }
    }
}
