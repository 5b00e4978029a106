package com.lorvevia.ergedd.view.myvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

/**
 * Edit bar under the my-videos list: "select all" and "delete (n)". A shade view given by the page
 * is shown together with it.
 */
public class MyVideosEditBottomViews extends LinearLayout {
    private CheckBox checkAll;
    private TextView deleteButton;
    private View shadeView;
    private MyVideoBottmMenuView listener;
    private boolean updating = false;

    public MyVideosEditBottomViews(Context context) {
        this(context, null);
    }

    public MyVideosEditBottomViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideosEditBottomViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_my_videos_edit_bottom, this);
        checkAll = findViewById(R.id.my_videos_check_all);
        deleteButton = findViewById(R.id.my_videos_delete_button);
        checkAll.setOnCheckedChangeListener((button, isChecked) -> {
            if (!updating && listener != null) {
                listener.allCheck(isChecked);
            }
        });
        deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.delete();
            }
        });
        setDeleteNum(0);
        setVisibility(GONE);
    }

    public void setListener(MyVideoBottmMenuView listener) {
        this.listener = listener;
    }

    public void setShadeView(View shadeView) {
        this.shadeView = shadeView;
    }

    /**
     * The delete button is enabled only with something checked.
     */
    public void setDeleteNum(int num) {
        deleteButton.setText(num > 0 ? "删除(" + num + ")" : "删除");
        deleteButton.setEnabled(num > 0);
    }

    /**
     * @param checked    the state of "select all"
     * @param fromList   true when the list changed it (the listener is then not told)
     */
    public void setCheckState(boolean checked, boolean fromList) {
        updating = fromList;
        checkAll.setChecked(checked);
        updating = false;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (shadeView != null) {
            shadeView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (shadeView != null) {
            shadeView.setVisibility(GONE);
        }
        setCheckState(false, true);
        setDeleteNum(0);
    }
}
