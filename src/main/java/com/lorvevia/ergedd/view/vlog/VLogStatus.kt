/*
 * Process-wide map marking integer keys hidden; unmarked keys read as null, not false.
 */
package com.lorvevia.ergedd.view.vlog

object VLogStatus {

    var status = mutableMapOf<Int, Boolean>()

    fun isHide(close: Int) = status[close]

    fun putStatus(close: Int) {
        status[close] = true
    }
}
