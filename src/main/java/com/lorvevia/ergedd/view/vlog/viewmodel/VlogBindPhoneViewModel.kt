/*
 * Builds the signed parameters for the two phone requests on a background coroutine scope and
 * reports each outcome through live data. Emissions of the code request go to codeSent, and the
 * binding's (success, message) pairs go to a BindPhoneCollector given this view model. The scope
 * lives as long as the view model, and cancelling it in onCleared also stops requests still
 * running.
 */
package com.lorvevia.ergedd.view.vlog.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorvevia.ergedd.api.RetrofitUserAdapter
import com.lorvevia.ergedd.api.UserAPI
import com.lorvevia.ergedd.util.Utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import java.util.TreeMap

/**
 * Sends the verify code and binds the phone number of the logged-in user. Results are posted to
 * the live data, so the requests may finish on any thread.
 */
class VlogBindPhoneViewModel : ViewModel() {

    val bindSuccess = MutableLiveData<Boolean>()
    val errorStr = MutableLiveData<String?>()
    val codeSent = MutableLiveData<Boolean>()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the other requests.
     * Dispatchers.IO lets the blocking execute() calls run off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendCode(context: Context, phone: String) {
        scope.launch {
            val rand = Utility.getRandomParam()
            // The TreeMap keeps the keys in sorted order when getSignString reads them. Each
            // request draws a fresh rand_str that is both signed and sent.
            val params: TreeMap<String, Any> = TreeMap()
            params["mobile"] = phone
            params["rand_str"] = rand
            val sign = Utility.getSignString(context, params)
            sendCodeFlow(phone, rand, sign).collect { codeSent.postValue(it) }
        }
    }

    fun bindPhone(context: Context, phone: String, code: String) {
        scope.launch {
            val rand = Utility.getRandomParam()
            val params: TreeMap<String, Any> = TreeMap()
            params["mobile"] = phone
            params["verify"] = code
            params["rand_str"] = rand
            val sign = Utility.getSignString(context, params)
            bindPhoneFlow(phone, code, rand, sign).collect(BindPhoneCollector(this@VlogBindPhoneViewModel))
        }
    }

    /**
     * Emits (true, null) when the server bound the number, else (false, its message).
     */
    private fun bindPhoneFlow(phone: String, code: String, rand: String, sign: String): Flow<Pair<Boolean, String?>> {
        return flow {
            val response = RetrofitUserAdapter.getInstance().create(UserAPI::class.java)
                .bindPhone(phone, code, rand, sign)
                .execute()
            val body = response.body()
            // HTTP 200 with isSuccess false gives (false, server message). A non-2xx answer has no
            // parsed Retrofit body and gives (false, null).
            if (response.isSuccessful && body?.isSuccess == true) {
                emit(Pair(true, null))
            } else {
                emit(Pair(false, body?.getMessage()))
            }
        }.catch {
            // A thrown network or parsing error becomes (false, its message) instead of ending the
            // coroutine with an exception.
            emit(Pair(false, it.message))
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
