/*
 * Fetches welfare data and submits signatures and sign-ins, exposing each response as LiveData.
 * Most methods wrap a JSON body as a UTF-8 RequestBody, call the shared ApiClient API and map the
 * response detail through a type token and JsonUtils.fromJson. When parsing yields null, they emit
 * a failure entity with the response message. loadSignInfo and submitSign instead return the API's
 * LiveData directly and read the user id from UserSession. loadWelfareList also reads an ExInfo
 * object from the same detail and attaches it to every parsed item.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.user.ApiClient;
import app.user.UserSession;
import app.util.JsonUtils;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.PopupModel;
import meta.uemapp.gfy.model.SignModel;
import meta.uemapp.gfy.model.SignSuccessModel;
import meta.uemapp.gfy.model.WelfareExInfo;
import meta.uemapp.gfy.model.WelfareMedalModel;
import meta.uemapp.gfy.model.WelfareModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load methods replace their field on each call; the casts to MutableLiveData are unchecked.
 */
public class WelfareViewModel extends LoginViewModel {
    /**
     * Each field starts as an empty placeholder until its load or submit method runs.
     */
    public MutableLiveData<BaseEntity<PopupModel>> popupResult = new MutableLiveData<>();
    public MutableLiveData<BaseEntity<Long>> totalResult = new MutableLiveData<>();
    public MutableLiveData<BaseArrayEntity<WelfareModel>> welfareList = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> signatureResult = new MutableLiveData<>();
    public LiveData<BaseModel<SignModel>> signInfo = new MutableLiveData<>();
    public LiveData<BaseModel<SignSuccessModel>> signSuccess = new MutableLiveData<>();

    public MutableLiveData<BaseEntity<WelfareMedalModel>> medalResult = new MutableLiveData<>();

    public WelfareViewModel() {
    }

    public MutableLiveData<BaseArrayEntity<WelfareModel>> loadWelfareList() {
        JSONObject jsonObject = new JSONObject();
        // The body is an empty JSON object, {}.
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        welfareList = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().getWelfareList(reqBody), model -> {
            Type t = new WelfareListTypeToken(WelfareViewModel.this).getType();
            BaseArrayEntity<WelfareModel> bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseArrayEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            } else {
                // 读取拓展数据
                JsonObject source = new Gson().fromJson(model.getDetail(), JsonObject.class);
                // ExInfo is applied only when present and a JSON object; otherwise no item gets ex
                // info set here.
                if (source.get("ExInfo") != null && source.get("ExInfo").isJsonObject()) {
                    JsonObject exInfo = source.getAsJsonObject("ExInfo");
                    WelfareExInfo info = new WelfareExInfo();

                    // Each key is optional, and a missing key leaves that setting of WelfareExInfo
                    // unset. For example, ExInfo {"CompanyName":"A"} sets only the company name.
                    if (exInfo.get("IsWelfareShow") != null) {
                        info.setWelfareShow(exInfo.get("IsWelfareShow").getAsBoolean());
                    }
                    if (exInfo.get("CompanyName") != null) {
                        info.setCompanyName(exInfo.get("CompanyName").getAsString());
                    }
                    if (exInfo.get("UserName") != null) {
                        info.setUserName(exInfo.get("UserName").getAsString());
                    }

                    // One WelfareExInfo instance is shared by all items, so a change made through
                    // one item shows on all of them.
                    for (WelfareModel objModel : bm.getArrayValue()) {
                        objModel.setExInfo(info);
                    }
                }
            }
            return bm;
        });

        return welfareList;
    }

    public MutableLiveData<BaseEntity<WelfareMedalModel>> loadWelfareMedal(String welfareApplyId) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"welfareApplyId": id}; a JSONException is only printed and the request
            // still goes out.
            jsonObject.put("welfareApplyId", welfareApplyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // A null parse yields a failure entity carrying the response message, as in the other
        // mapped loads.
        medalResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().getWelfareMedal(reqBody), model -> {
            Type t = new MedalTypeToken(WelfareViewModel.this).getType();
            BaseEntity<WelfareMedalModel> bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return medalResult;
    }

    public MutableLiveData<BaseEntity<PopupModel>> loadPopup(String pageUrl) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The body is {"pageUrl": pageUrl}; the result follows the same parse-or-fail mapping
            // as loadWelfareMedal.
            jsonObject.put("pageUrl", pageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        popupResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().getPopup(reqBody), model -> {
            Type t = new PopupTypeToken(WelfareViewModel.this).getType();
            BaseEntity<PopupModel> bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return popupResult;
    }

    public LiveData<BaseModel<SignModel>> loadSignInfo() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject dataModel = new JSONObject();
            // Requires a logged-in user with user info, because the session chain is not
            // null-checked and only JSONException is caught. The inner object is stored as a
            // string, so data holds double-encoded JSON.
            dataModel.put("userId", UserSession.getInstance().getUser().getUserInfo().getUserId());
            jsonObject.put("data", dataModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Returned unmapped, with no null fallback for the response.
        signInfo = ApiClient.getInstance().getApi().getSignInfo(reqBody);
        return signInfo;
    }

    public MutableLiveData<BaseEntity<Long>> loadWelfareTotal() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object; the parsed entity carries a Long total.
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        totalResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().getWelfareTotal(reqBody), model -> {
            // The token's type drives parsing of the detail into the Long-valued entity.
            Type t = new UnreadCountTypeToken(WelfareViewModel.this).getType();
            BaseEntity<Long> bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return totalResult;
    }

    public MutableLiveData<BaseEntity> submitSignature(String welfareApplyId, String fileName) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Both the application id and the signature file name go in one flat JSON body, unlike
            // the nested data string that submitSign sends.
            jsonObject.put("welfareApplyId", welfareApplyId);
            jsonObject.put("signatureFileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Parsed as a raw BaseEntity, so no typed payload is read; on null, the failure entity
        // keeps the response message.
        signatureResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().getApi().submitSignature(reqBody), model -> {
            Type t = new SignatureTypeToken(WelfareViewModel.this).getType();
            BaseEntity bm = JsonUtils.fromJson(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });

        return signatureResult;
    }

    public LiveData<BaseModel<SignSuccessModel>> submitSign(String signData) {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject dataModel = new JSONObject();
            // Same session precondition as loadSignInfo; userId and signatureData are serialized
            // into the data string.
            dataModel.put("userId", UserSession.getInstance().getUser().getUserInfo().getUserId());
            dataModel.put("signatureData", signData);
            jsonObject.put("data", dataModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The API's LiveData is returned as is and stored in signSuccess, replacing any earlier
        // request's result.
        signSuccess = ApiClient.getInstance().getApi().sign(reqBody);
        return signSuccess;
    }
}
