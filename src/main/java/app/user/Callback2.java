/*
 * Turns each finished call into a BaseModel posted to its CallLiveData, so observers get a value
 * instead of an exception. An HTTP 401 yields a failed result and opens the login screen. Other
 * responses are normalised from the body's overlapping success and message fields.
 */
package app.user;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import app.common.AppHelper;
import app.support.ActivityStack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.UnknownHostException;

import meta.uemapp.gfy.model.BaseModel;

public class Callback2 implements Callback{
    public final CallLiveData callLiveData;

    public Callback2(final CallLiveData callLiveData) {
        this.callLiveData = callLiveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(response.code() == 401)
        {
            CrashReport.setUserSceneTag(AppHelper.getApplication(), 100);
            BaseModel result = new BaseModel();
            result.success = false;
            callLiveData.postResult(result);
            Log.i("startLogin", "3");
            ActivityStack.getInstance().startLogin(null, true, false);
            return;
        }
        // Retrofit leaves body() null for non-2xx codes, so a 500 response becomes a plain failure
        // with no message.
        BaseModel result = (BaseModel) response.body();

        if(result == null) {
            result = new BaseModel();
            result.success = false;
        }else {
            // A non-empty detail or a code of 1 can only raise success to true. Otherwise the
            // parsed value stands.
            if (!(result.detail == null || result.detail.length() == 0))
                result.success = true;
            if (result.code == 1)
                result.success = true;
            if(!TextUtils.isEmpty(result.msg))
                result.message = result.msg;

            // Applied last, so it overrides the rules above: code 1 with non-null mData and
            // mSuccess false ends as a failure.
            if (result.mData != null) {
                result.data = result.mData;
                result.message = result.mMessage;
                result.success = result.mSuccess;
            }
        }
        callLiveData.postResult(result);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        BaseModel result = new BaseModel();
        result.success = false;

        // The exception message may be null for other failures.
        if (t instanceof UnknownHostException) {
            result.message = "网络错误";
        } else {
            result.message = t.getMessage();
        }

        callLiveData.postResult(result);
    }
}
