package app.viewmodel;

import a.o.o;
import a.o.u;
import a.o.v;
import a.o.w;

import c.e.c.f_2;

import app.user.ApiClient;
import app.user.UserSession;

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

/**
 * Every loader follows one pattern: build a JSON body, call the API, and map nodeData.detail
 * through a type token. When parsing yields null, a failed entity carrying nodeData.message is
 * emitted instead. Each call replaces the field it returns, so callers must observe the returned
 * instance.
 */
public class MessageViewModel extends BaseViewModel {
    public o<BaseEntity<List<MsgModel>>> messageList;//消息列表
    public o<BaseEntity<List<ModuleModel>>> moduleList;
    public o<BaseEntity<List<ModuleModel>>> categoryModules;
    public o<BaseEntity<ServiceTitleModel>> serviceTitle;//服务标題
    public o<BaseEntity<String>> companyName;
    public o<BaseEntity<WelfareModuleModel>> welfareModules;
    public o<BaseEntity<Boolean>> markReadResult, readResult, accountFlag, deleteResult, featureFlag;
    public o<BaseEntity<ScanModel>> scanResult;//扫码
    public o<BaseEntity<String>> stringResult;
    public o<BaseArrayEntity<String>> accountNames, accountStrings;
    public o<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> medalList;
    public o<BaseEntity<Long>> unreadCount;

    public MessageViewModel() {
        moduleList = new o<>();
        messageList = new o<>();
        accountNames = new o<>();
        accountFlag = new o<>();
        medalList = new o<>();
        unreadCount = new o<>();
        deleteResult = new o<>();
        categoryModules = new o<>();
        companyName = new o<>();
        scanResult = new o<>();
        stringResult = new o<>();
        serviceTitle = new o<>();
        readResult = new o<>();
        markReadResult = new o<>();
        welfareModules = new o<>();
        accountStrings = new o<>();
        featureFlag = new o<>();
        // created but never kept
        new o<>();
        new o<>();
        new o<>();
    }

    /**
     * Throws NullPointerException if there is no user or user info, because the account is read
     * without checks.
     */
    public o<BaseEntity<List<MsgModel>>> loadMessages(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        messageList = (o) u.a(ApiClient.getInstance().api.getMessages(requestBody), nodeData -> {
            Type userEntityType = new MsgListType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<List<MsgModel>> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return messageList;
    }

    /**
     * The body asks for cacheSeconds 600, which is ten minutes if the server reads it as seconds.
     */
    public o<BaseEntity<WelfareModuleModel>> loadWelfareModules(){
        JSONObject root = new JSONObject();

        try {
            root.put("cacheSeconds", 600);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());
        welfareModules = (o) u.a(ApiClient.getInstance().api.getWelfareModules(requestBody), nodeData -> {
            Type userEntityType = new WelfareModuleType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<WelfareModuleModel> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return welfareModules;
    }

    public o<BaseEntity<String>> loadCompanyName(){
        JSONObject root = new JSONObject();

        try {
            root.put("companyId", UserSession.getInstance().getUser().getUserInfo().getCompanyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        companyName = (o) u.a(ApiClient.getInstance().api.getCompanyName(requestBody), nodeData -> {
            Type userEntityType = new StringEntityTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<String> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return companyName;
    }

    /**
     * Parsed by hand rather than through a type token. A null nodeData or detail gives success
     * false. Missing keys leave the entity's defaults in place, and malformed JSON sets the parser
     * message as the entity message.
     */
    public o<BaseEntity<Boolean>> checkUnread(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        readResult = (o) u.a(ApiClient.getInstance().api.checkUnread(requestBody), nodeData -> {
            BaseEntity<Boolean> entity = new BaseEntity<>();
            JSONObject detailRoot = null;

            try {
                // Unlike the other loaders, this one checks nodeData for null before reading
                // detail.
                if (nodeData == null || nodeData.detail == null) {
                    entity.setSuccess(false);
                } else {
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
                entity.setMessage(e.getMessage());
            }

            return entity;
        });

        return readResult;
    }

    public o<BaseEntity<Boolean>> loadFeatureFlag(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        featureFlag = (o) u.a(ApiClient.getInstance().api.getFeatureFlag(requestBody), nodeData -> {
            Type userEntityType = new BooleanEntityType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<Boolean> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return featureFlag;
    }

    /**
     * api is passed through as the endpoint and root is sent unchanged, so the caller owns both
     * the path and the body contents.
     */
    public o<BaseEntity<String>> loadStringResult(String api, JSONObject root){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        stringResult = (o) u.a(ApiClient.getInstance().api.getStringResult(api, requestBody), nodeData -> {
            Type userEntityType = new StringResultTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<String> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return stringResult;
    }

    /**
     * A null id makes JSONObject.put drop the key, so the body becomes "{}".
     */
    public o<BaseEntity<Boolean>> deleteMessage(Long id){
        JSONObject root = new JSONObject();

        try {
            root.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        deleteResult = (o) u.a(ApiClient.getInstance().api.deleteMessage(requestBody), nodeData -> {
            Type userEntityType = new BoolEntityOptionTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<Boolean> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return deleteResult;
    }

    public o<BaseEntity<ScanModel>> submitScan(String scandata){
        JSONObject root = new JSONObject();

        try {
            root.put("scandata", scandata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        scanResult = (o) u.a(ApiClient.getInstance().api.submitScan(requestBody), nodeData -> {
            Type userEntityType = new ScanTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<ScanModel> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return scanResult;
    }


    public o<BaseEntity<Boolean>> loadAccountFlag(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountFlag = (o) u.a(ApiClient.getInstance().api.getAccountFlag(requestBody), nodeData -> {
            Type userEntityType = new BoolEntityTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<Boolean> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountFlag;
    }


    /**
     * The key here is MessageId, unlike the lowercase id used by deleteMessage.
     */
    public o<BaseEntity<Boolean>> markRead(Long id){
        JSONObject root = new JSONObject();

        try {
            root.put("MessageId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        markReadResult = (o) u.a(ApiClient.getInstance().api.markRead(requestBody), nodeData -> {
            Type userEntityType = new MessageBoolTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<Boolean> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return markReadResult;
    }


    public o<BaseEntity<List<ModuleModel>>> loadModules(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        moduleList = (o) u.a(ApiClient.getInstance().api.getModules(requestBody), nodeData -> {
            Type userEntityType = new ModuleListTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseEntity<List<ModuleModel>> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return moduleList;
    }

    public o<BaseArrayEntity<String>> loadAccountNames(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountNames = (o) u.a(ApiClient.getInstance().api.getAccountNames(requestBody), nodeData -> {
            Type userEntityType = new MessageStringArrayTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseArrayEntity<String> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountNames;
    }

    /**
     * The category is fixed at 0.
     */
    public o<BaseEntity<List<ModuleModel>>> loadCategoryModules(){
        JSONObject root = new JSONObject();

        try {
            root.put("category", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        categoryModules = (o) u.a(ApiClient.getInstance().api.getCategoryModules(requestBody), nodeData -> {
            Type userEntityType = new ModuleListType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<List<ModuleModel>> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return categoryModules;
    }

    public o<BaseEntity<Long>> loadUnreadCount(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        unreadCount = (o) u.a(ApiClient.getInstance().api.getUnreadCount(requestBody), nodeData -> {
            Type userEntityType = new LongEntityType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<Long> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return unreadCount;
    }

    /**
     * Sends an empty body; the result goes to accountStrings, not accountNames.
     */
    public o<BaseArrayEntity<String>> loadStringArray(){
        JSONObject root = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        accountStrings = (o) u.a(ApiClient.getInstance().api.getStringArray(requestBody), nodeData -> {
            Type userEntityType = new StringArrayType(this).c();
            f_2 serializer = new f_2();
            BaseArrayEntity<String> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return accountStrings;
    }

    /**
     * The account is read without null checks, so this fails when no user is logged in.
     */
    public o<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> loadMedals(){
        JSONObject root = new JSONObject();

        try {
            root.put("account", UserSession.getInstance().getUser().getUserInfo().getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        medalList = (o) u.a(ApiClient.getInstance().api.getMedals(requestBody), nodeData -> {
            Type userEntityType = new MsgMedalListTypeToken(this).c();
            f_2 serializer = new f_2();
            BaseArrayEntity<MsgMedalModel.MsgMedalInfo> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseArrayEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return medalList;

    }

    public o<BaseEntity<ServiceTitleModel>> loadServiceTitle(){
        JSONObject root = new JSONObject();

        try {
            root.put("companyId", UserSession.getInstance().getUser().getUserInfo().getCompanyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString());

        serviceTitle = (o) u.a(ApiClient.getInstance().api.getServiceTitle(requestBody), nodeData -> {
            Type userEntityType = new ServiceTitleType(this).c();
            f_2 serializer = new f_2();
            BaseEntity<ServiceTitleModel> entity = serializer.j(nodeData.detail, userEntityType);
            if (entity == null) {
                entity = new BaseEntity<>();
                entity.setSuccess(false);
                entity.setMessage(nodeData.message);
            }
            return entity;
        });

        return serviceTitle;

    }

    /**
     * Always builds a MessageViewModel regardless of modelClass.
     */
    public static class MessageViewModelFactory extends w.d_2 {

        @Override
        public <T extends v> T a(Class<T> modelClass) {
            MessageViewModel viewModel = new MessageViewModel();
            return (T)viewModel;
        }


    }
}
