/*
 * Keeps only emitted welfare entries whose type is "6" and applies them to a VlogEntranceView. The
 * entry's rules set its h5Path and audioPath and decide its visibility from the dot-separated
 * support_tab list, then the image URL goes to chooseDisplay. Null or differently typed values
 * change nothing on the view.
 */
package com.lorvevia.ergedd.view.vlog

import android.view.View

import com.lorvevia.ergedd.data.VipWelfareInfo

import kotlinx.coroutines.flow.FlowCollector

// Applies a welfare entry of type "6" to the entrance view.
internal class GameInfoCollector(
        private val view: VlogEntranceView
) : FlowCollector<VipWelfareInfo?> {
    override suspend fun emit(value: VipWelfareInfo?) {
        val data: VipWelfareInfo? = value?.takeIf { !it.type.isNullOrBlank() && it.type == "6" }
        data?.let {
            var gameShow = false
            val rules = it.rules
            rules?.let {
                view.h5Path = it.click_url
                view.audioPath = it.background_audio_url
                // For "1.3" this gives ["1", "3"]; a null support_tab hides the view.
                val tabId = it.support_tab?.split(".")
                if (tabId.isNullOrEmpty()) {
                    view.visibility = View.GONE
                } else view.position?.let { position ->
                    if (tabId.contains(position.value.toString())) {
                        gameShow = false
                        view.visibility = View.VISIBLE
                    } else {
                        gameShow = true
                        view.visibility = View.GONE
                    }
                }
            }
            // gameShow is true only when a known position is missing from the tab list.
            it.image_url?.let { imageUrl -> view.chooseDisplay(imageUrl, gameShow) }
        }
    }
}
