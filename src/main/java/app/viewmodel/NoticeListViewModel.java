package app.viewmodel;

import a.o.o;
import a.o.s;
import a.o.u;
import a.o.v;
import a.o.w;

import androidx.lifecycle.LiveData;

import app.user.ApiClient;

import c.e.c.f_2;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.NoticeListModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notice list is driven by the "page" entry in pageState, and setPage triggers each reload.
 */
public class NoticeListViewModel extends v {
    public LiveData<BaseEntity<NoticeListModel>> noticeListLive = new o();
    public final s pageState = new s();
    public o<BaseEntity> readResult = new o<>();

    /**
     * Call this once and then use setPage. Each call rebuilds noticeListLive, which leaves earlier
     * observers on the old object.
     */
    public LiveData<BaseEntity<NoticeListModel>> queryNoticePage(final int noticeType) {
        // reloads the list whenever the "page" state changes
        LiveData<BaseEntity<NoticeListModel>> pageLive = u.b(this.pageState.c("page"), (String page) -> {
            JSONObject json = new JSONObject();
            try {
                json.put("noticeType", noticeType);
                // page must be a decimal integer string. If it is not, parseInt throws
                // NumberFormatException, which the JSONException catch does not handle.
                json.put("pageIndex", Integer.parseInt(page));
                // stepId is always sent empty.
                json.put("stepId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryNoticePage(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
            return (o) u.a(response, baseModel -> {
                Type type = new NoticeListEntityTypeToken(this).c();
                BaseEntity baseEntity = (BaseEntity) new f_2().j(baseModel.detail, type);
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
     * Stores the page as a string; queryNoticePage parses it when building the request.
     */
    public void setPage(String page) {
        this.pageState.f("page", page);
    }

    public o<BaseEntity> markNoticeRead(String noticeId) {
        JSONObject json = new JSONObject();
        try {
            // Sends the key "NoticeId", with a capital N, matching NoticeViewModel.
            json.put("NoticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.markNoticeRead(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        this.readResult = (o) u.a(response, baseModel -> {
            Type type = new NoticeReadTypeToken(this).c();
            BaseEntity baseEntity = (BaseEntity) new f_2().j(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
        return this.readResult;
    }

    public static class NoticeListViewModelFactory extends w.d_2 {
        @Override
        public <T extends v> T a(Class<T> cls) {
            return (T) new NoticeListViewModel();
        }
    }
}
