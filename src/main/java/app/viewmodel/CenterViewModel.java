/*
 * Backs the user-center screen with one LiveData per server call. Each load method reads the token
 * from the session cookie, gets a LiveData from the shared ApiClient service, stores it in the
 * matching public field and returns it. The field is replaced on every call, so observers must
 * attach to the returned object rather than to the one made in the constructor. loadCenterEntity
 * instead posts an empty JSON object and maps the raw response into a BaseEntity<String> through
 * CenterStringEntityTypeToken. The nested factory lets ViewModelProvider build this class.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.user.UserSession;
import app.util.JsonUtils;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.CenterConsultModel;
import meta.uemapp.gfy.model.CenterCountModel;
import meta.uemapp.gfy.model.CenterCouponModel;
import meta.uemapp.gfy.model.CenterDotModel;
import meta.uemapp.gfy.model.CenterUserModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterViewModel extends ViewModel {
    public LiveData<BaseModel<CenterUserModel>> userInfo;
    public LiveData<BaseModel<CenterDotModel>> dots;
    public LiveData<BaseModel<CenterCouponModel>> coupons;
    public LiveData<BaseModel<CenterCountModel>> counts;
    public LiveData<BaseModel<CenterConsultModel>> consults;
    public LiveData<BaseModel<String>> avatarResult;
    public LiveData<BaseModel<Integer>> messageTotal;
    public LiveData<BaseEntity<String>> centerEntity;

    /**
     * Fills every field with an empty MutableLiveData so a screen can observe before any load
     * runs. These placeholders never receive values from the loaders, which put new objects in
     * their place.
     */
    public CenterViewModel() {
        userInfo = new MutableLiveData<>();
        dots = new MutableLiveData<>();
        coupons = new MutableLiveData<>();
        counts = new MutableLiveData<>();
        consults = new MutableLiveData<>();
        avatarResult = new MutableLiveData<>();
        messageTotal = new MutableLiveData<>();
        centerEntity = new MutableLiveData<>();
    }


    public LiveData<BaseModel<CenterCountModel>> loadCount(){
        // Expects a signed-in user whose cookie map holds an Auth_UemBoc entry, and casts that
        // value to String to use as the token. The current time in milliseconds goes first, so
        // each request carries a different number. The other token-based loaders below follow the
        // same pattern.
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        counts = ApiClient.getInstance().api.getCounts(System.currentTimeMillis(), token);
        return counts;
    }

    public LiveData<BaseModel<CenterCouponModel>> loadCoupons(){
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        coupons = ApiClient.getInstance().api.getCoupons(System.currentTimeMillis(), token);
        return coupons;
    }

    public LiveData<BaseModel<CenterDotModel>> loadDots(){
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        dots = ApiClient.getInstance().api.getDots(System.currentTimeMillis(), token);
        return dots;
    }

    public LiveData<BaseModel<CenterConsultModel>> loadConsults(){
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        consults = ApiClient.getInstance().api.getConsults(System.currentTimeMillis(), token);
        return consults;
    }

    public LiveData<BaseModel<Integer>> loadMessageTotal(){
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        messageTotal = ApiClient.getInstance().api.getMessageTotal(System.currentTimeMillis(), token);
        return messageTotal;
    }

    public LiveData<BaseModel<CenterUserModel>> loadUserInfo(){
        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        userInfo = ApiClient.getInstance().api.getUserInfo(System.currentTimeMillis(), token);
        return userInfo;
    }


    public LiveData<BaseEntity<String>> loadCenterEntity(){
        JSONObject root = new JSONObject();
        // The body is the empty object {} sent as UTF-8 JSON, because nothing was put into root.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        // Transformations.map subscribes to the request LiveData only while the result has an
        // active observer, and it runs the lambda on the main thread for each response. The cast
        // succeeds because the mapped result is a MutableLiveData subclass.
        centerEntity = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getCenterEntity(requestBody), nodeData -> {
            Type userEntityType = new CenterStringEntityTypeToken(this).getType();
            BaseEntity<String> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            // When parsing detail gives null, a failed entity carrying the response message is
            // returned, so observers still receive a value instead of null.
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return centerEntity;
    }

    public LiveData<BaseModel<String>> updateAvatar(String imageBase64){
        JSONObject root = new JSONObject();
        try {
            root.put("imageBase", imageBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        String token = (String)UserSession.getInstance().getUser().getCookie().get("Auth_UemBoc");
        avatarResult = ApiClient.getInstance().api.updateAvatar(System.currentTimeMillis(), token, requestBody);
        return avatarResult;
    }
    public static class CenterViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            CenterViewModel viewModel = new CenterViewModel();
            return (T)viewModel;
        }


    }
}
