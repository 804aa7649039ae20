package meta.uemapp.tracker

import c.e.c.x.c_2

data class EventInfo(
    //事件id
    @c_2("eventId")
    val mEventId: String,
    //事件触发时的值，比如text控件里的文字
    @c_2("eventValue")
    val mEventValue: String = "",
    //事件类型
    @c_2("eventType")
    val mEventType: String,
    //上一个页面的地址，注意在进入页面时赋值、离开页面时置空，页面内点击这个参数为null
    @c_2("referer")
    var mReferer: String?,
    //发送数据到服务器的时间戳
    @c_2("sendTime")
    var mSendTime: String,
    //事件位置的文本内容，比如按钮的抬头、文本标签的内容等
    @c_2("title")
    val mTitle: String,
    //触发事件的时间戳
    @c_2("triggerTime")
    val mTriggerTime: String,
    @c_2("millisecond")
    var mMillisecond: String,

    @c_2("leaveTime")
    var mLeaveTime: String,
    //事件层级，比如page、event
    @c_2("type")
    val mType: String,
    //事件触发所在的页面地址
    @c_2("url")
    var mUrl: String?,
    //事件触发携带的额外参数
    @c_2("params")
    val mParams: String,
    @c_2("x")
    var mX: String = "",
    @c_2("y")
    var mY: String = ""
)
