package app.viewmodel;

import a.o.o;
import a.o.u;
import a.o.v;

import androidx.lifecycle.LiveData;

import c.e.c.f_2;

import app.user.ApiClient;
import app.user.UserSession;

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
 * Load methods replace their field on each call; the casts to o are unchecked.
 */
public class WelfareViewModel extends v {
    public o<BaseEntity<PopupModel>> popupResult = new o<>();
    public o<BaseEntity<Long>> totalResult = new o<>();
    public o<BaseArrayEntity<WelfareModel>> welfareList = new o<>();
    public o<BaseEntity> signatureResult = new o<>();
    public LiveData<BaseModel<SignModel>> signInfo = new o<>();
    public LiveData<BaseModel<SignSuccessModel>> signSuccess = new o<>();

    public o<BaseEntity<WelfareMedalModel>> medalResult = new o<>();

    public WelfareViewModel() {
    }

    public o<BaseArrayEntity<WelfareModel>> loadWelfareList() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object, "{}".
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        welfareList = (o) u.a(ApiClient.getInstance().getApi().getWelfareList(reqBody), model -> {
            Type t = new WelfareListTypeToken(WelfareViewModel.this).c();
            BaseArrayEntity<WelfareModel> bm = new f_2().j(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseArrayEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            } else {
                // 读取拓展数据
                c.e.c.o source = new f_2().i(model.getDetail(), c.e.c.o.class);
                if (source.r("ExInfo") != null) {
                    c.e.c.o exInfo = source.s("ExInfo");
                    WelfareExInfo info = new WelfareExInfo();

                    // Each field is set only when its key is present; missing keys leave
                    // WelfareExInfo defaults.
                    if (exInfo.r("IsWelfareShow") != null) {
                        info.setWelfareShow(exInfo.r("IsWelfareShow").a());
                    }
                    if (exInfo.r("CompanyName") != null) {
                        info.setCompanyName(exInfo.r("CompanyName").g());
                    }
                    if (exInfo.r("UserName") != null) {
                        info.setUserName(exInfo.r("UserName").g());
                    }

                    // One shared info instance is attached to every item, so changing it changes
                    // all items.
                    for (WelfareModel objModel : bm.getArrayValue()) {
                        objModel.setExInfo(info);
                    }
                }
            }
            return bm;
        });

        return welfareList;
    }

    public o<BaseEntity<WelfareMedalModel>> loadWelfareMedal(String welfareApplyId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("welfareApplyId", welfareApplyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        medalResult = (o) u.a(ApiClient.getInstance().getApi().getWelfareMedal(reqBody), model -> {
            Type t = new MedalTypeToken(WelfareViewModel.this).c();
            BaseEntity<WelfareMedalModel> bm = new f_2().j(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return medalResult;
    }

    public o<BaseEntity<PopupModel>> loadPopup(String pageUrl) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pageUrl", pageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        popupResult = (o) u.a(ApiClient.getInstance().getApi().getPopup(reqBody), model -> {
            Type t = new PopupTypeToken(WelfareViewModel.this).c();
            BaseEntity<PopupModel> bm = new f_2().j(model.getDetail(), t);
            // A detail that does not parse becomes a failure holding the outer message.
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
            // With no user or user info this throws NullPointerException, which the JSONException
            // catch does not handle.
            dataModel.put("userId", UserSession.getInstance().getUser().getUserInfo().getUserId());
            // data is sent as a JSON string inside the outer object.
            jsonObject.put("data", dataModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        signInfo = ApiClient.getInstance().getApi().getSignInfo(reqBody);
        return signInfo;
    }

    public o<BaseEntity<Long>> loadWelfareTotal() {
        JSONObject jsonObject = new JSONObject();
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        totalResult = (o) u.a(ApiClient.getInstance().getApi().getWelfareTotal(reqBody), model -> {
            Type t = new UnreadCountTypeToken(WelfareViewModel.this).c();
            BaseEntity<Long> bm = new f_2().j(model.getDetail(), t);
            if (bm == null) {
                bm = new BaseEntity<>();
                bm.setSuccess(false);
                bm.setMessage(model.getMessage());
            }
            return bm;
        });
        return totalResult;
    }

    public o<BaseEntity> submitSignature(String welfareApplyId, String fileName) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("welfareApplyId", welfareApplyId);
            jsonObject.put("signatureFileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        signatureResult = (o) u.a(ApiClient.getInstance().getApi().submitSignature(reqBody), model -> {
            Type t = new SignatureTypeToken(WelfareViewModel.this).c();
            BaseEntity bm = new f_2().j(model.getDetail(), t);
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
            // Same null chain as loadSignInfo; a missing user throws before any request is made.
            dataModel.put("userId", UserSession.getInstance().getUser().getUserInfo().getUserId());
            dataModel.put("signatureData", signData);
            jsonObject.put("data", dataModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        signSuccess = ApiClient.getInstance().getApi().sign(reqBody);
        return signSuccess;
    }
}
