/*
 * Loads a single notice and its attached files through ApiClient and exposes each result as a
 * BaseEntity LiveData. Each query builds a new mapped LiveData, assigns it to its public field and
 * returns it, so an observer attached to the field before the call keeps watching the old
 * instance. The detail reply is parsed as a whole BaseEntity, while the file reply is parsed as a
 * bare list and wrapped in a BaseEntity here.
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
import meta.uemapp.gfy.model.NoticeFileModel;
import meta.uemapp.gfy.model.NoticeModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailViewModel extends ViewModel {
    /**
     * Replaced by each queryNoticeDetail call; the initial empty instance never receives a value
     * from this class.
     */
    public MutableLiveData<BaseEntity<NoticeModel>> noticeDetail = new MutableLiveData<>();
    public MutableLiveData<BaseEntity<List<NoticeFileModel>>> noticeFiles = new MutableLiveData<>();

    /**
     * The request is issued now, but the mapping runs only while the returned LiveData is
     * observed; a null parse result becomes a failure carrying the server's message.
     */
    public MutableLiveData<BaseEntity<NoticeModel>> queryNoticeDetail(String noticeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("noticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryNoticeDetail(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        this.noticeDetail = (MutableLiveData) Transformations.map(response, baseModel -> {
            Type type = new NoticeEntityTypeToken(this).getType();
            BaseEntity baseEntity = JsonUtils.fromJson(baseModel.detail, type);
            if (baseEntity == null) {
                baseEntity = new BaseEntity();
                baseEntity.setSuccess(false);
                baseEntity.setMessage(baseModel.message);
            }
            return baseEntity;
        });
        return this.noticeDetail;
    }

    /**
     * The key is capitalised as "NoticeId" here, as in the mark-read calls, while
     * queryNoticeDetail uses "noticeId".
     */
    public MutableLiveData<BaseEntity<List<NoticeFileModel>>> queryNoticeFiles(String noticeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("NoticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveData<BaseModel<String>> response = ApiClient.getInstance().api.queryNoticeFiles(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        this.noticeFiles = (MutableLiveData) Transformations.map(response, baseModel -> {
            Type type = new NoticeFileListTypeToken(this).getType();
            // detail holds a plain JSON array, so it is parsed with List<NoticeFileModel> and then
            // wrapped. If parsing fails, the entity is marked unsuccessful with no message, unlike
            // queryNoticeDetail.
            List list = JsonUtils.fromJson(baseModel.detail, type);
            BaseEntity baseEntity = new BaseEntity();
            if (list != null) {
                baseEntity.setResultData(list);
                baseEntity.setSuccess(true);
            } else {
                baseEntity.setSuccess(false);
            }
            return baseEntity;
        });
        return this.noticeFiles;
    }

    /**
     * cls is not consulted, so the factory returns a NoticeDetailViewModel whatever class is
     * requested; the cast is unchecked.
     */
    public static class NoticeDetailViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            return (T) new NoticeDetailViewModel();
        }
    }
}
