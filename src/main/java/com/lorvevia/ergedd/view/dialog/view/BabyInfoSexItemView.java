/*
 * A single selectable gender option: an image on top with a row beneath it holding a check ring
 * and a title, all built in code when constructed. The option's image resources and title come
 * later through setSexImg and setSexTitle. Selection state lives as a NORMAL/SELECTED tag on the
 * inner row; selected(boolean) switches the check dot, title color and image together and updates
 * that tag, and isSelected reads it back. A click on the item is only forwarded to the
 * SexSelectedListener, so the parent decides which item becomes selected.
 */
package com.lorvevia.ergedd.view.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

public class BabyInfoSexItemView extends LinearLayout implements View.OnClickListener {
    /**
     * BOY and GRIL are the tag values the parent puts on each item and persists as the chosen sex.
     */
    public static final int BOY = 3;
    public static final int GRIL = 4;
    /**
     * NORMAL and SELECTED are stored as the tag of boyInfoLayout and are the only state isSelected
     * reads.
     */
    public final int NORMAL = 1;
    public final int SELECTED = 2;
    private UiUtils resolution;
    private ImageView boyImg;
    private LinearLayout boyInfoLayout;
    private RelativeLayout checkContainerImg;
    private RelativeLayout checkChildImg;
    private TextView title;
    private SexSelectedListener mListener;
    /**
     * -1 means no resource has been given yet; setSexImg replaces both values.
     */
    private int normalResource = -1;
    private int selectedResource = -1;
    private String titleName;


    public BabyInfoSexItemView(Context context) {
        this(context, null);
    }

    public BabyInfoSexItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoSexItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        resolution = UiUtils.getInstance(getContext());
        initView();
    }

    private void initView() {
        // The fixed id lets onClick recognise clicks on the item itself.
        setId(R.id.sex_item_layout);
        boyImg = new ImageView(getContext());
        // The red background stays visible until setSexImg replaces it with a drawable.
        boyImg.setBackgroundColor(Color.RED);
        // The image is a 244×244 square in scaled vertical units, centered horizontally above the
        // check row.
        LayoutParams layoutParams = new LayoutParams((int) resolution.convertVerValue(244), (int) resolution.convertVerValue(244));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        boyImg.setLayoutParams(layoutParams);
        addView(boyImg);
        boyInfoLayout = new LinearLayout(getContext());
        boyInfoLayout.setId(R.id.baby_info_name_layout);
        // Starts as NORMAL so isSelected always finds an Integer tag to unbox.
        boyInfoLayout.setTag(NORMAL);
        boyInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams boyInfoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boyInfoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        boyInfoLayoutParams.topMargin = (int) resolution.convertVerValue(20);
        boyInfoLayout.setLayoutParams(boyInfoLayoutParams);
        addView(boyInfoLayout);

        checkContainerImg = new RelativeLayout(getContext());
        checkContainerImg.setBackgroundResource(R.drawable.baby_info_check_normal);
        // A 57-unit ring holds a 34-unit dot centered in it, and the dot is shown only while the
        // item is selected.
        LayoutParams checkContainerImgLayoutParams = new LayoutParams((int) resolution.convertVerValue(57), (int) resolution.convertVerValue(57));
        checkContainerImgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        checkContainerImg.setLayoutParams(checkContainerImgLayoutParams);
        boyInfoLayout.addView(checkContainerImg);

        checkChildImg = new RelativeLayout(getContext());
        checkChildImg.setBackgroundResource(R.drawable.baby_info_check_selected);
        RelativeLayout.LayoutParams checkChildImgLayoutParams = new RelativeLayout.LayoutParams((int) resolution.convertVerValue(34), (int) resolution.convertVerValue(34));
        checkChildImgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        checkChildImg.setLayoutParams(checkChildImgLayoutParams);
        checkContainerImg.addView(checkChildImg);
        // Hidden with INVISIBLE rather than GONE, so the ring keeps the same size in both states.
        checkChildImg.setVisibility(INVISIBLE);

        title = new TextView(getContext());
        title.setTextColor(getContext().getResources().getColor(R.color.color_text_66));
        title.setTextSize(resolution.convertVerSpValue(43));
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.leftMargin = (int) resolution.convertVerValue(14);
        title.setLayoutParams(titleLayoutParams);
        boyInfoLayout.addView(title);
        if (normalResource != -1) {
            boyImg.setImageResource(normalResource);
        }
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }
        // A click anywhere on the item reaches onClick with the sex_item_layout id.
        setOnClickListener(this);
    }

    @Override
    public boolean isSelected() {
        return ((int) boyInfoLayout.getTag() == SELECTED);
    }

    /**
     * Only reports the click; the visual state changes when the listener calls back into
     * selected(boolean).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_info_name_layout:
            case R.id.sex_item_layout:
                if (mListener != null) {
                    mListener.selected(this);
                }

                break;
        }
    }

    /**
     * Updates all three visuals and the tag together, so what is drawn and what isSelected returns
     * stay in step.
     */
    public void selected(boolean selected) {
        if (selected) {
            checkChildImg.setVisibility(VISIBLE);
            title.setTextColor(getContext().getResources().getColor(R.color.color_FFB337));
            boyImg.setBackgroundResource(selectedResource);
            boyInfoLayout.setTag(SELECTED);
        } else {
            checkChildImg.setVisibility(INVISIBLE);
            title.setTextColor(getContext().getResources().getColor(R.color.color_text_66));
            boyImg.setBackgroundResource(normalResource);
            boyInfoLayout.setTag(NORMAL);
        }
    }

    public void setSelectedListener(SexSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the normal image straight away; the selected image is used only once selected(true) is
     * called.
     */
    public void setSexImg(int normal, int selected) {
        this.normalResource = normal;
        this.selectedResource = selected;
        if (boyImg != null) {
            boyImg.setBackgroundResource(normalResource);
        }
    }

    public void setSexTitle(String name) {
        titleName = name;
        if (title != null) {
            title.setText(titleName);
        }
    }

    public interface SexSelectedListener {
        void selected(View view);
    }

}
