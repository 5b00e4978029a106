/*
 * Extracts a zip into the model's directory and reports success by whether that directory exists
 * afterwards.
 */
package com.lorvevia.ergedd.ui.phone.activity

import com.lorvevia.ergedd.util.Zip4jUtil
import java.io.File

suspend fun AudioBookActivity.unzipComplete(file: File): Boolean {
    return try {
        val absolutePath = file.absolutePath
        Zip4jUtil.uncompressZip4j(absolutePath, audioBookModel.dirPath, null)
        return File(audioBookModel.dirPath ?: "").exists()
    } catch (e: Exception) {
        // Any failure during extraction returns false instead of being thrown.
        false
    }

}
