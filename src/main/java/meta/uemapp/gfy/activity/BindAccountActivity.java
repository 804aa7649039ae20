/*
 * Reads the WeChat ids from the intent extras and lets the user switch between the SMS form and
 * the password form. On confirm it hands everything to the still-open LoginActivity found on
 * ActivityStack. passwordMode, set only by showMode, decides which field holds the secret, which
 * hints and messages appear, and which login type is passed on.
 */
package meta.uemapp.gfy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.activity.BaseActivity;
import app.common.AppHelper;
import app.support.ActivityStack;
import app.support.ImageUrlUtil;
import app.ui.binding.BindAccountBinding;
import app.util.DeviceUtils;
import app.viewmodel.AccountViewModel2;

import meta.uemapp.training.R;

/**
 * 绑定账号: a WeChat identity that no account has yet (LoginActivity.onWxLogin got "bind") is
 * joined to an account the user proves with an SMS code or a password. The login itself is the
 * login screen's: it runs with the WeChat ids in the places a WeChat login (type 6) carries them,
 * so the server can bind them, and goes on as any login does.
 */
public class BindAccountActivity extends BaseActivity {

    public BindAccountBinding binding;
    public AccountViewModel2 viewModel;
    public String openId;
    public String unionId;
    /**
     * False means the SMS form. onCreate calls showMode(false) so that the views and this flag
     * start in step.
     */
    public boolean passwordMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this, new AccountViewModel2.AccountViewModelFactory()).get(AccountViewModel2.class);

        // Either extra is null when the caller did not put it; the values are passed on unchanged.
        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("unionId");

        binding.backButton.setOnClickListener(v -> finish());
        binding.smsTab.setOnClickListener(v -> showMode(false));
        binding.pwdTab.setOnClickListener(v -> showMode(true));
        binding.codeText.setOnClickListener(v -> sendSmsCode());
        binding.loginButton.setOnClickListener(v -> bind());
        showMode(false);
    }

    /**
     * The code row for an SMS code, the password row for a password.
     */
    public void showMode(boolean password) {
        passwordMode = password;
        binding.codeLayout.setVisibility(password ? View.GONE : View.VISIBLE);
        binding.pwdLayout.setVisibility(password ? View.VISIBLE : View.GONE);
        // The same field takes a phone number or, in password mode, an account name.
        binding.phoneEdit.setHint(password ? R.string.login_account_hint : R.string.login_phone_hint);
    }

    public void sendSmsCode() {
        String phone = binding.phoneEdit.getText().toString().trim();
        // Only the SMS request checks the phone's format; bind checks only that the field is not
        // empty.
        if (!ImageUrlUtil.isPhoneNumber(phone)) {
            AppHelper.showToast("请输入正确的手机号");
            return;
        }
        // The code request goes through checkAccount. On success, focus moves to the code field
        // for the code that was sent.
        viewModel.checkAccount(phone).observe(this, entity -> {
            if (entity.getSuccess()) {
                binding.codeEdit.requestFocus();
                AppHelper.showToast("短信已发送");
            } else {
                AppHelper.showToast(entity.getMessage());
            }
        });
    }

    public void bind() {
        String account = binding.phoneEdit.getText().toString().trim();
        // The secret is the password field in password mode and the SMS code field otherwise; both
        // are trimmed.
        String secret = (passwordMode ? binding.pwdEdit : binding.codeEdit).getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            AppHelper.showToast(passwordMode ? "请输入手机号/账号" : "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            AppHelper.showToast(passwordMode ? "请输入密码" : "请输入验证码");
            return;
        }
        LoginActivity login = null;
        // Keeps the last LoginActivity on the stack that is not finishing, because the login runs
        // in the login screen's own flow.
        for (Activity activity : ActivityStack.getInstance().activities) {
            if (activity instanceof LoginActivity && !activity.isFinishing()) {
                login = (LoginActivity) activity;
            }
        }
        // Without a live login screen nothing happens, and this screen stays open.
        if (login == null) {
            return;
        }
        // This screen is finished before the login starts, so it closes whatever the login's
        // outcome.
        finish();
        // Password mode passes "1" as the type and the SMS form passes "2". The device id, unionId
        // and openId go in the WeChat places, with the fixed "3" and two empty strings.
        login.performLogin(account, secret, passwordMode ? "1" : "2", DeviceUtils.getDeviceId(this), unionId, "3", "", "", openId);
    }
}
