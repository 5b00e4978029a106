/*
 * Shows a reward pop-up whose texts come from a VipWelfareInfo passed in the fragment arguments,
 * then runs one of five reward actions chosen by an integer type. The views are built in code in
 * onCreateView. onViewCreated then reads the arguments and fills the texts. Tapping the action
 * button opens an UnlockDialog gate; its confirm or skip callback calls startAction, which asks
 * for login if needed and then dispatches by userType. The reward paths that call the network
 * share the progressBar, the day and rulesType fields and mDisposable, and each path ends in
 * dismiss, which also cancels any pending coin request.
 */
package com.lorvevia.ergedd.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.VipFreeListener;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipFreeInfo;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigActivity;
import com.lorvevia.ergedd.ui.phone.activity.SendCourseSuccessActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import io.reactivex.Observable;

import coin.CoinManager;

import app.statistics.EventKeys;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A non-cancelable dialog: it closes only through the close button or through one of the action
 * paths. Every analytics switch below keys on the same userType constant that the action dispatch
 * uses.
 */
public class VipFreeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These are fields rather than locals because onViewCreated sets their text later, and the
     * login, resume and loading callbacks enable or disable goNewButton.
     */
    private TextView goNewButton, title, detail;

    /**
     * Argument key for the int type, read with Bundle.getInt, so a missing key reads as 0, which
     * matches no case in any switch.
     */
    public static final String USER_VIP_STATE_TYPE = "USER_VIP_STATE_TYPE";

    /**
     * Argument key for the Serializable VipWelfareInfo that supplies the texts and the rules.
     */
    public static final String USER_VIP_INFO = "USER_VIP_INFO";


    /**
     * Overwritten from the arguments in onViewCreated; -1 there makes the dialog dismiss itself at
     * once.
     */
    private int userType = -1;

    /**
     * The five type codes. clickAction, showLogAction, closeVipDialog and buttonClickLogAction
     * switch on them; the math-gate logs react only to SEND_COURSE and SEND_DDB.
     */
    public static final int VIP_GIVE_TYPE = 1;

    public static final int SEND_COURSE = 2;

    public static final int VIP_BUY_ONE_MONEY_TYPE = 3;

    public static final int SEND_DDB = 4;

    public static final int LOTTERY_TYPE = 5;

    /**
     * Held after onViewCreated has checked that it and its rules object are non-null; getCourse
     * and sendDDB read the rules again.
     */
    private VipWelfareInfo mWelfareInfo;

    /**
     * The coin request subscription; dismiss disposes it so its callbacks do not touch a closed
     * dialog.
     */
    private Disposable mDisposable;

    /**
     * The spinner from the inflated loading layout, kept GONE except between loadingShow and
     * loadingHide.
     */
    private View progressBar;

    /**
     * Page key passed as the first argument to every TrackUtil event in this dialog.
     */
    private String pv = "vip.free";

    /**
     * getCourse compares the rules type with these two values: video albums map to course type 1
     * and audio playlists to 2.
     */
    public static final String ALBUMS_VIDEO_TYPE_INFO = "albums";

    public static final String ALBUMS_AUDIO_TYPE_INFO = "playlists";

    /**
     * Message.what posted on EventBus after a login and after a VIP grant, so subscribers can
     * refresh user state.
     */
    public static final int USER_LOGIN_UPDATE_ACTION = 10;

    /**
     * Filled from the rules only for VIP_GIVE_TYPE; otherwise both stay empty. They are sent as
     * the dur and type of the VIP request and joined as "type dur" in analytics labels, e.g. "a"
     * and "7" give "a 7".
     */
    private String day = "", rulesType = "";

    /**
     * Builds a RelativeLayout root holding a vertical column: the close button on the right, then
     * a card with the title, the detail text and the full-width action button. The loading overlay
     * is inflated into the same root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = null;

        // Runs first because it works on getDialog().getWindow(); DialogFragment has created the
        // dialog before onCreateView is called.
        setDialogStyle();

        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
        );


        LinearLayout contentView = new LinearLayout(getContext());

        contentView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        contentView.setLayoutParams(contentViewParams);

        rootLayout.addView(contentView);

        rootView = rootLayout;

        // Inflating with rootLayout as parent attaches the overlay and returns rootLayout, so
        // findViewById searches the whole tree. It is added after contentView, so in the
        // RelativeLayout it draws above the card.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_network_loading, rootLayout);
        progressBar = view.findViewById(R.id.pbar_network_error_loading);
        progressBar.setVisibility(View.GONE);


        ImageView closeButton = new ImageView(getContext());

        closeButton.setId(R.id.vip_free_activity_close_button);
        closeButton.setBackgroundResource(R.drawable.icon_close_line);

        // All sizes go through the inherited resolution helper, so 126 here is a design unit
        // scaled to the screen, not raw pixels.
        LinearLayout.LayoutParams closeButtonParam = new LinearLayout.LayoutParams(
                resolution.convertValue(126),
                resolution.convertValue(126)
        );

        // In the vertical column this right gravity pushes the close icon to the right edge, 30
        // scaled units in from it.
        closeButtonParam.gravity = Gravity.RIGHT;
        closeButtonParam.rightMargin = resolution.convertValue(30);

        closeButton.setLayoutParams(closeButtonParam);
        contentView.addView(closeButton);


        LinearLayout dialogContentView = new LinearLayout(getContext());

        dialogContentView.setOrientation(LinearLayout.VERTICAL);
        dialogContentView.setBackgroundResource(R.drawable.video_player_report_bg);

        LinearLayout.LayoutParams dialogContentViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialogContentView.setLayoutParams(dialogContentViewParams);
        contentView.addView(dialogContentView);


        title = new TextView(getContext());

        title.setTextColor(Color.parseColor("#272727"));
        title.setTextSize(resolution.convertSpValue(48));

        // Title and detail are single-line; longer welfare texts do not wrap.
        title.setMaxLines(1);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );


        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = resolution.convertValue(72);

        title.setLayoutParams(titleParams);

        dialogContentView.addView(title);


        detail = new TextView(getContext());

        detail.setTextColor(Color.parseColor("#666666"));
        detail.setTextSize(resolution.convertSpValue(43));

        detail.setMaxLines(1);

        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );


        detailParams.gravity = Gravity.CENTER_HORIZONTAL;
        detailParams.topMargin = resolution.convertValue(72);

        detail.setLayoutParams(detailParams);

        dialogContentView.addView(detail);


        goNewButton = new TextView(getContext());

        // onClick tells the two clickable views apart by these ids.
        goNewButton.setId(R.id.vip_free_activity_go_action_button);
        goNewButton.setTextSize(resolution.convertSpValue(43));
        goNewButton.setTextColor(Color.WHITE);
        goNewButton.setMaxLines(1);
        goNewButton.setGravity(Gravity.CENTER);

        goNewButton.setBackgroundResource(R.drawable.vip_free_activity_go_button_bg);

        LinearLayout.LayoutParams goNewButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resolution.convertValue(130)
        );

        goNewButtonParams.topMargin = resolution.convertValue(86);
        goNewButtonParams.leftMargin = resolution.convertValue(70);
        goNewButtonParams.rightMargin = resolution.convertValue(70);
        goNewButtonParams.bottomMargin = resolution.convertValue(58);

        goNewButton.setLayoutParams(goNewButtonParams);

        dialogContentView.addView(goNewButton);


        // Both listeners point at this fragment, so every tap goes through onClick.
        closeButton.setOnClickListener(this);
        goNewButton.setOnClickListener(this);


        // Applied after the tree is complete so the eye-mode check sees every view.
        EyeModeUtil.getInstance().checkEyeMode(rootView);

        return rootView;
    }

    /**
     * Returns true when a user is logged in. Otherwise it opens a login dialog and returns false;
     * on success, login() re-enters startAction, so the chosen reward resumes without a second
     * tap. Failure and dismissal only re-enable the action button.
     */
    private boolean checkUserLoginState() {
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent(pv, "vip.open.login.click");
            new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                    .setLoginSuccessCallback((i, u) -> {
                        login(u);
                    }).setLoginFailedCallback((i, s) -> {
                goNewButton.setEnabled(true);
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_fail", null);
            }).setLoginDismissCallback(() -> {
                goNewButton.setEnabled(true);
            }).builder();

            return false;
        }
        return true;
    }

    /**
     * The re-enable is posted to the button's queue so it runs after pending view work. The null
     * check covers a resume with no created view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (goNewButton != null)
            goNewButton.post(() -> {
                goNewButton.setEnabled(true);
            });
    }

    /**
     * Stores the user first, then retries the action for the current userType.
     */
    private void login(User user) {
        TrackUtil.trackEvent(pv, "vip.login.success");
        loginSuccess(user);
        startAction(userType);
    }

    /**
     * Marks the user as current, refreshes the coin state and posts the USER_LOGIN_UPDATE_ACTION
     * message so other screens can react to the new login.
     */
    private void loginSuccess(User user) {
        final AppSettings appSettings = AppSettings.getInstance(AppContextHolder.getContext());
        appSettings.setLoginPlatform("微信");
        User.setCurrent(user);
        TrackUtil.trackEvent(pv, "vip.login.success", Utility.getReportLable(), "");
        CoinManager.getInstance().checkCoinStatus(getActivity(), null);
        Message login_action = new Message();
        login_action.what = USER_LOGIN_UPDATE_ACTION;
        EventBus.getDefault().post(login_action);
    }

    /**
     * The guard must come before showUserDialogType, because that method and the reward paths
     * dereference mWelfareInfo and its rules without checking again.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        userType = bundle.getInt(USER_VIP_STATE_TYPE);
        mWelfareInfo = (VipWelfareInfo) bundle.getSerializable(USER_VIP_INFO);


        if (userType == -1 || mWelfareInfo == null || mWelfareInfo.getRules_arr() == null) {
            dismiss();
            return;
        }

        // Only the VIP grant needs duration and rules type ahead of time; the other types read
        // their rules when the action runs.
        if (userType == VipFreeDialogFragment.VIP_GIVE_TYPE) {
            day = mWelfareInfo.getRules_arr().getDur();
            rulesType = mWelfareInfo.getRules_arr().getType();
        }
        showUserDialogType();

    }

    /**
     * Makes the window full width minus 90 scaled units of decor padding on each side, centered,
     * with wrap-content height. setCancelable(false) blocks back and outside taps, so the close
     * button is the only manual exit.
     */
    private void setDialogStyle() {


        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        final int horizontalPadding = resolution.convertValue(90);

        window.getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        setCancelable(false);
    }

    /**
     * Close: blocks repeat taps for a second, logs the close for the current type and dismisses.
     * Action: logs the click and only opens the math gate; the reward runs later from the gate's
     * callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_free_activity_close_button:
                Utility.disableFor1Second(v);
                closeVipDialog();
                dismiss();
                goNewButton.setEnabled(true);
                break;
            case R.id.vip_free_activity_go_action_button:
                buttonClickLogAction();

                showMathDialog();
                break;
        }
    }

    /**
     * Stops here when login is needed; the login success callback calls this method again.
     */
    private void startAction(int type) {
        if (!checkUserLoginState()) {
            return;
        }
        goNewButton.setEnabled(true);

        clickAction(userType);
    }

    /**
     * Each branch ends by dismissing, either directly or through hideDialog once a request
     * finishes. The math success event is logged after the dispatch whatever the branch does, but
     * only the course and DDB types produce an event.
     */
    private void clickAction(int s) {
        switch (s) {
            case VIP_GIVE_TYPE:
                openGiveVipAction();
                break;
            case VIP_BUY_ONE_MONEY_TYPE:
                buyOneMoneyAction();
                break;
            case SEND_COURSE:
                getCourse();
                break;
            case SEND_DDB:
                sendDDB();
                break;
            case LOTTERY_TYPE:
                goLetter();
                break;
        }
        mathSuccessLog();
    }

    /**
     * Opens the coin-pig screen in lottery mode and closes this dialog; no request is made here.
     */
    private void goLetter() {
        CoinPigActivity.startCoinPigForLottery(getActivity());
        dismiss();
    }

    //领取点点币
    private void sendDDB() {
            // A missing rules object or an empty num closes the dialog silently. The request
            // itself carries device id, user id, activity and random string, not num.
            VipWelfareInfo.RulesArrBean rulesArrBean = mWelfareInfo.getRules_arr();
            if (rulesArrBean == null) {
                dismiss();
                return;
            }
            if (TextUtils.isEmpty(rulesArrBean.getNum())) {
                dismiss();
                return;
            }
            rulesArrBean.getNum();
            sendCoinCount();
    }

    /**
     * Needs non-empty type, id and dur, else it dismisses silently. E.g. type "playlists", id
     * "42", dur "7" gives courseType 2 and start(activity, 2, "42", 7).
     */
    private void getCourse() {
        VipWelfareInfo.RulesArrBean rulesArrBean = mWelfareInfo.getRules_arr();
        if (rulesArrBean == null) {
            dismiss();
            return;
        }
        String type = rulesArrBean.getType();
        String id = rulesArrBean.getId();
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            dismiss();
            return;
        }
        if (TextUtils.isEmpty(rulesArrBean.getDur())) {
            dismiss();
            return;
        }
        int day = -1;
        // A non-numeric dur leaves day at -1, which is passed on to the success screen. This local
        // day hides the field of the same name.
        try {
            day = Integer.parseInt(rulesArrBean.getDur());
        } catch (Exception e) {
        }

        int courseType = -1;
        switch (type) {
            case ALBUMS_VIDEO_TYPE_INFO:
                courseType = 1;
                break;
            case ALBUMS_AUDIO_TYPE_INFO:
                courseType = 2;
                break;
        }
        // Any type other than the two album constants ends the flow here.
        if (courseType == -1) {
            dismiss();
            return;
        }

        SendCourseSuccessActivity.start(getActivity(), courseType, id, day);
        dismiss();

    }


    /**
     * Opens the payment screen with a fixed source tag and closes the dialog straight away,
     * without waiting for a payment result.
     */
    private void buyOneMoneyAction() {
        PayActivity.start(getActivity(), "ACTIVITY_VIP_FREE_SOURCE");
        dismiss();
    }

    /**
     * Shows the spinner and blocks button clicks before the request starts; both are undone by
     * hideDialog in the success and failure handlers.
     */
    private void openGiveVipAction() {
        loadingShow();
        obtionVip();
    }

    /**
     * Sends uid, dur, rand_str, type and ab, plus a sign computed over the same five pairs in a
     * TreeMap, which keeps them in key order. The same randStr goes into both maps so the sign
     * matches the sent values. User.getCurrent() is dereferenced directly, relying on the login
     * gate that startAction passed.
     */
    private void obtionVip() {
        User user = User.getCurrent();
        String ab_dialog = Utility.getAbDialogType();
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("dur", String.valueOf(day));
        String randStr = Utility.getRandomParam();
        params.put("rand_str", randStr);
        params.put("type", rulesType);
        params.put("ab", ab_dialog);
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("uid", user.getUid());
        treeMap.put("dur", String.valueOf(day));
        treeMap.put("rand_str", randStr);
        treeMap.put("type", rulesType);
        treeMap.put("ab", ab_dialog);
        String sign = Utility.getSignString(getActivity(), treeMap);
        params.put("sign", sign);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getVipObtion(params).enqueue(new VipFreeListener<VipFreeInfo>() {
            @Override
            public void onApiSuccess(VipFreeInfo vipFreeInfo) {
                // The response can arrive after the fragment has been removed, so both callbacks
                // act only while it is added.
                if (isAdded()) {
                    getVipInterfaceSuccessLogAction();
                    getVipSuccess();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (isAdded()) {
                    getVipInterfaceFailLogAction();
                    // For error code 10086 the server's message is shown as is; every other
                    // failure shows the generic failure string.
                    if (errorMessage.getCode() == 10086) {
                        getVipFail(errorMessage.getMessage(), true);
                    } else {
                        getVipFail(null, false);
                    }
                }
            }
        });
    }

    /**
     * The obtained event is recorded before the isAdded check, so it counts even for a detached
     * fragment. Then the refresh message is posted, a toast is shown and the dialog closes before
     * the success event is logged.
     */
    private void getVipSuccess() {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_OBTAINED, rulesType + " " + day);
        if (!isAdded()) {
            return;
        }

        Message login_action = new Message();
        login_action.what = USER_LOGIN_UPDATE_ACTION;
        EventBus.getDefault().post(login_action);

        com.lorvevia.ergedd.util.ToastUtils.show(getContext(), getString(R.string.new_app_vip_benefits_vip_title), R.layout.clear_cache_toast_layout, android.widget.Toast.LENGTH_SHORT);
        hideDialog();
        getFreeVipSuccessLogAction();
    }

    /**
     * Only the VIP grant reports these events, labelled with the same "type dur" string as the
     * other VIP events.
     */
    private void getFreeVipSuccessLogAction() {
        if (userType == VIP_GIVE_TYPE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_SUCCESS, rulesType + " " + day);
        }
    }

    private void getVipInterfaceSuccessLogAction() {
        if (userType == VIP_GIVE_TYPE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_API_SUCCESS, rulesType + " " + day);
        }
    }

    /**
     * isServer chooses between the message from the server and the local failure string. Both then
     * close the dialog and log the failure for the VIP type.
     */
    private void getVipFail(String errorMessage, boolean isServer) {
        if (!isAdded()) {
            return;
        }
        if (!isServer) {
            com.lorvevia.ergedd.util.ToastUtils.show(getContext(), getString(R.string.new_app_vip_benefits_vip_fail_title), R.layout.clear_cache_toast_layout, android.widget.Toast.LENGTH_SHORT);
        } else {
            com.lorvevia.ergedd.util.ToastUtils.show(getContext(), errorMessage, R.layout.clear_cache_toast_layout, android.widget.Toast.LENGTH_SHORT);
        }
        hideDialog();
        getFreeVipFailLogAction();
    }

    private void getFreeVipFailLogAction() {
        if (userType == VIP_GIVE_TYPE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_FAIL, rulesType + " " + day);
        }
    }

    private void getVipInterfaceFailLogAction() {
        if (userType == VIP_GIVE_TYPE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_API_FAIL, rulesType + " " + day);
        }
    }

    /**
     * Uses setClickable, not setEnabled, so the button keeps its normal look while a request runs;
     * loadingHide undoes only clickability.
     */
    private void loadingShow() {
        progressBar.setVisibility(View.VISIBLE);
        goNewButton.setClickable(false);
    }

    private void loadingHide() {
        progressBar.setVisibility(View.GONE);
        goNewButton.setClickable(true);
    }

    /**
     * Hides the loading state before dismissing, so a reused view does not come back with a
     * spinner or a dead button.
     */
    private void hideDialog() {
        loadingHide();
        dismiss();
    }

    /**
     * uid becomes empty when there is no current user. The signed TreeMap holds did, uid, activity
     * and rand_str, and the same values go into the call so the sign matches.
     */
    private void sendCoinCount() {
        String did = AppSettings.getInstance(getActivity()).getDeviceId();
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        String randStr = Utility.getRandomParam();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("did", did);
        treeMap.put("uid", uid);
        treeMap.put("activity", "index_abtesting_dialog");
        treeMap.put("rand_str", randStr);
        String sign = Utility.getSignString(getActivity(), treeMap);
        String finalUid = uid;
        // The blocking execute() runs inside Observable.create on the io scheduler; an exception
        // thrown there reaches the error handler. Results are then handled on the main thread.
        mDisposable = Observable.<retrofit2.Response<com.lorvevia.ergedd.api.ApiResponse<org.json.JSONObject>>>create(emitter -> {
                    emitter.onNext(RetrofitIntegralAdapter.getInstance().create(UserAPI.class).getCoinResponse(did, finalUid, "index_abtesting_dialog", randStr, sign).execute());
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            return true;
                        } else {
                            throw new RuntimeException(response.body().getMessage());
                        }
                    }
                    throw new RuntimeException("网络链接出错。  " + response.code());
                })
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        ToastUtils.showShort("点点币领取成功");

                        CoinManager.getInstance().checkCoinStatus(getActivity(), null);
                        AppSettings.getInstance(getActivity()).markCoinCountChanged();
                        getDdbSuccessLog();
                    }
                }, throwable -> {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.send_ddb_layout, null, false);
                    TextView toastTitle = view.findViewById(R.id.toastTitle);
                    toastTitle.setText(throwable.getMessage());
                    com.lorvevia.ergedd.util.ToastUtils.showCustomShort(view);
                    hideDialog();
                    getDdbFailLog();
                }, () -> {
                    hideDialog();
                }, disposable -> {
                    loadingShow();
                });
    }

    /**
     * Public logging helpers for the coin request result; both events carry no label.
     */
    public void getDdbSuccessLog() {
        StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.success", null);
    }

    public void getDdbFailLog() {
        StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.fail", null);
    }

    /**
     * Disposing after super.dismiss cancels an in-flight coin request, so its callbacks cannot run
     * on a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    /**
     * Fills the three views straight from the welfare info, then records the show event for the
     * current type.
     */
    private void showUserDialogType() {
        if (!isAdded()) {
            return;
        }

        final String titleTxt = mWelfareInfo.getTitle();
        final String detailTxt = mWelfareInfo.getDetail();
        final String buttonTxt = mWelfareInfo.getButton();
        title.setText(titleTxt);
        detail.setText(detailTxt);
        goNewButton.setText(buttonTxt);
        showLogAction();
    }

    /**
     * Only the VIP grant event carries the "type dur" label; the other types log a fixed event
     * with no label.
     */
    private void showLogAction() {
        switch (userType) {
            case VIP_GIVE_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_DIALOG_SHOW, rulesType + " " + day);
                break;
            case VIP_BUY_ONE_MONEY_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_BUY_ONE_MONEY_DIALOG_SHOW, null);
                break;
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.dialog.show", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.dialog.show", null);
                break;
            case LOTTERY_TYPE:
                StaticsEventUtil.statisCommonTdEvent("Popup.main.lottery.show", null);
                break;
        }
    }

    /**
     * Close events by type, logged only from the close button, not when an action path dismisses
     * the dialog.
     */
    private void closeVipDialog() {
        switch (userType) {
            case VIP_GIVE_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_DIALOG_CLOSE, rulesType + " " + day);
                break;
            case VIP_BUY_ONE_MONEY_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_BUY_ONE_MONEY_DIALOG_CLOSE, null);
                break;
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.dialog.close", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.dialog.close", null);
                break;
            case LOTTERY_TYPE:
                StaticsEventUtil.statisCommonTdEvent("Popup.main.lottery.close", null);
                break;
        }
    }

    /**
     * The one-yuan purchase type records two events for a single tap; the others record one.
     */
    private void buttonClickLogAction() {
        switch (userType) {
            case VIP_GIVE_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_GIVE_DIALOG_CLICK, rulesType + " " + day);
                break;
            case VIP_BUY_ONE_MONEY_TYPE:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_BUY_ONE_MONEY_DIALOG_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_BUY_ONE_MONEY_BUTTON_CLICK, null);
                break;
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.dialog.get", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.dialog.get", null);
                break;
            case LOTTERY_TYPE:
                StaticsEventUtil.statisCommonTdEvent("Popup.main.lottery.click", null);
                break;
        }
    }

    /**
     * Confirm and skip both call startAction, so the reward runs whether or not the answer was
     * entered. onDialogShow, the correct-answer listener and the error listener only log.
     */
    private void showMathDialog() {
        UnlockDialog dialog = new UnlockDialog(getActivity(), "输入答案进入", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction(userType);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                startAction(userType);
            }

            @Override
            public void onDialogShow() {
                showMathLog();
            }
        });
        dialog.setOnCorrectListener(() -> closeMathLog());

        dialog.setOnErrorListener(this::errorMathLog);
    }

    /**
     * The math-gate events are logged only for the course and coin types; other types pass through
     * the gate without events.
     */
    private void showMathLog() {
        switch (userType) {
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.math.show", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.math.show", null);
                break;
        }
    }

    private void closeMathLog() {
        switch (userType) {
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.math.close", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.math.close", null);
                break;
        }
    }

    private void errorMathLog() {
        switch (userType) {
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.math.fail", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.math.fail", null);
                break;
        }
    }

    /**
     * Called from clickAction after the dispatch, so it counts every dispatch of a course or coin
     * reward as a gate success.
     */
    private void mathSuccessLog() {
        switch (userType) {
            case SEND_COURSE:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.math.success", null);
                break;
            case SEND_DDB:
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.ddb.math.success", null);
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();

    }

}
