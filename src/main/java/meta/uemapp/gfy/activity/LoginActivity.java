/*
 * Runs the login screen, which offers password, SMS-code, one-key (through AuthUtil) and WeChat
 * login, and passes the entered credentials to performLogin with a type code: "1" password, "2"
 * SMS, "3" stored credentials on auto-login, "5" one-key token, "6" WeChat. performLogin posts the
 * credentials and then queries sorts. A successful sort query opens a department picker whose
 * confirmation leads to openCompanySelection; a failed one goes there directly. That step either
 * opens another screen or queries companies, may show a company dialog, and then calls doLogin.
 * doLogin saves the session, loginWithTicket stores an access token, and loadRoutes fetches routes
 * before navigateToMain. The view model's enabled flag gates the login actions, its visible flag
 * switches the shared input field between account and phone modes, and lastClickTime and smsTimer
 * are shared across callbacks.
 */
package meta.uemapp.gfy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import app.util.DeviceUtils;
import app.common.WebConfig;
import app.common.AppHelper;
import app.dialog.CompanySelectDialog;
import app.user.UserSession;
import app.support.ImageUrlUtil;
import app.support.DebugLog;
import app.support.RouteRegistry;
import app.support.DensityUtils;
import app.viewmodel.AccountViewModel2;
import app.activity.BaseActivity;
import app.activity.LoginCountdownTask;
import app.ui.binding.PageBaseBinding;
import app.login.AuthUtil;
import app.login.AuthCallback;
import app.push.PushHelper;
import app.wechat.WeChatPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.RouteModel;
import meta.uemapp.gfy.model.SortCInfo;
import meta.uemapp.gfy.model.SortInfo;
import meta.uemapp.gfy.model.SortModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.ValueHolder;
import meta.uemapp.gfy.model.WxIdModel;
import meta.uemapp.tracker.Tracker;
import meta.uemapp.training.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    public PageBaseBinding binding;
    public AccountViewModel2 loginViewModel;
    /**
     * Created anew after each successful SMS send and run once per second with a
     * LoginCountdownTask that is given this activity; onDestroy cancels it.
     */
    public Timer smsTimer;
    /**
     * Starts at 120 and is set back to 120 in onDestroy whenever a timer was created.
     */
    public int countdownSeconds = 120;
    /**
     * Set to true only by AuthUtil's onAuthSupported callback; refreshOptionViews adds the one-key
     * option only while this is true.
     */
    public boolean oneKeyEnabled = false;
    /**
     * Holds the options picker built in showClassPicker, so that the department-update callback
     * can dismiss it.
     */
    public OptionsPickerView progressDialog;
    /**
     * Picker selection, written only by the picker's change listener; selectedSortInfo is null
     * when the chosen top-level item's classX is not "2".
     */
    public SortCInfo selectedSortCInfo;
    public SortInfo selectedSortInfo;

    /**
     * One-second debounce shared by the one-key option click and the one-key token callback. It is
     * updated even when a call is skipped. Example: calls at t, t+400 and t+1200 ms: the second is
     * skipped (400 < 1000), and the third is also skipped, because it is compared with t+400 and
     * 800 < 1000.
     */
    public long lastClickTime = 0L;
    /**
     * Written by initImmersionBar from the login_full string and passed to AuthUtil.initAuth in
     * onCreate; false unless initImmersionBar has set it to true.
     */
    public boolean isFullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onWxLogin receive ValueHolder events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_login, null, false);
        setContentView(binding.getRoot());

        AccountViewModel2.AccountViewModelFactory factory = new AccountViewModel2.AccountViewModelFactory();
        loginViewModel = new ViewModelProvider(this, factory).get(AccountViewModel2.class);
        // The lifecycle owner is needed for the binding to observe the view model's LiveData in
        // the layout.
        binding.setLifecycleOwner(this);
        binding.setViewModel(loginViewModel);

        //修改背景图
        String loginBgPath = "gfy".equals(WebConfig.getAppCode())
                ? "Images/image_page_login.jpg"
                : "Images/image_page_login_" + WebConfig.getAppCode() + ".jpg";
        // For app code "gfy" the path is Images/image_page_login.jpg; any other code is appended,
        // so code "abc" gives Images/image_page_login_abc.jpg.
        String loginBgImage = ImageUrlUtil.getImageUrl(loginBgPath);
        String loginLogoImage = ImageUrlUtil.getImageUrl("Images/login_mask.png");
        // The same two URLs are also passed to AuthUtil.initAuth below, so the one-key page uses
        // the same background and mask.
        Glide.with(this).load(loginBgImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.titleBar.image);
        Glide.with(this).load(loginLogoImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.titleBar.secondImage);

        //跳转过来自动登录
        boolean autoLogin = getIntent() != null && getIntent().getBooleanExtra("auto", false);

        int statusColor = this.getColor(R.color.login_title_bar);
        Log.i("status----", Integer.toHexString(statusColor));
        // Gives AuthUtil the secret, the action bar height converted from px to dp, the privacy
        // and agreement links, both images, the title bar color, the full-screen flag and the
        // callbacks. It runs before checkEnvironment, so the callbacks are in place for that
        // check.
        AuthUtil.initAuth(context,
                getString(R.string.one_key_secret),
                DensityUtils.px2dp(context, ImmersionBar.getActionBarHeight(this)),
                "https://service.example/MyCenter2/UserPrivacy",
                "https://service.example/MyCenter2/UserAgreement",
                loginBgImage,
                loginLogoImage,
                this.getColor(R.color.login_title_bar),
                isFullScreen,
                new AuthCallback() {
                    @Override
                    public void onAuthSupported() {
                        // Rebuilding the option row makes the one-key entry appear once support is
                        // reported.
                        oneKeyEnabled = true;
                        refreshOptionViews();
                    }

                    @Override
                    public void onTokenReceived(String token) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > 1000) {
                            // A one-key token is sent as the secret with type "5" and an empty
                            // phone.
                            performLogin("", token, "5", DeviceUtils.getDeviceId(context));
                        }
                        lastClickTime = currentTime;
                    }

                    @Override
                    public void onLoginConfirmed() {
                        // Confirmation on the one-key page starts the WeChat login request, which
                        // returns through onWxLogin.
                        WeChatPay.sendLoginRequest();
                    }
                });
        AuthUtil.checkEnvironment();
        binding.tabBar.getRoot().setVisibility(View.VISIBLE);
        binding.tabBar.image.setOnClickListener(view -> {
            // Only an explicit TRUE counts as agreed here; a null value shows the agreement toast.
            if (Boolean.TRUE.equals(loginViewModel.getEnabled().getValue())) {
                WeChatPay.sendLoginRequest();
            } else {
                AppHelper.showToast("请同意用户协议和隐私政策");
            }
        });

        // Auto-login runs only when the starting intent carries the boolean extra "auto" set to
        // true.
        if (autoLogin) {
            autoLogin();
        }

        binding.headerTitle.setText(createAgreementText());
        // Without LinkMovementMethod, the ClickableSpans in the agreement text would not receive
        // taps.
        binding.headerTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // The first build runs before the visible flag may have a value; a null value leaves out
        // the forgot-password option.
        refreshOptionViews();
        // cancelButton selects SMS-code mode (visible false), and submitButton selects password
        // mode (visible true).
        binding.cancelButton.setOnClickListener(v -> loginViewModel.setVisible(false));
        binding.submitButton.setOnClickListener(v -> loginViewModel.setVisible(true));
        binding.codeButton.setOnClickListener(v -> {
            // Only an explicit FALSE blocks login here, so a null agreement value lets it proceed.
            if (Boolean.FALSE.equals(loginViewModel.getEnabled().getValue())) {
                AppHelper.showToast("请同意用户协议和隐私政策");
                return;
            }
            // TRUE means password mode; FALSE or null goes to the SMS-code branch.
            if (Boolean.TRUE.equals(loginViewModel.isVisible().getValue())) {
                loginWithPassword();
            } else {
                // In SMS mode pwdEdit holds the phone number and phoneEdit holds the code.
                String phone = binding.pwdEdit.getText().toString();
                String code = binding.phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AppHelper.showToast("请输入手机号");
                    return;
                }
                if (!ImageUrlUtil.isPhoneNumber(phone)) {
                    AppHelper.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    AppHelper.showToast("请输入验证码");
                    return;
                }
                // Codes shorter than four characters are rejected, so "123" stops here and "1234"
                // goes on to login.
                if (code.length() < 4) {
                    AppHelper.showToast("请输入正确的验证码");
                    return;
                }
                performLogin(phone, code, "2", DeviceUtils.getDeviceId(context));
            }
        });
        //发送验证码按钮
        binding.phoneTitle.setOnClickListener(v -> sendSmsCode());
        // Tapping the header flips the agreement flag, like the clickable span on the first three
        // characters of the agreement text.
        binding.headerLayout.setOnClickListener(v -> loginViewModel.toggleEnabled());
        loginViewModel.getEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // Mirrors the agreement flag into the checkbox and into the activated look of the
                // login button.
                binding.agreeCheckBox.setChecked(enabled);
                binding.codeButton.setActivated(enabled);
            }
        });
        // Each mode change restyles both tabs and rebuilds the options, so forgot-password appears
        // only in password mode. It also reconfigures pwdEdit's input type and filters.
        loginViewModel.isVisible().observe(this, passwordMode -> {
            // Read before the filters change, so the existing text can be checked against the
            // rules of the new mode.
            String currentValue = binding.pwdEdit.getText().toString();
            updateTabStyle(binding.submitButton, passwordMode);
            updateTabStyle(binding.cancelButton, !passwordMode);
            refreshOptionViews();
            if (passwordMode) {
                //账号密码登录
                binding.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Rejects an inserted chunk whenever isAccountChars fails on it; returning null
                // keeps the input as typed.
                InputFilter passwordInputFilter = (source, start, end, dest, dstart, dend) -> {
                    if (!ImageUrlUtil.isAccountChars(source.toString())) {
                        return "";//返回 "" 空字符,则表示不匹配规则,也就无法输入
                    }
                    return null;// 返回null 则表示输入的字符 匹配规则
                };
                // setFilters replaces the whole filter array, which removes the phone filter and
                // the 11-character limit set in the other mode.
                binding.pwdEdit.setFilters(new InputFilter[]{passwordInputFilter, new InputFilter.LengthFilter(20)});
                // Text that is not a valid account is cleared, for example a partial phone number
                // carried over from SMS mode.
                if (!ImageUrlUtil.isAccount(currentValue)) {
                    binding.pwdEdit.setText("");
                }
            } else {
                //手机验证码登录
                binding.pwdEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter phoneInputFilter = (source, start, end, dest, dstart, dend) -> {
                    if (!ImageUrlUtil.isDigits(source.toString())) {
                        return "";//返回 "" 空字符,则表示不匹配规则,也就无法输入
                    }
                    return null;// 返回null 则表示输入的字符 匹配规则
                };
                // Only digits are accepted, up to 11 characters.
                binding.pwdEdit.setFilters(new InputFilter[]{phoneInputFilter, new InputFilter.LengthFilter(11)});
                // The carried-over text is kept only if it is already a full valid phone number.
                if (!ImageUrlUtil.isPhoneNumber(currentValue)) {
                    binding.pwdEdit.setText("");
                }
            }
        });
    }

    /**
     * Rebuilds the option row from nothing. The one-key option is added only if supported,
     * register only if its string is non-empty, and forgot-password only in password mode.
     * Dividers go only between entries, so three options give five children (view, divider, view,
     * divider, view) and one option gives no divider.
     */
    public void refreshOptionViews() {
        // Clearing first keeps repeated calls from each mode change or auth callback from
        // duplicating entries.
        binding.codeLayout.removeAllViews();
        List<View> views = new ArrayList<>();
        if (oneKeyEnabled) {
            views.add(createOptionView(getString(R.string.one_key_login), view -> {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    AuthUtil.startLogin(LoginActivity.this);
                }
                lastClickTime = currentTime;
            }));
        }
        String registerText = getString(R.string.register);
        if (!TextUtils.isEmpty(registerText)) {
            views.add(createOptionView(registerText, view -> {
                String registerUrl = getString(R.string.registerUrl);
                if (!TextUtils.isEmpty(registerUrl)) {
                    String host = Uri.parse(registerUrl).getHost();
                    String newHost = Uri.parse("https://service.example/").getHost();
                    registerUrl = registerUrl.replace(host, newHost);
                    WebActivity.startWebPageWithOptions(context, registerUrl, null, true);
                }
            }));
        }
        // Identity comparison with Boolean.TRUE; null or false leaves out forgot-password.
        if (loginViewModel.isVisible().getValue() == Boolean.TRUE) {
            views.add(createOptionView(getString(R.string.forget_pwd), view -> startActivity(new Intent(context, ChangePwdActivity.class))));
        }
        for (int i = 0; i < views.size(); i++) {
            binding.codeLayout.addView(views.get(i));
            if (i < views.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#F67D63"));
                // Each divider is 1dp wide and 16dp tall, with 8dp margins on both sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 16));
                layoutParams.setMargins(DensityUtils.dp2px(context, 8), 0, DensityUtils.dp2px(context, 8), 0);
                divider.setLayoutParams(layoutParams);
                binding.codeLayout.addView(divider);
            }
        }
    }

    public final TextView createOptionView(String text, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#F35C3C"));
        textView.setTextSize(16);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Builds the agreement line with spans at fixed character indices into a 19-character string.
     * Characters 0–3 ("已阅读") toggle agreement, 6–11 ("《用户协议", without the closing bracket) open
     * the user agreement, and 13 to the end ("《隐私政策》") open the privacy policy. Changing the text
     * requires updating these indices.
     */
    public final SpannableString createAgreementText() {
        SpannableString spannableString = new SpannableString("已阅读并同意《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                loginViewModel.toggleEnabled();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline while keeping the span clickable.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The agreement toggle text gets a translucent black, and the two links below get blue.
        ForegroundColorSpan agreeForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#8c000000"));
        spannableString.setSpan(agreeForegroundColorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.startWebPage(context, "https://service.example/MyCenter2/UserAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan contentForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0080BB"));
        spannableString.setSpan(contentForegroundColorSpan, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.startWebPage(context, "https://service.example/MyCenter2/UserPrivacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan3, 13, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan priForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0080BB"));
        spannableString.setSpan(priForegroundColorSpan, 13, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Routes are stored only when the list is non-null and non-empty. A failure shows the server
     * message, and navigateToMain runs in every case, so route loading never blocks entering the
     * main screen.
     */
    public void loadRoutes() {
        //请求路由列表
        loginViewModel.queryRoutes().observeForever(routeModelListBaseModel -> {
            if (routeModelListBaseModel.success) {
                List<RouteModel> routes = routeModelListBaseModel.data;
                if (routes != null && routes.size() != 0) {
                    RouteRegistry.setRoutes(routes);
                }
            } else {
                AppHelper.showToast(routeModelListBaseModel.message);
            }
            navigateToMain();
        });
    }

    /**
     * Final step of every successful path. It hides both loading indicators, opens MainActivity,
     * closes the one-key page and finishes this activity.
     */
    public void navigateToMain() {
        dismissLoadingDialog();
        AuthUtil.setProgressVisible(false);
        startActivity(new Intent(context, MainActivity.class));
        AuthUtil.finishLoginPage();
        finish();
    }

    /**
     * Runs only while the stored login has not expired. Stored types "2", "3", "5" and "6" are
     * replaced by the user's account and AES data with type "3"; any other type, such as "1",
     * reuses the stored phone, password and type as they are.
     */
    public void autoLogin() {
        if (!UserSession.getInstance().isLoginExpired()) {
            String phone = UserSession.getInstance().getPhone();
            String password = UserSession.getInstance().getPassword();
            String loginType = UserSession.getInstance().getLoginType();
            UserModel user = UserSession.getInstance().getUser();
            if ("2".equals(loginType) || "3".equals(loginType) || "5".equals(loginType) || "6".equals(loginType)) {
                phone = user.getUserInfo().getAccount();
                password = user.getAesData();
                loginType = "3";
            }
            performLogin(phone, password, loginType, DeviceUtils.getDeviceId(context));
        }
    }

    /**
     * The varargs are passed on to loginWithParams as they are. Only indices 0–2 (phone, secret,
     * type) are read here and passed down the chain, so every caller supplies at least three
     * values; the WeChat path passes nine.
     */
    public void performLogin(String... encodeInfo) {
        showLoadingDialog();
        AuthUtil.setProgressVisible(true);
        loginViewModel.loginWithParams(encodeInfo).observeForever(userModelBaseEntity -> {
            if (userModelBaseEntity.getSuccess()) {
                // The sort query uses the login result. On success the one-key page is closed and
                // the picker opens; on failure the flow goes to company selection without any
                // error message.
                loginViewModel.querySorts(userModelBaseEntity.getResultData()).observeForever(sortModelBaseEntity -> {
                    dismissLoadingDialog();
                    if (sortModelBaseEntity.getSuccess()) {
                        AuthUtil.finishLoginPage();
                        showClassPicker(sortModelBaseEntity.getResultData(), userModelBaseEntity.getResultData(), encodeInfo[0], encodeInfo[1], encodeInfo[2]);
                    } else {
                        openCompanySelection(userModelBaseEntity.getResultData(), encodeInfo[0], encodeInfo[1], encodeInfo[2]);
                    }
                });
            } else {
                AppHelper.showToast(userModelBaseEntity.getMessage());
                dismissLoadingDialog();
                AuthUtil.setProgressVisible(false);
                AuthUtil.hideLoading();
            }
        });
    }

    /**
     * Sends the LoginModel as JSON together with device info. On success it saves the user,
     * records the login for tracking, stores the credentials and applies cookies. If a cookie map
     * exists, its "meta_tubs_userinfo" value starts the ticket login; otherwise it goes straight
     * to the main screen.
     */
    public void doLogin(LoginModel model, String phone, String password, String loginType) {
        loginViewModel.loginWithTicket(new Gson().toJson(model), DeviceUtils.getDeviceInfo(context)).observeForever(loginModelBaseEntity -> {
            DebugLog.log("登录接口2", String.valueOf(loginModelBaseEntity.getSuccess()));
            if (loginModelBaseEntity.getSuccess()) {
                AppHelper.showToast("登录成功");
                UserSession.getInstance().saveUser(loginModelBaseEntity.getResultData());
                Tracker.INSTANCE.trackLogin(phone);
                // These are the phone, password and type that autoLogin reads back on the next
                // launch.
                UserSession.getInstance().saveLogin(phone, password, loginType);
                UserSession.getInstance().applyCookies(loginModelBaseEntity.getResultData());
                if (loginModelBaseEntity.getResultData().getCookie() != null) {
                    String tubsId = loginModelBaseEntity.getResultData().getCookie().get("meta_tubs_userinfo");
                    loginWithTicket(tubsId);
                } else {
                    navigateToMain();
                }
            } else {
                dismissLoadingDialog();
                AuthUtil.setProgressVisible(false);
                AppHelper.showToast(loginModelBaseEntity.getMessage());
            }
        });
    }

    /**
     * A null or failed ticket response still goes to the main screen, just without a saved access
     * token. On success the token is saved, the push token is uploaded, and loadRoutes navigates
     * once routes arrive.
     */
    public void loginWithTicket(String tubsId) {
        loginViewModel.queryLoginTicket(tubsId).observeForever(loginTicketModelBaseModel -> {
            if (loginTicketModelBaseModel != null && loginTicketModelBaseModel.success) {
                LoginTicketModel ticket = loginTicketModelBaseModel.data;
                UserSession.getInstance().saveAccessToken(ticket.getAccessToken());
                uploadDeviceToken(PushHelper.getRegistrationId2(context));
                loadRoutes();
            } else {
                navigateToMain();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // The login_full string "true" selects full-screen mode, with no status bar color and no
        // fitsSystemWindows; any other value gives a colored status bar and fitsSystemWindows.
        if ("true".equals(context.getString(R.string.login_full))) {
            //全面屏模式
            isFullScreen = true;
            ImmersionBar.with(this)
                    .navigationBarColor(android.R.color.white)
                    .statusBarDarkFont(false)
                    .navigationBarDarkIcon(true)
                    .init();
        } else {
            isFullScreen = false;
            //常规模式
            ImmersionBar.with(this)
                    .statusBarColor(R.color.login_title_bar)
                    .navigationBarColor(android.R.color.white)
                    .statusBarDarkFont(false)
                    .navigationBarDarkIcon(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: it closes the one-key page, drops the auth listener
        // registered by initAuth, and unregisters from EventBus.
        AuthUtil.finishLoginPage();
        AuthUtil.clearAuthListener();
        EventBus.getDefault().unregister(this);
        // A timer exists only after a successful SMS send.
        if (smsTimer != null) {
            smsTimer.cancel();
            countdownSeconds = 120;
        }
    }

    /**
     * When getService is true, the login continues in SelectCompanyActivity with the model,
     * credentials and session info as extras, and this activity stays open. Otherwise the company
     * list is checked here.
     */
    public void openCompanySelection(LoginModel loginModel, String phone, String pwd, String loginType) {
        if (loginModel.getService()) {
            //进入选择公司页面
            Intent intent = new Intent(context, SelectCompanyActivity.class);
            intent.putExtra("loginModel", loginModel);
            intent.putExtra("phone", phone);
            intent.putExtra("pwd", pwd);
            intent.putExtra("loginType", loginType);
            intent.putExtra("encodingInfo", loginViewModel.getSessionInfo());
            startActivity(intent);
            AuthUtil.hideLoading();
            AuthUtil.setProgressVisible(false);
        } else {
            checkCompanyThenLogin(loginModel, phone, pwd, loginType);
        }
    }

    /**
     * Queries the account's companies. A null or empty list logs in directly; otherwise a dialog
     * lets the user pick one.
     */
    public void checkCompanyThenLogin(LoginModel loginModel, String phone, String pwd, String loginType) {
        loginViewModel.queryCompanies(loginModel.getAccount()).observeForever(normalCompanyInfoBaseEntity -> {
            if (normalCompanyInfoBaseEntity.getSuccess()) {
                if (normalCompanyInfoBaseEntity.getResultData() == null || normalCompanyInfoBaseEntity.getResultData().size() == 0) {
                    doLogin(loginModel, phone, pwd, loginType);
                } else {
                    AuthUtil.finishLoginPage();
                    CompanySelectDialog dialog = new CompanySelectDialog(context, R.style.PrivacyDialogStyle, normalCompanyInfoBaseEntity.getResultData());
                    dialog.setOnCompanySelectedListener(companyInfo -> {
                        dialog.dismiss();
                        // A different company, or no company stored yet, is first written to the
                        // server and then into the local model before doLogin. For example, stored
                        // id null and chosen "C1" triggers the update, while stored "C1" and
                        // chosen "C1" logs in directly.
                        if (loginModel.getCompanyId() == null || !loginModel.getCompanyId().equals(companyInfo.getCompanyId())) {
                            loginViewModel.updateAccountCompany(loginModel.getAccount(), companyInfo.getCompanyId()).observeForever(newBaseEntity -> {
                                if (newBaseEntity.getSuccess()) {
                                    loginModel.setCompanyId(companyInfo.getCompanyId());
                                    loginModel.setCompanyName(companyInfo.getCompanyName());
                                    doLogin(loginModel, phone, pwd, loginType);
                                } else {
                                    AppHelper.showToast(newBaseEntity.getMessage());
                                }
                            });
                        } else {
                            doLogin(loginModel, phone, pwd, loginType);
                        }
                    });
                    dialog.show();
                }
            } else {
                AppHelper.showToast(normalCompanyInfoBaseEntity.getMessage());
                dismissLoadingDialog();
                AuthUtil.setProgressVisible(false);
            }
        });
    }

    /**
     * Checks that both fields are filled and then asks the server about the account state before
     * any login. The first array value 1 means an initial password, which opens ChangePwdActivity
     * with isFirstLogin. A disabled account shows a toast; otherwise login proceeds with type "1".
     */
    public void loginWithPassword() {
        String phone = binding.pwdEdit.getText().toString();
        String pwd = binding.pwdAgainEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppHelper.showToast("请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppHelper.showToast("请输入密码");
            return;
        }
        showLoadingDialog();
        loginViewModel.enableAccount(binding.pwdEdit.getText().toString()).observeForever(integerBaseEntity -> {
            dismissLoadingDialog();
            if (integerBaseEntity.getSuccess()) {
                List<Integer> objectList = integerBaseEntity.getArrayValue();
                // Unboxing compares the first element by value, so [1] opens the password change
                // and [0] continues to the enabled check.
                if (objectList != null && objectList.size() != 0 && objectList.get(0) == 1) {
                    // 初始密码，进入强制修改密码页面
                    Intent intent = new Intent(context, ChangePwdActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("isFirstLogin", true);
                    startActivity(intent);
                } else {
                    // A null result counts as enabled, so login proceeds.
                    if (integerBaseEntity.getResultData() != null && !integerBaseEntity.getResultData().getEnabled()) {
                        AppHelper.showToast("您的账号已经被禁用，请联系管理员解除限制");
                    } else {
                        performLogin(phone, pwd, "1", DeviceUtils.getDeviceId(context));
                    }
                }
            } else {
                if (binding.pwdEdit.getText().toString().equals("15000000000")) {
                    AppHelper.showToast("您的账号不存在！");
                } else {
                    AppHelper.showToast(integerBaseEntity.getMessage());
                }

            }
        });
    }

    /**
     * A selected tab gets 18sp, dark and bold text; an unselected tab gets 16sp, grey and regular
     * text.
     */
    public void updateTabStyle(TextView tabView, boolean selected) {
        if (selected) {
            tabView.setTextSize(18);
            tabView.setTextColor(Color.parseColor("#cc000000"));
            tabView.getPaint().setFakeBoldText(true); // 设置加粗
        } else {
            tabView.setTextSize(16);
            tabView.setTextColor(Color.parseColor("#ff737373"));
            tabView.getPaint().setFakeBoldText(false); // 取消加粗
        }
    }

    /**
     * Builds a child list aligned by index with the top-level sort list. Entries whose classX is
     * "2" get the model's child list, and all others get an empty list. For example, [A (class
     * "1"), B (class "2")] gives [[], children]. The confirm button in the custom layout submits
     * the department update, and success continues to company selection.
     */
    public void showClassPicker(SortModel sortModel, LoginModel loginModel, String phone, String pwd, String loginType) {
        List<List<SortInfo>> childList = new ArrayList<>();
        for (int i = 0; i < sortModel.getList().size(); i++) {
            if ("2".equals(sortModel.getList().get(i).getClassX())) {
                childList.add(sortModel.getChildList());
            } else {
                childList.add(new ArrayList<>());
            }
        }
        // The builder's own submit callback is left empty, because confirmation comes from the
        // custom layout's button.
        OptionsPickerBuilder pv = new OptionsPickerBuilder(this, (options1, option2, option3, v) -> {
        });
        pv.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                selectedSortCInfo = sortModel.getList().get(options1);
                if ("2".equals(selectedSortCInfo.getClassX())) {
                    selectedSortInfo = childList.get(options1).get(option2);
                } else {
                    selectedSortInfo = null;
                }
            }
        });
        pv.setLayoutRes(R.layout.dialog_finance, v -> {
            Button confirmBtn = v.findViewById(R.id.confirm_btn);
            confirmBtn.setOnClickListener(v2 -> {
                // Confirm does nothing until the change listener has set a top-level item with a
                // non-empty cName; the department is sent as "" when there is no child selection.
                if (selectedSortCInfo != null && !TextUtils.isEmpty(selectedSortCInfo.getcName())) {
                    String department = selectedSortInfo != null ? selectedSortInfo.getName() : "";
                    loginViewModel.updateDepartments(loginModel.getUserId(), selectedSortCInfo.getcName(), department).observeForever(updateModelIBaseModel -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (updateModelIBaseModel.getSuccess()) {
                            openCompanySelection(loginModel, phone, pwd, loginType);
                        } else {
                            AppHelper.showToast(updateModelIBaseModel.getMessage());
                        }
                    });
                }
            });
        });
        pv.setContentTextSize(20);
        // The picker restores its last position, shows as a dialog, and cannot be closed by
        // tapping outside.
        pv.isRestoreItem(true);
        pv.isDialog(true);
        pv.setLineSpacingMultiplier(1.6f);
        pv.setOutSideCancelable(false);
        // Settings must be applied before build() creates the picker. setPicker() then feeds the
        // aligned lists, and show() shows it.
        progressDialog = pv.build();
        progressDialog.setPicker(sortModel.getList(), childList);
        progressDialog.show();
    }

    /**
     * Delivered on the main thread. The WeChat auth value is exchanged for union and open IDs; a
     * failure shows the message and hides both loading indicators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLogin(ValueHolder valueHolder) {
        showLoadingDialog();
        AuthUtil.setProgressVisible(true);
        loginViewModel.queryWechatAuth(valueHolder.value).observeForever(new Observer<BaseModel<WxIdModel>>() {
            @Override
            public void onChanged(BaseModel<WxIdModel> baseModel) {
                if (baseModel.success) {
                    WxIdModel wxIdModel = baseModel.data;
                    handleWxLoginResult(wxIdModel.getUnionId(), wxIdModel.getOpenId());
                } else {
                    AppHelper.showToast(baseModel.message);
                    dismissLoadingDialog();
                    AuthUtil.setProgressVisible(false);
                }
            }
        });
    }

    /**
     * A "bind" message sends the user to BindAccountActivity with both IDs. Any other success logs
     * in with type "6", passing the device code rather than the device ID and the union and open
     * IDs among the nine arguments.
     */
    public void handleWxLoginResult(String unionId, String openId) {
        loginViewModel.loginEncrypted(unionId, openId, DeviceUtils.getDeviceId(context), DeviceUtils.getDeviceInfo(context)).observeForever(loginModelBaseEntity -> {
            if (loginModelBaseEntity.getSuccess()) {
                if ("bind".equals(loginModelBaseEntity.getMessage())) {
                    Intent intent = new Intent(context, BindAccountActivity.class);
                    intent.putExtra("openId", openId);
                    intent.putExtra("unionId", unionId);
                    startActivity(intent);
                    dismissLoadingDialog();
                    AuthUtil.setProgressVisible(false);
                } else {
                    performLogin("", "", "6", DeviceUtils.getDeviceCode(context), unionId, "3", "", "", openId);
                }
            } else {
                dismissLoadingDialog();
                AuthUtil.setProgressVisible(false);
                AppHelper.showToast(loginModelBaseEntity.getMessage());
            }
        });
    }

    /**
     * Validates the phone the same way as the SMS login branch and then asks the server to check
     * the account. On success focus moves to the code field, and a new timer runs the countdown
     * task at once and then every 1000 ms.
     */
    public void sendSmsCode() {
        String phone = binding.pwdEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppHelper.showToast("请输入手机号");
            return;
        }
        if (!ImageUrlUtil.isPhoneNumber(phone)) {
            AppHelper.showToast("请输入正确的手机号");
            return;
        }
        loginViewModel.checkAccount(phone).observeForever(booleanEntity -> {
            if (booleanEntity.getSuccess()) {
                binding.phoneEdit.requestFocus();
                AppHelper.showToast("短信已发送");
                // Each success replaces the smsTimer reference with a new Timer.
                smsTimer = new Timer();
                LoginCountdownTask task = new LoginCountdownTask(this);
                smsTimer.schedule(task, 0, 1000);
            } else {
                AppHelper.showToast(booleanEntity.getMessage());
            }
        });
    }

    public void uploadDeviceToken(String deviceToken) {
        // Nothing is sent for a null or empty token. Otherwise the app key and token are posted,
        // and the response data is only logged.
        if (TextUtils.isEmpty(deviceToken)) return;
        loginViewModel.addPushUser(getString(R.string.umeng_app_key), deviceToken).observeForever(voidBaseModel -> Log.i("uploadDeviceToken", String.valueOf(voidBaseModel.data)));
    }
}
