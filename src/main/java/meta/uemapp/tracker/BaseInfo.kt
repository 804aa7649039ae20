package meta.uemapp.tracker

import c.e.c.x.c_2

/**
 * The annotation values are the JSON field names, so renaming a property does not change the
 * serialized key.
 */
data class BaseInfo(
    @c_2("deviceId")
    var mDeviceId: String,
    @c_2("pageId")
    var mPageId: String,
    //客户端平台
    @c_2("platform")
    val mPlatform: String,
    //屏幕高度
    @c_2("screenHeight")
    val mScreenHeight: Int,
    //屏幕宽度
    @c_2("screenWidth")
    val mScreenWidth: Int,
    @c_2("sessionId")
    var mSessionId: String,
    @c_2("userId")
    var mUserId: String,
    @c_2("companyId")
    var mCompanyId: String
)
