/*
 * Adds lottery-page bridge methods on top of the base JavaScript interface, forwarding most of
 * them to a LotteryWebListener or straight to TrackUtil and StaticsEventUtil. Methods that use a
 * safe cast are silently ignored when the listener is of another type.
 */
package com.lorvevia.ergedd.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.lorvevia.ergedd.statistics.StaticsEventUtil
import com.lorvevia.ergedd.ui.phone.activity.web.LotteryWebListener
import com.lorvevia.ergedd.util.TrackUtil

class LotteryWebJavaScript(context: Context, listener: BaseWebListener? = null) :
    BaseWebJavaScript(context, listener) {

    // 开通VIP
    @JavascriptInterface
    fun buyVip(jsonObj: String) {
        // Expects a JSON payload with messageId and data; any non-null listener must be a
        // LotteryWebListener here, because this cast is not checked.
        val pair = parseMessageId(jsonObj)
        if (listener != null) {
            (listener as LotteryWebListener).buyVip(pair.first, pair.second?.toString() ?: "")
        }
    }

    // 埋点
    @JavascriptInterface
    fun tdDataH5(eventName: String?, eventParams: String?) {
        // Unlike reportTD in the base class, the name is passed on without a blank check.
        TrackUtil.trackEvent(eventName, eventParams)
    }

    @JavascriptInterface
    fun dmDataH5(data: String, type: String) {
        (listener as? LotteryWebListener)?.dmDataH5(data, type)
    }

    //展示按钮
    @JavascriptInterface
    fun showButtonH5(data: String, type: Boolean) {
        (listener as? LotteryWebListener)?.showButtonH5(data, type)
    }

    //标题展示
    @JavascriptInterface
    fun setTitleH5(data: String?) {
        (listener as? LotteryWebListener)?.setTitleH5(data)
    }

    // 埋点
    @JavascriptInterface
    fun reportTd(jsonObj: String?) {
        TrackUtil.trackEvent(jsonObj)
    }

    /**
     * 发送统计事件
     */
    @JavascriptInterface
    fun reportWarehouseAll(eventKey: String?, eventData: String?) {
        // Takes the key and data as separate arguments instead of the JSON form that report
        // parses, and does not check for a blank key.
        StaticsEventUtil.statisCommonTdEvent(eventKey, eventData)
    }

    @JavascriptInterface
    fun onResult() {
        (listener as? LotteryWebListener)?.onResult()
    }

    //复制
    @JavascriptInterface
    fun toCopy(data: String?) {
        (listener as? LotteryWebListener)?.toCopy(data)
    }

    @JavascriptInterface
    fun webPopCaclute(messageId: String) {
        // Despite the parameter name, the argument is the whole JSON payload and is split into
        // messageId and data as in buyVip.
        val pair = parseMessageId(messageId)
        if (listener != null) {
            (listener as LotteryWebListener).webPopCaclute(pair.first, pair.second?.toString() ?: "")
        }
    }
}
