/*
 * Inflates a title and a check box into itself and shows the video's id as the title. It reports
 * user actions as android.os.Message objects posted on the default EventBus, not through a
 * listener. The checked state lives in UpVideoInfo, so the box is set from it on each setInfo and
 * mode change.
 */
package com.lorvevia.ergedd.view.myvideos;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.UpVideoInfo;

import de.greenrobot.event.EventBus;

/**
 * One uploaded video of the my-videos list. In check mode a tap checks it (Message 308 tells the
 * page); outside it a long press enters check mode (Message 309).
 */
public class FileUpItemView extends RelativeLayout {
    public static final int MSG_CHECK_CHANGED = 308;
    public static final int MSG_ENTER_CHECK_MODE = 309;

    private TextView titleView;
    private CheckBox checkBox;
    private UpVideoInfo info;
    private boolean checkMode;

    public FileUpItemView(Context context) {
        this(context, null);
    }

    public FileUpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_file_up_video, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = findViewById(R.id.file_up_title);
        checkBox = findViewById(R.id.file_up_check);
        // The box is not clickable, so taps reach the row's listener, which flips the info and the
        // box together.
        checkBox.setClickable(false);
        setOnClickListener(v -> {
            // A tap outside check mode, or before setInfo, does nothing.
            if (!checkMode || info == null) {
                return;
            }
            info.setChecked(!info.isChecked());
            checkBox.setChecked(info.isChecked());
            post(MSG_CHECK_CHANGED);
        });
        setOnLongClickListener(v -> {
            if (checkMode) {
                // In check mode the long press is not consumed, so Android treats the release as a
                // normal tap and the row toggles.
                return false;
            }
            post(MSG_ENTER_CHECK_MODE);
            return true;
        });
    }

    private static void post(int what) {
        // Message.obtain takes a message from the shared pool; only what is set.
        Message message = Message.obtain();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    public void setInfo(UpVideoInfo info) {
        this.info = info;
        // The title is the numeric id, not a name.
        titleView.setText(String.valueOf(info.getId()));
        checkBox.setChecked(info.isChecked());
    }

    public void showChecked(boolean checkMode) {
        this.checkMode = checkMode;
        checkBox.setVisibility(checkMode ? VISIBLE : GONE);
        if (info != null) {
            checkBox.setChecked(info.isChecked());
        }
    }
}
