/*
 * Shows a fixed Chinese title above a ranked list of keywords split across two columns.
 * renderItems clears both columns, builds one rank row per keyword and fills the left column
 * first. Each row reports its keyword through the listener given to setOnItemClickListener. Every
 * constructor calls init, which inflates the layout and binds the views once.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.module.SearchRankItemView;

import java.util.List;

public class SearchHotView extends RelativeLayout {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.item_container_left)
    LinearLayout containerLeft;

    @BindView(R.id.item_container_right)
    LinearLayout containerRight;
    /**
     * May be null, in which case clicks are ignored. It is read when a row is clicked, so a
     * listener set after rendering still takes effect.
     */
    private OnTextItemClickListener onTextItemClickListener;

    public SearchHotView(Context context) {
        super(context);
        init();
    }

    public SearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this view as the parent, so the title and the columns exist before
        // ButterKnife binds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_hot, this);
        ButterKnife.bind(this);

        title.setText("热门搜索");

    }

    /**
     * Positions 0 to 2 get the three fire icons. Any later position shows its index number
     * instead.
     */
    private View createItem(final int position, final String text) {

        SearchRankItemView rankItemView = new SearchRankItemView(getContext());
        if (position == 0) {
            rankItemView.renderWithIcon(R.drawable.icon_keyword_fire1, text);
        } else if (position == 1) {
            rankItemView.renderWithIcon(R.drawable.icon_keyword_fire2, text);
        } else if (position == 2) {
            rankItemView.renderWithIcon(R.drawable.icon_keyword_fire3, text);
        } else {
            rankItemView.renderWithIndex(position, text);
        }
        // The keyword is captured in the click handler, so each row reports its own text even
        // after the list is rendered again.
        rankItemView.setOnClickListener(v -> {
            if (onTextItemClickListener != null) {
                onTextItemClickListener.onTextItemClick(text);

            }
        });
        return rankItemView;
    }

    /**
     * Both columns are emptied first, so repeated calls replace the old rows rather than add to
     * them. A null list throws.
     */
    public void renderItems(List<String> items) {
        containerLeft.removeAllViews();
        containerRight.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View item = createItem(i, items.get(i));
            // Integer division puts the extra rows on the left. With 5 keywords, indexes 0 to 2 go
            // left and 3 to 4 go right. With 4 keywords, indexes 0 to 2 go left and only index 3
            // goes right.
            if (i <= items.size() / 2) {
                containerLeft.addView(item);
            } else {
                containerRight.addView(item);
            }
        }

    }

    public void setOnItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        this.onTextItemClickListener = onTextItemClickListener;
    }


    public interface OnTextItemClickListener {
        void onTextItemClick(String text);
    }

}
