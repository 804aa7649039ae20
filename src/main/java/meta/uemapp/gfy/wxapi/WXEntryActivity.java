/*
 * Receives the callbacks the WeChat SDK delivers to this activity and forwards them. onCreate and
 * onNewIntent both pass the current intent to the shared IWXAPI from WeChatPay, which calls back
 * onReq or onResp on this object. Requests are only logged, while every response goes to
 * WeChatPay.handleResponse together with this activity.
 */
package meta.uemapp.gfy.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.wechat.WeChatPay;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调Activity
 * 
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("微信", "WXEntryActivity.onCreate");

        IWXAPI api = WeChatPay.getApi();
        api.handleIntent(this.getIntent(), this);
    }

    @Override    
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d("微信", "WXEntryActivity.onCreate");
        
        // Stored so that a later getIntent() returns this intent rather than the one the activity
        // was first started with.
        setIntent(intent);
        
        IWXAPI api = WeChatPay.getApi();
        api.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {
        try {
            Log.d("微信", "WXEntryActivity.onReq");
        } catch (Exception e) {
        }

    }

    @Override
    public void onResp(BaseResp resp) 
    {
    	WeChatPay.handleResponse(this, resp);
    }    
}
