/*
 * A horizontal pair of gender options, boy then girl, that act as a single-choice group and
 * remember the choice in AppSettings. Each item is tagged BOY or GRIL and reports its clicks back
 * here through SexSelectedListener. selected marks the clicked item, clears the other and saves
 * its tag, then tells the optional OnChooseListener. The initial selection is restored from
 * AppSettings while the items are built, and getSelected returns the chosen item.
 */
package com.lorvevia.ergedd.view.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import common.AppSettings;

public class BabyInfoSexView extends LinearLayout implements BabyInfoSexItemView.SexSelectedListener {
    private UiUtils resolution;
    private BabyInfoSexItemView boyItem;
    private BabyInfoSexItemView grilItem;
    /**
     * Holds the items in display order, boy first, and is the list both selected and getSelected
     * walk through.
     */
    private List<BabyInfoSexItemView> sexArrays;
    private OnChooseListener mChooseListener;

    public BabyInfoSexView(Context context) {
        this(context, null);
    }

    public BabyInfoSexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoSexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolution = UiUtils.getInstance(getContext());
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams sexLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sexLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The whole row sits 95 scaled units below the view above it.
        sexLayoutParams.topMargin = (int) resolution.convertVerValue(95);
        setLayoutParams(sexLayoutParams);
        sexArrays = new ArrayList<>();
        boyItem = new BabyInfoSexItemView(getContext());
        // The tag is the sex value that selected later saves, BOY (3) for this item.
        boyItem.setTag(BabyInfoSexItemView.BOY);
        boyItem.setSelectedListener(this);
        LayoutParams boyLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boyItem.setLayoutParams(boyLayoutParams);
        addView(boyItem);
        sexArrays.add(boyItem);
        boyItem.setSexImg(R.drawable.icon_boy_normal, R.drawable.icon_boy_selected);
        boyItem.setSexTitle(getContext().getString(R.string.boy_title));
        grilItem = new BabyInfoSexItemView(getContext());
        grilItem.setTag(BabyInfoSexItemView.GRIL);
        grilItem.setSelectedListener(this);
        LayoutParams grilLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 170-unit left margin separates the girl item from the boy item.
        grilLayoutParams.leftMargin = (int) resolution.convertVerValue(170);
        grilItem.setLayoutParams(grilLayoutParams);
        addView(grilItem);
        sexArrays.add(grilItem);
        grilItem.setSexImg(R.drawable.icon_gril_normal, R.drawable.icon_gril_selected);
        grilItem.setSexTitle(getContext().getString(R.string.gril_title));
        // Restores the saved choice; any stored value other than 3 or 4 leaves both items
        // unselected, so getSelected returns null.
        int sex = AppSettings.getInstance(getContext()).getSex();
        switch (sex) {
            case BabyInfoSexItemView.BOY:
                // Calls the item directly rather than this.selected, so restoring the saved choice
                // does not save it again or fire onChoose.
                boyItem.selected(true);
                break;
            case BabyInfoSexItemView.GRIL:
                grilItem.selected(true);
                break;
        }
    }

    /**
     * Returns null when nothing is selected; selected clears the other item, so at most one item
     * can match.
     */
    public BabyInfoSexItemView getSelected() {
        for (BabyInfoSexItemView item : sexArrays) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Works like a radio group: clicking the girl item selects it, saves 4 through setSex and
     * deselects the boy item. A click on the item that is already selected still saves its value
     * again and fires onChoose.
     */
    @Override
    public void selected(View view) {
        for (BabyInfoSexItemView item : sexArrays) {
            if (item == view) {
                item.selected(true);
                int sex = (int) item.getTag();
                AppSettings.getInstance(getContext()).setSex(sex);
            } else {
                item.selected(false);
            }
        }
        if (mChooseListener != null) {
            mChooseListener.onChoose();
        }

    }

    public void setOnChooseListener(OnChooseListener listener) {
        mChooseListener = listener;
    }

    public interface OnChooseListener {
        void onChoose();
    }
}
