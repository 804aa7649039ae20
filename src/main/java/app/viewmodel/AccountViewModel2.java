package app.viewmodel;

import a.o.o;
import a.o.u;
import a.o.v;
import a.o.w;

import androidx.lifecycle.LiveData;

import app.user.ApiClient;

import c.e.c.f_2;

import java.lang.reflect.Type;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.EnableModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits login behaviour and adds account enabling plus two UI flags.
 */
public class AccountViewModel2 extends LoginViewModel {
    public o<BaseEntity<EnableModel>> enableResult =new o<>();

    /**
     * Starts false so toggleEnabled always works on a non-null value.
     */
    public final o<Boolean> enabled =new o<>(false);

    public final o<Boolean> visible=new o<>(false);

    public LiveData<Boolean> getEnabled() {
        return enabled;
    }

    /**
     * Sends the account as {"account":...}. A detail that cannot be parsed yields a failed entity
     * with the server message instead of null.
     */
    public o<BaseEntity<EnableModel>> enableAccount(String account)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("account",account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Each call replaces enableResult, so observe the returned instance rather than the field
        // held from earlier.
        enableResult =
                (o) u.a(ApiClient.getInstance().api.enableAccount(body), baseModel -> {
                    Type type=new EnableType(AccountViewModel2.this).c();
                    BaseEntity<EnableModel> entity=new f_2().j(baseModel.detail,type);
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
        // Flips the current value. This depends on enabled never being set to null.
        enabled.m(!enabled.f());
    }

    public void setVisible(boolean value)
    {
        visible.m(value);
    }

    /**
     * Always builds an AccountViewModel2 regardless of the requested class.
     */
    public static class AccountViewModelFactory extends w.d_2{
        @Override
        public <T extends v> T a(Class<T> modelClass) {
            return (T) new AccountViewModel2();
        }
    }
}
