/*
 * Checks the two aiPay bridge actions from page call to page callback. A page open in WebActivity
 * calls them through BridgePage.frm, and the static PayTask.paid flag decides the payment's
 * outcome. Each test waits for the page's callback script and then checks the toast. The flag is
 * static, so the @After method resets it to keep one test's paid state from reaching the next.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.activity.WebActivity;

/**
 * A page pays with Alipay (aiPay, aiPay2): the payment goes to the Alipay app (its stand-in
 * answers unpaid unless a test says the user paid) and its answer comes back to the page through
 * the shell's handler (31010).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeAiPayTest {

    @Rule
    public AppHarness app = new AppHarness();

    /**
     * Runs after every test, pass or fail, so a test that set paid to true cannot leave it set.
     */
    @After
    public void unpaid() {
        PayTask.paid = false;
    }

    @Test
    public void paidOrderReachesThePage() {
        WebActivity web = Shell.open("https://app.shop.example/Shop/Pay.aspx?id=P-1001");
        WebView page = web.layview.getWebView();
        PayTask.paid = true;

        // aiPay2 takes its whole order as one JSON string; aiPay in the next test takes the id,
        // amount and remark as separate arguments.
        BridgePage.frm(page).aiPay2("{\"payId\":\"P-1001\",\"amount\":12.5,\"remark\":\"会员卡充值\"}");

        String script = BridgePage.awaitCallback(page, "aiPay2");
        assertTrue(script, script.contains("\"result\":\"AI_PAY_SUCCESS\""));
        // the order the Alipay app was given: the page's trade number and amount
        assertTrue(script, script.contains("out_trade_no%22%3A%22P-1001"));
        // The order shows up URL-encoded inside the callback script, so quotes appear as %22 and
        // colons as %3A. The amount 12.5 is passed on with two decimals, as 12.50.
        assertTrue(script, script.contains("total_amount%22%3A%2212.50"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPaymentIsAnErrorForThePage() {
        WebActivity web = Shell.open("https://app.shop.example/Shop/Pay.aspx?id=P-1002");
        WebView page = web.layview.getWebView();

        // PayTask.paid is not set in this test, so the payment comes back unpaid and the page gets
        // AI_PAY_ERROR.
        BridgePage.frm(page).aiPay("P-1002", 8, "月卡");

        String script = BridgePage.awaitCallback(page, "aiPay");
        assertTrue(script, script.contains("\"result\":\"AI_PAY_ERROR\""));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
