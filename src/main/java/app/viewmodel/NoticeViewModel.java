/*
 * Fetches notices by type, all notices, and a read mark, each through ApiClient, and maps each
 * reply into a BaseEntity LiveData. Every call assigns a new mapped LiveData to its public field
 * and returns it, so callers should observe the returned instance rather than a field reference
 * taken earlier. The typed query parses a whole BaseEntity, while queryAllNotices parses a bare
 * list and wraps it in a BaseEntity here.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.NoticeModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeViewModel extends ViewModel {
    public MutableLiveData<BaseEntity<List<NoticeModel>>> typedNotices = new MutableLiveData<>();
    public MutableLiveData<BaseEntity<List<NoticeModel>>> allNotices = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> readResult = new MutableLiveData<>();

    /**
     * Always asks for the first page with a page size of 3, so this serves a short preview rather
     * than paging.
     */
    public MutableLiveData<BaseEntity<List<NoticeModel>>> queryNoticesByType(int noticeType) {
        JSONObject json = new JSONObject();
        try {
            json.put("noticeType", noticeType);
            json.put("pageIndex", 1);
            json.put("pageSize", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryNoticesByType(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        this.typedNotices = (MutableLiveData) Transformations.map(response, baseModel -> {
            // If detail cannot be parsed, a failure carrying the server's message is returned
            // instead of null.
            Type type = new NoticeListTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
        return this.typedNotices;
    }

    /**
     * The body is the empty object "{}", so no filter is sent.
     */
    public MutableLiveData<BaseEntity<List<NoticeModel>>> queryAllNotices() {
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryAllNotices(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject().toString()));
        this.allNotices = (MutableLiveData) Transformations.map(response, baseModel -> {
            Type type = new NoticeModelListTypeToken(this).getType();
            // If the array parses, the result is marked successful and holds the list, even when
            // the list is empty; only a null parse result becomes a failure carrying the server's
            // message.
            List list = JsonUtils.fromJson(baseModel.detail, type);
            BaseEntity baseEntity = new BaseEntity();
            if (list == null) {
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            } else {
                baseEntity.setSuccess(true);
                baseEntity.setResultData(list);
            }
            return baseEntity;
        });
        return this.allNotices;
    }

    /**
     * Sends the notice id under the capitalised "NoticeId" key and parses detail as a raw
     * BaseEntity through MarkNoticeReadTypeToken.
     */
    public MutableLiveData<BaseEntity> markNoticeRead(String noticeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("NoticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.markNoticeRead(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        this.readResult = (MutableLiveData) Transformations.map(response, baseModel -> {
            Type type = new MarkNoticeReadTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
        return this.readResult;
    }

    /**
     * cls is not consulted, so the factory always returns a new NoticeViewModel.
     */
    public static class NoticeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            return (T) new NoticeViewModel();
        }
    }
}
