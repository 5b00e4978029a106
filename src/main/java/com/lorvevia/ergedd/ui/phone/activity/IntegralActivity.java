/*
 * Shows the signed-in user's points and today's tasks, and lets the user collect the points of
 * open tasks. Each resume renders the account header and calls loadIntegralInfo. That method signs
 * a request with the uid and a random string, and on success passes the IntegralInfo to
 * showIntegralInfo. showIntegralInfo rebuilds openTaskIds and the visible task rows from scratch.
 * getAllIntegral sends openTaskIds as one comma-joined list; on success it posts
 * IntegralRefreshEvent and reloads, so after a collect the rows come from a fresh server answer.
 * onViewClicked routes each button id to the page where its task is done.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.IntegralInfo;
import com.lorvevia.ergedd.data.TaskDoneInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.IntegralRefreshEvent;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.AccountView;
import com.lorvevia.ergedd.view.MyScrollView;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * 积分任务: the user's points, the daily sign-in and the tasks of today from the server. A task's
 * button leads to where it is done; "get all" collects the points of every task not yet done.
 */
public class IntegralActivity extends UIBaseActivity {

    /**
     * Used as the tracking page, returned by pageName(), and passed to PayActivity as the source
     * of a VIP purchase.
     */
    public String pageName = "integral";

    AccountView accountView;
    ImageView integralExchangeImg;
    TextView signinLogin;
    ImageView signinHelp;
    ImageView imgNetworkErrorDefault;
    ProgressBar pbarNetworkErrorLoading;
    MyScrollView mainContent;
    TextView signTitle;
    TextView signExplain;
    ImageView signinFirstImg;
    TextView signinFirstText;
    TextView signinFirstIntegral;
    ImageView signinSecondImg;
    TextView signinSecondText;
    TextView signinSecondIntegral;
    ImageView signinThirdImg;
    TextView signinThirdText;
    TextView signinThirdIntegral;
    ImageView signinFouthImg;
    TextView signinFouthText;
    TextView signinFouthIntegral;
    ImageView signinFifthImg;
    TextView signinFifthText;
    TextView signinFifthIntegral;
    ImageView signinSixthImg;
    TextView signinSixthText;
    TextView signinSixthIntegral;
    ImageView signinSeventhImg;
    TextView signinSeventhText;
    TextView signinSeventhIntegral;
    TextView signinReceiveIntegral;
    TextView signinReceiveIntegralText;
    TextView signinGetAll;
    RelativeLayout signinReceiveLayout;
    TextView integralNewTaskWarn;
    LinearLayout taskNewTitle;
    TextView integralBabyinfoTitle;
    TextView integralBabyinfoScore;
    TextView integralBabyinfoPrefect;
    RelativeLayout taskNewBabyinfo;
    TextView integralVipTitle;
    TextView integralVipScore;
    TextView integralVipPrefect;
    RelativeLayout taskNewVip;
    TextView integralDaliyTaskWarn;
    LinearLayout taskDailyTitle;
    TextView integralVideoTitle;
    TextView integralVideoScore;
    TextView integralVideoPrefect;
    RelativeLayout taskDailyVideo;
    TextView integralShareTitle;
    TextView integralShareScore;
    TextView integralSharePrefect;
    RelativeLayout taskDailyShare;
    TextView integralMemorialDayWarn;
    LinearLayout taskMemorialTitle;
    TextView integralMemorialDayTitle;
    TextView integralMemorialDayScore;
    RelativeLayout integralMemorialDayLayout;
    TextView integralMemorialDayPrefect;
    TextView integralMemorialDayAward;
    RelativeLayout taskMemorialVip;
    TextView integralBirthdayTitle;
    TextView integralBirthdayScore;
    RelativeLayout integralMemorialBirthdayLayout;
    TextView integralBirthdayPrefect;
    TextView integralBirthdayWarn;
    RelativeLayout taskMemorialBirthday;
    TextView taskNewText;
    TextView taskDailyText;
    TextView taskMemorialText;

    /**
     * Ids of the tasks not done today, which "get all" sends.
     */
    public List<String> openTaskIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        // Counted once per creation. The data itself reloads in onResume, so coming back from the
        // baby info or payment page shows updated tasks.
        TrackUtil.trackEvent(pageName, "show");
    }

    @Override
    public void onResume() {
        super.onResume();
        accountView.render();
        // Reloading on every resume picks up tasks finished on the pages that onViewClicked opens.
        loadIntegralInfo();
    }

    @Override
    public void finish() {
        // AccountView opens this page for a result, so the host refreshes its points on return.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Logged out, only the login button shows; logged in, the points and the tasks come from the
     * server, and a failure shows the network error image.
     */
    public final void loadIntegralInfo() {
        User user = User.getCurrent();
        // An empty uid counts as logged out, the same as having no user. The request below needs
        // the uid both as a parameter and inside the signature.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            signinLogin.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.GONE);
            // The progress bar is hidden here too, because no request starts.
            pbarNetworkErrorLoading.setVisibility(View.GONE);
            return;
        }
        signinLogin.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        // The same random string goes into the signed map and into the call, so the signature
        // covers the exact value the server receives.
        String randStr = Utility.getRandomParam();
        // TreeMap hands its keys to getSignString in sorted order: rand_str, then uid.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", user.getUid());
        params.put("rand_str", randStr);
        String sign = Utility.getSignString(this, params);
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getIntegralInfo(user.getUid(), randStr, sign)
                .enqueue(new BaseApiListener<IntegralInfo>() {
                    @Override
                    public void onApiSuccess(IntegralInfo data) {
                        // The reply can arrive after the user has left. isFinishing keeps it from
                        // touching the views of a closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        pbarNetworkErrorLoading.setVisibility(View.GONE);
                        imgNetworkErrorDefault.setVisibility(View.GONE);
                        mainContent.setVisibility(View.VISIBLE);
                        // A null body still shows the content area, which keeps whatever the views
                        // held before.
                        if (data != null) {
                            showIntegralInfo(data);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (isFinishing()) {
                            return;
                        }
                        pbarNetworkErrorLoading.setVisibility(View.GONE);
                        // The error image replaces the content. Nothing retries here; the next
                        // onResume tries again.
                        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
                        mainContent.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rebuilds the task area from one server reply. All six rows and the sign-in block are hidden
     * first, and then only tasks with a known action are shown, so a task missing from the reply
     * disappears instead of keeping stale text.
     */
    public final void showIntegralInfo(IntegralInfo data) {
        accountView.setMyScore(String.valueOf(data.getUser_point()));
        // Cleared on each reply, so ids from an earlier load are sent by getAllIntegral only if
        // the new reply still lists them as open.
        openTaskIds.clear();
        View[] rows = {taskNewBabyinfo, taskNewVip, taskDailyVideo, taskDailyShare, taskMemorialVip, taskMemorialBirthday};
        for (View row : rows) {
            row.setVisibility(View.GONE);
        }
        signinReceiveLayout.setVisibility(View.GONE);
        // A null task list is treated as empty: all rows stay hidden and the get-all button
        // switches to its collected state.
        List<IntegralInfo.Task> tasks = data.getTasks() == null ? new ArrayList<>() : data.getTasks();
        for (IntegralInfo.Task task : tasks) {
            // An open task counts toward get-all even when its action matches no row below. So the
            // button can be enabled while no open task is visible.
            if (!task.isDone()) {
                openTaskIds.add(task.getId());
            }
            // A null action becomes empty so that the string switch does not throw. An empty or
            // unknown action matches no case and shows nothing.
            String action = task.getAction() == null ? "" : task.getAction();
            switch (action) {
                // Two action names fill the one sign-in block. If both appear, the later task's
                // title and points win.
                case "sign_in":
                case "checkin":
                    signTitle.setText(task.getTitle());
                    signinReceiveIntegral.setText("+" + task.getPoint());
                    signinReceiveLayout.setVisibility(View.VISIBLE);
                    break;
                case "babyinfo":
                    showTask(task, taskNewBabyinfo, integralBabyinfoTitle, integralBabyinfoScore, integralBabyinfoPrefect);
                    break;
                case "vip":
                    showTask(task, taskNewVip, integralVipTitle, integralVipScore, integralVipPrefect);
                    break;
                case "watch_video":
                    showTask(task, taskDailyVideo, integralVideoTitle, integralVideoScore, integralVideoPrefect);
                    break;
                case "share":
                    showTask(task, taskDailyShare, integralShareTitle, integralShareScore, integralSharePrefect);
                    break;
                case "memorial":
                    showTask(task, taskMemorialVip, integralMemorialDayTitle, integralMemorialDayScore, integralMemorialDayPrefect);
                    break;
                case "birthday":
                    showTask(task, taskMemorialBirthday, integralBirthdayTitle, integralBirthdayScore, integralBirthdayPrefect);
                    break;
            }
        }
        // Each section header shows only when at least one of its two rows was shown above. For
        // example, a reply with only a share task shows the daily header and hides the new and
        // memorial headers.
        taskNewTitle.setVisibility(taskNewBabyinfo.getVisibility() == View.VISIBLE || taskNewVip.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        taskDailyTitle.setVisibility(taskDailyVideo.getVisibility() == View.VISIBLE || taskDailyShare.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        taskMemorialTitle.setVisibility(taskMemorialVip.getVisibility() == View.VISIBLE || taskMemorialBirthday.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // For example, with task A done and task B open, openTaskIds is [B], so the button is
        // enabled and reads 一键领取. With both done it is disabled and reads 已领取.
        signinGetAll.setEnabled(!openTaskIds.isEmpty());
        signinGetAll.setText(openTaskIds.isEmpty() ? "已领取" : "一键领取");
    }

    /**
     * Fills one task row: the title, the points as "+N" (5 points shows +5), and the action
     * button. The button is disabled with 已完成 once the task is done, and enabled with 去完成
     * otherwise.
     */
    private void showTask(IntegralInfo.Task task, View row, TextView title, TextView score, TextView button) {
        row.setVisibility(View.VISIBLE);
        title.setText(task.getTitle());
        score.setText("+" + task.getPoint());
        button.setEnabled(!task.isDone());
        button.setText(task.isDone() ? "已完成" : "去完成");
    }

    /**
     * Collects the points of every task not done today in one request.
     */
    public final void getAllIntegral() {
        User user = User.getCurrent();
        // With no user or no open ids, nothing is sent. showIntegralInfo already disables the
        // button when the list is empty.
        if (user == null || openTaskIds.isEmpty()) {
            return;
        }
        // The ids go out as one string, so [a, b] becomes "a,b". The same string goes into the
        // signature map.
        String tasks = TextUtils.join(",", openTaskIds);
        String randStr = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", user.getUid());
        params.put("tasks", tasks);
        params.put("rand_str", randStr);
        String sign = Utility.getSignString(this, params);
        // Disabled before the call so a second tap cannot send the same ids again while the first
        // request is pending. Failure re-enables it; on success the reload sets it.
        signinGetAll.setEnabled(false);
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getAllIntegral(user.getUid(), tasks, randStr, sign)
                .enqueue(new BaseApiListener<TaskDoneInfo>() {
                    @Override
                    public void onApiSuccess(TaskDoneInfo data) {
                        // The toast shows the points the server reports as added, e.g. 积分+30 for
                        // an add_point of 30.
                        if (data != null) {
                            ToastUtils.showShort("积分+" + data.getAdd_point());
                        }
                        // The event tells any subscriber that the points changed. The reload then
                        // refreshes this page's score, rows and openTaskIds.
                        EventBus.getDefault().post(new IntegralRefreshEvent());
                        loadIntegralInfo();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        signinGetAll.setEnabled(true);
                        // The server's message is shown only when it has one. Otherwise the only
                        // sign of failure is the re-enabled button.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }
                });
    }

    /**
     * The baby info, memorial day and birthday buttons all open the baby info page. The VIP button
     * opens payment with this page's name as the source.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.integral_exchange_img:
                IntegralExchangeActivity.start(this);
                break;
            case R.id.signin_login:
                // After a successful login the page reloads at once instead of waiting for the
                // next resume.
                new LoginDialog.Build()
                        .setShowAnim(R.style.DlnaPopupWindowAnimation)
                        .Cancelable(true)
                        .setLoginSuccessCallback((type, user) -> loadIntegralInfo())
                        .setFragmentManager(getSupportFragmentManager())
                        .builder();
                break;
            case R.id.signin_help:
                IntegralExchangeHelpActivity.start(this);
                break;
            case R.id.signin_get_all:
                getAllIntegral();
                break;
            case R.id.integral_babyinfo_prefect:
            case R.id.integral_memorial_day_prefect:
            case R.id.integral_birthday_prefect:
                MyBabyInfoActivity.start(this);
                break;
            case R.id.integral_vip_prefect:
                PayActivity.start(this, pageName);
                break;
            case R.id.integral_video_prefect:
            case R.id.integral_share_prefect:
                // videos are watched and shared from the app's pages, not from here
                finish();
                break;
        }
    }

    @Override
    public String pageName() {
        return pageName;
    }
}
