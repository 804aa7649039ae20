/*
 * Runs the last steps of a service-account login. It restores the session info sent by the login
 * screen, lists companies from CompanySelectViewModel, and tracks the chosen CompanyInfo in
 * selectedCompany. confirmCompany writes the company into loginModel and logs in with it as JSON.
 * On success, the user, login details and cookies are stored, the cookie meta_tubs_userinfo is
 * exchanged for an access token, and push and routes are set up, with navigateToMain ending every
 * successful chain. The loading dialog shown at confirm stays up until navigateToMain or a failed
 * login dismisses it.
 */
package meta.uemapp.gfy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import app.activity.BaseActivity;
import app.common.AppHelper;
import app.home.CompanyAdapter2;
import app.push.PushHelper;
import app.support.RouteRegistry;
import app.ui.binding.ConfirmSearchBinding;
import app.user.UserSession;
import app.util.DeviceUtils;
import app.viewmodel.AccountViewModel2;
import app.viewmodel.CompanySelectViewModel;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.MainActivity;
import meta.uemapp.gfy.model.CompanyInfo;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.tracker.Tracker;
import meta.uemapp.training.R;

/**
 * 选择单位: an account the server marks as a service account picks the company it works for
 * before its login finishes. LoginActivity hands over the checked login ("loginModel"), what the
 * user logged in with ("phone", "pwd", "loginType") and the encrypted login info
 * ("encodingInfo"); this screen searches the companies, and the chosen one goes into the login
 * that finishes here, as the login screen's own last steps do.
 */
public class SelectCompanyActivity extends BaseActivity {

    public ConfirmSearchBinding binding;
    public CompanySelectViewModel viewModel;
    public AccountViewModel2 loginViewModel;
    public CompanyAdapter2 adapter;
    /**
     * Null until a list arrives or the user taps a company; confirmCompany refuses to go on while
     * it is null.
     */
    public CompanyInfo selectedCompany;
    /**
     * Read from the intent. confirmCompany changes it in place, so the chosen company goes into
     * the JSON it sends.
     */
    public LoginModel loginModel;
    public String phone;
    /**
     * Kept only to be stored with the phone and login type once the login succeeds.
     */
    public String pwd;
    public String loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_select_company, null, false);
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this, new CompanySelectViewModel.Factory()).get(CompanySelectViewModel.class);
        loginViewModel = new ViewModelProvider(this, new AccountViewModel2.AccountViewModelFactory()).get(AccountViewModel2.class);
        binding.setLifecycleOwner(this);
        binding.setSearchItem(viewModel);

        Intent intent = getIntent();
        loginModel = (LoginModel) intent.getSerializableExtra("loginModel");
        phone = intent.getStringExtra("phone");
        pwd = intent.getStringExtra("pwd");
        loginType = intent.getStringExtra("loginType");
        // The login goes on with the info the login screen sent; the server knows it by that.
        loginViewModel.saveSessionInfo(intent.getStringExtra("encodingInfo"));

        adapter = new CompanyAdapter2(new ArrayList<>());
        adapter.setListener(info -> {
            selectedCompany = info;
            // Posted, so the adapter redraws after the click handling that called the listener has
            // returned.
            binding.recyclerView.post(adapter::notifyDataSetChanged);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);

        viewModel.loadCompanies().observe(this, entity -> {
            // A failed call, or a response without a list, shows the server message and leaves the
            // current list as it is.
            if (entity.getSuccess() && entity.getResultData() != null && entity.getResultData().getListData() != null) {
                List<CompanyInfo> companies = entity.getResultData().getListData();
                // A new list starts with its first company chosen, as the adapter shows it.
                adapter.setCompanies(companies);
                adapter.setSelectedPosition(0);
                // An empty list leaves nothing chosen, so confirming shows the choose-a-company
                // toast.
                selectedCompany = companies.isEmpty() ? null : companies.get(0);
                adapter.notifyDataSetChanged();
            } else {
                AppHelper.showToast(entity.getMessage());
            }
        });
        binding.backIcon.setOnClickListener(v -> finish());
        // The search link (titleText) searches the keyword, the button (searchButton) confirms.
        binding.titleText.setOnClickListener(v -> viewModel.updateQuery(binding.searchInput.getText().toString().trim()));
        binding.searchButton.setOnClickListener(v -> confirmCompany());
        // Runs after the list observer is registered; the first query is the empty keyword.
        viewModel.updateQuery("");
    }

    public void confirmCompany() {
        if (selectedCompany == null) {
            AppHelper.showToast("请选择单位");
            return;
        }
        // Only the id and name are copied into loginModel; fullName is not sent.
        loginModel.setCompanyId(selectedCompany.getCompanyId());
        loginModel.setCompanyName(selectedCompany.getCompanyName());
        showLoadingDialog();
        // The updated loginModel is sent as Gson JSON together with the device info.
        loginViewModel.loginWithTicket(new Gson().toJson(loginModel), DeviceUtils.getDeviceInfo(context)).observe(this, entity -> {
            if (entity.getSuccess()) {
                AppHelper.showToast("登录成功");
                UserModel user = entity.getResultData();
                // The user, tracking, login details and cookies are stored before any further
                // call, so they stay stored even when the ticket or route steps fail.
                UserSession.getInstance().saveUser(user);
                Tracker.INSTANCE.trackLogin(phone);
                UserSession.getInstance().saveLogin(phone, pwd, loginType);
                UserSession.getInstance().applyCookies(user);
                // Without a cookie map, the ticket exchange is skipped and the home screen opens
                // at once.
                if (user.getCookie() != null) {
                    loginWithTicket(user.getCookie().get("meta_tubs_userinfo"));
                } else {
                    navigateToMain();
                }
            } else {
                dismissLoadingDialog();
                AppHelper.showToast(entity.getMessage());
            }
        });
    }

    public void loginWithTicket(String tubsId) {
        loginViewModel.queryLoginTicket(tubsId).observe(this, ticketModel -> {
            // A null or unsuccessful ticket response still opens the home screen, only without an
            // access token.
            if (ticketModel != null && ticketModel.success) {
                UserSession.getInstance().saveAccessToken(ticketModel.data.getAccessToken());
                String deviceToken = PushHelper.getRegistrationId2(context);
                // The push registration id is sent only when push has one. Its result is just
                // logged and does not hold up the route query.
                if (!TextUtils.isEmpty(deviceToken)) {
                    viewModel.addPushUser(getString(R.string.umeng_app_key), deviceToken).observe(this, result -> Log.i("uploadDeviceToken", String.valueOf(result.data)));
                }
                loginViewModel.queryRoutes().observe(this, routes -> {
                    // A failed route query shows its message, and an empty route list leaves the
                    // registry as it was; in every case the home screen opens.
                    if (!routes.success) {
                        AppHelper.showToast(routes.message);
                    } else if (routes.data != null && routes.data.size() != 0) {
                        RouteRegistry.setRoutes(routes.data);
                    }
                    navigateToMain();
                });
            } else {
                navigateToMain();
            }
        });
    }

    /**
     * The home screen starts a new task, so the login screens below this one go with it.
     */
    public void navigateToMain() {
        // Ends the loading dialog that confirmCompany showed, on every path that reaches here.
        dismissLoadingDialog();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
