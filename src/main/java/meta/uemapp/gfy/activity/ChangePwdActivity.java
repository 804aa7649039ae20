/*
 * Binds AccountViewModel to the layout, fills the account field from the intent, and offers two
 * actions. sendSmsCode asks for a code for the entered account. changePassword checks the four
 * fields and submits them. On success the server's message is shown and the screen closes.
 */
package meta.uemapp.gfy.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.activity.BaseActivity;
import app.common.AppHelper;
import app.ui.binding.ChangePasswordBinding;
import app.viewmodel.AccountViewModel;

import meta.uemapp.training.R;

/**
 * 修改密码: the account or phone number proves itself with an SMS code and sets a new password.
 * LoginActivity opens it for a first login (extras "phone" and "isFirstLogin") and from the
 * forgot-password link. After the change the user logs in again with the new password.
 */
public class ChangePwdActivity extends BaseActivity {

    public ChangePasswordBinding binding;
    public AccountViewModel viewModel;
    /**
     * Only decides whether the first-login toast shows; nothing else here reads it.
     */
    public boolean isFirstLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_change_pwd, null, false);
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this, new AccountViewModel.Factory()).get(AccountViewModel.class);
        // The lifecycle owner lets the layout's bindings to viewModel follow LiveData updates.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // LoginBaseBinding's fields take the layout's views in the order of their ids, so here
        // codeEdit is the phone field (id phone), phoneEdit the code field (code_et), smsEdit the
        // new password (pwd_et) and pwdEdit its repeat (pwd_again_et).
        binding.codeEdit.setText(getIntent().getStringExtra("phone"));
        // Defaults to false when the extra is absent.
        isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
        if (isFirstLogin) {
            AppHelper.showToast("首次登录请先修改初始密码");
        }
        binding.backButton.setOnClickListener(v -> finish());
        binding.codeText.setOnClickListener(v -> sendSmsCode());
        binding.loginButton.setOnClickListener(v -> changePassword());
    }

    public void sendSmsCode() {
        String phone = binding.codeEdit.getText().toString().trim();
        // Any non-empty account is accepted here, unlike the phone format check on the bind
        // screen.
        if (TextUtils.isEmpty(phone)) {
            AppHelper.showToast("请输入手机号/账号");
            return;
        }
        viewModel.checkAccount(phone).observe(this, entity -> {
            if (entity.getSuccess()) {
                binding.phoneEdit.requestFocus();
                AppHelper.showToast("短信已发送");
            } else {
                AppHelper.showToast(entity.getMessage());
            }
        });
    }

    public void changePassword() {
        String phone = binding.codeEdit.getText().toString().trim();
        String code = binding.phoneEdit.getText().toString().trim();
        // The passwords are not trimmed, so spaces count and the repeat must match exactly.
        String pwd = binding.smsEdit.getText().toString();
        String pwdAgain = binding.pwdEdit.getText().toString();
        // Checks run in screen order and stop at the first empty field; a mismatch is reported
        // only once all fields are filled.
        if (TextUtils.isEmpty(phone)) {
            AppHelper.showToast("请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AppHelper.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppHelper.showToast("请输入新密码");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            AppHelper.showToast("两次输入的密码不一致");
            return;
        }
        // The loading dialog covers the request and is dismissed in the callback whatever the
        // outcome.
        showLoadingDialog();
        // Sent through register with phone, new password and code in that order. The server's
        // message is shown on both success and failure.
        viewModel.register(phone, pwd, code).observe(this, entity -> {
            dismissLoadingDialog();
            AppHelper.showToast(entity.getMessage());
            if (entity.getSuccess()) {
                finish();
            }
        });
    }
}
