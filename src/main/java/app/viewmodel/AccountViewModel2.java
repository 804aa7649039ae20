/*
 * Holds account-screen state: two Boolean LiveData flags, enabled and visible, both starting false
 * and changed only by posting new values. enableAccount sends the account as JSON and maps each
 * server reply into a BaseEntity<EnableModel>, parsing the reply's detail through EnableType. The
 * nested factory builds instances for ViewModelProvider.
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

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.EnableModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountViewModel2 extends LoginViewModel {
    /**
     * Reassigned by every enableAccount call, so observers must attach to the LiveData that call
     * returns, not to one read from this field earlier.
     */
    public MutableLiveData<BaseEntity<EnableModel>> enableResult =new MutableLiveData<>();

    public final MutableLiveData<Boolean> enabled =new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> visible=new MutableLiveData<>(false);

    public LiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<BaseEntity<EnableModel>> enableAccount(String account)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("account",account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The mapping runs for each reply the API LiveData emits. When detail does not parse into
        // an entity, a failed entity carrying the reply's message is returned instead, so every
        // mapped value is non-null.
        enableResult =
                (MutableLiveData) Transformations.map(ApiClient.getInstance().api.enableAccount(body), baseModel -> {
                    Type type=new EnableType(AccountViewModel2.this).getType();
                    BaseEntity<EnableModel> entity=JsonUtils.fromJson(baseModel.detail,type);
                    if(entity==null)
                    {
                        entity=new BaseEntity<>();
                        entity.setSuccess(false);
                        entity.setMessage(baseModel.message);
                    }
                    return entity;
                });

        return enableResult;
    }

    public LiveData<Boolean> isVisible() {
        return visible;
    }

    public void toggleEnabled()
    {
        // Unboxes the current value, which starts as false. A null posted to enabled would make
        // this line throw.
        enabled.postValue(!enabled.getValue());
    }

    public void setVisible(boolean value)
    {
        visible.postValue(value);
    }

    public static class AccountViewModelFactory extends ViewModelProvider.NewInstanceFactory{
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new AccountViewModel2();
        }
    }
}
