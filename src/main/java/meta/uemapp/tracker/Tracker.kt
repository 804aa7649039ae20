/*
 * Builds and sends analytics logs. init stores the Application, debug flag and callback, opens a
 * random session and sets up LogProducerHelper. The setters fill the identity fields. pageStart,
 * pageEnd and trackLogin each build an EventInfo and pass it to track, which merges it with a
 * BaseInfo of the shared state and sends the JSON. Page durations come from pageStartTimes, keyed
 * by page name, and lastPage links each page to the next as its referer.
 */
package meta.uemapp.tracker

import android.app.Application
import android.os.Bundle
import android.util.Log
import app.logproducer.LogProducerHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.UUID

/**
 * The app's page and event tracker. Each page start, page end and event becomes one log: the
 * BaseInfo fields (device, page, screen, session, user, company) with the EventInfo fields beside
 * them, as one JSON object. It goes to the SLS log producer (LogProducerHelper) and to the
 * callback given to init.
 */
object Tracker {
    private const val TAG = "Tracker"

    // The SLS log store of the tracker.
    private const val ENDPOINT = "https://log.example"
    private const val PROJECT = "uemapp-tracker"
    private const val LOG_STORE = "app-event"

    private var application: Application? = null
    private var debug = false
    private var callback: ((String) -> Unit)? = null
    private val gson = Gson()

    /**
     * These start empty, and the setters turn null into an empty string, so every log carries
     * strings here.
     */
    private var deviceId = ""
    private var userId = ""
    private var companyId = ""
    private var sessionId = ""

    // The page now shown, and the one left last: the referer of the next page.
    private var currentPage = ""
    private var lastPage: String? = null
    /**
     * Start time per page name; pageEnd removes the entry, so a page ended twice gets no duration
     * the second time.
     */
    private val pageStartTimes = HashMap<String, Long>()

    /**
     * appId names the app (package, plus the company code when there is one) as the source of
     * every log. A new session starts here.
     */
    fun init(application: Application, appId: String, debug: Boolean, callback: (String) -> Unit) {
        this.application = application
        this.debug = debug
        this.callback = callback
        sessionId = UUID.randomUUID().toString()
        // A failed producer setup is only logged; track still builds every log and gives it to the
        // callback.
        try {
            LogProducerHelper.initProducer(application, ENDPOINT, PROJECT, LOG_STORE, "", "", appId)
            LogProducerHelper.addTag2("appId", appId)
        } catch (e: Exception) {
            Log.e(TAG, "log producer not ready", e)
        }
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId ?: ""
    }

    fun setUserId(userId: String?) {
        this.userId = userId ?: ""
    }

    fun setCompanyId(companyId: String?) {
        this.companyId = companyId ?: ""
    }

    /**
     * A page is shown: its referer is the page left before it, its params the page's arguments.
     */
    fun pageStart(arguments: Bundle?, page: String) {
        val now = System.currentTimeMillis()
        // currentPage changes only here, so logs after a pageEnd keep the last started page as
        // mPageId.
        currentPage = page
        // Starting a page again before it ends overwrites its start time.
        pageStartTimes[page] = now
        track(
            EventInfo(
                mEventId = page,
                mEventType = "pageStart",
                mReferer = lastPage,
                mSendTime = now.toString(),
                mTitle = page,
                mTriggerTime = now.toString(),
                mMillisecond = "",
                mLeaveTime = "",
                mType = "page",
                mUrl = page,
                mParams = paramsOf(arguments)
            )
        )
    }

    /**
     * A page is left: the log holds when it was shown, when it was left and the time between.
     */
    fun pageEnd(page: String) {
        val now = System.currentTimeMillis()
        // With no start time the trigger time is now and the duration is empty; a start of 1000
        // and now of 4500 give mMillisecond 3500.
        val start = pageStartTimes.remove(page)
        // The next pageStart names this page as its referer.
        lastPage = page
        track(
            EventInfo(
                mEventId = page,
                mEventType = "pageEnd",
                mReferer = null,
                mSendTime = now.toString(),
                mTitle = page,
                mTriggerTime = (start ?: now).toString(),
                mMillisecond = if (start == null) "" else (now - start).toString(),
                mLeaveTime = now.toString(),
                mType = "page",
                mUrl = page,
                mParams = ""
            )
        )
    }

    /**
     * A login with this phone number (or account).
     */
    fun trackLogin(phone: String?) {
        val now = System.currentTimeMillis()
        // The phone goes into the event value, and the page shown now goes into mUrl.
        track(
            EventInfo(
                mEventId = "login",
                mEventValue = phone ?: "",
                mEventType = "login",
                mReferer = null,
                mSendTime = now.toString(),
                mTitle = "login",
                mTriggerTime = now.toString(),
                mMillisecond = "",
                mLeaveTime = "",
                mType = "event",
                mUrl = currentPage,
                mParams = ""
            )
        )
    }

    /**
     * Nothing is logged before init.
     */
    private fun track(event: EventInfo) {
        val app = application ?: return
        val metrics = app.resources.displayMetrics
        // The screen size is read from the display metrics at each log.
        val base = BaseInfo(
            mDeviceId = deviceId,
            mPageId = currentPage,
            mPlatform = "android",
            mScreenHeight = metrics.heightPixels,
            mScreenWidth = metrics.widthPixels,
            mSessionId = sessionId,
            mUserId = userId,
            mCompanyId = companyId
        )
        // BaseInfo fields go in first, and the EventInfo fields are added after them.
        // JsonObject.add replaces a shared key, so the event's value wins. A default Gson leaves
        // null fields, such as a missing referer, out of the JSON.
        val payload = gson.toJsonTree(base).asJsonObject
        for ((key, value) in gson.toJsonTree(event).asJsonObject.entrySet()) {
            payload.add(key, value)
        }
        val json = payload.toString()
        if (debug) {
            Log.d(TAG, json)
        }
        try {
            LogProducerHelper.addJsonLog(json)
        } catch (e: Exception) {
            Log.e(TAG, "log not added", e)
        }
        // The callback gets the same JSON whether or not the producer accepted it.
        callback?.invoke(json)
    }

    @Suppress("DEPRECATION")
    private fun paramsOf(arguments: Bundle?): String {
        if (arguments == null) {
            return ""
        }
        val params = JsonObject()
        for (key in arguments.keySet()) {
            // Each value becomes a string through toString, and a null value becomes JSON null; a
            // Bundle holding id=5 gives {"id":"5"}.
            params.addProperty(key, arguments.get(key)?.toString())
        }
        return params.toString()
    }
}
