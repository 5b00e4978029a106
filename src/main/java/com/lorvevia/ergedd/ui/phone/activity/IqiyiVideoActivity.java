/*
 * Plays one video in a WebView: the video id comes in as an intent extra, the play info is fetched
 * through the API, and the first section's URL is loaded. Requests carry a header map that starts
 * with an api-key and a device-key and also collects any headers the play info returns. checkURL
 * decides whether a URL gets that full map. After each page finishes loading, the play info's
 * JavaScript, if any, is run in the page. Link clicks go back through the same header choice, and
 * downloads are handed to another app through a view intent.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.PlayInfoHeaderInfo;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;

import java.net.URL;
import java.util.HashMap;

import v1.AppContextHolder;

public class IqiyiVideoActivity extends UIBaseActivity {

    /**
     * Intent extra key shared by start and onCreate.
     */
    public static final String VIDEO_ID_EXTRA = "PARAM_VIDEO_ID";

    public int videoId;

    private WebView webView;

    private PlayInfo playInfo;

    /**
     * Headers for loads on the app's own hosts. onCreate seeds them with api-key and device-key,
     * and requestPlayInfo adds the play info's headers, so the map is complete only after that
     * call succeeds.
     */
    private HashMap<String, String> headers = new HashMap<>();

    public static void start(Context context, int videoId) {
        Intent intent = new Intent(context, IqiyiVideoActivity.class);
        // A context that is not an Activity has no task to launch into, so the intent needs the
        // new-task flag.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(VIDEO_ID_EXTRA, videoId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The view is detached before it is destroyed so it leaves the hierarchy first. webView
        // stays null if onCreate returned early for a missing id.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_iqiyi_video);
        // A missing extra yields -1, so a launch without an id closes the screen at once.
        videoId = getIntent().getIntExtra(VIDEO_ID_EXTRA, -1);
        if (videoId < 0) {
            finish();
            return;
        }
        headers.put("api-key", ChannelUtil.getAPIKEY());
        headers.put("device-key", DeviceUtils.getDeviceId(this));
        webView = (WebView) findViewById(R.id.WebView);
        findViewById(R.id.Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.destroy();
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Web database storage goes under the app's private directory named database.
        String cacheDirPath = getApplication().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setDomStorageEnabled(true);
        configureWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including pages reached by link clicks. Until
                // the API answers, playInfo is null and nothing is injected.
                if (playInfo != null && !TextUtils.isEmpty(playInfo.getJavascript())) {
                    webView.loadUrl("javascript:" + playInfo.getJavascript());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only send the API headers to the app's own hosts
                view.loadUrl(url, checkURL(url) ? headers : new HashMap<>());
                // Returning true tells the WebView the load was handled here, because it has
                // already been restarted with the chosen headers.
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
           @Override
           public void onDownloadStart(String url, String userAgent,
                                       String contentDisposition, String mimetype,
                                       long contentLength) {
              // Downloads are not fetched in the WebView; the URL is passed to whichever app
              // handles viewing it.
              Uri uri = Uri.parse(url);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
           }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // The fetch starts after the WebView client is set, so the first page load already goes
        // through the onPageFinished injection.
        requestPlayInfo();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Only hides the detached view here; destroy is called in onBackPressed and in the
            // back button handler.
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void configureWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
    }

    private boolean checkURL(String URL) {
        try {
            URL url = new URL(URL);
            String host = url.getHost();
            return host.equals("ergedd.com") || host.endsWith(".ergedd.com");
        } catch (Exception ignored) {
            return false;
        }
    }

    private void requestPlayInfo() {
        RetrofitAdapter.getInstance().create(VideoAPI.class).getIqiyiPlayInfo(videoId).enqueue(new BaseApiListener<PlayInfo>() {
            @Override
            public void onApiSuccess(PlayInfo playInfo) {
                // Play info with no sections closes the screen, since there is nothing to load.
                if (playInfo != null && playInfo.getSections() != null && playInfo.getSections().length > 0) {
                    IqiyiVideoActivity.this.playInfo = playInfo;
                    HashMap<String, String> playInfoHeaders = new HashMap<>();
                    if (playInfo.getHeaders() != null) {
                        for (PlayInfoHeaderInfo headerInfo : playInfo.getHeaders()) {
                            // Each header goes into both maps. The shared map keeps it for later
                            // loads on the app's hosts, and the local map carries only the
                            // server's headers to a foreign host.
                            headers.put(headerInfo.getKey(), headerInfo.getValue());
                            playInfoHeaders.put(headerInfo.getKey(), headerInfo.getValue());
                        }
                    }
                    String sectionUrl = playInfo.getSections()[0].getUrl();
                    webView.loadUrl(sectionUrl, checkURL(sectionUrl) ? headers : playInfoHeaders);
                } else {
                    finish();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // Only an error with a non-empty message shows a toast and closes the screen;
                // otherwise the screen stays open.
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
                    Toast.makeText(AppContextHolder.getAppContext(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
