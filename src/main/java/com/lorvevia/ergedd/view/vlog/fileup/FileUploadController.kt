/*
 * Uploads one local file to Qiniu storage through a shared, lazily built UploadManager, forwarding
 * completion, progress and cancellation callbacks to a FileUpListener. fileUp checks the file,
 * builds a timestamped key under medias/uid, guesses a MIME type from the name, then starts the
 * upload.
 */
package com.lorvevia.ergedd.view.vlog.fileup

import com.lorvevia.ergedd.util.fileup.FileUpListener
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import java.net.URLConnection
import kotlin.LazyThreadSafetyMode

/**
 *  文件上传控制类
 */
class FileUploadController private constructor() {

    /**
     * Lazy singleton created under a lock, so concurrent first accesses share one instance.
     */
    companion object {
        @JvmStatic
        val instance: FileUploadController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileUploadController()
        }
    }

    private val configuration: Configuration by lazy {
        // Files are sent in 512 * 1024 = 524288 byte chunks.
        Configuration.Builder()
                .chunkSize(512 * 1024)
                .build()
    }

    private val uploadManager: UploadManager by lazy {
        UploadManager(configuration)
    }

    private fun fileUpLoad(file: File,
                           key: String,
                           token: String,
                           completionHandler: UpCompletionHandler,
                           options: UploadOptions) {
        uploadManager.put(file, key, token, completionHandler, options)
    }


    /**
     * Guesses from the path's file extension and returns null when the name maps to no known type.
     */
    private fun getFileMimeType(file: File): String? {
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(file.absolutePath)
    }

    fun fileUp(file: File, token: String, uid: String, listener: FileUpListener) {

        // Missing files, directories and blank names throw RuntimeException before any upload
        // starts.
        if (!file.exists()) {
            throw RuntimeException("not found file")
        }

        if (file.isDirectory) {
            throw  RuntimeException("this file is Directory")
        }

        val fileName = file.name

        if (fileName.isNullOrBlank()) {
            throw RuntimeException("file not name")
        }

        // The millisecond timestamp separates uploads of the same name made at different times,
        // e.g. uid 42 and a.mp4 give medias/42/<millis>_a.mp4.
        val fileKey = "medias/" + uid +
                "/" + System.currentTimeMillis() + "_" + fileName

        //执行七牛文件上传
        fileUpLoad(
                file,
                fileKey,
                token,
                UpCompletionHandler { key, info, response -> listener.complete(key, info, response) },
                UploadOptions(null, getFileMimeType(file), false,
                        UpProgressHandler { key, percent -> listener.progress(key, percent) },
                        UpCancellationSignal { listener.isCancelled() })
        )
    }
}
