/*
 * Holds the device, page, session, user and company identifiers plus screen size for a tracker
 * record. @SerializedName sets the JSON keys Gson uses, so the m-prefixed property names never
 * appear in output.
 */
package meta.uemapp.tracker

import com.google.gson.annotations.SerializedName

data class BaseInfo(
    @SerializedName("deviceId")
    var mDeviceId: String,
    @SerializedName("pageId")
    var mPageId: String,
    //客户端平台
    @SerializedName("platform")
    val mPlatform: String,
    //屏幕高度
    @SerializedName("screenHeight")
    val mScreenHeight: Int,
    //屏幕宽度
    @SerializedName("screenWidth")
    val mScreenWidth: Int,
    @SerializedName("sessionId")
    var mSessionId: String,
    @SerializedName("userId")
    var mUserId: String,
    @SerializedName("companyId")
    var mCompanyId: String
)
