/*
 * Shows a promoted app's splash image for four seconds, then opens MainActivity, passing the app's
 * download details only if the user tapped the image. The countdown starts in onResume and is
 * cancelled in onPause, so each return to the foreground restarts the full four seconds. The
 * promotion list is requested only while the network is connected. After a failed request or
 * parse, the screen stays as laid out until the timer fires. Both the timer and a tap end in
 * jumpToMain, which reads the download fields that the tap sets.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.AppPromotionInfo;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.model.AppModel;
import com.lorvevia.ergedd.model.AppPromotionModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.util.AppInitializer;
import com.lorvevia.ergedd.util.AppUtil;

import java.util.List;

public class PhoneAppPromotionActivity extends BaseActivity {
    /**
     * Total countdown length in milliseconds; the 500 ms tick interval used in startCountdown does
     * nothing because onTick is empty.
     */
    private final long delayMillis = 4000; // 展示广告的闪屏，显示4秒钟
    private CountDownTimer timer;
    private ImageView splashImage;

    /**
     * These fields are set only by a tap on the splash image; downloadType stays 0 otherwise, and
     * jumpToMain then passes no bundle.
     */
    private int downloadType;
    private String appKey;
    private String downloadLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalnoren_main);
        splashImage = (ImageView) findViewById(R.id.iv_open);

        requestPromotion();
    }

    /**
     * 获取Splash页面的应用
     */
    private void requestPromotion() {
        if (AppUtil.isNetworkConnected(mContext)) {
            // The error callback is empty, so a failed request leaves only the timer to move on.
            ServerApi.getBootAppPromotionList(new Response.Listener<String>() {
                @Override
                public void onResponse(String data) {
                    showSplash(data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    private void showSplash(String data) {
        try {
            AppPromotionModel model = JsonParser.parse(data, AppPromotionModel.class);
            if (model != null) {
                // promotion is read before the list check, and its isRandom flag goes to filterApp
                // together with the filter parameter.
                AppPromotionModel.Promotion promotion = model.getRecord().getPromotion();
                List<AppModel> list = model.getRecord().getList();
                if (list != null && list.size() > 0) {
                    list = AppPromotionModel.filterApp(list, 2, 1, AppUtil.getFilterParam(mContext),
                            promotion.isRandom());
                }

                if (list != null && list.size() > 0) {
                    // Only the first app left after filtering is used, because the loop breaks
                    // once it is wired up.
                    for (final AppModel app : list) {
                        final String key = app.getApp_key();
                        final String name = app.getApp_name();
                        String imgUrl = app.getPhone_splash_image_url();
                        // Both callbacks return false, so Glide still sets the image into
                        // splashImage; the show is tracked only once the image is ready, so a
                        // failed load tracks nothing.
                        Glide.with(mContext).load(imgUrl).centerCrop().listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                AppInitializer.trackShow(mContext, key, name, AppPromotionInfo.PROMOTION_SOURCE_BOOT_SPLASH, null);
                                return false;
                            }
                        }).into(splashImage);
                        // The tap copies the app's download type, key and link into fields before
                        // calling jumpToMain, which builds its bundle from them.
                        splashImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                downloadType = app.getDownload_type();
                                appKey = key;
                                downloadLink = app.getDownload_link();
                                AppInitializer.trackClick(mContext, key, name, AppPromotionInfo.PROMOTION_SOURCE_BOOT_SPLASH, null);
                                jumpToMain();
                            }
                        });
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure or null in the model is printed, and the promotion is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash can only be left by the timer or by a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelCountdown();
    }

    private void startCountdown() {
        // Each call makes a new timer that runs the full delay from the start.
        timer = new CountDownTimer(delayMillis, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                jumpToMain();
            }
        };
        timer.start();
    }

    private void jumpToMain() {
        Bundle bundle = null;
        // With downloadType 0 the bundle stays null; a tap on an app with download type 1 sends
        // type 1, plus appkey and link when those are non-empty.
        if (downloadType != 0) {
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putInt("type", downloadType);
            if (!TextUtils.isEmpty(appKey)) {
                bundle.putString("appkey", appKey);
            }
            if (!TextUtils.isEmpty(downloadLink)) {
                bundle.putString("link", downloadLink);
            }
        }

        MainActivity.startMainWithBundle(mContext, bundle);
        // Finishing leads to onPause, which cancels the countdown started in onResume.
        finish();
    }

    private void cancelCountdown() {
        // The timer is set to null after cancelling, so a later call does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
