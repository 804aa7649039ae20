package app.user;

import androidx.lifecycle.LiveData;

import g.q.a_2;
import g.q.l;
import g.q.m;
import g.q.q;
import g.q.t;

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

/**
 * Every method returns LiveData of BaseModel, which the LiveDataCallAdapterFactory demands; any
 * other return type makes that factory reject the method. No request is sent until the returned
 * LiveData first becomes active.
 */
public interface ApiService {

    /**
     * No relative path in the annotation, so the full address comes from the url argument at call
     * time, replacing the client's base URL.
     */
    @l
    LiveData<BaseModel<LoginTicketModel>> getLoginTicket(@t String url, @a_2 RequestBody body);

    @l("api/user.signature_set")
    LiveData<BaseModel<SignSuccessModel>> setSignature(@a_2 RequestBody body);

    @l("api/user.signature_get")
    LiveData<BaseModel<SignModel>> getSignature(@a_2 RequestBody body);

    @l("api/user.getconfig")
    LiveData<BaseModel<UserConfigModel>> getUserConfig(@a_2 RequestBody body);

    @l("api/native/enable")
    LiveData<BaseModel<String>> enableNative(@a_2 RequestBody body);

    @l("api/native/login")
    LiveData<BaseModel<String>> nativeLogin(@a_2 RequestBody body);

    @l("api/native/wx/bind/check")
    LiveData<BaseModel<String>> checkWxBind(@a_2 RequestBody body);

    @l("api/home.getdata")
    LiveData<BaseModel<HomeConfigModel>> getHomeConfig(@a_2 RequestBody body);

    /**
     * Entry endpoints are grouped by the segment after "getentry_", each with its own result model
     * except this one, which yields a raw String.
     */
    @l("api/home.getentry_fandeng")
    LiveData<BaseModel<String>> getEntryFandeng(@a_2 RequestBody body);
    @l("api/home.getentry_tpp")
    LiveData<BaseModel<EntryMovieModel>> getMovieEntry(@a_2 RequestBody body);
    @l("api/home.getentry_cakess")
    LiveData<BaseModel<EntryCakeModel>> getCakeEntry(@a_2 RequestBody body);
    @l("api/home.getentry_shop")
    LiveData<BaseModel<EntryShopModel>> getShopEntry(@a_2 RequestBody body);

    @l("api/company.getitem")
    LiveData<BaseModel<HomeCompanyModel>> getCompanyItem(@a_2 RequestBody body);

    /**
     * The .aspx paths below all return BaseModel of String, so callers parse the payload
     * themselves; path case differs ("Default" and "default") and is kept as written in case the
     * server is case sensitive.
     */
    @l("Default.aspx/GetModuleListByCat")
    LiveData<BaseModel<String>> getModuleListByCat(@a_2 RequestBody body);

    @l("Default.aspx/GetModuleToken")
    LiveData<BaseModel<String>> getModuleToken(@a_2 RequestBody body);

    @l("MyCenter/EntryService.aspx/GetActivityNoticecount")
    LiveData<BaseModel<String>> getActivityNoticeCount(@a_2 RequestBody body);
    @l("MyCenter/EntryService.aspx/GetWalfareInfoWithCached")
    LiveData<BaseModel<String>> getWalfareInfo(@a_2 RequestBody body);
    @l("MyCenter/EntryService.aspx/IsWelfareAuditor")
    LiveData<BaseModel<String>> isWelfareAuditor(@a_2 RequestBody body);

    @l("default.aspx/GetblessingInfo")
    LiveData<BaseModel<String>> getBlessingInfo(@a_2 RequestBody body);
    @l("Default.aspx/RecieveMedal")
    LiveData<BaseModel<String>> receiveMedal(@a_2 RequestBody body);
    @l("Default.aspx/GetRecievedMedal_YS")
    LiveData<BaseModel<String>> getReceivedMedal(@a_2 RequestBody body);
    @l("MyMedal/Detail.aspx/GetMedalInfo")
    LiveData<BaseModel<String>> getMedalInfo(@a_2 RequestBody body);
    @l("default.aspx/RecieveWalfare2")
    LiveData<BaseModel<String>> receiveWelfare(@a_2 RequestBody body);

    @l("Authentication/AuthLogin.aspx/GetCompanyServiceAgreement")
    LiveData<BaseModel<String>> getCompanyAgreement(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/SaveCompanyDepartment_Jrgh")
    LiveData<BaseModel<String>> saveCompanyDepartment(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/GetVerifyCodeNew")
    LiveData<BaseModel<String>> getVerifyCode(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/Operate_ModifyPwd")
    LiveData<BaseModel<String>> modifyPwd(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/Operate_ModifyAutoPwd")
    LiveData<BaseModel<String>> modifyAutoPwd(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/Operate_IsNeedModifyPwd")
    LiveData<BaseModel<String>> isNeedModifyPwd(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/GetCompanySelect")
    LiveData<BaseModel<String>> getCompanySelect(@a_2 RequestBody body);
    @l("Authentication/CompanySel2.aspx/GetCompanyList")
    LiveData<BaseModel<String>> getCompanyList(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/Operate_SetPwdDisabled")
    LiveData<BaseModel<String>> setPwdDisabled(@a_2 RequestBody body);

    @l("Default.aspx/GetModuleList")
    LiveData<BaseModel<String>> getModuleList(@a_2 RequestBody body);
    @l("default.aspx/GetMainMenu")
    LiveData<BaseModel<String>> getMainMenu(@a_2 RequestBody body);
    @l("Default.aspx/GetAppInfo")
    LiveData<BaseModel<String>> getAppInfo(@a_2 RequestBody body);
    @l("Default.aspx/IsMessageRead")
    LiveData<BaseModel<String>> isMessageRead(@a_2 RequestBody body);
    @l("Default.aspx/IsGkCompany")
    LiveData<BaseModel<String>> isGkCompany(@a_2 RequestBody body);

    /**
     * The next three share the Service/Common.aspx page; each takes a JSON body, since every
     * request gets a JSON content-type header.
     */
    @l("Service/Common.aspx/GetRecordId")
    LiveData<BaseModel<String>> getRecordId(@a_2 RequestBody body);
    @l("Service/Common.aspx/ChangeUserMsgRead")
    LiveData<BaseModel<String>> changeUserMsgRead(@a_2 RequestBody body);
    @l("Service/Common.aspx/GetUserMsgNotRead")
    LiveData<BaseModel<String>> getUserMsgNotRead(@a_2 RequestBody body);

    @l("Notice/Notice.aspx/LoadMore")
    LiveData<BaseModel<String>> loadMoreNotices(@a_2 RequestBody body);
    @l("Notice/NoticeItem.aspx/GetNoticeFile")
    LiveData<BaseModel<String>> getNoticeFile(@a_2 RequestBody body);
    @l("Notice/NoticeItem.aspx/AddNoticeCount")
    LiveData<BaseModel<String>> addNoticeCount(@a_2 RequestBody body);
    @l("Notice/NoticeItem.aspx/GetNoticeModel")
    LiveData<BaseModel<String>> getNoticeModel(@a_2 RequestBody body);
    @l("Notice/NoticeList.aspx/loadNotice")
    LiveData<BaseModel<String>> loadNoticeList(@a_2 RequestBody body);
    @l("Notice/NoticeList.aspx/loadNews")
    LiveData<BaseModel<String>> loadNews(@a_2 RequestBody body);

    /**
     * These AuthLogin calls post to the same page as the earlier group; the method name after the
     * slash selects the server action.
     */
    @l("Service/Common.aspx/GetPopupSetting")
    LiveData<BaseModel<String>> getPopupSetting(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/CheckLoginInfo")
    LiveData<BaseModel<String>> checkLoginInfo(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/Operate_IsFirstLogin")
    LiveData<BaseModel<String>> isFirstLogin(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/ConfirmedAgreement")
    LiveData<BaseModel<String>> confirmAgreement(@a_2 RequestBody body);
    @l("Authentication/AuthChangePwd.aspx/Operate_ModifyPwd")
    LiveData<BaseModel<String>> modifyChangePwd(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/UpdateUserCompany")
    LiveData<BaseModel<String>> updateUserCompany(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/UpdateUserCompanyId")
    LiveData<BaseModel<String>> updateUserCompanyId(@a_2 RequestBody body);
    @l("Authentication/AuthLogin.aspx/GetCompanyDepartment")
    LiveData<BaseModel<String>> getCompanyDepartment(@a_2 RequestBody body);
    /**
     * Posted to an AnonymousService page, yet the client interceptor still attaches the bearer
     * token when one is stored.
     */
    @l("Service/AnonymousService.aspx/VerifyQRCode")
    LiveData<BaseModel<String>> verifyQrCode(@a_2 RequestBody body);

    /**
     * The following calls take the whole address from the url argument and send their input as
     * query parameters, not as a body.
     */
    @g.q.e_2
    LiveData<BaseModel<Long>> getLongData(@t String url, @q("data") String data);

    @g.q.e_2
    LiveData<BaseModel<MallGoodsModel>> getMallGoods(@t String url, @q("data") String data);
    @g.q.e_2
    LiveData<BaseModel<HomeMallSortModel>> getMallSort(@t String url, @q("data") String data);

    /**
     * Two query parameters, version and appType, instead of the single "data" string used by the
     * neighbouring calls.
     */
    @g.q.e_2
    LiveData<BaseModel<List<RouteModel>>> getRoutes(@t String url, @q("version") String version, @q("appType") String appType);
    @g.q.e_2
    LiveData<BaseModel<List<String>>> getStringList(@t String url, @q("data") String data);

    /**
     * Query names are case sensitive and are sent exactly as "Appkey", "DeviceToken" and
     * "MobilePhone".
     */
    @g.q.e_2
    LiveData<BaseModel<Boolean>> checkBind(@t String url, @q("Appkey") String appKey, @q("DeviceToken") String deviceToken, @q("MobilePhone") String phone);

    /**
     * The config value is sent as a decimal query string, for example 2 becomes config=2.
     */
    @g.q.e_2
    LiveData<BaseModel<WxIdModel>> getWxId(@t String url,
                                                       @q("code") String code,
                                                       @q("config") int config);


    /**
     * The MyCenterApi calls pass timespan and token as query parameters in addition to any
     * Authorization header; a null timespan leaves that parameter out.
     */
    @g.q.e_2("MyCenterApi/api/Users/GetUserInfo")
    LiveData<BaseModel<CenterUserModel>> getUserInfo(@q("timespan") Long timespan,
                                                     @q("token") String token);
    @g.q.e_2("MyCenterApi/api/Users/GetStatisticsInfo")
    LiveData<BaseModel<CenterCountModel>> getStatisticsInfo(@q("timespan") Long timespan,
                                                            @q("token") String token);

    /**
     * Multipart upload, so the body carries the photo while the credentials still go in the query
     * string.
     */
    @m("MyCenterApi/api/Users/UpLoadPhoto")
    LiveData<BaseModel<String>> uploadUserPhoto(
            @q("timespan") Long timespan,
            @q("token") String token,
            @a_2 RequestBody body
    );
    @g.q.e_2("MyCenterApi/api/Coupon/GetAvailableCouponList")
    LiveData<BaseModel<CenterCouponModel>> getAvailableCoupons(@q("timespan") Long timespan,
                                                               @q("token") String token);

    @g.q.e_2("MyCenterApi/api/ConsultingCard/GetBadgeNumbers")
    LiveData<BaseModel<CenterConsultModel>> getConsultBadge(@q("timespan") Long timespan,
                                                               @q("token") String token);

    @g.q.e_2("MyCenterApi/api/Notices/GetMyNoticeCount")
    LiveData<BaseModel<Integer>> getNoticeCount(@q("timespan") Long timespan,
                                                      @q("token") String token);

    @g.q.e_2("MyCenterApi/api/Notices/GetMyOrderCount")
    LiveData<BaseModel<CenterDotModel>> getOrderCount(@q("timespan") Long timespan,
                                                @q("token") String token);


    /**
     * Generic POST to any address, with the reply handed back as an unparsed String.
     */
    @l
    LiveData<BaseModel<String>> fetchByUrl(@t String url, @a_2 RequestBody body);
}
