/*
 * Copies two entries out of the raw map once, at construction. A missing key leaves its field
 * null.
 */
package app.platform.core.pay;

import java.util.Map;

/**
 * The Alipay result map that reaches MWebView's handler (message 31010): its status code
 * ("9000" means paid) and its result text.
 */
public class PayResult {
    private final String resultStatus;
    private final String resultInfo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        resultInfo = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
