/*
 * Exposes native methods to H5 pages in a WebView through @JavascriptInterface and passes each
 * call on to an optional BaseWebListener or to the statistics and tracking utilities. Calls made
 * while no listener is set do nothing. String arguments from JavaScript are parsed with the
 * helpers at the bottom of the class, and subclasses add page-specific methods that narrow the
 * listener to their own type.
 */
package com.lorvevia.ergedd.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.lorvevia.ergedd.statistics.StaticsEventUtil
import com.lorvevia.ergedd.util.TrackUtil

import org.json.JSONObject

open class BaseWebJavaScript(context: Context, val listener: BaseWebListener? = null) {

    // 关闭「webview」页面
    @JavascriptInterface
    fun onBack() {
        listener?.onBack()
    }

    // 登录（login，function）
    @JavascriptInterface
    fun login() {
        listener?.login()
    }

    // 初始化（initialize，function）
    @JavascriptInterface
    fun initialize() {
        listener?.initialize()
    }

    /**
     * 发送统计事件
     */
    @JavascriptInterface
    open fun report(jsonObj: String) {
        try {
            val jsonObject = parseJson(jsonObj)
            jsonObject?.let { json ->
                val eventKey = json.optString("eventName")
                val eventData = json.optString("data") // 事件参数
                if (eventKey.isNullOrBlank().not()) {
                    StaticsEventUtil.statisCommonTdEvent(eventKey, eventData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送 TD 数据采集
     */
    @JavascriptInterface
    open fun reportTD(eventName: String) {
        if (eventName.isNullOrBlank().not()) {
            TrackUtil.trackEvent(eventName)
        }
    }

    /**
     * 初始化：把消息id和H5传来的数据交给监听器
     */
    @JavascriptInterface
    open fun initialize(jsonObj: String) {
        // For {"messageId":"7","data":{"a":1}} the listener receives "7" and the text {"a":1};
        // when data is absent it receives an empty string.
        val pair = parseMessageId(jsonObj)
        listener?.initialize(pair.first, pair.second?.toString() ?: "")
    }

    /**
     * 登录：把消息id和H5传来的数据交给监听器
     */
    @JavascriptInterface
    open fun login(jsonObj: String) {
        val pair = parseMessageId(jsonObj)
        listener?.login(pair.first, pair.second?.toString() ?: "")
    }

    /**
     * Returns null for blank input or for text that JSONObject cannot parse, printing the
     * exception instead of throwing.
     */
    open fun parseJson(json: String): JSONObject? {
        try {
            if (json.isNotBlank()) {
                val jsonObject = JSONObject(json)
                return jsonObject
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Deserializes into classOfT with a new Gson instance; blank input or a Gson failure yields
     * null.
     */
    open fun <T> parseJsonObjData(json: String, classOfT: Class<T>): T? {
        try {
            if (json.isNotBlank()) {
                val gson = Gson()
                return gson.fromJson(json, classOfT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 解析H5传入的参数，
    // 参数说明：messageId: 识别消息，原样传回给H5
    // data: H5传过来的参数，原样传回给H5
    open fun parseMessageId(json: String): Pair<String, JSONObject?> {
        val jsonObject = JSONObject(json)
        val strMessageId = jsonObject.optString("messageId") // 识别消息，原样传回给h5
        // optJSONObject returns null when data is missing or is not an object, and callers turn
        // that null into an empty string.
        val objData = jsonObject.optJSONObject("data") // h5给的data数据，原样传回给h5
        return strMessageId to objData
    }

}
