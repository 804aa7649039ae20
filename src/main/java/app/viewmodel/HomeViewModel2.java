/*
 * Loads home-screen data and account actions through ApiClient and exposes each result as
 * LiveData. Company, home config, user config, mall categories and mall goods go through
 * NetworkBoundResource subclasses. In each, loadFromDb reads a Gson copy from AppHelper.session
 * whenever an observer becomes active, shouldFetch asks for the network only when that copy is
 * null, and saveCallResult stores the fetched item under a per-request key. The shop and mall
 * requests read userConfig's current value, so loadUserConfig must have delivered a config first.
 * Each request method reassigns its public field to a new LiveData and returns it.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common.AppHelper;
import app.user.ApiClient;
import app.user.NetworkBoundResource;
import app.util.JsonUtils;

import com.aliyun.common.utils.MD5Util;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.EntryCakeModel;
import meta.uemapp.gfy.model.EntryMovieModel;
import meta.uemapp.gfy.model.EntryShopModel;
import meta.uemapp.gfy.model.HomeCompanyModel;
import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.gfy.model.HomeMallSortModel;
import meta.uemapp.gfy.model.MallGoodsModel;
import meta.uemapp.gfy.model.ModifyPwdModel;
import meta.uemapp.gfy.model.UserConfigModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewModel2 extends ViewModel {
    /**
     * Like the other result fields below, this starts as an empty object that nothing in this
     * class posts to. The matching method swaps the field for a fresh LiveData, so observers must
     * attach to the object that method returns.
     */
    public LiveData<HomeCompanyModel> companyInfo=new MediatorLiveData<>();

    public LiveData<HomeConfigModel> homeConfig =new MutableLiveData<>();

    /**
     * Page number shared with the UI through getPage and setPage. It reads null until the
     * constructor's posted 0 is delivered on the main thread.
     */
    public MutableLiveData<Integer> page=new MutableLiveData<>();

    public LiveData<UserConfigModel> userConfig= new MediatorLiveData<>();

    public LiveData<HomeMallSortModel> mallSort=new MediatorLiveData<>();

    public LiveData<MallGoodsModel> mallGoods=new MediatorLiveData<>();

    public LiveData<BaseModel<EntryShopModel>> shopEntries=new MutableLiveData<>();

    public LiveData<BaseModel<EntryCakeModel>> cakeEntries=new MutableLiveData<>();

    public LiveData<BaseModel<EntryMovieModel>> movieEntries=new MutableLiveData<>();

    public LiveData<BaseModel<String>> textEntries=new MutableLiveData<>();

    public MutableLiveData<BaseEntity<ModifyPwdModel>> modifyPwdResult =new MutableLiveData<>();

    public MutableLiveData<BaseEntity<String>> changePwdResult =new MutableLiveData<>();

    public MutableLiveData<BaseEntity<String>> disableResult=new MutableLiveData<>();

    public HomeViewModel2()
    {
        // postValue rather than setValue, so construction does not have to happen on the main
        // thread. The value arrives afterwards.
        page.postValue(0);
    }

    /**
     * Sends {"disable":true}, then maps each reply by parsing its detail through DisableType into
     * a BaseEntity<String>. When that parse gives null, observers get a failed entity with the
     * reply's message instead.
     */
    public MutableLiveData<BaseEntity<String>> disableAccount()
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("disable",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        disableResult =
                (MutableLiveData) Transformations.map(ApiClient.getInstance().api.disableAccount(body), baseModel -> {
                    Type type=new DisableType(HomeViewModel2.this).getType();
                    BaseEntity<String> entity=JsonUtils.fromJson(baseModel.detail,type);
                    if(entity==null)
                    {
                        entity=new BaseEntity<>();
                        entity.setSuccess(false);
                        entity.setMessage(baseModel.message);
                    }
                    return entity;
                });

        return disableResult;
    }

    /**
     * Posts an empty object {} and returns the API LiveData without mapping, so observers see the
     * raw BaseModel. loadTextEntries and loadMovieEntries work the same way against their own
     * endpoints.
     */
    public LiveData<BaseModel<EntryCakeModel>> loadCakeEntries() {
        JSONObject jsonObject=new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        cakeEntries= ApiClient.getInstance().api.getEntryCake(body);
        return cakeEntries;
    }

    public LiveData<BaseModel<String>> loadTextEntries() {
        JSONObject jsonObject=new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        textEntries= ApiClient.getInstance().api.getEntryText(body);
        return textEntries;
    }

    public LiveData<BaseModel<EntryMovieModel>> loadMovieEntries() {
        JSONObject jsonObject=new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        movieEntries= ApiClient.getInstance().api.getEntryMovie(body);
        return movieEntries;
    }

    /**
     * Wraps the parameters in an inner JSON object and stores its string form under data, so the
     * body is double-encoded. For example, projectId 5 and shopId 9 give
     * {"data":"{\"userId\":...,\"projectId\":5,\"shopId\":9,...}"}. A null argument leaves its key
     * out, because JSONObject.put removes a key given null.
     */
    public LiveData<BaseModel<EntryShopModel>> loadShopEntries(Long projectId, Long shopId, String redirectUrl, Long spbId)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            // Reads the last config userConfig delivered, so loadUserConfig has to have emitted a
            // non-null model before this runs.
            UserConfigModel configModel= userConfig.getValue();

            JSONObject json=new JSONObject();
            json.put("userId",configModel.getUserId());
            json.put("projectId",projectId);
            json.put("shopId",shopId);
            json.put("spbId",spbId);
            json.put("redirectUrl",redirectUrl);

            jsonObject.put("data",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        shopEntries= ApiClient.getInstance().api.getEntryShop(body);
        return shopEntries;
    }

    /**
     * Serves mall categories from the session entry mall_sort when one is present and fetches them
     * otherwise. The key is fixed, so one cached list is shared by every user and project that
     * calls this.
     */
    public LiveData<HomeMallSortModel> getMallSortList() {
        NetworkBoundResource<HomeMallSortModel> resource=new NetworkBoundResource<HomeMallSortModel>() {
            @Override
            public LiveData<BaseModel<HomeMallSortModel>> createCall() {
                JSONObject jsonObject=new JSONObject();
                String url="";
                try {

                    UserConfigModel userConfigModel=userConfig.getValue();

                    // The endpoint is the configured shop URL plus a fixed path. Both the URL and
                    // the body are read at request time from userConfig's current value.
                    url=userConfigModel.getShopUrl() + "/api/project.getcategorys_hasgoods";
                    // TextUtils.isEmpty is true both for null and for "", so a missing userId is
                    // sent as an empty string.
                    jsonObject.put("userId", TextUtils.isEmpty(userConfigModel.getUserId())?"": userConfigModel.getUserId());
                    // falls back to project 100 when no project is configured
                    jsonObject.put("projectId", userConfigModel.getProjectId()!=null&&userConfigModel.getProjectId()>0? userConfigModel.getProjectId():100L);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the entry calls, the body goes over as a plain JSON string rather than an
                // okhttp RequestBody.
                return ApiClient.getInstance().api.getMallSort(url,jsonObject.toString());

            }

            @Override
            public LiveData<HomeMallSortModel> loadFromDb() {
                return new MutableLiveData<HomeMallSortModel>(){
                    @Override
                    protected void onActive() {
                        super.onActive();
                        String json= AppHelper.session.get("mall_sort");
                        if(json!=null)
                        {
                            postValue(new Gson().fromJson(json,HomeMallSortModel.class));
                        }
                        else
                        {
                            postValue(null);
                        }
                    }
                };
            }

            @Override
            public void saveCallResult(HomeMallSortModel item) {
                // Stores the fetched model as Gson JSON under mall_sort, where the next loadFromDb
                // activation will find it.
                AppHelper.session.put("mall_sort",new Gson().toJson(item),600);
            }

            @Override
            public Boolean shouldFetch(HomeMallSortModel data) {
                // Only a null cached value triggers a request. Any cached list is used as it is.
                return data==null;
            }
        };
        mallSort=resource.asLiveData();
        return mallSort;
    }

    public LiveData<MallGoodsModel> loadMallGoods(int page, HomeMallSortModel.MallSortInfo info)
    {

        // Makes one entry per category filter and page: the filter is serialized with Gson and
        // hashed with MD5. For example, page 2 gives mall_goods_<md5 of info's JSON>_2, so
        // changing either the filter or the page misses the cache.
        String cacheKey="mall_goods_"+ MD5Util.getMD5(new Gson().toJson(info))+"_"+page;
        // A local class, so each instance carries its own key, page and filter as fields.
        // createCall still reads the enclosing userConfig at request time.
        class MallGoodsSource extends NetworkBoundResource<MallGoodsModel>
        {
            private final HomeMallSortModel.MallSortInfo info;
            private final String cacheKey;
            private final int pageIndex;

            MallGoodsSource(String cacheKey, int page, HomeMallSortModel.MallSortInfo info)
            {
                this.cacheKey=cacheKey;
                this.pageIndex=page;
                this.info=info;
            }
            @Override
            public LiveData<BaseModel<MallGoodsModel>> createCall() {
                JSONObject jsonObject=new JSONObject();
                String url="";
                try {
                    UserConfigModel userConfigModel=userConfig.getValue();
                    url=userConfigModel.getShopUrl() + "/api/goods.query";

                    // Pages are fixed at 20 goods, and pageIndex is sent exactly as passed in,
                    // with no conversion.
                    jsonObject.put("PageIndex",pageIndex);
                    jsonObject.put("PageSize",20);
                    jsonObject.put("ProjectId", info.getProjectId());
                    jsonObject.put("ShopId", info.getShopId());
                    // catType decides which field gets catId. Type 1 sends catId as CatId1 and 0
                    // as DefineId2, type 2 does the reverse, and any other type sends 0 for both.
                    // For example, catType 2 with catId 37 gives CatId1 0 and DefineId2 37.
                    jsonObject.put("CatId1", info.getCatType()==1L? info.getCatId():0L);
                    jsonObject.put("DefineId2", info.getCatType()==2L? info.getCatId():0L);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance().api.queryMallGoods(url, jsonObject.toString());
            }

            @Override
            public LiveData<MallGoodsModel> loadFromDb() {
                // Looks up owner.cacheKey, the same key saveCallResult writes to, and re-reads it
                // on every activation, posting null on a miss so shouldFetch requests the page.
                class CachedMallGoods extends MutableLiveData<MallGoodsModel>{
                    private final MallGoodsSource owner;

                    public CachedMallGoods(MallGoodsSource owner)
                    {
                        super();
                        this.owner=owner;
                    }

                    @Override
                    protected void onActive() {
                        super.onActive();
                        String json=AppHelper.session.get(owner.cacheKey);
                        if(json!=null)
                        {
                            postValue(new Gson().fromJson(json,MallGoodsModel.class));
                        }
                        else
                        {
                            postValue(null);
                        }
                    }
                }
                return new CachedMallGoods(this);
            }

            @Override
            public void saveCallResult(MallGoodsModel item) {
                AppHelper.session.put(cacheKey,new Gson().toJson(item),600);
            }

            @Override
            public Boolean shouldFetch(MallGoodsModel data) {
                return data==null;
            }
        }
        // A new source per call, so paging through goods yields one LiveData per page and each
        // returned object has to be observed.
        mallGoods=new MallGoodsSource(cacheKey,page,info).asLiveData();
        return mallGoods;
    }

    public MutableLiveData<Integer> getPage() {
        return page;
    }

    public void setPage(Integer page)
    {
        this.page.postValue(page);
    }

    /**
     * Fetches the user config with an empty body under the fixed key userConfig, reusing the
     * session copy when one exists. The shop and mall requests depend on the value this delivers.
     */
    public LiveData<UserConfigModel> loadUserConfig(){
        class UserConfigSource extends NetworkBoundResource<UserConfigModel>
        {
            private final String cacheKey;

            UserConfigSource(String cacheKey)
            {
                this.cacheKey=cacheKey;
            }
            @Override
            public LiveData<BaseModel<UserConfigModel>> createCall() {
                JSONObject jsonObject=new JSONObject();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                return ApiClient.getInstance().api.getUserConfig(body);
            }

            @Override
            public LiveData<UserConfigModel> loadFromDb() {
                class CachedUserConfig extends MutableLiveData<UserConfigModel>{
                    private final UserConfigSource owner;

                    public CachedUserConfig(UserConfigSource owner)
                    {
                        super();
                        this.owner=owner;
                    }

                    @Override
                    protected void onActive() {
                        super.onActive();
                        // Posts the cached config or null on each activation.
                        // UserConfigSource.shouldFetch treats null as a miss and requests it.
                        String json=AppHelper.session.get(owner.cacheKey);
                        if(json!=null)
                        {
                            postValue(new Gson().fromJson(json,UserConfigModel.class));
                        }
                        else
                        {
                            postValue(null);
                        }
                    }
                }
                return new CachedUserConfig(this);
            }

            @Override
            public void saveCallResult(UserConfigModel item) {
                AppHelper.session.put(cacheKey,new Gson().toJson(item),120);
            }

            @Override
            public Boolean shouldFetch(UserConfigModel data) {
                return data==null;
            }
        }
        userConfig=new UserConfigSource("userConfig").asLiveData();
        return userConfig;
    }

    /**
     * Sends an empty body and maps the reply the same way as changePassword, parsing detail
     * through ModifyPwdType into a BaseEntity<ModifyPwdModel>.
     */
    public MutableLiveData<BaseEntity<ModifyPwdModel>> modifyPassword()
    {
        JSONObject jsonObject=new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        modifyPwdResult =
                (MutableLiveData) Transformations.map(ApiClient.getInstance().api.modifyPwd(body), baseModel -> {
                    Type type=new ModifyPwdType(HomeViewModel2.this).getType();
                    BaseEntity<ModifyPwdModel> entity=JsonUtils.fromJson(baseModel.detail,type);
                    if(entity==null)
                    {
                        entity=new BaseEntity<>();
                        entity.setSuccess(false);
                        entity.setMessage(baseModel.message);
                    }
                    return entity;
                });

        return modifyPwdResult;
    }

    /**
     * Sends the password as given under pwd, and a null pwd drops the key so the body is {}. A
     * reply whose detail parses to null becomes a failed entity carrying the reply's message.
     */
    public MutableLiveData<BaseEntity<String>> changePassword(String pwd)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("pwd",pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        changePwdResult =
                (MutableLiveData) Transformations.map(ApiClient.getInstance().api.changePwd(body), baseModel -> {
                    Type type=new ChangePwdType(HomeViewModel2.this).getType();
                    BaseEntity<String> entity=JsonUtils.fromJson(baseModel.detail,type);
                    if(entity==null)
                    {
                        entity=new BaseEntity<>();
                        entity.setSuccess(false);
                        entity.setMessage(baseModel.message);
                    }
                    return entity;
                });

        return changePwdResult;
    }

    /**
     * Non-static inner class, so each instance is tied to this view model. The key and companyId
     * it is built with stay fixed for its lifetime.
     */
    private class HomeConfigSource extends NetworkBoundResource<HomeConfigModel> {
        private final String cacheKey;

        private final String companyId;

        public HomeConfigSource(String cacheKey, String companyId)
        {
            this.cacheKey=cacheKey;
            this.companyId=companyId;
        }

        @Override
        public LiveData<BaseModel<HomeConfigModel>> createCall() {

            JSONObject jsonObject=new JSONObject();
            try {
                JSONObject json=new JSONObject();
                // Double-encodes the id: companyId 42 gives the body
                // {"data":"{\"companyid\":\"42\"}"}. A null companyId leaves data as "{}".
                json.put("companyid", companyId);
                jsonObject.put("data",json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            return ApiClient.getInstance().api.getHomeConfig(body);
        }

        @Override
        public LiveData<HomeConfigModel> loadFromDb() {
            // Returns a new cache-backed LiveData on every call, and each one reads owner.cacheKey
            // when it becomes active.
            return new CachedHomeConfig(this);
        }

        @Override
        public void saveCallResult(HomeConfigModel item) {
            // Writes under the same key CachedHomeConfig reads, so the next activation finds the
            // config and skips the network.
            AppHelper.session.put(cacheKey,new Gson().toJson(item),120);
        }

        @Override
        public Boolean shouldFetch(HomeConfigModel data) {
            return data==null;
        }

        /**
         * Posts the session's cached config, or null, on each activation.
         * HomeConfigSource.shouldFetch treats null as a cache miss.
         */
        private class CachedHomeConfig extends MutableLiveData<HomeConfigModel>{
            private final HomeConfigSource owner;

            public CachedHomeConfig(HomeConfigSource owner)
            {
                super();
                this.owner=owner;
            }

            @Override
            protected void onActive() {
                super.onActive();
                // The cache key includes companyId, so each company's config is cached on its own.
                String json=AppHelper.session.get(owner.cacheKey);
                if(json!=null)
                {
                    postValue(new Gson().fromJson(json,HomeConfigModel.class));
                }
                else
                {
                    postValue(null);
                }
            }
        }
    }

    /**
     * A new HomeConfigSource per call gives each company its own LiveData. A null companyId
     * becomes the literal key home_config_null.
     */
    public LiveData<HomeConfigModel> loadHomeConfig(String companyId)
    {
        // The key combines "home_config" with the companyId.
        homeConfig =new HomeConfigSource("home_config_"+companyId,companyId).asLiveData();
        return homeConfig;
    }

    /**
     * Same cache-then-fetch shape as HomeConfigSource, with the same double-encoded companyid
     * body, but against the company endpoint and saving with 300 instead of 120.
     */
    private class CompanySource extends NetworkBoundResource<HomeCompanyModel>{
        private final String cacheKey;

        private final String companyId;

        public CompanySource(String cacheKey, String companyId)
        {
            this.cacheKey=cacheKey;
            this.companyId=companyId;
        }
        @Override
        public LiveData<BaseModel<HomeCompanyModel>> createCall() {
            JSONObject jsonObject=new JSONObject();
            try {
                JSONObject json=new JSONObject();
                json.put("companyid", companyId);
                jsonObject.put("data",json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            return ApiClient.getInstance().api.getCompany(body);
        }

        @Override
        public LiveData<HomeCompanyModel> loadFromDb() {
            return new CachedCompany(this);
        }

        @Override
        public void saveCallResult(HomeCompanyModel item) {
            AppHelper.session.put(cacheKey,new Gson().toJson(item),300);
        }

        @Override
        public Boolean shouldFetch(HomeCompanyModel data) {
            return data==null;
        }

        /**
         * Each activation re-reads the session under owner.cacheKey and posts the parsed company
         * or null. CompanySource.shouldFetch turns null into a network request.
         */
        private class CachedCompany extends MutableLiveData<HomeCompanyModel>{
            private final CompanySource owner;

            public CachedCompany(CompanySource owner)
            {
                super();
                this.owner=owner;
            }

            @Override
            protected void onActive() {
                super.onActive();
                String json=AppHelper.session.get(owner.cacheKey);
                if(json!=null)
                {
                    postValue(new Gson().fromJson(json,HomeCompanyModel.class));
                }
                else
                {
                    postValue(null);
                }
            }
        }
    }

    /**
     * Switching companies builds a new CompanySource and LiveData with its own cache entry.
     * Observers of the previous companyInfo object keep the old company.
     */
    public LiveData<HomeCompanyModel> loadCompany(String companyId)
    {
        // The key combines "company" with the companyId.
        companyInfo =new CompanySource("company_"+companyId,companyId).asLiveData();
        return companyInfo;
    }

    /**
     * Ignores modelClass and always returns a new HomeViewModel2 cast to T, so it gives a matching
     * instance only when that class is requested.
     */
    public static class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory{
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new HomeViewModel2();
        }
    }
}
