/*
 * Holds per-request settings that HttpUtils reads: the method, the millisecond timeouts and the
 * MIME type. forGet keeps every default, and forPost changes only the method.
 */
package app.util;

public class RequestConfig {
    public String method = "GET"; // 请求方法
    public int connectTimeout = 10 * 1000; // 连接超时毫秒数
    public int readTimeout = 60 * 1000; // 读取超时毫秒数
    public int retryCount = 0;
    public String contentType = null;
    public int uploadFailureMsg = 0; // 大于0时上报失败信息

    public static RequestConfig forGet() {
        return new RequestConfig();
    }
    public static RequestConfig forPost() {
        RequestConfig config = new RequestConfig();
        config.method = "POST";
        return config;
    }
}
