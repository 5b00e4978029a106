/*
 * Shows a dialog that cannot be cancelled and is built entirely in code. It asks for a baby's age
 * from a three-column grid and for its sex, then sends both to the user service. onCreateView
 * builds the views and the age adapter. onViewCreated then fills the adapter and picks the user
 * the save will use: the current user, one assembled from stored baby info, or one returned later
 * by a device registration. Saving checks both choices, maps them to request values, signs them
 * and posts them, and every outcome ends in dismiss, which also hides the loading spinner.
 */
package com.lorvevia.ergedd.view.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.UserInfoAPI;
import com.lorvevia.ergedd.data.BabyInfo;
import com.lorvevia.ergedd.data.BabyInfoResearchInfo;
import com.lorvevia.ergedd.data.BabySuccess;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.adapter.BabyInfoResearchAgeAdapter;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.BabyInfoResearchItemDecoration;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.dialog.view.BabyInfoSexView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import common.AppSettings;

public class BabyInfoResearchDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private final String TAG = BabyInfoResearchDialogFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private LoadingView mLoading;
    private BabyInfoResearchAgeAdapter adapter;
    private BabyInfoSexView sexLayout;
    /**
     * Set in initData or later by the device-registration callback; while it is null, a save
     * attempt only closes the dialog.
     */
    private User mUser;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // adapter is created in onCreateView, so this must run after the view exists, which
        // onViewCreated guarantees.
        adapter.setData(getBabyInfoLists());
        if (!Utility.getUserStatus()) {
            BabyInfo babyInfo = App.getInstance().getBabyInfo();
            // Both ids are needed to act as that user; if either is empty, a new device user is
            // requested instead.
            if (babyInfo == null
                    || TextUtils.isEmpty(babyInfo.getBabyid())
                    || TextUtils.isEmpty(babyInfo.getUid())) {
                requestRegisterDevicesInfo();
            } else {
                User user = new User();
                user.setUid(babyInfo.getUid());
                user.setBaby(babyInfo);
                mUser = user;
            }
        } else {
            mUser = User.getCurrent();
        }
    }

    /**
     * 获取用户ID
     */
    private void requestRegisterDevicesInfo() {

        // The same rand_str goes into the signed map and into the call, so the signature covers
        // the value that is sent.
        final String rand_str = Utility.getRandomParam();
        // TreeMap keeps its keys in sorted order, whatever order they are put in.
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("rand_str", rand_str);
        String sign = Utility.getSignString(getActivity(), data);

        RetrofitUserAdapter.getInstance().create(UserInfoAPI.class).registerDevices(rand_str, sign).enqueue(new BaseApiListener<User>() {
            @Override
            public void onApiSuccess(User user) {
                // This arrives asynchronously, so a save pressed before it runs finds mUser null
                // and closes the dialog. On failure mUser stays null.
                mUser = user;
                Log.e(TAG, "userId : " + user.getUid());
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    private void requestSaveBaby(int sex, int age) {
        // Without a user or a uid there is nothing to save against, so the dialog just closes.
        if (mUser == null) {
            dismiss();
            return;
        }
        String uid = mUser.getUid();
        if (TextUtils.isEmpty(uid)) {
            dismiss();
            return;
        }
        mLoading.showLoading();

        BabyInfo baby = mUser.getBaby();
        // "0" is sent when the user has no baby yet.
        String baby_id = "0";
        if (baby != null) {
            baby_id = baby.getBabyid();
        }
        String nickName = "";
        String randStr = Utility.getRandomParam();
        long birthday = submitBirthday(age);

        // The map holds the same values as the call below, as numbers here and as strings in the
        // call, so any change to a parameter must be made in both places.
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("uid", uid);
        data.put("babyid", baby_id);
        data.put("nickname", nickName);
        data.put("gender", sex);
        data.put("birthday", birthday);
        data.put("rand_str", randStr);
        String sign = Utility.getSignString(getActivity(), data);

        RetrofitUserAdapter.getInstance().create(UserAPI.class).submitBabyInfo(uid, baby_id, nickName, sex + "", birthday + "", randStr, sign).enqueue(new BaseApiListener<BabySuccess>() {
            @Override
            public void onApiSuccess(BabySuccess babySuccess) {
                // Only success sets the research state to 0; failure closes the dialog and leaves
                // the state as it was.
                AppSettings.getInstance(getActivity()).setBabyInfoResearchState(0);
                dismiss();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                dismiss();
            }
        });
    }

    /**
     * 根据年龄计算生日（秒）
     */
    private long submitBirthday(int age) {
        // Keeps today's month, day and time of day and moves only the year back, so age 3 gives
        // exactly three years ago and age 0 gives now; the result is in Unix seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR) - age, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis() / 1000;
    }

    private void saveAction() {
        // Age is checked before sex, so with neither chosen only the age toast shows.
        BabyInfoResearchInfo selectedInfo = adapter.getSelectedInfo();
        if (selectedInfo == null) {
            ToastUtils.showShort("请先选择宝宝的年龄~");
            return;
        }
        View viewSex = sexLayout.getSelected();
        if (viewSex == null) {
            ToastUtils.showShort("请先选择宝宝的性别~");
            return;
        }
        // The tag must hold an Integer. Tag 3 maps to gender 1, tag 4 to -1, and any other tag to
        // 0.
        int id = (int) (viewSex.getTag());
        switch (id) {
            case 3:
                id = 1;
                break;
            case 4:
                id = -1;
                break;
            default:
                id = 0;
                break;
        }
        requestSaveBaby(id, selectedInfo.getAge());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The close button reuses this id from another screen; it closes the dialog without
            // saving.
            case R.id.vip_free_activity_close_button:
                dismiss();
                break;
            case R.id.baby_info_research_save_button:
                saveAction();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Every exit from requestSaveBaby ends here, so the spinner it shows is hidden on both
        // success and failure. The save's reply may come after the screen was made again (the
        // fragment has left it) or went to the background (its state is saved).
        if (isAdded()) super.dismissAllowingStateLoss();
        mLoading.hideLoading();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        // A RelativeLayout root lets the loading view sit centred over the content column, which
        // is added first.
        RelativeLayout rlayout = new RelativeLayout(getActivity());
        rlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rlayout.addView(layout);

        ImageView closeBn = new ImageView(getActivity());
        closeBn.setId(R.id.vip_free_activity_close_button);
        closeBn.setBackgroundResource(R.drawable.icon_close_line);
        // All sizes are design values passed through resolution; the close button is a 106 square
        // aligned right above the card.
        LinearLayout.LayoutParams close_params = new LinearLayout.LayoutParams(
                resolution.convertVerValue(106), resolution.convertVerValue(106));
        close_params.gravity = Gravity.RIGHT;
        close_params.rightMargin = resolution.convertVerValue(30);
        closeBn.setLayoutParams(close_params);
        layout.addView(closeBn);

        LinearLayout innerLayout = new LinearLayout(getActivity());
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setBackgroundResource(R.drawable.video_player_report_bg);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(innerLayout);

        TextView title = new TextView(getActivity());
        title.setText(getString(R.string.baby_info_research_title));
        title.setTextSize(resolution.convertVerSpValue(48));
        title.setTextColor(getContext().getResources().getColor(R.color.color_272727));
        title.setSingleLine();
        Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
        title.setTypeface(font);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = resolution.convertVerValue(30);
        title.setLayoutParams(params);
        innerLayout.addView(title);

        TextView detailTitle = new TextView(getActivity());
        detailTitle.setText(getString(R.string.baby_info_research_detail_title));
        detailTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        detailTitle.setTextColor(getContext().getResources().getColor(R.color.black66));
        detailTitle.setTextSize(resolution.convertVerSpValue(34));
        LinearLayout.LayoutParams detailTitle_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailTitle_params.gravity = Gravity.CENTER_HORIZONTAL;
        detailTitle_params.topMargin = resolution.convertVerValue(15);
        innerLayout.addView(detailTitle, detailTitle_params);


        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.addItemDecoration(new BabyInfoResearchItemDecoration());
        // The age grid gets a fixed height of 474 rather than wrapping its content.
        LinearLayout.LayoutParams recycler_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(474));
        recycler_params.topMargin = resolution.convertVerValue(18);
        recycler_params.leftMargin = resolution.convertVerValue(35);
        recycler_params.rightMargin = resolution.convertVerValue(35);
        mRecyclerView.setLayoutParams(recycler_params);
        innerLayout.addView(mRecyclerView);

        // Its selected child's tag is what saveAction maps to a gender.
        sexLayout = new BabyInfoSexView(getActivity());
        innerLayout.addView(sexLayout);

        TextView saveButton = new TextView(getActivity());
        saveButton.setId(R.id.baby_info_research_save_button);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setTextSize(resolution.convertVerSpValue(43));
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setText(getString(R.string.umeng_fb_contact_save));
        saveButton.setBackgroundResource(R.drawable.vip_free_activity_go_button_bg);
        LinearLayout.LayoutParams saveButton_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(110));
        saveButton_params.topMargin = resolution.convertVerValue(30);
        saveButton_params.leftMargin = resolution.convertVerValue(72);
        saveButton_params.rightMargin = resolution.convertVerValue(72);
        saveButton.setLayoutParams(saveButton_params);
        innerLayout.addView(saveButton);

        TextView tip = new TextView(getActivity());
        tip.setTextColor(getContext().getResources().getColor(R.color.color_text_66));
        tip.setTextSize(resolution.convertVerSpValue(35));
        tip.setSingleLine();
        tip.setText(getString(R.string.baby_info_research_tip_title));
        LinearLayout.LayoutParams tip_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip_params.gravity = Gravity.CENTER_HORIZONTAL;
        tip_params.topMargin = resolution.convertVerValue(14);
        tip_params.bottomMargin = resolution.convertVerValue(40);
        tip.setLayoutParams(tip_params);
        innerLayout.addView(tip);

        // Added to the root after the content column so it draws on top of the card.
        mLoading = new LoadingView(getActivity());
        RelativeLayout.LayoutParams mLoding_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoding_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoading.setLayoutParams(mLoding_params);
        rlayout.addView(mLoading);

        // Three columns lay out the eight age options in rows of 3, 3 and 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts empty; its items are set in initData.
        adapter = new BabyInfoResearchAgeAdapter(getActivity(), "user");
        mRecyclerView.setAdapter(adapter);
        saveButton.setOnClickListener(this);
        closeBn.setOnClickListener(this);
        EyeModeUtil.getInstance().checkEyeMode(rlayout);
        return rlayout;
    }

    private void setDialogStyle() {
        // getDialog() is already available here because DialogFragment creates its dialog before
        // onCreateView runs.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();

        // Because the width is MATCH_PARENT, this horizontal padding of 90 on the decor view is
        // what keeps the card off the screen edges.
        window.getDecorView().setPadding(resolution.convertVerValue(90), 0, resolution.convertVerValue(90), 0);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back presses and outside taps don't close the dialog; only the close button or the save
        // flow does.
        setCancelable(false);
    }

    /**
     * 获取宝宝年龄选项列表
     */
    private List<BabyInfoResearchInfo> getBabyInfoLists() {
        // Age values run from 0 to 7 and go straight into submitBirthday, so 0 stands for under
        // one and 7 for over six.
        List<BabyInfoResearchInfo> list = new ArrayList<>();
        list.add(new BabyInfoResearchInfo("1岁以下", 0));
        list.add(new BabyInfoResearchInfo("1岁", 1));
        list.add(new BabyInfoResearchInfo("2岁", 2));
        list.add(new BabyInfoResearchInfo("3岁", 3));
        list.add(new BabyInfoResearchInfo("4岁", 4));
        list.add(new BabyInfoResearchInfo("5岁", 5));
        list.add(new BabyInfoResearchInfo("6岁", 6));
        list.add(new BabyInfoResearchInfo("6岁以上", 7));
        return list;
    }
}
