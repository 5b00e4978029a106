/*
 * Shows a top-anchored dialog where the user picks a baby's sex and age option, and turns each
 * pick into a viewing-group tag stored in AppSettings. onCreateView builds the whole view tree in
 * code. onViewCreated then wires the sex view and the age adapter so that any selection in either
 * runs saveAction. saveAction reads both current selections and maps them to an age index and a
 * sex code, and setVideoCollectionTag stores the matching tag and sets isSubmit. When the view is
 * destroyed, the registered OnClickListener gets onSave only if a tag was stored at least once.
 */
package com.lorvevia.ergedd.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BabyInfoResearchInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.phone.adapter.BabyInfoResearchAgeAdapter;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.view.BabyInfoResearchItemDecoration;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.dialog.view.BabyInfoSexView;

import java.util.ArrayList;
import java.util.List;

import common.AppSettings;

public class BabyVideoResearchDialogFragment extends BaseDialogFragment {
    private final String TAG = BabyVideoResearchDialogFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private User mUser;
    private LoadingView mLoading;

    private boolean MakeAge = false;
    private boolean MakeSex = false;

    private BabyInfoResearchAgeAdapter adapter;

    private String sex = "";
    private int age = 0;
    private int mSex = 0;
    private BabyInfoSexView sexLayout;


    /**
     * Builds the eight age options. The int is the option index that setVideoCollectionTag
     * buckets: 0 to 2 give tag suffix 1, 3 to 5 give 2, and 6 and 7 give 3.
     */
    private List<BabyInfoResearchInfo> getBabyInfoLists(){
        List<BabyInfoResearchInfo> lists = new ArrayList<>();
        lists.add(new BabyInfoResearchInfo("1岁以下",0));
        lists.add(new BabyInfoResearchInfo("1岁",1));
        lists.add(new BabyInfoResearchInfo("2岁",2));
        lists.add(new BabyInfoResearchInfo("3岁",3));
        lists.add(new BabyInfoResearchInfo("4岁",4));
        lists.add(new BabyInfoResearchInfo("5岁",5));
        lists.add(new BabyInfoResearchInfo("6岁",6));
        lists.add(new BabyInfoResearchInfo("6岁以上",7));
        return lists;
    }

    /**
     * Uses adapter and sexLayout, which onCreateView creates, so it can only run after the view is
     * built.
     */
    private void initData() {

        adapter.setData(getBabyInfoLists());
        adapter.setOnSelectListener(new BabyInfoResearchAgeAdapter.OnSelectListener() {
            @Override
            public void onClick() {
                saveAction();
            }
        });

        sexLayout.setOnChooseListener(new BabyInfoSexView.OnChooseListener() {
            @Override
            public void onChoose() {
                saveAction();
            }
        });
    }

    /**
     * Runs on every selection change, so the stored tag is rewritten each time rather than once on
     * close. With no age chosen, age falls back to 2. With no sex chosen, sex_str stays 1.
     * Example: sex tag 4 with age option 3 gives sex_str -1 and tag b2, while no sex with age
     * option 7 gives a3.
     */
    private void saveAction() {
        BabyInfoResearchInfo researchInfo = adapter.getSelectedInfo();
        View selected = sexLayout.getSelected();
        int sex_str = 1;
        if (researchInfo==null){
            age = 2;
        }else{
            MakeAge = true;
            age = researchInfo.getAge();
        }

        if (selected!=null){
            MakeSex = true;
            // The selected sex child carries 3 or 4 as an Integer tag. Any other value sets
            // sex_str to 0, which setVideoCollectionTag treats the same as -1.
            int tag = (int) selected.getTag();
            switch (tag){
                case 3:
                    sex = "男";
                    mSex = 3;
                    sex_str = 1;
                    break;
                case 4:
                    sex = "女";
                    mSex = 4;
                    sex_str = -1;
                    break;
                default:
                    sex_str = 0;
            }
        }
        setVideoCollectionTag(this.age, sex_str);

    }

    /**
     * Called from onCreateView, so it relies on DialogFragment having created the dialog before
     * the view. It pads the window by 90 left and right and 140 at the top in vertically scaled
     * units, and pins it to the top at full width.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(resolution.convertVerValue(90),resolution.convertVerValue(140),resolution.convertVerValue(90),0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        // The root is a RelativeLayout so the loading view can sit centred over the content
        // column.
        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout mContentLayout = new LinearLayout(getActivity());
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(mContentLayout);

        LinearLayout mLinearLayout = new LinearLayout(getActivity());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundResource(R.drawable.video_player_report_bg);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(mLinearLayout);

        sexLayout = new BabyInfoSexView(getActivity());
        mLinearLayout.addView(sexLayout);

        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.addItemDecoration(new BabyInfoResearchItemDecoration());
        // The age grid has a fixed height of 474 scaled units. With three columns, the eight
        // options fill three rows (3, 3 and 2).
        LinearLayout.LayoutParams afyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resolution.convertVerValue(474));
        afyLayoutParams.topMargin = resolution.convertVerValue(58);
        afyLayoutParams.leftMargin = resolution.convertVerValue(35);
        afyLayoutParams.rightMargin = resolution.convertVerValue(35);
        mRecyclerView.setLayoutParams(afyLayoutParams);
        mLinearLayout.addView(mRecyclerView);

        TextView mTextView = new TextView(getActivity());
        mTextView.setTextColor(getContext().getResources().getColor(R.color.color_text_66));
        mTextView.setTextSize(resolution.convertVerSpValue(35));
        mTextView.setSingleLine();
        mTextView.setText(getString(R.string.baby_info_research_tip_title));
        LinearLayout.LayoutParams agLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        agLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        agLayoutParams.topMargin = resolution.convertVerValue(14);
        agLayoutParams.bottomMargin = resolution.convertVerValue(40);
        mTextView.setLayoutParams(agLayoutParams);
        mLinearLayout.addView(mTextView);

        // Added to the root after the content column, so it draws on top of it.
        mLoading = new LoadingView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoading.setLayoutParams(layoutParams);
        rootLayout.addView(mLoading);

        // Three columns with vertical scrolling.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new BabyInfoResearchAgeAdapter(getActivity(),"facility");
        mRecyclerView.setAdapter(adapter);

        EyeModeUtil.getInstance().checkEyeMode(rootLayout);

        return rootLayout;
    }




    /**
     * onSave fires only after setVideoCollectionTag has run at least once. Closing without any
     * selection notifies nobody.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isSubmit) {
            if (mOnClickListener!= null) mOnClickListener.onSave();
        }
        mLoading.hideLoading();
    }

    private OnClickListener mOnClickListener;

    /**
     * Set by setVideoCollectionTag and read in onDestroyView.
     */
    private boolean isSubmit = false;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * super registers the back-key listener and applies eye mode first. initData then attaches the
     * selection listeners to the views onCreateView just built.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public interface OnClickListener {
        void onSave();
    }


    /**
     * age 为年龄选项序号（0 为1岁以下，7 为6岁以上）
     *
     * a1 男或未选性别 2岁及以下
     * a2 男或未选性别 3岁-5岁
     * a3 男或未选性别 6岁及以上
     * b1 女或其他 2岁及以下
     * b2 女或其他 3岁-5岁
     * b3 女或其他 6岁及以上
     *
     */
    private void setVideoCollectionTag(int age,int sex){

        String tag = "";
        // Any sex code other than 1, including 0 and -1, takes the b branch. Ages above 5 fall
        // through to the last branch, so options 6 and 7 both give suffix 3.
        if (sex==1){
            //男性或未选择性别
            if (age<=2){
                tag = "a1";
            }else if (2<age&&age<=5){
                tag = "a2";
            }else{
                tag = "a3";
            }
        }else{
            //女性或其他
            if (age<=2){
                tag = "b1";
            }else if (2<age&&age<=5){
                tag = "b2";
            }else{
                tag = "b3";
            }
        }
        // Only the tag is stored. Setting isSubmit afterwards is what makes onDestroyView call
        // onSave.
        AppSettings.getInstance(getContext()).setCollectionTag(tag);
        isSubmit = true;
    }
}
