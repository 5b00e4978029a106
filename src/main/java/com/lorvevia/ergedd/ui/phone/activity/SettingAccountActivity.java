/*
 * Shows the account page in two steps. onCreate wires the top bar and the detail row once, and
 * onResume reads User.getCurrent() each time the page comes to the front. So the name, id and
 * phone lines follow any change made on MyAccountActivity. With no user, the name line shows a
 * signed-out text and the other two lines are blank.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;

/**
 * Account page of the settings: the signed-in user's name, id and phone binding, with the way to
 * the account details. It answers RESULT_OK so the settings page redraws its binding hint.
 */
public class SettingAccountActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        setActivityTitle("账号管理");
        setTopbarLeftAction(R.drawable.pink_finish_icon, v -> onBackPressed());
        findViewById(R.id.tv_account_detail).setOnClickListener(v -> MyAccountActivity.start(this));
        ((TextView) findViewById(R.id.tv_account_detail)).setText("账号详情");
        // The result is set before anything else, so any way of leaving the page (the back arrow
        // or the back key) returns RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = User.getCurrent();
        TextView nickname = findViewById(R.id.tv_account_nickname);
        TextView uid = findViewById(R.id.tv_account_uid);
        TextView phone = findViewById(R.id.tv_account_phone);
        if (user == null) {
            nickname.setText("未登录");
            uid.setText("");
            phone.setText("");
            return;
        }
        nickname.setText(user.getNickname());
        uid.setText("ID: " + user.getUid());
        // The phone counts as bound only when mobile_bind is the string "1" and the number is not
        // empty. For example, mobile_bind "1" with an empty number still shows the unbound text.
        phone.setText("1".equals(user.getMobile_bind()) && !TextUtils.isEmpty(user.getMobile())
                ? "已绑定手机 " + user.getMobile() : "未绑定手机");
    }
}
