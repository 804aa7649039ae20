/*
 * Builds JSON request bodies for login, account, company, department and sort lookups, sends them
 * through the ApiClient singleton's api, and turns each reply into a BaseEntity. Most calls share
 * one mapping step: the reply's detail string is parsed by JsonUtils.fromJson with a Gson type
 * token, and if that yields null, a failed BaseEntity carrying the reply's message is produced
 * instead. The two encrypted logins join their fields with commas, RSA-encrypt them with
 * WebConfig's public key and hex-encode the result. loginWithParams stores that cipher text in
 * session, and loginWithTicket later reads it back, so the ticket login depends on an earlier
 * loginWithParams or saveSessionInfo call.
 */
package app.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.common.WebConfig;
import app.support.CryptoUtil;
import app.user.ApiClient;
import app.user.UserSession;
import app.wechat.WeChatPay;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.DeviceModel;
import meta.uemapp.gfy.model.LoginModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.NormalCompanyInfo;
import meta.uemapp.gfy.model.RouteModel;
import meta.uemapp.gfy.model.SortModel;
import meta.uemapp.gfy.model.UserModel;
import meta.uemapp.gfy.model.WxIdModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginViewModel extends ViewModel {
    /**
     * Holds only the "info" key: it is written by loginWithParams and saveSessionInfo and read by
     * getSessionInfo, which loginWithTicket uses. The handle is created directly here and starts
     * empty.
     */
    public final SavedStateHandle session = new SavedStateHandle();

    /**
     * Null account or password become empty strings, so encryption always gets a three-part comma
     * string. The reply is only parsed when the returned LiveData is observed, because
     * Transformations.map runs its function as values arrive.
     */
    public MutableLiveData<BaseEntity<UserModel>> loginEncrypted(String account, String password, String extraInfo, DeviceModel deviceModel) {
        if (account == null) {
            account = "";
        }
        if (password == null) {
            password = "";
        }
        String pubKey = WebConfig.getPubKey();
        // Only the account is trimmed, and both account and password are URL-encoded so that a
        // comma inside them cannot add a field; extraInfo is appended raw. Example: account " bob
        // ", password "a b", extraInfo "x" gives "bob,a+b,x".
        String plainInfo = URLEncoder.encode(account.trim()) + "," + URLEncoder.encode(password) + "," + extraInfo;
        // an empty result means the encryption failed
        String info = "";
        try {
            info = CryptoUtil.rsaEncrypt(plainInfo, pubKey);
            info = CryptoUtil.base64ToHex(info);
        } catch (Exception e) {
            Log.e("编码失败", e.getMessage());
            e.printStackTrace();
        }
        // Covers both an exception from either crypto step and an empty cipher text; the caller
        // then gets a LiveData that already holds a failed entity, and no request is sent.
        if (TextUtils.isEmpty(info)) {
            Log.e("编码失败", "编码失败");
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setMessage("信息校验失败，请重试");
            baseEntity.setSuccess(false);
            return new MutableLiveData<>(baseEntity);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("info", info);
            json.put("platform", 3);
            json.put("appid", "");
            json.put("device", deviceToJson(deviceModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The cast holds because Transformations.map returns a MediatorLiveData, which is a
        // MutableLiveData subclass.
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.loginEncrypted(body), baseModel -> {
            Type type = new UserEntityTypeToken2(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            // A null parse result, for example when detail is empty, is turned into a failure that
            // carries the server's message, so observers never receive null.
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Joins any number of values with commas, encrypts them the same way as loginEncrypted, and
     * also keeps the cipher text in session for loginWithTicket. With no arguments, an empty
     * string is encrypted.
     */
    public MutableLiveData<BaseEntity<LoginModel>> loginWithParams(String... params) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Nulls become "", and only indexes 1 and 2 are trimmed and URL-encoded; unlike
        // loginEncrypted, the value at index 2 is trimmed too. Example: ["a", " u ", "p w", "z"]
        // gives "a,u,p+w,z".
        while (index < params.length) {
            String param = params[index];
            if (param == null) {
                param = "";
            }
            // the second and third values are trimmed and URL-encoded
            if (index == 1 || index == 2) {
                param = URLEncoder.encode(param.trim());
            }
            // The last value gets no trailing comma, so n values produce n-1 separators.
            if (index == params.length - 1) {
                sb.append(param);
            } else {
                sb.append(param);
                sb.append(",");
            }
            index++;
        }
        String pubKey = WebConfig.getPubKey();
        String info = "";
        try {
            info = CryptoUtil.rsaEncrypt(sb.toString(), pubKey);
            info = CryptoUtil.base64ToHex(info);
        } catch (Exception e) {
            Log.e("编码失败", e.getMessage());
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(info)) {
            Log.e("编码失败", "编码失败");
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setMessage("信息校验失败，请重试");
            baseEntity.setSuccess(false);
            return new MutableLiveData<>(baseEntity);
        }
        // This is saved before the request is sent, so a later loginWithTicket sends the same info
        // even if this login's reply has not arrived yet.
        this.session.set("info", info);
        JSONObject json = new JSONObject();
        try {
            json.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.loginWithParams(body), baseModel -> {
            Type type = new LoginType(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Asks the server about a single account and parses detail as a raw BaseEntity; a null account
     * is sent without the "account" key, because JSONObject.put with a null value removes the key.
     */
    public MutableLiveData<BaseEntity> checkAccount(String account) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.checkAccount(body), baseModel -> {
            Type type = new BaseEntityType(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Sends the account and company id pair and parses detail as a raw BaseEntity with the same
     * null fallback as the other calls.
     */
    public MutableLiveData<BaseEntity> queryAccountCompany(String account, String companyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.queryAccountCompany(body), baseModel -> {
            Type type = new RawEntityTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Lists the companies for an account; detail is parsed as BaseEntity<List<NormalCompanyInfo>>
     * through CompanyListTypeToken.
     */
    public MutableLiveData<BaseEntity<List<NormalCompanyInfo>>> queryCompanies(String account) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.queryCompanies(body), baseModel -> {
            Type type = new CompanyListTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Sends the same account and companyId body as queryAccountCompany, to the update endpoint;
     * the result is parsed as a raw BaseEntity.
     */
    public MutableLiveData<BaseEntity> updateAccountCompany(String account, String companyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.updateAccountCompany(body), baseModel -> {
            Type type = new UpdateAccountTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Sends the user id and both department values in one body; a null department is dropped from
     * the JSON rather than sent as null.
     */
    public MutableLiveData<BaseEntity> updateDepartments(String userId, String department1, String department2) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("department1", department1);
            json.put("department2", department2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.updateDepartments(body), baseModel -> {
            Type type = new UpdateDepartmentTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * The body is not an object but the code wrapped in quotes, so "abc" is sent as the five
     * characters "abc" with its quotes. The raw BaseModel LiveData is returned, with no BaseEntity
     * mapping.
     */
    public LiveData<BaseModel<LoginTicketModel>> queryLoginTicket(String authCode) {
        // the body is the code as a JSON string literal
        return ApiClient.getInstance().api.queryLoginTicket("https://apiv2.backend.example/api/auth/app.login.ticket", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), '\"' + authCode + '\"'));
    }

    /**
     * Combines the cipher text kept by loginWithParams or saveSessionInfo with the ticket string,
     * WebConfig's company code as agentId, and the device fields. deviceModel must be non-null,
     * because deviceToJson dereferences it.
     */
    public MutableLiveData<BaseEntity<UserModel>> loginWithTicket(String loginStr, DeviceModel deviceModel) {
        JSONObject json = new JSONObject();
        try {
            // If no info was stored, getSessionInfo returns null, and put then leaves "info" out
            // of the body entirely.
            json.put("info", getSessionInfo());
            json.put("loginStr", loginStr);
            json.put("agentId", WebConfig.getCompanyCode());
            json.put("device", deviceToJson(deviceModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.loginWithTicket(body), baseModel -> {
            Type type = new UserEntityTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * loginModel must be non-null, because its company fields are read directly; fcpid is always
     * sent as an empty string.
     */
    public MutableLiveData<BaseEntity<SortModel>> querySorts(LoginModel loginModel) {
        JSONObject json = new JSONObject();
        try {
            json.put("companyId", loginModel.getCompanyId());
            json.put("jrghCompany", loginModel.getJrghCompany());
            json.put("fcpid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return (MutableLiveData) Transformations.map(ApiClient.getInstance().api.querySorts(body), baseModel -> {
            Type type = new SortTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
    }

    /**
     * Copies seven DeviceModel getters into a nested object that the encrypted and ticket logins
     * attach under "device". A null deviceModel throws NullPointerException, because only
     * JSONException is caught.
     */
    public JSONObject deviceToJson(DeviceModel deviceModel) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceModel.getDeviceId());
            json.put("deviceType", deviceModel.getDeviceType());
            json.put("deviceSystem", deviceModel.getDeviceSystem());
            json.put("version", deviceModel.getVersion());
            json.put("packageName", deviceModel.getPackageName());
            json.put("packageVersion", deviceModel.getPackageVersion());
            json.put("userAgent", deviceModel.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Overwrites any info that loginWithParams stored; loginWithTicket then sends this value.
     */
    public void saveSessionInfo(String info) {
        this.session.set("info", info);
    }

    /**
     * Returns null until loginWithParams or saveSessionInfo has run on this instance.
     */
    public String getSessionInfo() {
        return (String) this.session.get("info");
    }

    /**
     * Falls back to an empty phone number when there is no current user or the user has no user
     * info, so the push registration is still sent.
     */
    public LiveData<BaseModel<Boolean>> addPushUser(String pushId, String pushType) {
        String mobilePhone = (UserSession.getInstance().getUser() == null || UserSession.getInstance().getUser().getUserInfo() == null) ? "" : UserSession.getInstance().getUser().getUserInfo().getMobilePhone();
        return ApiClient.getInstance().api.addPushUser("https://app.backend.example/push-api/push/user/add", pushId, pushType, mobilePhone);
    }

    /**
     * Requires a logged-in user with user info, because the company id is read without null checks
     * and appended to the path; the other two arguments are fixed.
     */
    public LiveData<BaseModel<List<RouteModel>>> queryRoutes() {
        return ApiClient.getInstance().api.queryRoutes("https://apiv2.backend.example/api/company.apppage.config/" + UserSession.getInstance().getUser().getUserInfo().getCompanyId(), "3.0", "android");
    }

    /**
     * If WeChatPay.configId is null or not numeric, parsing throws, and the code falls back to 2.
     */
    public LiveData<BaseModel<WxIdModel>> queryWechatAuth(String code) {
        int configId;
        try {
            configId = Integer.parseInt(WeChatPay.configId);
        } catch (Exception e) {
            e.printStackTrace();
            configId = 2;
        }
        return ApiClient.getInstance().api.queryWechatAuth("https://apiv2.backend.example/api/wechat/select/auth", code, configId);
    }
}
