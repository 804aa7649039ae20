/*
 * Searches companies by keyword and reports the parsed result through a LiveData that follows the
 * latest query. updateQuery stores the keyword in queryInput, whose LiveData drives a switchMap
 * set up by loadCompanies; each new keyword sends a first-page search request and maps its detail
 * into a BaseEntity<SelectCompanyModel>. addPushUser registers a push user at a fixed endpoint
 * with the session's mobile phone.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.user.UserSession;
import app.util.JsonUtils;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.SelectCompanyModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySelectViewModel extends BaseViewModel {

    public LiveData<BaseEntity<SelectCompanyModel>> companies = new MutableLiveData<>();

    /**
     * Serves here as a keyed LiveData store; until updateQuery puts a value under query, the
     * switchMap has nothing to react to.
     */
    public final SavedStateHandle queryInput = new SavedStateHandle();

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new CompanySelectViewModel();
        }
    }

    public CompanySelectViewModel() {
    }

    @Override
    public LiveData<BaseModel<Boolean>> addPushUser(String cid, String did) {
        String s = "";

        // Without a user or user info, the phone is sent as an empty string.
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserInfo() != null) {
            s = UserSession.getInstance().getUser().getUserInfo().getMobilePhone();
        }

        return ApiClient.getInstance().getApi().addPushUser("https://push.shop.example/push-api/push/user/add", cid, did, s);
    }

    public LiveData<BaseEntity<SelectCompanyModel>> loadCompanies() {
        // switchMap drops the previous request's LiveData when a new keyword arrives, so a slow
        // earlier search cannot overwrite a newer one. Calling loadCompanies again builds a fresh
        // chain and replaces companies.
        companies = Transformations.switchMap(queryInput.getLiveData("query"), input -> {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each keyword asks for the first page.
                jsonObject.put("pageIndex", 1);
                // A null keyword removes the key, since JSONObject.put with a null value deletes
                // the mapping.
                jsonObject.put("keyword", input);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            LiveData<BaseEntity<SelectCompanyModel>> mCompanies = Transformations.map(ApiClient.getInstance().getApi().searchCompanies(reqBody), model -> {
                Type t = new SelectCompanyTypeToken(CompanySelectViewModel.this).getType();
                BaseEntity<SelectCompanyModel> result = JsonUtils.fromJson(model.getDetail(), t);
                if (result == null) {
                    result = new BaseEntity<>();
                    result.setSuccess(false);
                    result.setMessage(model.getMessage());
                }
                return result;
            });
            return mCompanies;
        });
        return companies;
    }

    public void updateQuery(String query) {
        queryInput.set("query", query);
    }
}
