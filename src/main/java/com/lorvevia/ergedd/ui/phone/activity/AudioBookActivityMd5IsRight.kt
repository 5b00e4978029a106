/*
 * Checks a file against the audio book model's expected zip checksum by hashing it with MD5 and
 * hex-encoding the digest.
 */
package com.lorvevia.ergedd.ui.phone.activity

import com.lorvevia.ergedd.util.HexUtil
import com.lorvevia.ergedd.util.Log
import com.lorvevia.ergedd.util.MD5Util
import java.io.File
import java.io.FileInputStream

suspend fun AudioBookActivity.md5IsRight(file: File): Boolean {
    return try {
        val s = HexUtil.encodeHexStr(MD5Util.md5(FileInputStream(file)))
        Log.i(TAG, "checkMD5 $s ${file.length()}")
        // The comparison ignores case, so uppercase and lowercase hex both match; any exception
        // returns false.
        audioBookModel.zip_md5.equals(s, true)
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
