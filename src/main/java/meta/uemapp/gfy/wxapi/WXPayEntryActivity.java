/*
 * Turns a WeChat SDK payment response into a JavaScript callback for a hybrid page. Both lifecycle
 * entry points hand their intent to the IWXAPI from WeChatPay, which calls onReq or onResp here.
 * onResp reads the WebView, callback name and original arguments stored earlier in AppHelper's
 * cache under "MWebViewHybridInterface_WxPay". It then maps the response code to a result string,
 * shows a toast and runs the built script in that WebView. That cache entry must therefore be
 * filled before the response arrives, or no callback is sent.
 */
package meta.uemapp.gfy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.AppHelper;
import app.bridge.WebViewBridge;
import app.util.JsonUtils;
import app.wechat.WeChatPay;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("微信", "WXPayEntryActivity.onCreate");
        
        IWXAPI api = WeChatPay.getApi();
        api.handleIntent(this.getIntent(), this);
    }

    @Override    
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Log.d("微信", "WXPayEntryActivity.onNewIntent");
        
        // Kept so that getIntent() reflects the intent that brought the activity back.
        setIntent(intent);
        
        IWXAPI api = WeChatPay.getApi();
        api.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {
        try {
            Log.d("微信", "WXPayEntryActivity.onReq");
        } catch (Exception e) {
        }

    }

    @Override
    public void onResp(BaseResp resp) 
    {
        try
        {
            Log.d("微信", "WXPayEntryActivity.onResp:"+new Gson().toJson(resp));
            // Responses of any other type skip the callback but still reach finish() below.
            if (resp.getType() == 5)
            {
                HashMap<String, Object> cache = AppHelper.getCache("MWebViewHybridInterface_WxPay");
                // With no cached caller there is nowhere to report the result, so the activity
                // simply closes.
                if (cache == null){
                    finish();
                    return;
                }
                
                WebView webView = (WebView)cache.get("webview");
                // These keys must match the ones used when the entry was cached; a missing
                // hybirdName or argsJson entry throws here and no callback is sent.
                String hybridName = cache.get("hybirdName").toString();
                String argsJson = cache.get("argsJson").toString();
                JsonObject args = new Gson().fromJson(argsJson, JsonObject.class);
                
                String payId = JsonUtils.getString(args,"payId","");
                double amount = JsonUtils.getDouble(args,"amount",0.0d);
                
                String result;
                String prePayId = "";
                String message = "";
                // Only a zero code yields a prepay id; for example errCode -2 gives WX_PAY_CANCEL
                // and -1 gives WX_PAY_ERROR, both with an empty prePayId.
                if (resp.errCode == 0)
                {
                    result = "WX_PAY_SUCCESS";
                    message = "支付成功"; 
                    prePayId = ((PayResp)resp).prepayId;
                }
                else
                {
                    if (resp.errCode == -2){
                        result = "WX_PAY_CANCEL";
                        message = "取消支付";
                    }
                    else{
                        result = "WX_PAY_ERROR";
                        message = "支付出错";
                    }
                }
                
                AppHelper.showToast(message);
                
                JsonObject parameters = new JsonObject();
                parameters.addProperty("result",result);
                parameters.addProperty("payId", payId);
                parameters.addProperty("prePayId",prePayId);
                parameters.addProperty("totalFee",amount);
                
                String script = WebViewBridge.buildCallbackScript(hybridName,parameters);
                
                WebViewBridge.dispatchToWebView(webView, script);
            }

            finish();
        } catch (Exception e) {
        }
    }

}
