/*
 * Screen that lists common questions in a vertical RecyclerView filled by QuestionAdapter, with a
 * titled top bar whose left button goes back. onCreate counts a visit event after setting up the
 * list. initQuestionList must run before initLayout, because initLayout configures the same
 * RecyclerView.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.QuestionAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;

public class CommonQuestionActivity extends BaseActivity {
    private RecyclerView questionList;
    private QuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        initQuestionList();
        // Relies on questionList already being set by initQuestionList.
        initLayout();
        EventCounter.onEvent(mContext, "PHONE_SETTING_FEEDBACK_COUNTS");
    }

    private void initQuestionList() {
        questionList = (RecyclerView) findViewById(R.id.rv_commmon_question_content);
        adapter = new QuestionAdapter(mContext);
        questionList.setAdapter(adapter);
    }

    private void initLayout() {
        // Fixed size tells the RecyclerView that item changes do not resize the list itself.
        questionList.setHasFixedSize(true);
        questionList.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        setTopBarTitle(R.string.common_question);
        setTopBarLeftButton(R.drawable.return_backgroud, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before handling it.
                VdsAgent.onClick(this, v);
                // Back behaves like the system back button.
                onBackPressed();
            }
        });
    }
}
