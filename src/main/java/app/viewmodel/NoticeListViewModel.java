/*
 * Drives a paged notice list from a "page" value kept in pageState. queryNoticePage wires a
 * switchMap from that value to a new request, and setPage writes the value, so each page change
 * sends one request and stops listening to the previous page's reply. markNoticeRead is
 * independent: it sends one request and replaces readResult with the mapped reply.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.util.JsonUtils;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.NoticeListModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListViewModel extends ViewModel {
    /**
     * Reassigned by each queryNoticePage call; the initial instance is never given a value here.
     */
    public LiveData<BaseEntity<NoticeListModel>> noticeListLive = new MutableLiveData();
    /**
     * Its "page" key holds the page number as a String; it is read through getLiveData by
     * queryNoticePage and written by setPage.
     */
    public final SavedStateHandle pageState = new SavedStateHandle();
    public MutableLiveData<BaseEntity> readResult = new MutableLiveData<>();

    /**
     * Each call creates a new switchMap chain and replaces noticeListLive, so observe the returned
     * instance. A page set before observing is still delivered, because the handle's LiveData
     * replays its latest value.
     */
    public LiveData<BaseEntity<NoticeListModel>> queryNoticePage(final int noticeType) {
        // reloads the list whenever the "page" state changes
        LiveData<BaseEntity<NoticeListModel>> pageLive = Transformations.switchMap(this.pageState.getLiveData("page"), (String page) -> {
            JSONObject json = new JSONObject();
            try {
                json.put("noticeType", noticeType);
                // Only JSONException is caught, so a non-numeric page string escapes as
                // NumberFormatException. Example: setPage("2") with noticeType 1 sends
                // {"noticeType":1,"pageIndex":2,"stepId":""}.
                json.put("pageIndex", Integer.parseInt(page));
                json.put("stepId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryNoticePage(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
            return (MutableLiveData) Transformations.map(response, baseModel -> {
                Type type = new NoticeListEntityTypeToken(this).getType();
                BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
                if (baseEntity == null) {
                    baseEntity = new BaseEntity();
                    baseEntity.setSuccess(false);
                    baseEntity.setMessage(baseModel.message);
                }
                return baseEntity;
            });
        });
        this.noticeListLive = pageLive;
        return pageLive;
    }

    /**
     * Triggers a new request only once queryNoticePage's LiveData is being observed.
     */
    public void setPage(String page) {
        this.pageState.set("page", page);
    }

    /**
     * Sends one notice id and parses detail as a raw BaseEntity; readResult is replaced, so
     * earlier observers of the field do not see this reply.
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
            Type type = new NoticeReadTypeToken(this).getType();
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
     * cls is not consulted, so the factory always returns a new NoticeListViewModel.
     */
    public static class NoticeListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            return (T) new NoticeListViewModel();
        }
    }
}
