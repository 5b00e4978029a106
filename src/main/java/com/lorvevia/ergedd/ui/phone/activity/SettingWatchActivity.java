/*
 * Settings screen for playback rules: sleep mode with get-up and sleep times, eye protection, a
 * rest interval and a shield-list count badge. onCreate inflates the layout, then findViews fills
 * the public view fields, restoreState shows saved values, and bindListeners attaches the click
 * handlers. That order matters because the later steps dereference the fields findViews sets. Most
 * handlers write the new choice to AppSettings, update a text view and report tracking events. The
 * time pickers are ZZListDialogs built from parallel label and value lists whose values are
 * millisecond strings.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.event.ShieldCountEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ZZListDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

import app.shield.BlockListManager;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * The view fields and trackPage are public because RestDurationListener reads restTextView and
 * trackPage from outside this class.
 */
public class SettingWatchActivity extends UIBaseActivity {

    /**
     * Badge showing the shield album count, hidden whenever the count is zero.
     */
    public TextView shieldTextView;

    public ToggleButton eyeModeSwitch;
    public View shieldContainer;

    public View getUpSettingView;
    public View sleepSettingView;

    public ToggleButton sleepToggle;
    public View timeContainer;
    public TextView sleepTimeValue;
    public TextView getUpTimeValue;
    public TextView restTextView;
    public View restSettingView;

    /**
     * Page name passed to TrackUtil.trackEvent by the time pickers here and by
     * RestDurationListener.
     */
    public String trackPage = "setting";

    /**
     * Builds five rest options whose labels and values share indexes. RestDurationListener looks
     * up labels by the clicked position for tracking, so both lists must keep the same order.
     * Values are milliseconds, for example 15L * 60 * 1000 = 900000, with the L suffix keeping the
     * math in long.
     */
    private void showRestDialog(View view) {
        List labels = new ArrayList();
        List values = new ArrayList();
        labels.add("不休息");
        labels.add("15分钟");
        labels.add("30分钟");
        labels.add("45分钟");
        labels.add("60分钟");
        values.add(String.valueOf(0L));
        values.add(String.valueOf(15L * 60 * 1000));
        values.add(String.valueOf(30L * 60 * 1000));
        values.add(String.valueOf(45L * 60 * 1000));
        values.add(String.valueOf(60L * 60 * 1000));
        RestDurationListener restDurationListener = new RestDurationListener(this, labels);
        new ZZListDialog(mActivity, "选择休息频率", labels, values, restDurationListener).show();
    }

    /**
     * Login success path from openShieldPage: opens the shield page and reloads the count, which
     * loadShieldCount skips while the user status check fails.
     */
    private void onLoginSucceeded(int code, User user) {
        ShieldAlbumActivity.start(this);
        loadShieldCount();
    }

    /**
     * Any failed login ends in a short failure toast.
     */
    public static void onLoginFailed(int code, String message) {
        ToastUtils.showShort("登录失败。");
    }

    /**
     * Attaches every click handler and shows the stored sleep and get-up times. It must run after
     * findViews, since each field it touches is null until then.
     */
    public final void bindListeners() {
        shieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticsEventUtil.statisCommonTdEvent("shield_setting_btn_click", null);
                openShieldPage();
            }
        });

        sleepToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is flipped by hand from its current state. Turning sleep mode off
                // hides the time pickers and reports 0; turning it on shows them and reports 1.
                if (sleepToggle.getToggleOn()) {
                    sleepToggle.toggleOff();
                    AppSettings.getInstance(mActivity).setSleepModeEnabled(false);
                    timeContainer.setVisibility(View.GONE);
                    StaticsEventUtil.statisCommonTdEvent("playSetting.periodTime.click", String.valueOf(0));
                } else {
                    sleepToggle.toggleOn();
                    AppSettings.getInstance(mActivity).setSleepModeEnabled(true);
                    timeContainer.setVisibility(View.VISIBLE);
                    StaticsEventUtil.statisCommonTdEvent("playSetting.periodTime.click", String.valueOf(1));
                }
            }
        });

        eyeModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same manual flip as the sleep toggle, handing the work to closeEyeMode or
                // openEyeMode and reporting 0 or 1.
                if (eyeModeSwitch.getToggleOn()) {
                    eyeModeSwitch.toggleOff();
                    closeEyeMode();
                    StaticsEventUtil.statisCommonTdEvent("playSetting.protectEye", String.valueOf(0));
                } else {
                    eyeModeSwitch.toggleOn();
                    openEyeMode();
                    StaticsEventUtil.statisCommonTdEvent("playSetting.protectEye", String.valueOf(1));
                }
            }
        });

        getUpSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List labels = new ArrayList();
                List values = new ArrayList();
                labels.add("06:00");
                labels.add("06:30");
                labels.add("07:00");
                labels.add("07:30");
                labels.add("08:00");
                labels.add("08:30");
                labels.add("09:00");
                // values are milliseconds since midnight
                values.add(String.valueOf(6 * 60 * 60 * 1000));
                // For example, 06:30 is 6 * 3600000 + 30 * 60000 = 23400000. Int math is enough
                // because the largest value, 09:00, is 32400000.
                values.add(String.valueOf(6 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(7 * 60 * 60 * 1000));
                values.add(String.valueOf(7 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(8 * 60 * 60 * 1000));
                values.add(String.valueOf(8 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(9 * 60 * 60 * 1000));

                ZZListDialog.DialogOnItemClickLister dlgOnItemClickListener = new ZZListDialog.DialogOnItemClickLister() {
                    @Override
                    public void onClick(int position, String getupTimeStr) {
                        // The value string is parsed back to a long and formatted once for the
                        // toast, tracking and text view. The raw milliseconds are what AppSettings
                        // stores.
                        long getupTime = Long.valueOf(getupTimeStr);
                        String getupTimeFormat = Utility.ConvertLongTimeToString(getupTime);
                        ToastUtils.show(mActivity, "起床时间已更新: " + getupTimeFormat, Toast.LENGTH_SHORT);

                        TrackUtil.trackEvent(trackPage, "time.getup", getupTimeFormat, 1L);

                        getUpTimeValue.setText(getupTimeFormat);
                        AppSettings.getInstance(mActivity).setGetUpTime(getupTime);

                        StaticsEventUtil.statisCommonTdEvent("playSetting.periodTime.getuptime", getupTimeFormat);
                    }
                };
                new ZZListDialog(mActivity, "选择起床时间", labels, values, dlgOnItemClickListener).show();
            }
        });

        sleepSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List labels = new ArrayList();
                List values = new ArrayList();
                labels.add("20:00");
                labels.add("20:30");
                labels.add("21:00");
                labels.add("21:30");
                labels.add("22:00");
                labels.add("22:30");
                labels.add("23:00");
                labels.add("23:30");
                labels.add("24:00");
                // Milliseconds since midnight, matched to the labels by index; for example, 20:00
                // is 20 * 3600000 = 72000000.
                values.add(String.valueOf(20 * 60 * 60 * 1000));
                values.add(String.valueOf(20 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(21 * 60 * 60 * 1000));
                values.add(String.valueOf(21 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(22 * 60 * 60 * 1000));
                values.add(String.valueOf(22 * 60 * 60 * 1000 + 30 * 60 * 1000));
                values.add(String.valueOf(23 * 60 * 60 * 1000));
                values.add(String.valueOf(23 * 60 * 60 * 1000 + 30 * 60 * 1000));
                // The 24:00 entry is stored as 86400000 - 1 = 86399999, one millisecond before the
                // next midnight, so it stays below a full day.
                values.add(String.valueOf(24 * 60 * 60 * 1000 - 1));

                ZZListDialog.DialogOnItemClickLister dlgOnItemClickListener = new ZZListDialog.DialogOnItemClickLister() {
                    @Override
                    public void onClick(int position, String sleeptimeStr) {
                        // Same flow as the get-up picker: parse, format, toast, track, update the
                        // view, then save the raw milliseconds as the sleep time.
                        long sleepTime = Long.valueOf(sleeptimeStr);
                        String sleeptimeFormat = Utility.ConvertLongTimeToString(sleepTime);
                        ToastUtils.show(mActivity, "睡觉时间已更新: " + sleeptimeFormat, Toast.LENGTH_SHORT);

                        TrackUtil.trackEvent(trackPage, "time.sleep", sleeptimeFormat, 1L);

                        sleepTimeValue.setText(sleeptimeFormat);
                        AppSettings.getInstance(mActivity).setSleepTime(sleepTime);

                        StaticsEventUtil.statisCommonTdEvent("playSetting.periodTime.sleeptime", sleeptimeFormat);
                    }
                };
                new ZZListDialog(mActivity, "选择睡觉时间", labels, values, dlgOnItemClickListener).show();
            }
        });

        // Shows the saved times when the handlers are bound; later picks update these views from
        // the listeners above.
        long sleeptimeStart = AppSettings.getInstance(mActivity).getSleepTime();
        sleepTimeValue.setText(Utility.ConvertLongTimeToString(sleeptimeStart));

        long getupTime = AppSettings.getInstance(mActivity).getGetUpTime();
        getUpTimeValue.setText(Utility.ConvertLongTimeToString(getupTime));

        restSettingView.setOnClickListener(v -> showRestDialog(v));
    }

    /**
     * Fetches the shield list through BlockListManager and shows its size on the badge. It returns
     * at once when Utility.getUserStatus() is false, leaving the badge as it was.
     */
    public final void loadShieldCount() {
        if (!Utility.getUserStatus()) {
            return;
        }
        BlockListManager.getSharedInstance().loadBlocks(this, new BlockListManager.BlocksCallback() {
            @Override
            public void onGetBlocksSucc(List<ShieldAlbum> albumList) {
                int count = 0;
                // A null or empty list leaves count at 0, which hides the badge; a list of 3
                // albums shows 3.
                if (albumList != null && albumList.size() > 0) {
                    count += albumList.size();
                }

                shieldTextView.setText(count + "");
                shieldTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDeleteBlocksSucc() {
            }
        });
    }

    /**
     * Pushes saved settings into the views without going through the click handlers, so no
     * tracking events fire. It ends by loading the shield count.
     */
    public final void restoreState() {
        // The eye-mode state is applied in a Runnable posted to the switch, so it runs after the
        // current work on the main thread rather than right away.
        eyeModeSwitch.post(new Runnable() {
            @Override
            public void run() {
                boolean isEyeModeOn = EyeModeUtil.getInstance().isOpenState();
                eyeModeSwitch.setToggle(isEyeModeOn, false);
            }
        });
        // Time container visibility follows the restored toggle, matching what the sleep toggle
        // handler does on click.
        sleepToggle.setToggle(AppSettings.getInstance(mActivity).isSleepModeEnabled(), false);
        if (sleepToggle.getToggleOn()) {
            timeContainer.setVisibility(View.VISIBLE);
        } else {
            timeContainer.setVisibility(View.GONE);
        }

        // Uses the same display rule as RestDurationListener: 0 shows the no-rest label, otherwise
        // whole minutes, for example 2700000 / 60000 = 45.
        long rest = AppSettings.getInstance(AppContextHolder.getContext()).getRestDuration();
        if (rest != 0) {
            restTextView.setText(rest / 60000 + "分钟");
        } else {
            restTextView.setText("不休息");
        }
        loadShieldCount();
    }

    /**
     * Looks up every view field from activity_setting_watch. The casts assume those ids are a
     * ToggleButton or a TextView in that layout.
     */
    public final void findViews() {
        sleepToggle = (ToggleButton) findViewById(R.id.sleep_toggle);
        timeContainer = findViewById(R.id.time_container);
        getUpSettingView = findViewById(R.id.get_up_setting);
        getUpTimeValue = (TextView) findViewById(R.id.get_up_time_value);
        sleepSettingView = findViewById(R.id.sleep_setting);
        sleepTimeValue = (TextView) findViewById(R.id.sleep_time_value);
        restSettingView = findViewById(R.id.setting_rest);
        restTextView = (TextView) findViewById(R.id.rest_text);
        eyeModeSwitch = (ToggleButton) findViewById(R.id.eye_model_switch);
        shieldContainer = findViewById(R.id.shield_container);
        shieldTextView = (TextView) findViewById(R.id.shield_text);
    }

    /**
     * Logged-out users get a cancelable login dialog whose callbacks either open the shield page
     * and reload the count, or show a failure toast. Logged-in users go straight to
     * ShieldAlbumActivity.
     */
    public final void openShieldPage() {
        if (!Utility.getUserStatus()) {
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .setLoginSuccessCallback((code, user) -> onLoginSucceeded(code, user))
                    .setLoginFailedCallback((code, str) -> onLoginFailed(code, str))
                    .builder();
        } else {
            ShieldAlbumActivity.start(this);
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_watch_manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_watch);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        setActivityTitle(R.string.watch_rule);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true)
                .navigationBarColor(R.color.black).init();
        // findViews must come first, because restoreState and bindListeners both read the view
        // fields it assigns.
        findViews();
        restoreState();
        bindListeners();
        StaticsEventUtil.statisCommonTdEvent("Setting.playSetting.show", null);
        StaticsEventUtil.statisCommonTdEvent("playSetting.show", null);
    }

    /**
     * Updates the badge from the event's count with the same rule as loadShieldCount: the text is
     * the count, and it is visible only above zero.
     */
    public void onEventMainThread(ShieldCountEvent blocksCountEvent) {
        shieldTextView.setText(blocksCountEvent.count + "");
        shieldTextView.setVisibility(blocksCountEvent.count > 0 ? View.VISIBLE : View.GONE);
    }
}
