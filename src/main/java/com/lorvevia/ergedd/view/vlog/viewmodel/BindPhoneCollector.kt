/*
 * Turns a bind-phone result pair into view-model updates, posting a first element of true to
 * bindSuccess and otherwise the second element to errorStr.
 */
package com.lorvevia.ergedd.view.vlog.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class BindPhoneCollector(private val viewModel: VlogBindPhoneViewModel) :
    FlowCollector<Pair<Boolean, String?>> {

    override suspend fun emit(result: Pair<Boolean, String?>) {
        if (result.first) {
            viewModel.bindSuccess.postValue(true)
        } else {
            // A failure with no message still posts, so errorStr can receive null.
            viewModel.errorStr.postValue(result.second)
        }
    }

}
