/*
 * Builds an order string from the page's values. On a new thread it hands the order to the Alipay
 * SDK's PayTask, then posts the result map, tagged with the page's callback name under hybirdName,
 * to the web view's handler. buildOrderInfo only formats and URL-encodes; pay does the threading
 * and the delivery.
 */
package app.platform.core.pay;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.bridge.MLayview;

/**
 * 支付宝支付: the page's payment goes to the Alipay app (PayTask, on a worker thread as the SDK
 * requires); its answer reaches the page's MWebView handler as message 31010 with the name of the
 * page's callback.
 */
public class AiPayHelper {
    public static final int SDK_PAY_FLAG = 31010;

    public static void pay(MLayview top, String payId, double amount, String remark, String hybirdName) {
        final String orderInfo = buildOrderInfo(payId, amount, remark);
        final Activity activity = top.getActivity();
        final WebView webView = top.getWebView();
        new Thread(() -> {
            // payV2 blocks until the user leaves the payment screen; its map is copied into a
            // HashMap so the extra key can be added.
            Map<String, String> result = new HashMap<>(new PayTask(activity).payV2(orderInfo, true));
            result.put("hybirdName", hybirdName);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Posting through the web view's handler brings the result back to that view's thread.
            webView.getHandler().sendMessage(msg);
        }).start();
    }

    /**
     * The order as the page gives it: payId is the trade number, amount in yuan, remark the subject.
     */
    public static String buildOrderInfo(String payId, double amount, String remark) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", payId);
        // Locale.US keeps a dot as the decimal mark and two places: 12.5 becomes "12.50", 3
        // becomes "3.00".
        biz.addProperty("total_amount", String.format(Locale.US, "%.2f", amount));
        biz.addProperty("subject", remark);
        try {
            return "method=alipay.trade.app.pay&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
