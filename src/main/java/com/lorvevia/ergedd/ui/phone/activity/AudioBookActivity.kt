/*
 * onCreate reads the book from the intent and runs prepare on an IO coroutine. Its true or false
 * result comes back on the main thread as onBookReady or onBookFailed. onBookReady fills pictures
 * and sounds, which showPage pairs by base name. The single MediaPlayer in player moves the book
 * on through its completion callback, and a tap on the page does the same. The lifecycle methods
 * pause, resume and stop that player, and onDestroy cancels scope.
 */
package com.lorvevia.ergedd.ui.phone.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorvevia.ergedd.R
import com.lorvevia.ergedd.data.AudioBookModel
import com.lorvevia.ergedd.data.LocalDatabaseHelper
import com.lorvevia.ergedd.ui.base.UIBaseActivity
import com.lorvevia.ergedd.util.Log
import com.lorvevia.ergedd.util.StorageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The audio book screen of the study tab. The book comes as one zip (zip_url, zip_md5): it is downloaded,
 * checked (step one), unpacked into dirPath (step two) and stored, so a later visit with the same md5 skips
 * the download. The unpacked pages are then shown in name order, each picture with the sound of the same
 * name, one after the other.
 */
class AudioBookActivity : UIBaseActivity() {

    val TAG = "AudioBookActivity"

    lateinit var audioBookModel: AudioBookModel
    var player: MediaPlayer? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. The IO dispatcher keeps
     * database, network and file work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var pageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var loadingBar: ProgressBar
    private val pictures = ArrayList<File>()
    private val sounds = ArrayList<File>()
    /**
     * Stays -1 until a page is shown, so the first showPage(pageIndex + 1) asks for page 0.
     */
    var pageIndex = -1
        private set

    companion object {
        const val EXTRA_AUDIO_BOOK = "AUDIO_BOOK"
        const val DIRECTORY = "AudioBooks"

        @JvmStatic
        fun start(context: Context, model: AudioBookModel) {
            val intent = Intent(context, AudioBookActivity::class.java)
            // The model travels as a JSON string under EXTRA_AUDIO_BOOK, and onCreate parses it
            // back with GsonUtils.
            intent.putExtra(EXTRA_AUDIO_BOOK, GsonUtils.toJson(model))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_book)
        pageView = findViewById<ImageView>(R.id.audio_book_page)!!
        titleView = findViewById<TextView>(R.id.audio_book_title)!!
        loadingBar = findViewById<ProgressBar>(R.id.audio_book_loading)!!
        val model = intent.getStringExtra(EXTRA_AUDIO_BOOK)?.let { GsonUtils.fromJson(it, AudioBookModel::class.java) }
        // Without a readable model the screen shows the error and closes before audioBookModel is
        // set.
        if (model == null) {
            ToastUtils.showShort(R.string.e_book_error_title)
            finish()
            return
        }
        audioBookModel = model
        // Default folder: StorageUtils' AudioBooks directory plus the book id. prepare swaps in
        // the stored folder when it reuses an earlier copy.
        audioBookModel.dirPath = StorageUtils.getFileDirectory(this, DIRECTORY) + File.separator + audioBookModel.id
        titleView.text = audioBookModel.name
        // A tap skips to the next page whether or not its sound has finished.
        pageView.setOnClickListener { showPage(pageIndex + 1) }
        scope.launch {
            val ready = prepare()
            // prepare runs off the main thread, so the views are touched only after posting back.
            runOnUiThread { if (ready) onBookReady() else onBookFailed() }
        }
    }

    /**
     * A stored copy with the same md5 whose folder still exists is used as it is; otherwise the zip is
     * downloaded and goes through the steps.
     */
    suspend fun prepare(): Boolean {
        // A failed lookup is only printed, and the book is then downloaded again.
        try {
            val saved = LocalDatabaseHelper.getHelper().audioBookDAO.queryForId(audioBookModel.id)
            if (saved != null && saved.zip_md5 != null && saved.zip_md5 == audioBookModel.zip_md5
                && File(saved.dirPath ?: "").exists()) {
                audioBookModel.dirPath = saved.dirPath
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No url, a failed response or an exception gives no file and therefore a failed book.
        val zip = download() ?: return false
        return try {
            toStepTwo(toStepOne(zip))
        } catch (e: Exception) {
            Log.e(TAG, "audio book steps failed: $e")
            false
        } finally {
            // The zip is removed whether the steps succeed or throw, and only the unpacked folder
            // is kept.
            zip.delete()
        }
    }

    private fun download(): File? {
        val url = audioBookModel.zip_url
        if (url.isNullOrEmpty()) {
            return null
        }
        return try {
            val file = File(StorageUtils.getFileDirectory(this, DIRECTORY), "${audioBookModel.id}.zip")
            // This is a blocking call on the scope's IO thread. use closes the response, and the
            // return inside it leaves download with null.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    return null
                }
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            file
        } catch (e: Exception) {
            Log.e(TAG, "audio book download failed: $e")
            null
        }
    }

    /**
     * Step one: the downloaded zip must match zip_md5. A mismatch gives no file, so step two's cast fails.
     */
    suspend fun handleFile(file: File): File? {
        return if (md5IsRight(file)) file else null
    }

    /**
     * Step two: unpacks the zip into dirPath and stores the book.
     */
    suspend fun unZipFile(file: File): Boolean {
        // It returns before createOrUpdate, so a failed unpack leaves no new record for prepare to
        // reuse.
        if (!unzipComplete(file)) {
            return false
        }
        LocalDatabaseHelper.getHelper().audioBookDAO.createOrUpdate(audioBookModel)
        return true
    }

    private fun onBookReady() {
        // The result can arrive after the user has left, and a finishing screen is left alone.
        if (isFinishing) {
            return
        }
        loadingBar.visibility = View.GONE
        // Sorting by file name keeps the book's order. Files with other extensions are ignored,
        // and an unreadable folder gives an empty list.
        val files = File(audioBookModel.dirPath ?: "").listFiles()?.sortedBy { it.name } ?: emptyList()
        for (f in files) {
            val name = f.name.lowercase()
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                pictures.add(f)
            } else if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac")) {
                sounds.add(f)
            }
        }
        // A folder with neither pictures nor sounds counts as a failed book.
        if (pictures.isEmpty() && sounds.isEmpty()) {
            onBookFailed()
            return
        }
        showPage(0)
    }

    private fun onBookFailed() {
        if (isFinishing) {
            return
        }
        loadingBar.visibility = View.GONE
        ToastUtils.showShort(R.string.e_book_error_title)
        finish()
    }

    /**
     * Shows page [index] and plays its sound; when the sound ends the next page follows. Past the last
     * page the book is done and the player is released.
     */
    fun showPage(index: Int) {
        // Pages are the distinct base names of both lists, sorted. Example: 01.png, 01.mp3 and
        // 02.png give pages 01 and 02. Page 0 shows 01.png and plays 01.mp3, and its end opens
        // page 1. Page 1 has no sound, so it waits for a tap, and that tap asks for page 2, which
        // is past the end.
        val names = (pictures + sounds).map { it.nameWithoutExtension }.distinct().sorted()
        val count = names.size
        // The old sound is stopped before the range check, so asking for a page past the end ends
        // playback.
        runBlocking { stopAndClearPlayer() }
        if (index < 0 || index >= count) {
            return
        }
        pageIndex = index
        val picture = pictures.firstOrNull { it.nameWithoutExtension == names[index] }
        if (picture != null) {
            pageView.setImageBitmap(BitmapFactory.decodeFile(picture.absolutePath))
        }
        val sound = sounds.firstOrNull { it.nameWithoutExtension == names[index] }
        if (sound != null) {
            playSound(sound)
        }
    }

    private fun playSound(file: File) {
        try {
            val mp = MediaPlayer()
            // Stored before prepare so that the catch can release a player that failed part way
            // through setup.
            player = mp
            mp.setDataSource(file.absolutePath)
            // Chains the pages: each finished sound shows the next one.
            mp.setOnCompletionListener { showPage(pageIndex + 1) }
            mp.prepare()
            mp.start()
        } catch (e: Exception) {
            Log.e(TAG, "audio book sound failed: $e")
            player?.release()
            player = null
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // MediaPlayer throws in some states, such as after release, so errors here are only
            // printed.
            player?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Stops pending preparation work first, then stops the player before the screen goes.
        scope.cancel()
        runBlocking { stopAndClearPlayer() }
        super.onDestroy()
    }
}
