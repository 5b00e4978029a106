package com.lorvevia.ergedd.view.myvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

/**
 * Head of the my-videos list: how many videos were uploaded and the edit / cancel switch.
 */
public class MyVideosTopView extends RelativeLayout {
    private TextView countView;
    private TextView deleteView;
    private boolean delete = false;
    private TopMenuListener topListener;

    public interface TopMenuListener {
        /**
         * @param isDelete true when edit (delete) mode was entered, false when it was left
         */
        void deleteOrCancleType(boolean isDelete);
    }

    public MyVideosTopView(Context context) {
        this(context, null);
    }

    public MyVideosTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideosTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_my_videos_top, this);
        countView = findViewById(R.id.my_videos_count);
        deleteView = findViewById(R.id.my_videos_delete);
        deleteView.setOnClickListener(v -> {
            setDelete(!delete);
            if (topListener != null) {
                topListener.deleteOrCancleType(delete);
            }
        });
        setDelete(false);
    }

    public void setTopListener(TopMenuListener listener) {
        this.topListener = listener;
    }

    /**
     * The switch shows "取消" in edit mode and "编辑" otherwise.
     */
    public void setDelete(boolean delete) {
        this.delete = delete;
        deleteView.setText(delete ? "取消" : "编辑");
    }

    /**
     * The edit switch is offered only when there are videos.
     */
    public void setFileUpCount(int count) {
        countView.setText("已上传" + count + "个视频");
        deleteView.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
