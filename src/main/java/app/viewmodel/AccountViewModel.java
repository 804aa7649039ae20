package app.viewmodel;

import a.o.o;
import a.o.u;
import a.o.v;
import a.o.w;

import c.e.c.f_2;

import app.user.ApiClient;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call replaces its result field, so observers must use the returned instance.
 */
public class AccountViewModel extends v {

    public o<BaseEntity> loginResult = new o<>();
    public o<BaseEntity> registerResult = new o<>();
    public o<BaseEntity> accountCheckResult = new o<>();

    public static class Factory extends w.d_2 {

        @Override
        public <T extends v> T a(Class<T> modelClass) {
            return (T) new AccountViewModel();
        }
    }

    public AccountViewModel() {
    }

    public o<BaseEntity> checkAccount(String account) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        accountCheckResult = (o) u.a(ApiClient.getInstance().getApi().checkAccount(reqBody), model -> {
            Type t = new AccountCheckTypeToken(AccountViewModel.this).c();
            BaseEntity bm = new f_2().j(model.getDetail(), t);
            // A detail that does not parse becomes a failure carrying the outer message.
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return accountCheckResult;
    }

    public o<BaseEntity> login(String account, String password) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("account", account);
            // The password goes into the JSON body exactly as given.
            jsonObject.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        loginResult = (o) u.a(ApiClient.getInstance().getApi().login(reqBody), model -> {
            Type t = new LoginTypeToken(AccountViewModel.this).c();
            BaseEntity bm = new f_2().j(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });

        return loginResult;
    }

    public o<BaseEntity> register(String account, String password, String verifyCode) {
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

        registerResult = (o) u.a(ApiClient.getInstance().getApi().register(reqBody), model -> {
            Type t = new RegisterTypeToken(AccountViewModel.this).c();
            BaseEntity bm = new f_2().j(model.getDetail(), t);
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
