/*
 * Lazily builds the Retrofit proxy for ApiService and shares it through a singleton client. Every
 * request first passes an interceptor that adds JSON, bearer-token, app-version and OS headers,
 * then a body-level logging interceptor, and it uses the cookie jar held by UserSession. Responses
 * are parsed with Gson and wrapped in LiveData by LiveDataCallAdapterFactory, so callers observe
 * results instead of executing calls.
 */
package app.user;

import android.text.TextUtils;

import app.common.WebConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static ApiClient instance;
    public ApiService api;

    public ApiClient(){
        getApi();
    }

    /**
     * Double-checked creation under the class lock. The constructor builds the proxy at once
     * through getApi, so the first caller pays the client setup cost.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public final ApiService getApi(){
        // Uses the same ApiClient.class monitor as getInstance. The inner null check stops a
        // thread that waited on the lock from building a second client.
        if(api == null){
            synchronized (ApiClient.class) {
                if (api == null) {
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                        }
                    });
                    logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                    // Runs on every request, so the token is read fresh each time, and a login or
                    // logout in UserSession applies without rebuilding the client.
                    Interceptor headInterceptor = new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();

                            Request.Builder requestBuilder = original.newBuilder()
                                    .addHeader("content-type", "application/json");

                            // A null or empty token sends no Authorization header at all, rather
                            // than a bare "Bearer ".
                            if(!TextUtils.isEmpty(UserSession.getInstance().getAccessToken()))
                                requestBuilder.addHeader("Authorization", "Bearer " + UserSession.getInstance().getAccessToken());

                            requestBuilder.addHeader("app-version", WebConfig.getAppSignature());
                            requestBuilder.addHeader("app-os", "android");

                            Request request = requestBuilder.build();
                            return chain.proceed(request);
                        }
                    };

                    // Application interceptors run in the order added, so the logging interceptor
                    // sees the request with the extra headers already attached. Connect, write and
                    // read each time out after 30 seconds.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(headInterceptor)
                            .addInterceptor(logging)
                            .cookieJar(UserSession.getInstance().cookieJar)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl("https://api.portal.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                            .build();

                    api = retrofit.create(ApiService.class);
                }
            }
        }

        return api;
    }

}
