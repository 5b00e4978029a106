/*
 * Hosts the phone home screen, where a bottom radio group switches among video, audio and profile
 * fragments that share one container, and the chosen tab is saved as the last tab when the
 * activity stops or exits. Creation runs in a fixed order: pad for the status bar, bind views,
 * build the fragments and pick the starting tab, then attach the tab listener, so choosing the
 * first tab does not trigger the listener. On Wi-Fi, a bar offering to resume the newest saved
 * video playlist appears for five seconds. A quick second back press finishes the activity,
 * uploads pending play, stay and distribution reports, and ends the process once uploads and
 * background work allow.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoPlayHistoryInfo;
import com.lorvevia.ergedd.event.ActionEvent;
import com.lorvevia.ergedd.event.ShowProfileEvent;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.helper.SoundOnlyManager;
import com.lorvevia.ergedd.manager.CacheTaskManager;
import com.lorvevia.ergedd.manager.PlayerManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.model.StayDuration;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.fragment.BVideoCollectionFragment;
import com.lorvevia.ergedd.ui.phone.fragment.NewAudioFragment;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import app.audio.PlayerLauncher;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.KeepAliveChecker;
import com.lorvevia.ergedd.util.PreferenceStore;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.util.UpgradeDialogHelper;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be registered on the default EventBus between onCreate and onDestroy so onEventMainThread
 * receives ShowProfileEvent.
 */
public class BMainActivity extends BaseActivity {

    /**
     * Created once in initFragments and compared by identity in switchFragment to work out which
     * tab is showing.
     */
    private UIBaseFragment videoFragment, profileFragment, audioFragment;
    /**
     * Tab index set by switchFragment: 0 video, 1 audio, 2 profile; the same scale AppPreferences
     * stores as the last tab.
     */
    private int currentTab;
    /**
     * Inflated only by showHistoryBar; historyText and histroyCloseButton stay null until then, so
     * hideHistoryBar depends on that call having run first.
     */
    private ViewStub historyStub;
    private RadioGroup rg_tab;
    private TextView historyText;
    private ImageView histroyCloseButton;
    /**
     * Holds the pending auto-hide countdown for the history bar, or null when none is running.
     */
    private CountDownTimer hideTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, BMainActivity.class);

        // With CLEAR_TOP, activities above an existing instance of this screen are removed from
        // the task, so callers return to the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void onEventMainThread(ShowProfileEvent event){
        // Shows the profile page and checks its radio button so the tab strip matches the page on
        // screen.
        switchFragment(profileFragment, videoFragment, audioFragment);
        rg_tab.check(R.id.btn_phone_main_profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; it pads the window's content container, which exists before
        // the layout is set.
        applyStatusBarPadding();
        setContentView(R.layout.activity_phone_main);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // Every fragment field is still null at this point in a new instance, so the null
            // checks in detachFragments skip all three.
            detachFragments();
        }
        bindViews();
        initFragments();
        // Attached after initFragments, so the rg_tab.check calls made while picking the first tab
        // do not reach this listener, and switchFragment is called directly there.
        setupTabListener();

        if(AppUtil.isWifiConnected(context)){
            // The upgrade prompt is offered only on Wi-Fi.
            UpgradeDialogHelper.show(context, false, "发现新版本,是否开始升级？");
        }
        handleIntentParams(getIntent());
        Bundle bundle= getIntent().getExtras();
        if(bundle!=null)
            AppUtil.handleExtras(context,bundle);
        // Player and sound setup come last, after the tabs and intent extras are handled;
        // SoundPlayer.release in onDestroy pairs with this init.
        PlayerManager.getInstance().init();;
        SoundPlayer.init();

    }

    private void applyStatusBarPadding() {
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        // Reads the platform's own status bar height resource by name; the top padding then keeps
        // content below the status bar that the two layout flags let the window draw under.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int pad = getResources().getDimensionPixelSize(statusBarHeightId);
        group.setPadding(0, pad, 0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void bindViews() {
        rg_tab = (RadioGroup) findViewById(R.id.rgroup_main_phone_tab);
        historyStub = (ViewStub) findViewById(R.id.play_history);
    }

    private void initFragments() {
        audioFragment = new NewAudioFragment();
        videoFragment = new BVideoCollectionFragment();
        profileFragment = new ProfileFragment();
        // Needs all three fragments built first, because switchFragment adds and hides the two
        // tabs not chosen.
        selectInitialTab();
        if(AppUtil.isWifiConnected(context)){
            // History lookup and the resume bar also run only on Wi-Fi.
            restorePlayHistory();
        }
    }

    private void selectInitialTab() {
        // Starts from the tab saved by onStop or exitOrUploadReports; a tabName extra overrides
        // it.
        int tab = AppPreferences.getInstance(context).getLastTab();
        String tName = getIntent().getStringExtra("tabName");
        // Only "video", "audio" and "mine" map to 0, 1 and 2; any other name leaves the stored tab
        // unchanged, and these strings match what getTabName returns.
        if (!TextUtils.isEmpty(tName)) {
            if ("video".equals(tName)) {
                tab = 0;
            }
            if ("audio".equals(tName)) {
                tab = 1;
            }
            if ("mine".equals(tName)) {
                tab = 2;
            }
        }

        // A stored value outside 0 to 2 matches none of these branches, so no fragment is shown
        // until a tab is tapped.
        if (tab == 0) {
            rg_tab.check(R.id.btn_phone_main_video);
            switchFragment(videoFragment, audioFragment, profileFragment);
        }

        if (tab == 1) {
            rg_tab.check(R.id.btn_phone_main_audio);
            switchFragment(audioFragment, videoFragment, profileFragment);
        }

        if (tab == 2) {
            rg_tab.check(R.id.btn_phone_main_profile);
            switchFragment(profileFragment, audioFragment, videoFragment);
        }
    }

    private void setupTabListener() {
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_phone_main_video:
                        // The video fragment's onResume is called directly before the switch; the
                        // other two tabs do not get this call.
                        videoFragment.onResume();
                        switchFragment(videoFragment, audioFragment, profileFragment);
                        SoundPlayer.play(R.raw.action);
                        break;
                    case R.id.btn_phone_main_audio:
                        switchFragment(audioFragment, videoFragment, profileFragment);
                        SoundPlayer.play(R.raw.action);
                        break;
                    case R.id.btn_phone_main_profile:
                        switchFragment(profileFragment, videoFragment, audioFragment);
                        SoundPlayer.play(R.raw.action);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Makes sure all three fragments are in the container, hides the two others and shows current
     * in one transaction, then records which tab is active and logs the tab view.
     */
    private void switchFragment(UIBaseFragment current, UIBaseFragment other1, UIBaseFragment other2) {
        try {
            System.gc();
        } catch (Exception e) {
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added only if not already present, so calling this again for any tab never
        // adds a duplicate.
        if (!other1.isAdded()) {
            transaction.add(R.id.rlayout_main_phone_container, other1);
        }
        transaction.hide(other1);

        if (!other2.isAdded()) {
            transaction.add(R.id.rlayout_main_phone_container, other2);
        }
        transaction.hide(other2);
        if (!current.isAdded()) {
            transaction.add(R.id.rlayout_main_phone_container, current);
        }
        transaction.show(current);
        // Called before commit, while the transaction is still only scheduled, so the fragment's
        // own state may not yet reflect being shown.
        current.onTabShown();
        transaction.commit();
        // Broadcast on every tab change through the default bus.
        EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCEL",-1, "VIDEO_AND_AUDIO"));

        // Identity comparison with the fields from initFragments; for example, passing
        // audioFragment sets currentTab to 1 and logs the listen-tab name.
        if (current == videoFragment) {
            currentTab = 0;
            EventCounter.record(context, "PHONE_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.baby_song_watch));
            EventTracker.track("video.home", "view");

            // The same click is counted again under a separate key when the user counts as new.
            if (AppUtil.isNewUser()) {
                EventCounter.record(context, "PHONE_NEWUSER_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.baby_song_watch));
            }
        }

        if (current == audioFragment) {
            currentTab = 1;
            EventCounter.record(context, "PHONE_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.baby_song_listen));
            EventTracker.track("audio.home", "view");

            if (AppUtil.isNewUser()) {
                EventCounter.record(context, "PHONE_NEWUSER_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.baby_song_listen));
            }
        }

        if (current == profileFragment) {
            currentTab = 2;
            EventCounter.record(context, "PHONE_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.mine));
            EventTracker.track("mine", "view");

            if (AppUtil.isNewUser()) {
                EventCounter.record(context, "PHONE_NEWUSER_BOTTOM_TAB_CLICK_COUNTS", "BOTTOM_TAB_NAME", getResources().getString(R.string.mine));
            }
        }
    }

    //恢复播放记录
    private void restorePlayHistory() {
        List<VideoPlayHistoryInfo> list = null;
        try {
            // Sorted by saveTime descending, so the first row is the most recently saved playback.
            list = LocalDatabaseHelper.getHelper().getVideoPlayHistoryDAO().queryBuilder().orderBy("saveTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns quietly when the query failed and left list null, or when there is no history.
        if (list != null && list.isEmpty() == false) {
            String jsonData;
            int playindex;
            String playlistname;
            try {
                VideoPlayHistoryInfo videoinfo = list.get(0);//取最新的一条记录
                jsonData = videoinfo.getPlaylistInformation();
                playindex = videoinfo.getPlayIndex();
                playlistname = videoinfo.getPlaylistName();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The stored JSON may hold either a plain list of VideoModel or a serialized Album, so
            // the list form is tried first; any exception thrown here, parsing or not, moves on to
            // the album form, and if that also throws the method returns with no bar.
            try {
                showHistoryBar(playindex, JsonParser.parseList(jsonData, VideoModel.class), playlistname);
                return;
            } catch (Exception e) {
            }
            try {
                showAlbumHistory(playindex, AlbumJsonSerializer.fromJson(jsonData, Album.class), playlistname);
                return;
            } catch (Exception e2) {
                return;
            }
        }
    }

    private void showAlbumHistory(int playindex, Album album, String src) {
        // Reuses the video list bar with the album's own video models.
        showHistoryBar(playindex,album.getVideoModels(),src);
    }

    private void showHistoryBar(final int playindex, final List<VideoModel> list,final String src) {
        // Inflating replaces the stub with the bar layout; the views below can only be found after
        // this.
        historyStub.inflate();
        ((RelativeLayout.LayoutParams)historyStub.getLayoutParams()).topMargin = AppUtil.dp2px(this,90);
        historyText = (TextView) findViewById(R.id.tv_play_history);
        histroyCloseButton = (ImageView) findViewById(R.id.iv_play_history_close);
        // The item at playindex is read directly, so playindex must be a valid index into list.
        historyText.append(list.get(playindex).getName());
        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistoryBar();
                // Starts playback from a copy of the list at the saved index, with the playlist
                // name passed as src.
                PlayerLauncher.playVideoListWindow(context, new ArrayList<>(list), 0, true, playindex, src, 7);
            }
        });
        histroyCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHistoryBar();
            }
        });
        // Clearing any earlier timer first ensures only one countdown can hide the bar.
        cancelHideTimer();//取消原来计时器
        startHideTimer();//开始新的计时
    }


    /**
     * Detaches whichever of the three fragments exist in one transaction; commitAllowingStateLoss
     * lets it run from onDestroy after state may already have been saved.
     */
    private void detachFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (audioFragment != null) {
            transaction.detach(audioFragment);
        }

        if (videoFragment != null) {
            transaction.detach(videoFragment);
        }
        if (profileFragment != null) {
            transaction.detach(profileFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called from the resume click, the close button and the timer; it turns off clicks as well as
     * hiding, so taps cannot reach the hidden bar.
     */
    private void hideHistoryBar() {
        historyText.setClickable(false);
        historyText.setLongClickable(false);
        historyText.setVisibility(View.GONE);
        histroyCloseButton.setClickable(false);
        histroyCloseButton.setLongClickable(false);
        histroyCloseButton.setVisibility(View.GONE);
        historyStub.setVisibility(View.GONE);
    }

    private void handleIntentParams(Intent intent) {
        try {
            // The extra is cast to String; an extra of any other type throws ClassCastException,
            // which the catch below absorbs.
            String serData = (String) intent.getSerializableExtra("PARAM_DATA");
            if (!TextUtils.isEmpty(serData)) {
                AppUtil.handleParamData(context, serData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startHideTimer(){
        // Five seconds in total; the one-second ticks do nothing, so only onFinish matters.
        hideTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.e("TAG","finish");
                hideHistoryBar();

            }
        };
        hideTimer.start();
    }

    private void cancelHideTimer(){
        if(hideTimer!=null){
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the same PARAM_DATA extra as onCreate when this running instance is given a new
        // intent.
        handleIntentParams(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        try {
            System.gc();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Saving here lets the next onCreate restore the same tab through selectInitialTab.
        AppPreferences.getInstance(context).setLastTab(currentTab);
        super.onStop();
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press more than two seconds after the last one only records its time and shows a hint;
        // for example, presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
        // exits.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            AppUtil.showToast(context, getString(R.string.exit_hint), Toast.LENGTH_SHORT);
        } else {
            exitOrUploadReports();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the fragments, the hide timer and the sound player along with the bus
        // registration.
        detachFragments();
        cancelHideTimer();
        SoundPlayer.release();
        super.onDestroy();
    }

    @Override
    public String getTabName() {
        String tabName;
        // Maps the checked radio button to the names selectInitialTab accepts; any other id falls
        // back to the base class name.
        switch (rg_tab.getCheckedRadioButtonId()) {
            case R.id.btn_phone_main_video:
                tabName = "video";
                break;
            case R.id.btn_phone_main_audio:
                tabName = "audio";
                break;
            case R.id.btn_phone_main_profile:
                tabName = "mine";
                break;
            default:
                tabName = super.getTabName();
                break;
        }

        return tabName;
    }


    private void exitOrUploadReports() {
        // Records an exit flag and the current tab before anything else, so both survive however
        // the process ends below.
        AppPreferences.getInstance(context).setExitFlag(12);
        AppPreferences.getInstance(context).setLastTab(currentTab);

        SoundOnlyManager mgr = SoundOnlyManager.getInstance();
        // Clears the current audio first if playback is not stopped, then releases the manager.
        if (!mgr.isStopped()) {
            mgr.setAudio((AudioModel) null);
        }
        mgr.release();
        // The activity finishes at once; the upload callbacks below keep running afterwards and
        // end the process through checkPendingTasks or System.exit.
        finish();

        /**
         * 播放统计日志
         */

        boolean isJobDone = false;
        List videoPlayEffReportInfo = AppPreferences.getInstance(this).getVideoPlayReports();
        // Reports that fail the check are cleared without upload, and exit goes straight to
        // checkPendingTasks.
        if (!PlayReport.checkReports(videoPlayEffReportInfo)) {
            AppPreferences.getInstance(getApplication()).clearVideoPlayReports();
            checkPendingTasks();
        } else {
            // On success the video reports are cleared; on a Volley error the whole process exits
            // at once, stopping any other upload still running.
            if (videoPlayEffReportInfo != null && videoPlayEffReportInfo.size() > 0) {
                isJobDone = true;
                ServerApi.uploadPlayRecord(videoPlayEffReportInfo,
                        this::clearCacheAndDelayCheck,
                        BMainActivity::forceExit);

            }
            // Audio reports follow the same pattern, clearing their own store on success and
            // exiting at once on error.
            List audioPlayEffReportInfo = AppPreferences.getInstance(this).getAudioPlayReports();
            if (audioPlayEffReportInfo != null && audioPlayEffReportInfo.size() > 0) {
                isJobDone = true;
                ServerApi.uploadPlayRecordAudio(audioPlayEffReportInfo,
                        this::clearDataAndDelayCheck,
                        BMainActivity::forceExitDirect);
            }


            List<StayDuration> stayDurationsList = AppPreferences.getInstance(this).getStayDurations();
            if (stayDurationsList != null && stayDurationsList.size() > 0) {
                isJobDone = true;
                List<StayDuration> stayData = new ArrayList<>();
                List<DistriutionEfficiency> distrubution = new ArrayList<>();
                // Entries with source home_item are cleared and sent as stay-duration data; every
                // other entry adds its distribution record to a separate batch.
                for (StayDuration stayDuration : stayDurationsList) {
                    if ("home_item".equals(stayDuration.getSource())) {
                        stayDuration.clear();
                        stayData.add(stayDuration);
                    } else {
                        distrubution.add(stayDuration.getDistriutionEfficiency());
                    }
                }

                if (stayData.size() > 0) {
                    RetrofitAdapter.getInstance().
                            create(VideoAPI.class)
                            .uploadStayDurationReport
                                    (PreferenceStore.getInstance().getString(PreferenceStore.KEY_REPORT_ID), AlbumJsonSerializer.toJson(stayData))
                            .enqueue(new BaseApiListener<Void>() {

                                @Override
                                protected void onApiSuccess(Void data) {
                                    // A successful stay upload sets the stay flag to true, then
                                    // checks for exit one second later.
                                    AppPreferences.getInstance(AppContext.getInstance()).setStayDurationFlag(true);
                                    new Handler().postDelayed(this::checkExitConditions, 1000);
                                }

                                void checkExitConditions() {
                                    checkPendingTasks();
                                }

                                @Override
                                protected void onApiFailure(ApiErrorMessage errorMessage) {
                                    // Any failure of the stay upload exits the process straight
                                    // away.
                                    System.exit(0);
                                }

                            });
                }

                if (distrubution.size() > 0) {
                    RetrofitAdapter.getInstance().
                            create(VideoAPI.class)
                            .uploadStat(
                                    AlbumJsonSerializer.toJson(distrubution))
                            .enqueue(new BaseApiListener<Void>() {
                                @Override
                                protected void onApiSuccess(Void data) {
                                    AppPreferences.getInstance(AppContext.getInstance()).setStayDurationFlag(false);
                                    new Handler().postDelayed(this::checkExitConditions, 1000);
                                }

                                void checkExitConditions() {
                                    checkPendingTasks();
                                }

                                @Override
                                protected void onApiFailure(ApiErrorMessage errorMessage) {
                                    // On failure the stay flag is reset only while a Wi-Fi or
                                    // mobile connection exists; with no network it is left as it
                                    // was, and no exit check runs from this callback.
                                    if (AppUtil.isWifiConnected(AppContext.getInstance()) || AppUtil.isMobileConnected(AppContext.getInstance())) {
                                        AppPreferences.getInstance(AppContext.getInstance()).setStayDurationFlag(false);
                                    }
                                }
                            });
                }
            }

            List<DistriutionEfficiency> distriutionEfficiencies = AppPreferences.getInstance(this).getDistributionEfficiencies();
            // Needs at least two stored records; the last one is removed before the upload, and
            // only the rest are sent.
            if (distriutionEfficiencies != null && distriutionEfficiencies.size() > 1) {
                isJobDone = true;

                final DistriutionEfficiency distriutionEfficiency = distriutionEfficiencies.remove(distriutionEfficiencies.size() - 1);

                Log.e("####", AlbumJsonSerializer.toJson(distriutionEfficiencies));
                RetrofitAdapter.getInstance().create(VideoAPI.class)
                        .uploadStat(AlbumJsonSerializer.toJson(distriutionEfficiencies))
                        .enqueue(new BaseApiListener<Void>() {
                            @Override
                            protected void onApiSuccess(Void data) {
                                // After a good upload, the removed record's id is saved as the
                                // last distribution id.
                                AppPreferences.getInstance(AppContext.getInstance()).saveLastDistributionId(distriutionEfficiency.getId());
                                new Handler().postDelayed(this::checkExitConditions, 1000);
                            }

                            void checkExitConditions() {
                                checkPendingTasks();
                            }

                            @Override
                            protected void onApiFailure(ApiErrorMessage errorMessage) {
                                // As with the stay batch, the flag is reset only when a connection
                                // exists, and no exit check runs from this callback.
                                if (AppUtil.isWifiConnected(AppContext.getInstance()) || AppUtil.isMobileConnected(AppContext.getInstance())) {
                                    AppPreferences.getInstance(AppContext.getInstance()).setDistributionFlag(false);
                                }
                            }
                        });
            }

            // When no upload was started and nothing asks to keep the process alive, exit checking
            // runs now; otherwise it is left to the upload callbacks.
            if (!KeepAliveChecker.shouldKeepAlive() && isJobDone == false) {
                checkPendingTasks();
            }
        }

    }

    /**
     * Success handler for the video upload: clears the stored video reports and, one second later,
     * decides whether to end the process.
     */
    private void clearCacheAndDelayCheck(String reason) {
        AppPreferences.getInstance(AppContext.getInstance()).clearVideoPlayReports();
        new Handler().postDelayed(this::scheduleExitCheck, 1000);
    }

    final void scheduleExitCheck() {
        checkPendingTasks();
    }

    /**
     * Error handler for the video upload; it ends the process without checking for cache downloads
     * or background audio.
     */
    static void forceExit(com.android.volley.VolleyError volleyError) {
        System.exit(0);
    }



    /**
     * Success handler for the audio upload, mirroring the video one but clearing the audio
     * reports.
     */
    private void clearDataAndDelayCheck(String reason) {
        AppPreferences.getInstance(AppContext.getInstance()).clearAudioPlayReports();
        new Handler().postDelayed(this::runExitCheck, 1000);
    }

    final void runExitCheck() {
        checkPendingTasks();
    }


    private static void forceExitDirect(com.android.volley.VolleyError volleyError) {
        System.exit(0);
    }


    /**
     * Keeps the process alive while unfinished cache tasks remain on Wi-Fi, or while background
     * audio is enabled and its service is running; in every other case it calls System.exit.
     */
    final void checkPendingTasks() {
        if (AppUtil.isWifiConnected(AppContext.getInstance()) && CacheTaskManager.getInstance().isAllFinished() == false) {
            Log.e("####", "有未完成的缓存任务,继续下载");
        } else {
            if (PreferenceStore.getInstance().getBoolean(PreferenceStore.KEY_AUDIO_BACKGROUND) && AppUtil.isAudioServiceRunning()) {
                Log.e("####", "音频Service Running");
            } else {
                Log.e("####", "关闭App");
                System.exit(0);
            }
        }
    }
}
