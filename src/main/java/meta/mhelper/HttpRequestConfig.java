/*
 * Holds per-request HTTP settings for HttpHelper, with factories for GET and POST defaults and a
 * chainable setter for the failure-upload flag.
 */
package meta.mhelper;

public class HttpRequestConfig {
    public String method="GET";
    public final String contentType= "application/json";
    /**
     * Timeouts are in milliseconds: 10 s to connect and 60 s to read.
     */
    public int connectTimeout =10000;
    public int readTimeout =60000;
    public int isUploadFaileureMsg =0;//大于0时上报失败信息

    public HttpRequestConfig setIsUploadFaileureMsg(int isUploadFaileureMsg) {
        this.isUploadFaileureMsg = isUploadFaileureMsg;
        return this;
    }

    public static HttpRequestConfig getConfig(){
        return new HttpRequestConfig();
    }
    public static HttpRequestConfig postConfig(){
        HttpRequestConfig config =new HttpRequestConfig();
        config.method="POST";
        return config;
    }
}
