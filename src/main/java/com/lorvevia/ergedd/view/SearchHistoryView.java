/*
 * A search history panel that inflates the view_search_hot layout, sets its title and spreads
 * history strings over two columns of icon items. renderItems rebuilds both columns from the list,
 * and a tap on an item passes its text to the listener set through setOnItemClickListener.
 * showEmpty and hideEmpty switch between the columns and the not-found view.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.module.SearchRankItemView;

import java.util.List;

public class SearchHistoryView extends LinearLayout {
    @BindView(R.id.item_container_left)
    LinearLayout containerLeft;
    @BindView(R.id.item_container_right)
    LinearLayout containerRight;
    @BindView(R.id.search_not_found)
    View searchNotFound;

    @BindView(R.id.title)
    TextView title;

    private OnTextItemClickListener onTextItemClickListener;

    public SearchHistoryView(Context context) {
        super(context);
        init();
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The text is captured in the click handler, so a tap reports the string of that item.
     */
    private View createItem(int pos, final String text) {
        SearchRankItemView view = new SearchRankItemView(getContext());

        view.renderWithIcon(R.drawable.icon_search_history, text);
        view.setOnClickListener(v -> {
            // The listener is read at click time, so setting it after rendering still works.
            if (onTextItemClickListener != null) {
                onTextItemClickListener.onTextItemClick(text);
            }
        });
        return view;
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_search_hot, this);
        ButterKnife.bind(this);

        title.setText("最近搜索");

    }

    public void hideEmpty() {
        containerLeft.setVisibility(VISIBLE);
        containerRight.setVisibility(VISIBLE);
        searchNotFound.setVisibility(GONE);
    }

    public interface OnTextItemClickListener {
        void onTextItemClick(String text);
    }

    /**
     * Clears both columns first, so calling it again replaces the items rather than appending.
     */
    public void renderItems(List<String> items) {
        containerLeft.removeAllViews();
        containerRight.removeAllViews();
        for (int pos = 0; pos < items.size(); pos++) {
            View itemView = createItem(pos, items.get(pos));
            // The first half goes left, rounded up: 5 items give 2.5, so positions 0 to 2 go left
            // and 3 to 4 go right; a single item stays left.
            if (pos != 0 && pos >= items.size() / 2.0f) {
                containerRight.addView(itemView);
            } else {
                containerLeft.addView(itemView);
            }
        }
    }

    public void setOnItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        this.onTextItemClickListener = onTextItemClickListener;
    }

    public void showEmpty() {
        containerLeft.setVisibility(GONE);
        containerRight.setVisibility(GONE);
        searchNotFound.setVisibility(VISIBLE);
    }
}
