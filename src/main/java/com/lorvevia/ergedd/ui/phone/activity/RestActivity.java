package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.view.UnlockDialog;

/**
 * "Time to rest" screen shown when the watching time is over (mode 1) or in the sleep period
 * (mode 2). Only a parent (the unlock sum) lets the child go on: the watching time starts again
 * and the screen finishes with RESULT_OK. Leaving it otherwise gives RESULT_CANCELED.
 */
public class RestActivity extends UIBaseActivity {
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_REST = 1;
    public static final int MODE_SLEEP = 2;

    private int mode = MODE_REST;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, RestActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_REST);
        TextView tip = findViewById(R.id.rest_tip);
        tip.setText(mode == MODE_SLEEP ? "到睡觉时间啦，明天再来看吧" : "看了好久啦，休息一下眼睛吧");
        View parentButton = findViewById(R.id.rest_parent_unlock);
        parentButton.setOnClickListener(v -> askParent());
        setResult(Activity.RESULT_CANCELED);
    }

    private void askParent() {
        new UnlockDialog(this, "请确认您是家长", null, v -> onParentConfirmed());
    }

    private void onParentConfirmed() {
        RestUtil.getInstance().reset();
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_MODE, mode));
        finish();
    }

    @Override
    public String pageName() {
        return "rest";
    }
}
