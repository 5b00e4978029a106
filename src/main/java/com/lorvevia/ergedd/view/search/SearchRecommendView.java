/*
 * Shows search-as-you-type suggestions as a white vertical list backed by a
 * SearchRecommendAdapter. setRecommendList is the entry point: it tags each server suggestion,
 * colours the parts that match the typed text, puts a header row for the typed text on top and
 * hands the list to the adapter, capped by setDates. When the server returns nothing it keeps the
 * rows already shown and re-colours them for the new text. A touch on the list asks the registered
 * listener to hide the keyboard.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SearchThinkRecommendInfo;
import com.lorvevia.ergedd.data.SearchThinkRecommendItemInfo;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.ui.phone.adapter.SearchRecommendAdapter;
import com.lorvevia.ergedd.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据输入联想的数据
 */
public class SearchRecommendView extends RecyclerView {
    /**
     * Created in the three-argument constructor, which the other two constructors delegate to, so
     * every instance has one.
     */
    private SearchRecommendAdapter adapter;

    public SearchRecommendView(Context context) {
        this(context, null);
    }

    private HideKeyBordListener mListener;

    public interface HideKeyBordListener {
        void hideKeyBoard();
    }

    public SearchRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        adapter = new SearchRecommendAdapter(getContext());
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture triggers the hide, and returning super's result leaves
        // scrolling and item clicks working as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mListener != null) {
                mListener.hideKeyBoard();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setListener(HideKeyBordListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 点击监听
     *
     * @param onClickListener 监听
     */
    public void setOnItemClickListener(SearchRecommendAdapter.OnItemClickListener onClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(onClickListener);
        }
    }

    /**
     * 根据输入数据刷新，其实是根据后台给的数据刷新
     *
     * @param bean
     * @param title
     */
    public void setRecommendList(SearchThinkRecommendInfo bean, String title) {
        // For non-empty suggestions, every item gets the response's request id, search type 2 and
        // a span that colours its text where it matches the typed title.
        if (bean != null && bean.getSuggestions() != null && bean.getSuggestions().size() != 0) {
            List<SearchThinkRecommendItemInfo> suggestions = bean.getSuggestions();
            for (SearchThinkRecommendItemInfo item : suggestions) {
                item.setRequestId(bean.getRequestId());
                item.setSearchType(2);
                item.setSpannStr(getItemForHtmlStyle(item.getSuggestion(), title));
            }
            // The header row for the typed text goes first, so the list has one more entry than
            // the server sent; this adds to the bean's own list.
            suggestions.add(0, getEmptyTipsInfo(title));
            post(() -> setDates(suggestions));
        } else {
            //建议为空
            if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {
                // With no suggestions, row 0 (the header in lists built here) is pointed at the
                // new title and every other row is re-coloured against it, so the highlight
                // follows what the user is typing.
                List<SearchThinkRecommendItemInfo> data = adapter.getDatas();
                data.get(0).setSpannStr(getHtmlSearchTitle(title));
                data.get(0).setSuggestion(title);
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    SearchThinkRecommendItemInfo itemInfo = data.get(i);
                    if (itemInfo != null) {
                        itemInfo.setSpannStr(getItemForHtmlStyle(itemInfo.getSuggestion(), title));
                    }
                }
                // 刷新
                adapter.notifyDataSetChanged();
            } else {
                // If nothing is shown yet, only the header row for the typed text is shown.
                List<SearchThinkRecommendItemInfo> data = new ArrayList<>();
                data.add(getEmptyTipsInfo(title));
                adapter.replaceAll(data);
            }
        }
    }

    /**
     * 设置直接搜索内容
     *
     * @param list
     */
    private void setDates(List<SearchThinkRecommendItemInfo> list) {
        List<SearchThinkRecommendItemInfo> newList;
        // Example: 1 header plus 14 suggestions makes 15 rows, and subList(0, 11) keeps the header
        // and the first 10 suggestions; subList is a view of the passed list, not a copy.
        if (list.size() > 11) { // 保证结果数目
            newList = list.subList(0, 11);
        } else {
            newList = list;
        }
        adapter.replaceAll(newList);
    }

    /**
     * Builds the header row with search type 1, an empty request id, the raw title as suggestion
     * and the styled prompt text as its span.
     */
    private SearchThinkRecommendItemInfo getEmptyTipsInfo(String title) {
        SpannableString spannableString = getHtmlSearchTitle(title);
        SearchThinkRecommendItemInfo item = new SearchThinkRecommendItemInfo();
        item.setRequestId("");
        item.setSearchType(1);
        item.setSuggestion(title);
        item.setSpannStr(spannableString);
        return item;
    }

    public void clearAll() {
        if (adapter == null) {
            return;
        }
        adapter.clearData();
    }

    //使用内部的item
    public SpannableString matcherSearchTitle(int color, String str, List<String> mSearchRegular) {
        // Each pattern is applied in turn to the same SpannableString, so matches of several
        // patterns all stay coloured; an empty list returns the text uncoloured.
        SpannableString spannableString = new SpannableString(str);
        for (String s : mSearchRegular) {
            matcherSearch(color, spannableString, str, s);
        }
        return spannableString;
    }

    private SpannableString getHtmlSearchTitle(String title) {
        // The title is inserted into a string resource, and the colour span then runs from index 3
        // up to but not including the last character, so it depends on the fixed text around the
        // resource's placeholder.
        String content = String.format(getContext().getString(R.string.search_recommend_span_name), title);
        SpannableString stringForStyle = new SpannableString(content);
        stringForStyle.setSpan(new ForegroundColorSpan(getStyleThemeColors()), 3, stringForStyle.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringForStyle;
    }

    private SpannableString getItemForHtmlStyle(String title, String str) {
        // The typed text passes through StringUtils.escapeExprSpecialWord and
        // StringUtils.getSearchList to become the patterns that matcherSearch compiles.
        List<String> mSearchRegular = StringUtils.getSearchList(StringUtils.escapeExprSpecialWord(str));
        return matcherSearchTitle(getStyleThemeColors(), title, mSearchRegular);
    }

    private int getStyleThemeColors() {
        // The highlight colour follows the page currently recorded by SourceManager, and any other
        // page gets store_color.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        switch (page) {
            case BBX:
                return getContext().getResources().getColor(R.color.bottom_tab_checked_color_study);
            case BBT:
                return getContext().getResources().getColor(R.color.color_blue_lrc);
            case ANIMATED_STAR:
                return getContext().getResources().getColor(R.color.bottom_tab_checked_color_parentr);
            default:
                return getContext().getResources().getColor(R.color.store_color);
        }
    }

    private void matcherSearch(int color, SpannableString spannableString, String text, String pattern) {
        try {
            if (!TextUtils.isEmpty(pattern)) {
                // Matching ignores case. A pattern that fails to compile throws, is caught below,
                // and drops only this pattern's highlight.
                Pattern pt = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher mt = pt.matcher(spannableString);
                while (mt.find()) {
                    int start = mt.start();
                    int end = mt.end();
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True when the adapter holds at least one row, counting the header.
     */
    public boolean isContentSearchBody() {
        return adapter != null && adapter.getDatas() != null && adapter.getDatas().size() != 0;
    }
}
