/*
 * Stops and releases the activity's player, then sets it to null so the next call does nothing.
 */
package com.lorvevia.ergedd.ui.phone.activity

suspend fun AudioBookActivity.stopAndClearPlayer() {
    player?.stop()
    player?.release()
    player = null
}
