/*
 * Turns any failure into a single null emission, ignoring its cause.
 */
package com.lorvevia.ergedd.view.vlog

import com.lorvevia.ergedd.data.VipWelfareInfo

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<VipWelfareInfo?>.emitNullOnFailure(cause : Throwable) {
    emit(null)
}
