/*
 * Confirms a granted course and shows its video album or audio playlist together with an expiry
 * date. The screen runs as a small state machine. Each step sets the next state and calls
 * advanceState again: show loading, read and check the extras, request the item by type, then
 * render. The asynchronous request resumes the machine from its callback. That callback also works
 * out the expiry date from the server time plus the granted days, and after rendering the item is
 * saved together with that expiry and a success event is logged.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;
import com.lorvevia.ergedd.view.SendCourseView;
import com.lorvevia.ergedd.view.navigation.AbsNavigationBar;
import com.lorvevia.ergedd.view.navigation.NavigationBar;

import java.util.Date;

public class SendCourseSuccessActivity extends UIBaseActivity implements View.OnClickListener {

    /**
     * Keys written by start and read back in readIntentExtras.
     */
    public static final String EXTRA_ALBUM_TYPE = "ALBUM_TYPE";
    public static final String EXTRA_ALBUM_ID = "ALBUM_ID";
    public static final String EXTRA_ALBUM_VALIDITY = "ALBUM_VALIDITY";

    /**
     * These values choose the request, the renderer and the type recorded when the item is saved.
     * Any other album type sends no request.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;

    public int albumType;
    public String albumId;
    /**
     * Number of days added to the server time to get validityDate, which is formatted as
     * yyyy-MM-dd. For example, 30 days from the server time gives the date 30 days later.
     */
    public int validityDays;
    public String validityDate;

    public SendCourseView courseView;

    public Album album;
    public AudioPlaylistModel playlist;

    /**
     * The steps dispatched by advanceState, in the order the flow normally visits them.
     */
    public final int STATE_START = 1;
    public final int STATE_PARSE = 2;
    public final int STATE_FETCH = 3;
    public final int STATE_RENDER = 4;
    public final int STATE_FINISH = 5;
    public int state = STATE_START;

    /**
     * Missing extras read back as -1 for the integers, and readIntentExtras closes the screen on
     * -1 or an empty id.
     */
    public static void start(Context context, int albumType, String albumId, int validityDays) {
        Intent starter = new Intent(context, SendCourseSuccessActivity.class);
        starter.putExtra(EXTRA_ALBUM_TYPE, albumType);
        starter.putExtra(EXTRA_ALBUM_ID, albumId);
        starter.putExtra(EXTRA_ALBUM_VALIDITY, validityDays);
        context.startActivity(starter);
    }

    public final void logPurchaseClick() {
        StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.get.success.click.purchased", null);
    }

    /**
     * Resets the state to the start, tells the user loading failed and closes the screen.
     */
    public final void showErrorAndFinish() {
        state = STATE_START;
        ToastUtils.showShort("获取数据出错!");
        finish();
    }

    /**
     * On success it keeps the playlist, stamps it with validityDate and moves the machine to
     * rendering. A null model or a failed call closes the screen.
     */
    public final void requestAudioPlaylist() {
        RetrofitAdapter.getInstance().create(AudioAPI.class).playlist(albumId).enqueue(new BaseApiListener<AudioPlaylistModel>() {
            @Override
            public void onApiSuccess(AudioPlaylistModel playlistModel) {
                if (playlistModel == null) {
                    showErrorAndFinish();
                    return;
                }

                playlist = playlistModel;
                state = STATE_RENDER;

                playlist.setValidity(validityDate);
                advanceState();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showErrorAndFinish();
            }

            // Works out the expiry date from the response's server time. onApiSuccess copies
            // whatever validityDate holds when it runs, and that is null if this has not been
            // called yet.
            @Override
            public void responseData(Date time) {
                Date date = TimeUtils.plusDate(time, validityDays);
                validityDate = TimeUtils.format(date, "yyyy-MM-dd");
            }
        });
    }

    public final void logSuccess() {
        StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.get.success", null);
    }

    /**
     * Does the same job as requestAudioPlaylist for a video album, using the album-info endpoint.
     */
    public final void requestAlbumInfo() {
        RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumInfo(albumId).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showErrorAndFinish();
            }

            @Override
            public void responseData(Date time) {
                Date date = TimeUtils.plusDate(time, validityDays);
                validityDate = TimeUtils.format(date, "yyyy-MM-dd");
            }

            @Override
            public void onApiSuccess(Album result) {
                if (result == null) {
                    showErrorAndFinish();
                    return;
                }

                album = result;
                state = STATE_RENDER;

                album.setValidity(validityDate);
                advanceState();
            }
        });
    }

    public final void requestByType() {
        switch (albumType) {
            case TYPE_AUDIO:
                requestAudioPlaylist();
                break;
            case TYPE_VIDEO:
                requestAlbumInfo();
                break;
        }
    }

    /**
     * The state is still STATE_START here, so advanceState begins with the loading step.
     */
    public final void startFlow() {
        advanceState();
    }

    /**
     * When any extra is missing the screen finishes and returns, leaving the state at STATE_PARSE,
     * so no request is made.
     */
    public final void readIntentExtras() {
        albumType = getIntent().getIntExtra(EXTRA_ALBUM_TYPE, -1);
        albumId = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        validityDays = getIntent().getIntExtra(EXTRA_ALBUM_VALIDITY, -1);

        if (albumType == -1 || TextUtils.isEmpty(albumId) || validityDays == -1) {
            finish();
            return;
        }

        state = STATE_FETCH;

        advanceState();
    }

    public final void initTitleBar() {
        FrameLayout layout = findViewById(R.id.top_title_layout);
        // The navigation bar is built with the application context rather than this activity.
        AbsNavigationBar navigationBar = new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, layout)
                .setText(R.id.topbar_title, getString(R.string.send_course_success_title))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create();

        ImageView backIcon = (ImageView) navigationBar.findViewById(R.id.topbar_left_action_image);
        LinearLayout linearLayout = (LinearLayout) navigationBar.findViewById(R.id.top_bar);

        // Pushes the title bar down by the status bar height so it sits below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        linearLayout.setLayoutParams(layoutParams);

        backIcon.setImageResource(R.drawable.pink_finish_icon);

        courseView = findViewById(R.id.goods_info_layout);

        TextView btn = findViewById(R.id.see_buy);
        btn.setOnClickListener(this);
    }

    /**
     * Stores whichever item was loaded under its album type through ValidityAlbumUtil, then logs
     * the success event.
     */
    public final void saveValidityInfo() {
        ValidityAlbumInfo info = new ValidityAlbumInfo();

        switch (albumType) {
            case TYPE_VIDEO:
                info.setVideoAlbum(album);
                info.setType(TYPE_VIDEO);
                break;
            case TYPE_AUDIO:
                info.setAudioAlbum(playlist);
                info.setType(TYPE_AUDIO);
                break;
        }

        ValidityAlbumUtil.setAlbumInfo(info);

        logSuccess();
    }

    /**
     * Sets STATE_FINISH and saves directly instead of going back through advanceState.
     */
    public final void renderContent() {
        courseView.hideLoading();
        switch (albumType) {
            case TYPE_VIDEO:
                courseView.setVideoInfo(album);
                break;
            case TYPE_AUDIO:
                courseView.setAudioInfo(playlist);
                break;
        }

        state = STATE_FINISH;
        saveValidityInfo();
    }

    /**
     * First step: shows the loading view and moves on to reading the extras.
     */
    public final void showLoadingState() {
        courseView.showLoading();
        state = STATE_PARSE;

        advanceState();
    }

    /**
     * The START and PARSE steps advance straight back into this method. The FETCH step returns,
     * and the request callback sets RENDER and calls here again. The FINISH case saves too, but
     * renderContent already saves without coming back here.
     */
    public final void advanceState() {
        switch (state) {
            case STATE_START:
                showLoadingState();
                break;
            case STATE_PARSE:
                readIntentExtras();
                break;
            case STATE_FETCH:
                requestByType();
                break;
            case STATE_RENDER:
                renderContent();
                break;
            case STATE_FINISH:
                saveValidityInfo();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_course_success_layout);
        // keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this).keyboardEnable(true).init();
        initTitleBar();
        startFlow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.see_buy) {
            // 跳转已购课程列表
            PurchasedAlbumListActivity.start(this);
            logPurchaseClick();
        }
    }
}
