/*
 * Lets the user view and edit their baby's nickname, gender and birthday. showBaby fills the
 * fields from the current user's stored baby and turns the birthday from epoch seconds into text.
 * save reads the fields back, turns the date into seconds and passes everything to
 * SubmitBabyInfoUtil. On success it posts RefreshUserInfoEvent and closes the page; on failure the
 * page stays open and shows a toast.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.data.BabyInfo;
import com.lorvevia.ergedd.data.BabySuccess;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.RefreshUserInfoEvent;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.SubmitBabyInfoUtil;
import com.lorvevia.ergedd.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The signed-in user's baby: nickname, gender ("1" boy, "-1" girl) and birthday (entered as
 * yyyy-MM-dd, sent in seconds), saved through SubmitBabyInfoUtil.
 */
public class MyBabyInfoActivity extends UIBaseActivity {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private EditText nicknameEdit;
    private EditText birthdayEdit;
    private RadioButton boyButton;
    private RadioButton girlButton;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, MyBabyInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baby_info);
        setActivityTitle("宝宝信息");
        setTopbarLeftAction(R.drawable.pink_finish_icon, v -> onBackPressed());
        nicknameEdit = findViewById(R.id.et_baby_nickname);
        nicknameEdit.setHint("宝宝昵称");
        birthdayEdit = findViewById(R.id.et_baby_birthday);
        birthdayEdit.setHint(DATE_FORMAT);
        boyButton = findViewById(R.id.rb_baby_boy);
        boyButton.setText("男孩");
        girlButton = findViewById(R.id.rb_baby_girl);
        girlButton.setText("女孩");
        // One gender at a time.
        boyButton.setOnCheckedChangeListener((b, checked) -> { if (checked) girlButton.setChecked(false); });
        girlButton.setOnCheckedChangeListener((b, checked) -> { if (checked) boyButton.setChecked(false); });
        TextView save = findViewById(R.id.tv_baby_save);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        showBaby();
    }

    private void showBaby() {
        User user = User.getCurrent();
        BabyInfo baby = user == null ? null : user.getBaby();
        // Without a signed-in user or a stored baby, the fields stay empty and only their hints
        // show.
        if (baby == null) {
            return;
        }
        nicknameEdit.setText(baby.getNickname());
        // A gender other than the two codes leaves both buttons unchecked.
        boyButton.setChecked("1".equals(baby.getGender()));
        girlButton.setChecked("-1".equals(baby.getGender()));
        try {
            // The stored value is in seconds, so 1,000 becomes 1,000,000 ms for Date. A
            // non-numeric or null value throws and is caught below, which clears the field.
            long seconds = Long.parseLong(baby.getBirthday());
            birthdayEdit.setText(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(seconds * 1000)));
        } catch (Exception e) {
            birthdayEdit.setText("");
        }
    }

    private void save() {
        String nickname = nicknameEdit.getText().toString().trim();
        // If neither button is checked, "0" is sent.
        String gender = boyButton.isChecked() ? "1" : girlButton.isChecked() ? "-1" : "0";
        // An empty date field sends an empty birthday.
        String birthday = "";
        String date = birthdayEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(date)) {
            try {
                // SimpleDateFormat parses the date as midnight in the device's time zone. The
                // milliseconds are divided down to seconds, the unit that showBaby reads back.
                birthday = String.valueOf(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime() / 1000);
            } catch (ParseException e) {
                // A date that cannot be parsed stops the save with a format hint, and nothing is
                // sent.
                ToastUtils.showShort("生日格式应为" + DATE_FORMAT);
                return;
            }
        }
        // Sets the source tag on the shared util before each submit.
        SubmitBabyInfoUtil.setPv("setting");
        SubmitBabyInfoUtil.submitBabyInfo(this, nickname, birthday, gender, new SubmitBabyInfoUtil.SubmitResult() {
            @Override
            public void onSuccess(BabySuccess result) {
                ToastUtils.showShort("保存成功");
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            }

            @Override
            public void onFailed(ApiErrorMessage exception) {
                // Falls back to a generic message when the error carries none.
                ToastUtils.showShort(exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "保存失败");
            }
        });
    }
}
