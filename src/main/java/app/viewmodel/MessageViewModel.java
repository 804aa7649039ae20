/*
 * Drives the message and service screens. Each public method builds a small JSON request body,
 * often from the signed-in user's account or company id, sends it through the shared ApiClient
 * service, and turns the raw response into a typed BaseEntity or BaseArrayEntity via
 * Transformations.map and a Gson type token. Each method stores its mapped LiveData in one public
 * field, replacing what was there, and returns it, so a screen must observe the returned object.
 * All mappers except checkUnread parse the response's detail string and fall back to a failed
 * entity that carries the response message.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.user.UserSession;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModuleModel;
import meta.uemapp.gfy.model.MsgMedalModel;
import meta.uemapp.gfy.model.MsgModel;
import meta.uemapp.gfy.model.ScanModel;
import meta.uemapp.gfy.model.ServiceTitleModel;
import meta.uemapp.gfy.model.WelfareModuleModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageViewModel extends BaseViewModel {
    public MutableLiveData<BaseEntity<List<MsgModel>>> messageList;//消息列表
    public MutableLiveData<BaseEntity<List<ModuleModel>>> moduleList;
    public MutableLiveData<BaseEntity<List<ModuleModel>>> categoryModules;
    public MutableLiveData<BaseEntity<ServiceTitleModel>> serviceTitle;//服务标題
    public MutableLiveData<BaseEntity<String>> companyName;
    public MutableLiveData<BaseEntity<WelfareModuleModel>> welfareModules;
    /**
     * These five Boolean results share one type but are set by different methods: readResult by
     * checkUnread, markReadResult by markRead, deleteResult by deleteMessage, accountFlag by
     * loadAccountFlag, featureFlag by loadFeatureFlag.
     */
    public MutableLiveData<BaseEntity<Boolean>> markReadResult, readResult, accountFlag, deleteResult, featureFlag;
    public MutableLiveData<BaseEntity<ScanModel>> scanResult;//扫码
    public MutableLiveData<BaseEntity<String>> stringResult;
    /**
     * accountNames is set by loadAccountNames and accountStrings by loadStringArray; both hold
     * array-shaped entities.
     */
    public MutableLiveData<BaseArrayEntity<String>> accountNames, accountStrings;
    public MutableLiveData<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> medalList;
    public MutableLiveData<BaseEntity<Long>> unreadCount;

    /**
     * Gives each named field a placeholder so it is non-null before the first load. A loader swaps
     * in its own mapped LiveData, and any observer on the placeholder stays attached to the old
     * object.
     */
    public MessageViewModel() {
        moduleList = new MutableLiveData<>();
        messageList = new MutableLiveData<>();
        accountNames = new MutableLiveData<>();
        accountFlag = new MutableLiveData<>();
        medalList = new MutableLiveData<>();
        unreadCount = new MutableLiveData<>();
        deleteResult = new MutableLiveData<>();
        categoryModules = new MutableLiveData<>();
        companyName = new MutableLiveData<>();
        scanResult = new MutableLiveData<>();
        stringResult = new MutableLiveData<>();
        serviceTitle = new MutableLiveData<>();
        readResult = new MutableLiveData<>();
        markReadResult = new MutableLiveData<>();
        welfareModules = new MutableLiveData<>();
        accountStrings = new MutableLiveData<>();
        featureFlag = new MutableLiveData<>();
        // created but never kept
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    public MutableLiveData<BaseEntity<List<MsgModel>>> loadMessages(){
        JSONObject root = new JSONObject();

        try {
            // Requires a signed-in user with userInfo. If the account is null, put removes the key
            // and the body becomes {}.
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        // Once the result is observed, the lambda runs on the main thread for each response. It
        // expects nodeData to be non-null, parses detail with MsgListType, and substitutes a
        // failed entity with nodeData.message when parsing gives null.
        messageList = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getMessages(requestBody), nodeData -> {
            Type userEntityType = new MsgListType(this).getType();
            BaseEntity<List<MsgModel>> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return messageList;
    }

    public MutableLiveData<BaseEntity<WelfareModuleModel>> loadWelfareModules(){
        JSONObject root = new JSONObject();

        try {
            // The body carries only the fixed cacheSeconds entry and no fields from the user
            // session.
            root.put("cacheSeconds", 600);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        // WelfareModuleType parses detail into a single WelfareModuleModel rather than a list.
        welfareModules = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getWelfareModules(requestBody), nodeData -> {
            Type userEntityType = new WelfareModuleType(this).getType();
            BaseEntity<WelfareModuleModel> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return welfareModules;
    }

    public MutableLiveData<BaseEntity<String>> loadCompanyName(){
        JSONObject root = new JSONObject();

        try {
            // Uses the signed-in user's company id; loadServiceTitle builds the same body from the
            // same source.
            root.put("companyId", UserSession.getInstance().getUser().getUserInfo().getCompanyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        // StringEntityTypeToken gives a BaseEntity<String>. A null parse turns into a failed
        // entity with the response message.
        companyName = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getCompanyName(requestBody), nodeData -> {
            Type userEntityType = new StringEntityTypeToken(this).getType();
            BaseEntity<String> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return companyName;
    }

    public MutableLiveData<BaseEntity<Boolean>> checkUnread(){
        JSONObject root = new JSONObject();

        // Sends an empty object. Unlike the other loaders, the mapper below reads detail field by
        // field instead of using a type token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        readResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.checkUnread(requestBody), nodeData -> {
            BaseEntity<Boolean> entity = new BaseEntity<>();
            JSONObject detailRoot = null;

            try {
                // A missing response or a missing detail gives an entity marked unsuccessful, with
                // no message and no result data.
                if (nodeData == null || nodeData.detail == null) {
                    entity.setSuccess(false);
                } else {
                    // For detail {"IsSuccess":true,"IsRead":false}, the entity ends with success
                    // true and result data false. A key that is absent leaves that property at
                    // BaseEntity's default.
                    detailRoot = new JSONObject(nodeData.detail);
                    if (detailRoot.has("IsSuccess")) {
                        entity.setSuccess(detailRoot.getBoolean("IsSuccess"));
                    }
                    if (detailRoot.has("IsRead")) {
                        entity.setResultData(detailRoot.getBoolean("IsRead"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed detail or a non-boolean value throws JSONException, and its text
                // becomes the entity's message. A property set before the failure is kept: with
                // {"IsSuccess":true,"IsRead":"x"} the entity has success true plus the exception
                // message.
                entity.setMessage(e.getMessage());
            }

            return entity;
        });

        return readResult;
    }

    public MutableLiveData<BaseEntity<Boolean>> loadFeatureFlag(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        featureFlag = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getFeatureFlag(requestBody), nodeData -> {
            // BooleanEntityType parses detail. The null-parse fallback matches the other loaders.
            Type userEntityType = new BooleanEntityType(this).getType();
            BaseEntity<Boolean> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return featureFlag;
    }

    public MutableLiveData<BaseEntity<String>> loadStringResult(String api, JSONObject root){
        // The caller chooses the endpoint passed to getStringResult and supplies the whole body,
        // so root must be non-null. Every call overwrites stringResult, so each caller should keep
        // the LiveData returned to it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        stringResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getStringResult(api, requestBody), nodeData -> {
            // StringResultTypeToken parses detail into a BaseEntity<String>.
            Type userEntityType = new StringResultTypeToken(this).getType();
            BaseEntity<String> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return stringResult;
    }

    public MutableLiveData<BaseEntity<Boolean>> deleteMessage(Long id){
        JSONObject root = new JSONObject();

        try {
            // A null id makes put remove the key and the body becomes {}; otherwise it is
            // {"id":<id>}.
            root.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        deleteResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.deleteMessage(requestBody), nodeData -> {
            // BoolEntityOptionTypeToken parses the delete response into a BaseEntity<Boolean>.
            Type userEntityType = new BoolEntityOptionTypeToken(this).getType();
            BaseEntity<Boolean> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return deleteResult;
    }

    public MutableLiveData<BaseEntity<ScanModel>> submitScan(String scandata){
        JSONObject root = new JSONObject();

        try {
            // The scanned text is sent unchanged under scandata. A null string leaves the body as
            // {}.
            root.put("scandata", scandata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        scanResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.submitScan(requestBody), nodeData -> {
            // ScanTypeToken parses detail into a BaseEntity<ScanModel>.
            Type userEntityType = new ScanTypeToken(this).getType();
            BaseEntity<ScanModel> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return scanResult;
    }


    public MutableLiveData<BaseEntity<Boolean>> loadAccountFlag(){
        JSONObject root = new JSONObject();

        try {
            // Uses the same account key and source as loadMessages, so it also needs a signed-in
            // user with userInfo.
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountFlag = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getAccountFlag(requestBody), nodeData -> {
            // BoolEntityTypeToken parses detail into a BaseEntity<Boolean>.
            Type userEntityType = new BoolEntityTypeToken(this).getType();
            BaseEntity<Boolean> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountFlag;
    }


    public MutableLiveData<BaseEntity<Boolean>> markRead(Long id){
        JSONObject root = new JSONObject();

        try {
            // Unlike deleteMessage, the id goes under MessageId. The result is stored in
            // markReadResult, not readResult.
            root.put("MessageId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        markReadResult = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.markRead(requestBody), nodeData -> {
            // MessageBoolTypeToken parses the response into a BaseEntity<Boolean>.
            Type userEntityType = new MessageBoolTypeToken(this).getType();
            BaseEntity<Boolean> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return markReadResult;
    }


    public MutableLiveData<BaseEntity<List<ModuleModel>>> loadModules(){
        JSONObject root = new JSONObject();

        // Empty body. The response is parsed through ModuleListTypeToken into
        // BaseEntity<List<ModuleModel>>.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        moduleList = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getModules(requestBody), nodeData -> {
            Type userEntityType = new ModuleListTypeToken(this).getType();
            BaseEntity<List<ModuleModel>> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return moduleList;
    }

    public MutableLiveData<BaseArrayEntity<String>> loadAccountNames(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountNames = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getAccountNames(requestBody), nodeData -> {
            Type userEntityType = new MessageStringArrayTypeToken(this).getType();
            BaseArrayEntity<String> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountNames;
    }

    public MutableLiveData<BaseEntity<List<ModuleModel>>> loadCategoryModules(){
        JSONObject root = new JSONObject();

        try {
            // category is fixed at 0. The result type matches loadModules, but it is parsed with
            // ModuleListType and stored in categoryModules.
            root.put("category", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        categoryModules = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getCategoryModules(requestBody), nodeData -> {
            Type userEntityType = new ModuleListType(this).getType();
            BaseEntity<List<ModuleModel>> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return categoryModules;
    }

    public MutableLiveData<BaseEntity<Long>> loadUnreadCount(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        unreadCount = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getUnreadCount(requestBody), nodeData -> {
            // LongEntityType parses detail into a BaseEntity<Long>.
            Type userEntityType = new LongEntityType(this).getType();
            BaseEntity<Long> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return unreadCount;
    }

    public MutableLiveData<BaseArrayEntity<String>> loadStringArray(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountStrings = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getStringArray(requestBody), nodeData -> {
            // StringArrayType parses into a BaseArrayEntity<String>. The fallback also builds a
            // BaseArrayEntity, so the value type stays the same in both paths.
            Type userEntityType = new StringArrayType(this).getType();
            BaseArrayEntity<String> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountStrings;
    }

    public MutableLiveData<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> loadMedals(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        medalList = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getMedals(requestBody), nodeData -> {
            // MsgMedalListTypeToken parses into an array entity of MsgMedalModel.MsgMedalInfo
            // items. A null parse gives a failed BaseArrayEntity.
            Type userEntityType = new MsgMedalListTypeToken(this).getType();
            BaseArrayEntity<MsgMedalModel.MsgMedalInfo> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return medalList;

    }

    public MutableLiveData<BaseEntity<ServiceTitleModel>> loadServiceTitle(){
        JSONObject root = new JSONObject();

        try {
            // Same companyId body as loadCompanyName. The response is parsed with ServiceTitleType
            // into a single ServiceTitleModel.
            root.put("companyId", UserSession.getInstance().getUser().getUserInfo().getCompanyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        serviceTitle = (MutableLiveData) Transformations.map(ApiClient.getInstance().api.getServiceTitle(requestBody), nodeData -> {
            Type userEntityType = new ServiceTitleType(this).getType();
            BaseEntity<ServiceTitleModel> entity = JsonUtils.fromJson(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return serviceTitle;

    }

    public static class MessageViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds a MessageViewModel, so this factory must only
            // be asked for that class.
            MessageViewModel viewModel = new MessageViewModel();
            return (T)viewModel;
        }


    }
}
