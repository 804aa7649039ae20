/*
 * Builds JSON request bodies for account checks, login and registration, sends each through the
 * shared ApiClient API, and turns the response detail into a BaseEntity for observers. All three
 * methods follow the same path: put fields into a JSONObject, wrap it as a UTF-8 JSON RequestBody,
 * then map the API's LiveData through a type token and JsonUtils.fromJson. Each call replaces the
 * matching public field with a new mapped LiveData, so callers observe the returned object rather
 * than a field read before the call.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.util.JsonUtils;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountViewModel extends ViewModel {

    public MutableLiveData<BaseEntity> loginResult = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> registerResult = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> accountCheckResult = new MutableLiveData<>();

    /**
     * Ignores modelClass and returns a new AccountViewModel for any request.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new AccountViewModel();
        }
    }

    public AccountViewModel() {
    }

    public MutableLiveData<BaseEntity> checkAccount(String account) {
        JSONObject jsonObject = new JSONObject();

        // A JSONException is only printed; the request is still sent with whatever fields were put
        // before it.
        try {
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Transformations.map runs the lambda only while the result has an active observer. If
        // parsing the detail yields null, a failure entity carrying the response's message is
        // emitted, so observers get a non-null BaseEntity either way.
        accountCheckResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().checkAccount(reqBody), model -> {
            Type t = new AccountCheckTypeToken(AccountViewModel.this).getType();
            BaseEntity bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return accountCheckResult;
    }

    public MutableLiveData<BaseEntity> login(String account, String password) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("account", account);
            // The password goes under the key pwd, as in register.
            jsonObject.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        loginResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().login(reqBody), model -> {
            Type t = new LoginTypeToken(AccountViewModel.this).getType();
            BaseEntity bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });

        return loginResult;
    }

    public MutableLiveData<BaseEntity> register(String account, String password, String verifyCode) {
        JSONObject jsonObject = new JSONObject();
        // oldPwd and vmode are always sent as empty strings during registration.
        String oldPwd = "";
        String vmode = "";

        try {
            jsonObject.put("account", account);
            jsonObject.put("pwd", password);
            jsonObject.put("oldPwd", oldPwd);
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("vmode", vmode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Same null fallback as checkAccount.
        registerResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().register(reqBody), model -> {
            Type t = new RegisterTypeToken(AccountViewModel.this).getType();
            BaseEntity bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return registerResult;
    }
}
