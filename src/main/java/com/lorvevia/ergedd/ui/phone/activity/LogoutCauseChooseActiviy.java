/*
 * Collects a reason for account removal and submits the removal request. Tapping one of three
 * reason buttons sets type and checked in onClick. The continue button checks checked first and
 * network access second before calling submitLogout. That method signs type with a random string
 * and sends both to the server. On a successful reply it opens LogoutSuccess and posts an
 * AccountRemoveEvent for other subscribers.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AccountRemoveEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.SysRemove;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.greenrobot.event.EventBus;

public class LogoutCauseChooseActiviy extends UIBaseActivity implements View.OnClickListener {

    @BindView(R.id.cause_choose_continue)
    TextView causeChooseContinue;
    @BindView(R.id.logout_cause_choose_wechat)
    RadioButton logoutCauseChooseWechat;
    @BindView(R.id.logout_cause_choose_excess)
    RadioButton logoutCauseChooseExcess;
    @BindView(R.id.logout_cause_choose_other)
    RadioButton logoutCauseChooseOther;

    /**
     * Holds 0 until a reason is picked, then 1, 2 or 3 from onClick; it is sent to the server
     * as-is.
     */
    public int type = 0;

    /**
     * Becomes true on the first reason tap and is never reset, so continue stays enabled after
     * that.
     */
    public boolean checked = false;

    public static void start(Context context) {

        Intent intent = new Intent(context, LogoutCauseChooseActiviy.class);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_cause_choose_activiy);
        ButterKnife.bind(this);


        setTopbarLeftAction(R.drawable.web_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setActivityTitle("选择注销原因");

        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();

        bindListeners();
    }

    public final void bindListeners() {
        // Starts with the unselected background; onClick switches it once a reason is chosen.
        causeChooseContinue.setBackgroundResource(R.drawable.logout_start_unchange);

        // The activity itself handles all three reason buttons through its onClick switch.
        logoutCauseChooseExcess.setOnClickListener(this);
        logoutCauseChooseWechat.setOnClickListener(this);
        logoutCauseChooseOther.setOnClickListener(this);

        causeChooseContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a missing reason is reported before network state is checked.
                if (checked) {
                    if (Utility.isNetWorkOk(getApplicationContext())) {
                        submitLogout();
                    } else {
                        ToastUtil.showMessage(getApplicationContext(), "请先连接网络");
                    }

                } else {
                    ToastUtil.showMessage(getApplicationContext(), "请选择注销原因");
                }
            }
        });


    }

    /**
     * Puts type and rand_str in a TreeMap so the signing helper sees keys in sorted order,
     * rand_str first and then type. The same type and randStr values go into the request, so the
     * signature and the parameters match.
     */
    public final void submitLogout() {
        String randStr = Utility.getRandomParam();
        TreeMap<String, Object> dataMap = new TreeMap<>();

        dataMap.put("type", type);
        dataMap.put("rand_str",randStr);
        String sign = Utility.getSignString(mActivity, dataMap);

        RetrofitUserAdapter.getInstance().create(UserAPI.class).sysRemove(type, randStr,
                sign).enqueue(new Callback<SysRemove>() {

            @Override
            public void onFailure(Call<SysRemove> call, Throwable t) {
                // Transport failures only show a toast; the screen stays open so the user can
                // retry.
                ToastUtil.showMessage(getApplication(), "注销失败");
            }

            @Override
            public void onResponse(Call<SysRemove> call, Response<SysRemove> response) {
                // Retrofit gives a null body for non-2xx responses; that case returns with no
                // message.
                SysRemove res = response.body();

                if (res == null) {
                    return;
                }
                // A reply that is not a success is ignored silently.
                if (res.isSuccess()) {
                    // The success screen is opened before the removal event is posted.
                    LogoutSuccess.start(mActivity);
                    EventBus.getDefault().post(new AccountRemoveEvent(true));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The last tap wins; for example, tapping wechat and then other leaves type 3. Unknown ids
        // leave the state unchanged.
        switch (v.getId()) {

            case R.id.logout_cause_choose_wechat:
                type = 1;
                checked = true;
                causeChooseContinue.setBackgroundResource(R.drawable.logout_start_change);
                break;
            case R.id.logout_cause_choose_excess:
                type = 2;
                checked = true;
                causeChooseContinue.setBackgroundResource(R.drawable.logout_start_change);
                break;
            case R.id.logout_cause_choose_other:
                type = 3;
                checked = true;
                causeChooseContinue.setBackgroundResource(R.drawable.logout_start_change);
                break;
            default:
                break;
        }
    }
}
