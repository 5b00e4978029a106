/*
 * Requests the welfare entry for the current user type and emits it, or null. The user type and
 * random string are signed through a sorted TreeMap, and getWelfare then runs synchronously via
 * execute, blocking the collecting thread.
 */
package com.lorvevia.ergedd.view.vlog

import com.blankj.utilcode.util.LogUtils
import com.lorvevia.ergedd.api.RetrofitUserAdapter
import com.lorvevia.ergedd.api.UserAPI
import com.lorvevia.ergedd.data.VipWelfareInfo
import com.lorvevia.ergedd.util.Utility

import app.statistics.AppConfig2

import kotlinx.coroutines.flow.FlowCollector

import java.util.TreeMap

suspend fun FlowCollector<VipWelfareInfo?>.emitGameInfo(view: VlogEntranceView) {
    val rand = Utility.getRandomParam()
    val params: TreeMap<String, Any> = TreeMap()
    params["user_type"] = AppConfig2.USER_TYPE
    params["rand_str"] = rand
    val sign = Utility.getSignString(view.context, params)
    val api = RetrofitUserAdapter.getInstance().create(
            UserAPI::class.java
    ).getWelfare(AppConfig2.USER_TYPE, "ergedd_vlog_android", rand, sign).execute()
    LogUtils.d("vlogEntrance", "response : " + api.body())
    // Data is emitted only for a successful HTTP reply whose body reports isSuccess with non-null
    // data; every other reply emits null.
    if (api.isSuccessful && api.body()?.isSuccess == true && api.body()?.data != null) {
        val data = api.body()?.data
        if (data == null) {
            emit(null)
            return
        }
        emit(data)
        return
    }
    emit(null)
}
