/*
 * Loads search keywords, deletes them, and requests a shop entry for a search, exposing each
 * response as LiveData. The keyword and delete calls share one pattern: append an API path to the
 * shop URL from UserConfigModel and post a userId JSON string. loadShopEntry instead posts a
 * RequestBody whose data field is itself a JSON string. Each load replaces its field with the
 * API's LiveData, while the constructor fills channels once with a fixed channel list.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import app.util.StringUtils;
import app.user.ApiClient;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.ChannelSearchModel;
import meta.uemapp.gfy.model.EntryShopModel;
import meta.uemapp.gfy.model.UserConfigModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewModel extends ViewModel {
    /**
     * These fields start as empty placeholders and are replaced by the matching load call.
     */
    public LiveData<BaseModel<List<String>>> userKeywords = new MutableLiveData<>();
    public LiveData<BaseModel<List<String>>> hotKeywords = new MutableLiveData<>();
    public LiveData<BaseModel<List<String>>> recommendedKeywords = new MutableLiveData<>();
    public LiveData<BaseModel<Long>> deleteResult = new MutableLiveData<>();

    public LiveData<BaseModel<EntryShopModel>> shopEntry = new MutableLiveData<>();

    /**
     * The only result field declared as MutableLiveData; the constructor writes the initial channel list through
     * it.
     */
    public MutableLiveData<BaseModel<List<ChannelSearchModel>>> channels = new MutableLiveData<>();

    public LiveData<BaseModel<List<ChannelSearchModel>>> getChannels() {
        return channels;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SearchViewModel();
        }
    }

    /**
     * postValue delivers the list on the main thread after construction, so observers of
     * getChannels receive it asynchronously, not during creation.
     */
    public SearchViewModel() {
        // Fixed list of search channels offered before anything is loaded
        Type t = new TypeToken<List<ChannelSearchModel>>() {
        }.getType();
        // Six channels; only the first, with Id 0, starts Selected.
        String cs = "[ { \"Id\": 0, \"Name\": \"全部\", \"Selected\": true }, { \"Id\": 9000, \"Name\": \"工福精选\", \"Selected\": false }, { \"Id\": 1001, \"Name\": \"优品\", \"Selected\": false }, { \"Id\": 1002, \"Name\": \"网易严选\", \"Selected\": false }, { \"Id\": 1003, \"Name\": \"本来生活\", \"Selected\": false }, { \"Id\": 1004, \"Name\": \"中粮商城\", \"Selected\": false }]";
        List<ChannelSearchModel> lst = new Gson().fromJson(cs, t);
        // A raw BaseModel lets the parsed list be assigned to data directly.
        BaseModel m = new BaseModel();
        m.data = lst;
        m.setSuccess(true);
        channels.postValue(m);
    }

    public LiveData<BaseModel<List<String>>> loadUserKeywords(UserConfigModel config) {
        JSONObject jsonObject = new JSONObject();

        String baseUrl = "";

        // config must be non-null, since only JSONException is caught here.
        try {
            baseUrl = config.getShopUrl();


            baseUrl += "/api/goods.getsearchkey_user";

            String userId = "";
            // TextUtils.isEmpty treats null and empty alike, so with no id the body is
            // {"userId":""}.
            if (!TextUtils.isEmpty(config.getUserId())) {
                userId = config.getUserId();
            }
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is passed as a raw JSON string, not a RequestBody.
        userKeywords = ApiClient.getInstance().getApi().getSearchKeys(baseUrl, jsonObject.toString());

        return userKeywords;
    }

    public LiveData<BaseModel<List<String>>> loadHotKeywords(UserConfigModel config) {
        JSONObject jsonObject = new JSONObject();

        String baseUrl = "";

        try {
            // Same request as loadUserKeywords; only the path suffix differs.
            baseUrl = config.getShopUrl();


            baseUrl += "/api/goods.getsearchkey_hot";

            String userId = "";
            if (!TextUtils.isEmpty(config.getUserId())) {
                userId = config.getUserId();
            }
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hotKeywords = ApiClient.getInstance().getApi().getSearchKeys(baseUrl, jsonObject.toString());
        return hotKeywords;
    }

    public LiveData<BaseModel<List<String>>> loadRecommendedKeywords(UserConfigModel config) {
        JSONObject jsonObject = new JSONObject();

        String baseUrl = "";

        try {
            // Same pattern as loadUserKeywords, with its own path.
            baseUrl = config.getShopUrl();


            baseUrl += "/api/goods.getsearchkey_tuijian";

            String userId = "";
            if (!TextUtils.isEmpty(config.getUserId())) {
                userId = config.getUserId();
            }
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recommendedKeywords = ApiClient.getInstance().getApi().getSearchKeys(baseUrl, jsonObject.toString());

        return recommendedKeywords;
    }

    public LiveData<BaseModel<EntryShopModel>> loadShopEntry(String userId, int projectId, String key1, String sid) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The inner object is serialized and stored as a string, so the body is
            // double-encoded, e.g. {"data":"{\"userId\":\"u1\",\"projectId\":3,...}"}.
            JSONObject dataModel = new JSONObject();
            dataModel.put("userId", userId);
            dataModel.put("projectId", projectId);

            String redirectUrl = "../Shop/GoodsList.aspx";

            // key1 is URL-encoded with the platform default charset, turning a space into +; key1
            // must be non-null because URLEncoder.encode rejects null. sid is added unencoded.
            redirectUrl = StringUtils.addQueryParam(redirectUrl, "key1", URLEncoder.encode(key1));
            redirectUrl = StringUtils.addQueryParam(redirectUrl, "sid", sid);

            dataModel.put("redirectUrl", redirectUrl);
            jsonObject.put("data", dataModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The response comes back unmapped, with no null fallback.
        shopEntry = ApiClient.getInstance().getApi().getEntryShop(reqBody);

        return shopEntry;
    }

    public LiveData<BaseModel<Long>> deleteSearchKey(UserConfigModel config) {
        JSONObject jsonObject = new JSONObject();

        String baseUrl = "";

        try {
            baseUrl = config.getShopUrl();


            // Same userId body as the keyword loads, sent to the delete path; the result carries a
            // Long.
            baseUrl += "/api/goods.searchkey_delete";

            String userId = "";
            if (!TextUtils.isEmpty(config.getUserId())) {
                userId = config.getUserId();
            }
            jsonObject.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        deleteResult = ApiClient.getInstance().getApi().deleteSearchKeys(baseUrl, jsonObject.toString());

        return deleteResult;
    }
}
