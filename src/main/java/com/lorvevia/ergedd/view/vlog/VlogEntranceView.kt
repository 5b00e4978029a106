package com.lorvevia.ergedd.view.vlog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorvevia.ergedd.R
import com.lorvevia.ergedd.data.VipWelfareInfo
import com.lorvevia.ergedd.ui.phone.activity.VlogWebActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Floating entrance to the vlog H5 page. Its image, link and background audio come from the
 * welfare entry of type "6", which also says on which tabs it shows. Closing it hides it for this
 * position until the app restarts.
 */
class VlogEntranceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var h5Path: String? = null
    var audioPath: String? = null
    var position: VLogPosition? = null

    private val imageView: ImageView
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private var animator: ObjectAnimator? = null

    init {
        View.inflate(context, R.layout.view_vlog_entrance, this)
        imageView = findViewById<ImageView>(R.id.vlog_entrance_image)!!
        visibility = View.GONE
        imageView.setOnClickListener {
            val url = h5Path
            if (!url.isNullOrBlank()) {
                VlogWebActivity.launchWithAudio(context, url, audioPath)
            }
        }
        findViewById<View>(R.id.vlog_entrance_close)?.setOnClickListener {
            position?.let { VLogStatus.putStatus(it.value) }
            visibility = View.GONE
        }
    }

    /**
     * Fetches the welfare entry on an IO thread and applies it on the main thread.
     */
    fun getGameInfo() {
        if (position?.let { VLogStatus.isHide(it.value) } == true) {
            visibility = View.GONE
            return
        }
        job?.cancel()
        job = scope.launch {
            var result: VipWelfareInfo? = null
            flow<VipWelfareInfo?> { emitGameInfo(this@VlogEntranceView) }
                    .catch { emitNullOnFailure(it) }
                    .collect { result = it }
            val info = result
            post { runBlocking { GameInfoCollector(this@VlogEntranceView).emit(info) } }
        }
    }

    /**
     * Loads the entrance image; gameShow is true when the entry exists but not for this tab,
     * which leaves the view hidden.
     */
    fun chooseDisplay(imageUrl: String, gameShow: Boolean) {
        if (gameShow) {
            return
        }
        Glide.with(context).load(imageUrl).into(imageView)
        startAnim()
    }

    fun onResume() {
        if (visibility == View.VISIBLE) {
            startAnim()
        }
    }

    fun onPause() {
        animator?.cancel()
        animator = null
    }

    private fun startAnim() {
        if (animator != null) {
            return
        }
        animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -12f, 0f).apply {
            setDuration(1500)
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
        onPause()
    }
}
