/*
 * Stand-in for the login page of the one-click phone login SDK (see PhoneNumberAuthHelper). It
 * shows the app's layouts registered with AuthRegisterXmlConfig (each delegate's onViewCreated is
 * called with its inflated view) and over them the page's own parts as AuthUIConfig places them:
 * the masked phone number, the login button and the agreement box with its text. Ticking the box
 * reports "700003" and pressing login "700002" to the AuthUIControlClickListener (JSON
 * {"isChecked": ...}); login with the box ticked shows the loading indicator and hands the token to
 * the helper's listener. The phone number is SharedPreferences "gatewayauth" / "phone" (default
 * "13800000001").
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthActivity extends Activity {
    static final String PREFS = "gatewayauth";
    static final String KEY_PHONE = "phone";
    static final String DEFAULT_PHONE = "13800000001";

    private PhoneNumberAuthHelper helper;
    private AuthUIConfig ui;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        ui = helper.uiConfig != null ? helper.uiConfig : new AuthUIConfig.Builder().create();
        overridePendingTransition(resource(ui.authPageInEnterAnim, "anim"), resource(ui.authPageInExitAnim, "anim"));
        if (ui.statusBarColor != null) {
            getWindow().setStatusBarColor(ui.statusBarColor);
        }
        // Unlike the real SDK, which shows the number that the mobile carrier's network reports
        // for the SIM, this stub reads the number from the app's own preferences.
        String phone = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PHONE, DEFAULT_PHONE);

        FrameLayout root = new FrameLayout(this);
        for (AuthRegisterXmlConfig config : helper.xmlConfigs) {
            View view = getLayoutInflater().inflate(config.layoutId, root, false);
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (config.delegate != null) {
                config.delegate.setRootView(view);
                config.delegate.onViewCreated(view);
            }
        }

        TextView number = new TextView(this);
        number.setText(mask(phone));
        number.setTextColor(ui.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.numberSize);
        root.addView(number, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, ui.numFieldOffsetY, 0));

        LinearLayout privacyRow = new LinearLayout(this);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setGravity(Gravity.CENTER_VERTICAL);
        CheckBox agree = new CheckBox(this);
        Drawable checkedImg = drawable(ui.checkedImgPath);
        Drawable uncheckedImg = drawable(ui.uncheckedImgPath);
        if (checkedImg != null && uncheckedImg != null) {
            StateListDrawable box = new StateListDrawable();
            box.addState(new int[]{android.R.attr.state_checked}, checkedImg);
            box.addState(new int[0], uncheckedImg);
            agree.setButtonDrawable(box);
        }
        agree.setChecked(ui.privacyState);
        agree.setOnCheckedChangeListener((b, isChecked) -> click("700003", isChecked));
        privacyRow.addView(agree, new LinearLayout.LayoutParams(dp(ui.checkBoxWidth), dp(ui.checkBoxHeight)));
        TextView privacyText = new TextView(this);
        privacyText.setText(privacyText());
        privacyText.setTextColor(ui.privacyBaseColor);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.privacyTextSize);
        privacyRow.addView(privacyText);
        root.addView(privacyRow, at(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | ui.protocolLayoutGravity, ui.privacyOffsetY, ui.privacyMargin));

        Button login = new Button(this);
        login.setText(ui.logBtnText);
        login.setTextColor(ui.logBtnTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.logBtnTextSize);
        Drawable loginBackground = drawable(ui.logBtnBackgroundPath);
        if (loginBackground != null) {
            login.setBackground(loginBackground);
        }
        login.setOnClickListener(v -> {
            click("700002", agree.isChecked());
            if (!agree.isChecked()) {
                Toast.makeText(this, "请先阅读并勾选同意协议", Toast.LENGTH_SHORT).show();
                return;
            }
            setLoading(true);
            // In this stub the token is made on the device from that stored number, while the real
            // SDK gets its token from the carrier's gateway over the network.
            helper.loginConfirmed(phone);
        });
        root.addView(login, at(ViewGroup.LayoutParams.MATCH_PARENT, dp(ui.logBtnHeight),
                Gravity.TOP, ui.logBtnOffsetY, ui.logBtnMarginLeftAndRight));

        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setContentView(root);
        helper.pageShown(this);
    }

    void setLoading(boolean shown) {
        loading.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        helper.pageGone(this);
        helper.userCancelled();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (ui != null) {
            overridePendingTransition(resource(ui.authPageOutEnterAnim, "anim"), resource(ui.authPageOutExitAnim, "anim"));
        }
    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.pageGone(this);
        }
        super.onDestroy();
    }

    private void click(String code, boolean checked) {
        AuthUIControlClickListener l = helper.uiClickListener;
        if (l == null) {
            return;
        }
        try {
            l.onClick(code, this, new JSONObject().put("isChecked", checked).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "138****0001" for "13800000001"; numbers too short to hide a middle part are shown whole. */
    private static String mask(String phone) {
        return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private CharSequence privacyText() {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendName(text, ui.vendorPrivacyPrefix + "认证服务条款" + ui.vendorPrivacySuffix);
        if (!TextUtils.isEmpty(ui.appPrivacyOneName)) {
            appendName(text, ui.appPrivacyOneName);
        }
        if (!TextUtils.isEmpty(ui.appPrivacyTwoName)) {
            appendName(text, ui.appPrivacyTwoName);
        }
        return text;
    }

    private void appendName(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name);
        text.setSpan(new ForegroundColorSpan(ui.privacyColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private FrameLayout.LayoutParams at(int width, int height, int gravity, int topDp, int sideDp) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
        lp.topMargin = dp(topDp);
        lp.leftMargin = dp(sideDp);
        lp.rightMargin = dp(sideDp);
        return lp;
    }

    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /** The id of the named resource in the configured package, or 0. */
    private int resource(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String pkg = TextUtils.isEmpty(ui.packageName) ? getPackageName() : ui.packageName;
        return getResources().getIdentifier(name, type, pkg);
    }

    private Drawable drawable(String name) {
        int id = resource(name, "drawable");
        return id == 0 ? null : getDrawable(id);
    }
}
