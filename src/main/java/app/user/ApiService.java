/*
 * Declares the HTTP endpoints the app calls as Retrofit methods, which ApiClient turns into a
 * proxy. Every method returns LiveData of BaseModel<T>, the only shape LiveDataCallAdapterFactory
 * accepts. Gson fills the BaseModel, and Callback2 normalises its success and message fields
 * before observers see it. Relative paths resolve against the base URL set in ApiClient, while
 * methods taking @Url let the caller choose the address for each call. POST bodies are raw
 * RequestBody objects, so callers serialise and type the payload themselves.
 */
package app.user;

import androidx.lifecycle.LiveData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

import meta.uemapp.gfy.model.BaseModel;
import meta.uemapp.gfy.model.CenterConsultModel;
import meta.uemapp.gfy.model.CenterCountModel;
import meta.uemapp.gfy.model.CenterCouponModel;
import meta.uemapp.gfy.model.CenterDotModel;
import meta.uemapp.gfy.model.CenterUserModel;
import meta.uemapp.gfy.model.EntryCakeModel;
import meta.uemapp.gfy.model.EntryMovieModel;
import meta.uemapp.gfy.model.EntryShopModel;
import meta.uemapp.gfy.model.HomeCompanyModel;
import meta.uemapp.gfy.model.HomeConfigModel;
import meta.uemapp.gfy.model.HomeMallSortModel;
import meta.uemapp.gfy.model.LoginTicketModel;
import meta.uemapp.gfy.model.MallGoodsModel;
import meta.uemapp.gfy.model.RouteModel;
import meta.uemapp.gfy.model.SignModel;
import meta.uemapp.gfy.model.SignSuccessModel;
import meta.uemapp.gfy.model.UserConfigModel;
import meta.uemapp.gfy.model.WxIdModel;

import okhttp3.RequestBody;

public interface ApiService {

    @POST
    LiveData<BaseModel<LoginTicketModel>> queryLoginTicket(@Url String url, @Body RequestBody body);

    /**
     * Paths without a leading slash are appended to the base URL's path, so these endpoints share
     * its host and prefix.
     */
    @POST("api/user.signature_set")
    LiveData<BaseModel<SignSuccessModel>> sign(@Body RequestBody body);

    @POST("api/user.signature_get")
    LiveData<BaseModel<SignModel>> getSignInfo(@Body RequestBody body);

    @POST("api/user.getconfig")
    LiveData<BaseModel<UserConfigModel>> getUserConfig(@Body RequestBody body);

    /**
     * This method and many below declare BaseModel<String>. Any data they carry must therefore
     * arrive as a JSON string: a JSON object in that field makes Gson fail, and the call ends in
     * Callback2.onFailure with the parse error as its message.
     */
    @POST("api/native/enable")
    LiveData<BaseModel<String>> enableAccount(@Body RequestBody body);

    @POST("api/native/login")
    LiveData<BaseModel<String>> loginWithTicket(@Body RequestBody body);

    @POST("api/native/wx/bind/check")
    LiveData<BaseModel<String>> loginEncrypted(@Body RequestBody body);

    @POST("api/home.getdata")
    LiveData<BaseModel<HomeConfigModel>> getHomeConfig(@Body RequestBody body);

    /**
     * Each home entry endpoint has its own model type except getEntryText, which keeps data as a
     * string.
     */
    @POST("api/home.getentry_fandeng")
    LiveData<BaseModel<String>> getEntryText(@Body RequestBody body);
    @POST("api/home.getentry_tpp")
    LiveData<BaseModel<EntryMovieModel>> getEntryMovie(@Body RequestBody body);
    @POST("api/home.getentry_cakess")
    LiveData<BaseModel<EntryCakeModel>> getEntryCake(@Body RequestBody body);
    @POST("api/home.getentry_shop")
    LiveData<BaseModel<EntryShopModel>> getEntryShop(@Body RequestBody body);

    @POST("api/company.getitem")
    LiveData<BaseModel<HomeCompanyModel>> getCompany(@Body RequestBody body);

    /**
     * Retrofit sends only the annotated path, letter case included. Renaming a Java method changes
     * call sites but not the request sent.
     */
    @POST("Default.aspx/GetModuleListByCat")
    LiveData<BaseModel<String>> getCategoryModules(@Body RequestBody body);

    @POST("Default.aspx/GetModuleToken")
    LiveData<BaseModel<String>> getStringArray(@Body RequestBody body);

    /**
     * Endpoints under the MyCenter entry service. All of them hand back their payload as a string
     * for the caller to parse.
     */
    @POST("MyCenter/EntryService.aspx/GetActivityNoticecount")
    LiveData<BaseModel<String>> getUnreadCount(@Body RequestBody body);
    @POST("MyCenter/EntryService.aspx/GetWalfareInfoWithCached")
    LiveData<BaseModel<String>> getWelfareModules(@Body RequestBody body);
    @POST("MyCenter/EntryService.aspx/IsWelfareAuditor")
    LiveData<BaseModel<String>> getFeatureFlag(@Body RequestBody body);

    /**
     * These paths mix "default.aspx" and "Default.aspx". Each is sent exactly as written.
     */
    @POST("default.aspx/GetblessingInfo")
    LiveData<BaseModel<String>> getWelfareList(@Body RequestBody body);
    @POST("Default.aspx/RecieveMedal")
    LiveData<BaseModel<String>> deleteMessage(@Body RequestBody body);
    @POST("Default.aspx/GetRecievedMedal_YS")
    LiveData<BaseModel<String>> getMedals(@Body RequestBody body);
    @POST("MyMedal/Detail.aspx/GetMedalInfo")
    LiveData<BaseModel<String>> getWelfareMedal(@Body RequestBody body);
    @POST("default.aspx/RecieveWalfare2")
    LiveData<BaseModel<String>> submitSignature(@Body RequestBody body);

    /**
     * Account, password and company-selection endpoints under the Authentication pages. Each posts
     * the caller's body and returns a string payload.
     */
    @POST("Authentication/AuthLogin.aspx/GetCompanyServiceAgreement")
    LiveData<BaseModel<String>> getAccountNames(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/SaveCompanyDepartment_Jrgh")
    LiveData<BaseModel<String>> updateDepartments(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/GetVerifyCodeNew")
    LiveData<BaseModel<String>> checkAccount(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_ModifyPwd")
    LiveData<BaseModel<String>> modifyPwd(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_ModifyAutoPwd")
    LiveData<BaseModel<String>> changePwd(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_IsNeedModifyPwd")
    LiveData<BaseModel<String>> isNeedModifyPwd(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/GetCompanySelect")
    LiveData<BaseModel<String>> queryCompanies(@Body RequestBody body);
    @POST("Authentication/CompanySel2.aspx/GetCompanyList")
    LiveData<BaseModel<String>> searchCompanies(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_SetPwdDisabled")
    LiveData<BaseModel<String>> disableAccount(@Body RequestBody body);

    /**
     * Module, menu and app-info endpoints on the default page.
     */
    @POST("Default.aspx/GetModuleList")
    LiveData<BaseModel<String>> getModules(@Body RequestBody body);
    @POST("default.aspx/GetMainMenu")
    LiveData<BaseModel<String>> getHomeTabs(@Body RequestBody body);
    @POST("Default.aspx/GetAppInfo")
    LiveData<BaseModel<String>> getServiceTitle(@Body RequestBody body);
    @POST("Default.aspx/IsMessageRead")
    LiveData<BaseModel<String>> checkUnread(@Body RequestBody body);
    @POST("Default.aspx/IsGkCompany")
    LiveData<BaseModel<String>> getCompanyName(@Body RequestBody body);

    /**
     * Record, message-read and unread-message endpoints under the common service page.
     */
    @POST("Service/Common.aspx/GetRecordId")
    LiveData<BaseModel<String>> getWelfareTotal(@Body RequestBody body);
    @POST("Service/Common.aspx/ChangeUserMsgRead")
    LiveData<BaseModel<String>> markRead(@Body RequestBody body);
    @POST("Service/Common.aspx/GetUserMsgNotRead")
    LiveData<BaseModel<String>> getMessages(@Body RequestBody body);

    /**
     * Notice endpoints for paging, attached files, read counts, detail and lists by type.
     */
    @POST("Notice/Notice.aspx/LoadMore")
    LiveData<BaseModel<String>> queryNoticePage(@Body RequestBody body);
    @POST("Notice/NoticeItem.aspx/GetNoticeFile")
    LiveData<BaseModel<String>> queryNoticeFiles(@Body RequestBody body);
    @POST("Notice/NoticeItem.aspx/AddNoticeCount")
    LiveData<BaseModel<String>> markNoticeRead(@Body RequestBody body);
    @POST("Notice/NoticeItem.aspx/GetNoticeModel")
    LiveData<BaseModel<String>> queryNoticeDetail(@Body RequestBody body);
    @POST("Notice/NoticeList.aspx/loadNotice")
    LiveData<BaseModel<String>> queryNoticesByType(@Body RequestBody body);
    @POST("Notice/NoticeList.aspx/loadNews")
    LiveData<BaseModel<String>> queryAllNotices(@Body RequestBody body);

    /**
     * More login and account endpoints, which again return string payloads.
     */
    @POST("Service/Common.aspx/GetPopupSetting")
    LiveData<BaseModel<String>> getPopup(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/CheckLoginInfo")
    LiveData<BaseModel<String>> loginWithParams(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_IsFirstLogin")
    LiveData<BaseModel<String>> login(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/ConfirmedAgreement")
    LiveData<BaseModel<String>> getAccountFlag(@Body RequestBody body);
    @POST("Authentication/AuthChangePwd.aspx/Operate_ModifyPwd")
    LiveData<BaseModel<String>> register(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/UpdateUserCompany")
    LiveData<BaseModel<String>> queryAccountCompany(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/UpdateUserCompanyId")
    LiveData<BaseModel<String>> updateAccountCompany(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/GetCompanyDepartment")
    LiveData<BaseModel<String>> querySorts(@Body RequestBody body);
    @POST("Authentication/AuthLogin.aspx/Operate_CancelAccount")
    LiveData<BaseModel<String>> getCenterEntity(@Body RequestBody body);
    /**
     * Although this targets an anonymous service page, the header interceptor still adds
     * Authorization whenever a token is stored.
     */
    @POST("Service/AnonymousService.aspx/VerifyQRCode")
    LiveData<BaseModel<String>> submitScan(@Body RequestBody body);

    /**
     * The caller's string is URL-encoded and appended as a query parameter, so "abc" gives
     * url?data=abc. A null data omits the parameter.
     */
    @GET
    LiveData<BaseModel<Long>> deleteSearchKeys(@Url String url, @Query("data") String data);

    @GET
    LiveData<BaseModel<MallGoodsModel>> queryMallGoods(@Url String url, @Query("data") String data);
    @GET
    LiveData<BaseModel<HomeMallSortModel>> getMallSort(@Url String url, @Query("data") String data);

    /**
     * Query parameters follow the order of the arguments. For example, ("3", "android") yields
     * url?version=3&appType=android, and data is parsed as a list of RouteModel.
     */
    @GET
    LiveData<BaseModel<List<RouteModel>>> queryRoutes(@Url String url, @Query("version") String version, @Query("appType") String appType);
    @GET
    LiveData<BaseModel<List<String>>> getSearchKeys(@Url String url, @Query("data") String data);

    /**
     * Query names are sent with exactly this capitalisation, such as Appkey and DeviceToken.
     */
    @GET
    LiveData<BaseModel<Boolean>> addPushUser(@Url String url, @Query("Appkey") String appKey, @Query("DeviceToken") String deviceToken, @Query("MobilePhone") String phone);

    /**
     * Because config is a primitive int, it is always sent, while a null code drops that
     * parameter.
     */
    @GET
    LiveData<BaseModel<WxIdModel>> queryWechatAuth(@Url String url,
                                                       @Query("code") String code,
                                                       @Query("config") int config);


    /**
     * The token travels in the query string, separate from the Authorization header. For example,
     * (42L, "t") requests MyCenterApi/api/Users/GetUserInfo?timespan=42&token=t, and a null
     * timespan drops that parameter.
     */
    @GET("MyCenterApi/api/Users/GetUserInfo")
    LiveData<BaseModel<CenterUserModel>> getUserInfo(@Query("timespan") Long timespan,
                                                     @Query("token") String token);
    @GET("MyCenterApi/api/Users/GetStatisticsInfo")
    LiveData<BaseModel<CenterCountModel>> getCounts(@Query("timespan") Long timespan,
                                                            @Query("token") String token);

    /**
     * A PUT that combines the same timespan and token query with a raw body, such as the image
     * payload the caller builds.
     */
    @PUT("MyCenterApi/api/Users/UpLoadPhoto")
    LiveData<BaseModel<String>> updateAvatar(
            @Query("timespan") Long timespan,
            @Query("token") String token,
            @Body RequestBody body
    );
    @GET("MyCenterApi/api/Coupon/GetAvailableCouponList")
    LiveData<BaseModel<CenterCouponModel>> getCoupons(@Query("timespan") Long timespan,
                                                               @Query("token") String token);

    @GET("MyCenterApi/api/ConsultingCard/GetBadgeNumbers")
    LiveData<BaseModel<CenterConsultModel>> getConsults(@Query("timespan") Long timespan,
                                                               @Query("token") String token);

    /**
     * The count arrives as data, which is null if the JSON has no data field.
     */
    @GET("MyCenterApi/api/Notices/GetMyNoticeCount")
    LiveData<BaseModel<Integer>> getMessageTotal(@Query("timespan") Long timespan,
                                                      @Query("token") String token);

    @GET("MyCenterApi/api/Notices/GetMyOrderCount")
    LiveData<BaseModel<CenterDotModel>> getDots(@Query("timespan") Long timespan,
                                                @Query("token") String token);


    /**
     * General POST to any URL, with the result kept as a raw string.
     */
    @POST
    LiveData<BaseModel<String>> getStringResult(@Url String url, @Body RequestBody body);
}
