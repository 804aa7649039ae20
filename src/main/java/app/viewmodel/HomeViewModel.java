/*
 * Loads home-screen data: the page configuration for the user's company and the list of home tabs.
 * loadPageConfig hands back the API LiveData as it is. loadHomeTabs posts a JSON body and maps the
 * raw response into a typed BaseEntity through HomeTabListType. Both methods replace their field
 * on each call, so screens observe the returned object.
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
import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.HomeTabModel;
import meta.uemapp.gfy.model.RouteModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewModel extends BaseViewModel {
    public LiveData<BaseModel<List<RouteModel>>> getRoutePages;
    public MutableLiveData<BaseEntity<List<HomeTabModel>>> homeTabs;


    public HomeViewModel() {
        homeTabs = new MutableLiveData<>();
        this.getRoutePages = new MutableLiveData<>();
        // created but never kept
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    public LiveData<BaseModel<List<RouteModel>>> loadPageConfig() {
        // With no signed-in user the company id stays empty and is still appended, so the request
        // path ends at the trailing slash. When a user exists, getUserInfo() is expected to be
        // non-null.
        String companyId = "";
        if (UserSession.getInstance().getUser() != null) {
            companyId = UserSession.getInstance().getUser().getUserInfo().getCompanyId();
        }

        getRoutePages = ApiClient.getInstance().api.queryRoutes("https://apiv2.service.example/api/company.apppage.config/" + companyId, "3.0", "android");
        return getRoutePages;
    }

    public MutableLiveData<BaseEntity<List<HomeTabModel>>> loadHomeTabs(){
        JSONObject root = new JSONObject();

        try {
            // Sends {"useCache":0}. put only throws for a null key, so the catch is not reached
            // with this literal key.
            root.put("useCache", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        // The mapper parses detail with HomeTabListType. If that gives null, it returns a failed
        // entity holding the response message.
        homeTabs = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getHomeTabs(requestBody), nodeData -> {
            Type userEntityType = new HomeTabListType(this).getType();
            BaseEntity<List<HomeTabModel>> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return homeTabs;
    }

    public static class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            HomeViewModel viewModel = new HomeViewModel();
            return (T)viewModel;
        }


    }
}
