/*
 * Runs a synchronous verification-code request on the IO dispatcher and emits one Boolean. The
 * value is true only when the HTTP response succeeds and its body reports success. Exceptions
 * thrown by the request are caught after flowOn and become false.
 */
package com.lorvevia.ergedd.view.vlog.viewmodel

import com.lorvevia.ergedd.api.RetrofitUserAdapter
import com.lorvevia.ergedd.api.UserAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal fun sendCodeFlow(
    phone: String, ranStr: String, sign: String
): Flow<Boolean> {
    return flow {
        val response = RetrofitUserAdapter.getInstance().create(UserAPI::class.java)
            .requestVerifyCode(phone, ranStr, sign)
            .execute()
        if (response.isSuccessful) {
            // A null body counts as failure.
            if (response.body()?.isSuccess == true) {
                emit(true)
            } else {
                emit(false)
            }
        } else {
            // Always false here, because this branch runs only for unsuccessful responses.
            emit(response.isSuccessful)
        }
    }.flowOn(Dispatchers.IO).catch {
        emit(false)
    }
}

internal suspend fun sendCodeAndCollect(
    phone: String, ranStr: String, sign: String
) {
    // The emitted Boolean is discarded, so callers only suspend until the request finishes.
    sendCodeFlow(phone, ranStr, sign).collect {}
}
