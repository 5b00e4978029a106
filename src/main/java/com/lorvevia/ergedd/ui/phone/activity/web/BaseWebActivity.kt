/*
 * Hosts a WebView page and sets it up in a fixed order in onCreate: intent extras are read, the
 * layout is inflated, the bars and views are set up, the WebView is configured, and then either a
 * URL or inline HTML is loaded. Subclasses change behaviour through the open hooks, such as
 * layout, cache mode, listener, bridge name, user agent and top-panel or close-button visibility.
 * The WebViewClient and WebChromeClient callbacks share loadError, startUrl and isInitPage to
 * drive the progress bar, error image, close button and back navigation. A global-layout listener
 * reports WebView size changes to the page's heightChange script function.
 */
package com.lorvevia.ergedd.ui.phone.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvevia.ergedd.AppConfig
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lorvevia.ergedd.R
import com.lorvevia.ergedd.ui.base.UIBaseActivity
import com.lorvevia.ergedd.util.Log
import com.lorvevia.ergedd.util.ToastUtils
import com.lorvevia.ergedd.util.Utility
import com.lorvevia.ergedd.view.vlog.listener.BaseWebJavaScript
import com.lorvevia.ergedd.view.vlog.listener.BaseWebListener
import com.orhanobut.hawk.Hawk
import java.io.File
import java.net.URL

open class BaseWebActivity : UIBaseActivity(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * readIntentExtras uses the KEY_ constants as intent extra names, and showClose matches
     * ALLOWED_HOSTS entries as substrings of the URL.
     */
    companion object {
        const val KEY_LAUNCH_URL = "LAUNCH_URL"
        const val KEY_PARAM_TITLE = "PARAM_TITLE"
        const val KEY_SOURCE = "source"
        const val KEY_CONTENT = "content"
        val ALLOWED_HOSTS: Array<String> = arrayOf("ergedd.com", "erge123.xyz")
    }

    /**
     * These lazy lookups only resolve after setContentView in onCreate. The properties using !!
     * throw if the layout from getLayoutId lacks that id, while the others may be null and are
     * accessed with ?.
     */
    val webView: WebView by lazy { findViewById<WebView>(R.id.webview)!! }
    val backButton by lazy { findViewById<ImageView>(R.id.back) }
    open val closeButton: ImageView by lazy { findViewById<ImageView>(R.id.web_close)!! }
    open val titleView: TextView by lazy { findViewById<TextView>(R.id.title)!! }
    val rightTextView by lazy { findViewById<TextView>(R.id.right_tv) }
    val shareButton by lazy { findViewById<ImageView>(R.id.shareBtn) }
    val topPanel by lazy { findViewById<RelativeLayout>(R.id.topPanel) }
    val errorImage by lazy { findViewById<View>(R.id.img_network_error_default) }
    val progressBar by lazy { findViewById<ProgressBar>(R.id.pbar_network_error_loading) }
    open var url: String? = null

    /**
     * loadContent sends these headers only when checkURL accepts the URL, and an empty map
     * otherwise. Nothing in this class adds entries.
     */
    val header = HashMap<String, String>()
    var source: String? = ""
    private var content: String? = null

    /**
     * Set by main-frame load errors, then read and cleared in onPageFinished.
     */
    private var loadError = false
    /**
     * Holds the first URL the WebView started loading; goBack leaves the activity when the page
     * returns to it.
     */
    private var startUrl: String? = null
    private var isInitPage = true
    /**
     * These hold the sizes last sent to the page, so onGlobalLayout calls the script only when one
     * of them changes.
     */
    private var lastHeight: Int = 0
    private var lastVisibleHeight = 0

    /**
     * Returning null means setupWebView adds no JavaScript interface.
     */
    open fun getWebListener(): BaseWebListener? {
        return null
    }

    /**
     * -1 is WebSettings.LOAD_DEFAULT.
     */
    open fun getCacheMode(): Int {
        return -1
    }

    /**
     * loadContent stores this result back into url, so an override replaces the URL from the
     * intent.
     */
    open fun initialUrl(): String? {
        return url
    }

    open fun getLayoutId(): Int {
        return R.layout.activity_base_web
    }

    open fun getJavascriptInterfaceName(): String {
        return "native"
    }

    open fun onPrepare() {
    }

    open fun createJavascriptBridge(context: Context, listener: BaseWebListener): BaseWebJavaScript {
        return BaseWebJavaScript(context, listener)
    }

    open fun useCustomUserAgent(): Boolean {
        return true
    }

    /**
     * Runs onPrepare after the layout and bars are set up and before setupViews.
     */
    fun preparePage() {
        onPrepare()
    }

    open fun onWebViewReady() {
    }

    open fun shouldHideTopPanel(): Boolean {
        return false
    }

    open fun setupImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .titleBar(topPanel)
            .transparentBar()
            .keyboardEnable(true)
            .navigationBarColor(R.color.black)
            .statusBarColor(R.color.white)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    /**
     * Sets RESULT_OK with an empty intent and finishes. Every leaving branch of goBack ends here.
     */
    open fun backResult() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun checkURL(url: String): Boolean {
        return try {
            val host = URL(url).host
            host == "ergedd.com" || host.endsWith(".ergedd.com")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs before setContentView, so it must not touch any of the lazy views.
     */
    open fun readIntentExtras() {
        url = intent.getStringExtra(KEY_LAUNCH_URL)
        source = intent.getStringExtra(KEY_SOURCE)
        content = intent.getStringExtra(KEY_CONTENT)
    }

    open fun setupViews() {
        topPanel?.visibility = if (shouldHideTopPanel()) View.GONE else View.VISIBLE
        backButton?.setOnClickListener(this)
        shareButton?.setOnClickListener(this)
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        webView?.let { wv ->
            wv.viewTreeObserver.addOnGlobalLayoutListener(this)
            wv.settings.javaScriptEnabled = true // 支持js
            wv.settings.cacheMode = getCacheMode()
            wv.settings.setRenderPriority(WebSettings.RenderPriority.HIGH) // 提高渲染优先级
            wv.settings.domStorageEnabled = true//设置开启DOM存储功能
            wv.settings.allowFileAccess = true
            wv.settings.allowUniversalAccessFromFileURLs = false
            wv.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            wv.settings.loadsImagesAutomatically = true
            wv.settings.mediaPlaybackRequiresUserGesture = false
            // Network images start blocked, and onPageFinished lifts the block once the page has
            // loaded.
            wv.settings.blockNetworkImage = true
            wv.settings.setGeolocationEnabled(true)
            wv.settings.loadWithOverviewMode = true
            wv.settings.useWideViewPort = true // 设置webview推荐使用的窗口
            wv.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 设置webview加载的页面的模式, 单列显示
            if (useCustomUserAgent()) {
                wv.settings.userAgentString = AppConfig.USER_AGENT
            }
            wv.requestFocus()

            // The bridge is added only when a listener exists, and it is exposed to page scripts
            // under getJavascriptInterfaceName.
            getWebListener()?.let {
                // 添加js交互接口类, 并起别名
                wv.addJavascriptInterface(createJavascriptBridge(this, it), getJavascriptInterfaceName())
            }

            wv.webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load every navigated link itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return false
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    hideProgress()
                    if (!wv.settings.loadsImagesAutomatically) {
                        wv.settings.loadsImagesAutomatically = true
                    }
                    wv.settings.blockNetworkImage = false
                    // Shows or hides the error image from the flag gathered during this load, then
                    // clears it so the next navigation starts unflagged.
                    showLoadError(loadError)
                    loadError = false
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // Any certificate error aborts the load.
                    handler.cancel()
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // The test is true when the request is null or targets the main frame, so
                    // failing sub-resources do not mark the page as failed.
                    if (request?.isForMainFrame != false) {
                        loadError = true
                    }
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    // Only the first page start is recorded, because isInitPage is never set back
                    // to true.
                    if (isInitPage) {
                        startUrl = url
                        isInitPage = false
                    }
                    // Close-button visibility is decided again for each navigation.
                    if (showClose(url)) {
                        closeButton.visibility = View.VISIBLE
                    } else {
                        closeButton.visibility = View.GONE
                    }
                    showProgress()
                }
            }
            wv.setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress == 100) {
                        hideProgress()
                    }
                }

                override fun onReceivedTitle(view: WebView, titleStr: String) {
                    super.onReceivedTitle(view, titleStr)
                    Log.d("title--->", titleStr)
                    if (titleStr.isNotEmpty()) {
                        //字符串中是否包含url，如果包含，就不设置title
                        if (view.url?.contains(titleStr) != true) {
                            titleView.setText(titleStr)
                        }
                    }
                }
            })

            wv.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                if (url.endsWith(".apk") && checkURL(url)) {
                    val filePath = Hawk.get<String?>(url);
                    if (filePath != null && filePath.isNotBlank() && File(filePath).exists()) {
                        Utility.installAPK(this, filePath)
                    } else {
                        Utility.downloadAndInstallApk(this, url, null)
                        ToastUtils.showShort("开始下载App")
                    }
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
            }
        }
    }

    open fun isAlwaysShowClose(): Boolean {
        return false
    }

    fun showClose(url: String): Boolean {
        if (isAlwaysShowClose()) {
            return true
        }
        for (s in ALLOWED_HOSTS) {
            if (url.contains(s)) {
                return false
            }
        }
        return true
    }

    open fun postPauseWebView() {
        // Queues WebViewUtils.pause on the WebView's message queue instead of calling it at once.
        webView?.post {
            WebViewUtils.pause(webView)
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. With history, being back on
     * startUrl leaves the activity and anything else steps back; without history it leaves.
     */
    open fun goBack() {
        runOnUiThread {
            webView?.let {
                if (it.canGoBack()) {
                    if (startUrl == it.url) {
                        backResult()
                    } else {
                        it.goBack()
                    }
                } else {
                    backResult()
                }
            } ?: run {
                backResult()
            }
        }
    }

    /**
     * A non-empty URL wins over inline content. Content is loaded as UTF-8 HTML with a null base
     * URL, and if both are empty nothing loads.
     */
    fun loadContent() {
        url = initialUrl()
        if (!TextUtils.isEmpty(url)) {
            url?.let { u ->
                webView?.loadUrl(u, if (checkURL(u)) header else HashMap<String, String>())
            }
        } else if (!TextUtils.isEmpty(content)) {
            content?.let {
                webView?.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
            }
        }
    }

    open fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    open fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Shows either the WebView or the error image, and stores the flag.
     */
    fun showLoadError(error: Boolean) {
        webView?.visibility = if (error) View.GONE else View.VISIBLE
        errorImage?.visibility = if (error) View.VISIBLE else View.GONE
        loadError = error
    }

    override fun onBackPressed() {
        goBack()
    }

    override fun onClick(v: View) {
        when (v) {
            backButton -> goBack()
            shareButton -> {

            }
        }
    }

    /**
     * The order matters. Extras are read before the views, the layout is inflated before any lazy
     * view is used, and the clients are installed before loadContent so the first onPageStarted
     * sets startUrl.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setContentView(getLayoutId())
        setupImmersionBar()
        preparePage()
        setupViews()
        setupWebView()
        onWebViewReady()
        loadContent()
    }

    /**
     * The height comes from the WebView's hit rect, and the visible height from the window's
     * visible frame. For example, a hit rect of 0 to 1800 with a keyboard shrinking the frame to 0
     * to 1000 loads javascript:heightChange(1800 , 1000).
     */
    override fun onGlobalLayout() {
        val rectHit = Rect()
        val rectVisible = Rect()
        webView?.getWindowVisibleDisplayFrame(rectVisible)
        webView?.getHitRect(rectHit)
        val height = rectHit.bottom - rectHit.top
        val visibleHeight = rectVisible.bottom - rectVisible.top
        if (height != lastHeight || lastVisibleHeight != visibleHeight) {
            lastHeight = height
            lastVisibleHeight = visibleHeight
            val heightJs = String.format("javascript:heightChange(%1\$d , %2\$d)", height, visibleHeight)
            //回调JS方法
            webView?.loadUrl(heightJs)
        }
    }

    /**
     * The back key is always consumed and routed through goBack.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Unlike showLoadError, this leaves loadError unchanged.
     */
    fun showErrorPage() {
        webView?.visibility = View.GONE
        errorImage?.visibility = View.VISIBLE
    }
}
