package com.lorvevia.ergedd.view.vlog

/**
 * Where a vlog entrance sits; value is the tab id the welfare rules list in support_tab.
 */
enum class VLogPosition(val value: Int) {
    // 宝宝看「精选」页
    BbkJ(1)
}
