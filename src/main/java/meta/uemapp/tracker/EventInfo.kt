/*
 * Holds one tracked event, serialized by Gson under the keys given in @SerializedName. Timestamps,
 * milliseconds and coordinates are all stored as strings. Only eventValue, x and y have defaults
 * (empty strings), so callers may leave them out of the constructor.
 */
package meta.uemapp.tracker

import com.google.gson.annotations.SerializedName

/**
 * mReferer and mUrl are the only nullable properties. Gson skips null fields by default, so the
 * JSON then has no referer or url key.
 */
data class EventInfo(
    //事件id
    @SerializedName("eventId")
    val mEventId: String,
    //事件触发时的值，比如text控件里的文字
    @SerializedName("eventValue")
    val mEventValue: String = "",
    //事件类型
    @SerializedName("eventType")
    val mEventType: String,
    //上一个页面的地址，注意在进入页面时赋值、离开页面时置空，页面内点击这个参数为null
    @SerializedName("referer")
    var mReferer: String?,
    //发送数据到服务器的时间戳
    @SerializedName("sendTime")
    var mSendTime: String,
    //事件位置的文本内容，比如按钮的抬头、文本标签的内容等
    @SerializedName("title")
    val mTitle: String,
    //触发事件的时间戳
    @SerializedName("triggerTime")
    val mTriggerTime: String,
    @SerializedName("millisecond")
    var mMillisecond: String,

    @SerializedName("leaveTime")
    var mLeaveTime: String,
    //事件层级，比如page、event
    @SerializedName("type")
    val mType: String,
    //事件触发所在的页面地址
    @SerializedName("url")
    var mUrl: String?,
    //事件触发携带的额外参数
    @SerializedName("params")
    val mParams: String,
    @SerializedName("x")
    var mX: String = "",
    @SerializedName("y")
    var mY: String = ""
)
