/*
 * Adds VIP-page bridge methods that turn H5 arguments into typed objects and hand them on only
 * when the listener is a VipWebListener.
 */
package com.lorvevia.ergedd.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.lorvevia.ergedd.data.ActivityInfo
import com.lorvevia.ergedd.data.CarouseBannerData
import com.lorvevia.ergedd.ui.phone.activity.web.VipWebListener

/**
 * Desc: webview H5 跟 客户端交互的js
 */
class VipWebJavaScript(context: Context, listener: BaseWebListener? = null) :
    BaseWebJavaScript(context, listener) {

    // 开通VIP
    @JavascriptInterface
    fun openVip(json: String) {
        // The try block also covers the listener call, so an exception thrown inside openVip is
        // printed rather than passed back to the page.
        try {
            listener?.let { l ->
                val jsonData = parseJsonObjData(json, ActivityInfo.PriceContent::class.java)
                if (jsonData != null && l is VipWebListener) {
                    l.openVip(jsonData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // banner点击
    @JavascriptInterface
    fun onBannerClick(json: String) {
        try {
            listener?.let { l ->
                val jsonData = parseJsonObjData(json, CarouseBannerData.PromotionBean::class.java)
                if (jsonData != null && l is VipWebListener) {
                    l.onBannerClick(jsonData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 权益说明点击
    @JavascriptInterface
    fun onEquityClick(index: Int) {
        // The index is passed through as given, and no range is enforced here.
        listener?.let { l ->
            if (l is VipWebListener) {
                l.onEquityClick(index)
            }
        }
    }

    // 其他操作点击
    @JavascriptInterface
    fun onOtherAction(type: Int) {
        listener?.let { l ->
            if (l is VipWebListener) {
                l.onOtherAction(type)
            }
        }
    }

}
