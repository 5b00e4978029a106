/*
 * Handles a pick in the rest-interval list dialog. It parses the chosen millisecond string, shows
 * it in the activity's rest text view as whole minutes or as a no-rest label, and saves it to
 * AppSettings. It then resets RestUtil and sends tracking events, reading restTextView and
 * trackPage straight from the SettingWatchActivity it was built with.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ZZListDialog;

import java.util.List;

import common.AppSettings;

public class RestDurationListener implements ZZListDialog.DialogOnItemClickLister {

    public final SettingWatchActivity activity;
    public final List labels;

    public RestDurationListener(SettingWatchActivity activity, List labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(int position, String restDurationStr) {
        long restDuration = Long.valueOf(restDurationStr);
        String restDurationFormat = Utility.ConvertLongTimeToString(restDuration);
        StringBuilder sb = new StringBuilder();
        // A zero value takes the else branch and is reported as 0min. For example, 900000 ms gives
        // 900000 / 60000 = 15, shown with the minute suffix and reported as 15min.
        if (restDuration > 0) {
            activity.restTextView.setText(restDuration / 60000 + "分钟");
            sb.append(restDuration / 60000);
        } else {
            activity.restTextView.setText("不休息");
            sb.append(0);
        }
        sb.append("min");
        TrackUtil.trackEvent(activity.trackPage, "time.rest", (String) labels.get(position), 1L);
        AppSettings.getInstance(activity).setRestDuration(restDuration);
        RestUtil.getInstance().reset();
        StaticsEventUtil.statisCommonTdEvent("playSetting.playTime", sb.toString());
    }
}
