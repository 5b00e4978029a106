/*
 * Inflates view_common_search_bar and sends its events to a single optional ISearchListener,
 * checking for null before each call. The back, clean and search buttons and the keyboard's search
 * action are wired up in initView. Text edits ask the listener for suggestions. The page answers
 * through setSearchRecommendLists, which creates a ListView the first time and adds it to the
 * container passed to setContainerView. Suggestions cannot appear until that container is set.
 * mSettingSuggestion links the item click and the text watcher, so a picked suggestion is searched
 * without being sent off for new suggestions.
 */
package com.lorvevia.ergedd.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.SearchThinkRecommendInfo;
import com.lorvevia.ergedd.data.SearchThinkRecommendItemInfo;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar of the search pages: input, back, clear and search buttons, and the list of
 * suggestions for the typed text, shown in the container view given by the page. Typing asks the
 * listener for suggestions; submitting, picking a suggestion or clearing is reported to it.
 */
public class CommonSearchBarView extends LinearLayout {

    /**
     * The colour of the search button; each constant holds a #RRGGBB string that applyColor
     * parses.
     */
    public enum Color {
        YELLOW("#FFB337"), BLUE("#52D1FE"), GREEN("#6CD07C"), RED("#FF8080");

        final String value;

        Color(String value) {
            this.value = value;
        }
    }

    public interface ISearchListener {
        void onSearchClick(String keyword, SearchVideoActivity.SearchType searchType);

        /**
         * The text changed to keyword (not empty): fetch suggestions for it.
         */
        void searchRecommend(String keyword);

        void onCleanClick();

        void onBackClick();
    }

    private EditText mInput;
    private View mCleanButton;
    private View mSearchButton;
    private ISearchListener mSearchListener;
    private ViewGroup mContainerView;
    private ListView mRecommendList;
    /**
     * This list is shared with mRecommendAdapter and changed in place before the adapter is
     * notified, so the list object must never be replaced.
     */
    private final List<String> mRecommendItems = new ArrayList<>();
    private ArrayAdapter<String> mRecommendAdapter;
    private Color mColor = Color.YELLOW;
    /**
     * True only while a picked suggestion is being written into the input, so afterTextChanged
     * does not request suggestions for text the user just chose.
     */
    private boolean mSettingSuggestion;

    public CommonSearchBarView(Context context) {
        this(context, null);
    }

    public CommonSearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_search_bar, this);
        mInput = findViewById(R.id.search_song_name);
        mCleanButton = findViewById(R.id.search_clean);
        mSearchButton = findViewById(R.id.search_btn);
        findViewById(R.id.search_back).setOnClickListener(v -> {
            searchRecommendHide();
            if (mSearchListener != null) {
                mSearchListener.onBackClick();
            }
        });
        // Hidden at first; afterTextChanged shows it once the trimmed text is not empty.
        mCleanButton.setVisibility(GONE);
        mCleanButton.setOnClickListener(v -> {
            // Setting empty text also runs afterTextChanged, which hides the clean button and the
            // list before the listener hears of the clear.
            mInput.setText("");
            searchRecommendHide();
            if (mSearchListener != null) {
                mSearchListener.onCleanClick();
            }
        });
        mSearchButton.setOnClickListener(v -> submit(SearchVideoActivity.SearchType.SEARCH));
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            // A key's Enter brings the search action on its down and again on its up: one search, on the down.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                submit(SearchVideoActivity.SearchType.SEARCH);
                // Returning true consumes the action. The up event of a hardware Enter returns
                // false and starts no second search.
                return true;
            }
            return false;
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty: the clean button
                // hides and no suggestions are requested.
                String text = s.toString().trim();
                mCleanButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
                // Suggestions are requested only while the input has focus, so text set from code
                // while unfocused does not open the list.
                if (TextUtils.isEmpty(text)) {
                    searchRecommendHide();
                } else if (mSearchListener != null && mInput.hasFocus() && !mSettingSuggestion) {
                    mSearchListener.searchRecommend(text);
                }
            }
        });
        applyColor();
    }

    /**
     * Used by the search button and the keyboard action (type SEARCH) and by a picked suggestion
     * (type THINK). It hides the list and the keyboard, then reports the trimmed text, which may
     * be empty.
     */
    private void submit(SearchVideoActivity.SearchType type) {
        searchRecommendHide();
        hideKeyboard();
        if (mSearchListener != null) {
            mSearchListener.onSearchClick(mInput.getText().toString().trim(), type);
        }
    }

    public void setmSearchListener(ISearchListener listener) {
        this.mSearchListener = listener;
    }

    /**
     * A null colour is ignored and the current one kept; any other colour repaints the button at
     * once.
     */
    public void setmColor(Color color) {
        if (color == null) {
            return;
        }
        this.mColor = color;
        applyColor();
    }

    private void applyColor() {
        mSearchButton.setBackgroundColor(android.graphics.Color.parseColor(mColor.value));
    }

    /**
     * The suggestions are shown at the top of this container, below the bar.
     */
    public void setContainerView(ViewGroup containerView) {
        this.mContainerView = containerView;
    }

    /**
     * Shows keyword itself followed by the suggestions of info (may be null) while the user is
     * typing.
     */
    public void setSearchRecommendLists(String keyword, SearchThinkRecommendInfo info) {
        // Late answers are dropped: if the input has lost focus or been emptied since the request,
        // nothing is shown. Without a container there is nowhere to show the list.
        if (mContainerView == null || !mInput.hasFocus() || TextUtils.isEmpty(mInput.getText())) {
            return;
        }
        mRecommendItems.clear();
        // The keyword becomes the first row so it can be searched as typed. Suggestions equal to
        // it or to an earlier row are skipped: keyword "ab" with suggestions "ab", "abc", "abc"
        // gives the rows "ab" and "abc".
        if (!TextUtils.isEmpty(keyword)) {
            mRecommendItems.add(keyword);
        }
        if (info != null && info.getSuggestions() != null) {
            for (SearchThinkRecommendItemInfo item : info.getSuggestions()) {
                if (item != null && !TextUtils.isEmpty(item.getSuggestion()) && !mRecommendItems.contains(item.getSuggestion())) {
                    mRecommendItems.add(item.getSuggestion());
                }
            }
        }
        // Created once and reused. Its click handler reads mRecommendItems at the clicked
        // position, which matches the rows because the adapter shows that same list.
        if (mRecommendList == null) {
            mRecommendList = new ListView(getContext());
            mRecommendList.setBackgroundColor(android.graphics.Color.WHITE);
            mRecommendAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mRecommendItems);
            mRecommendList.setAdapter(mRecommendAdapter);
            mRecommendList.setOnItemClickListener((parent, view, position, id) -> {
                String word = mRecommendItems.get(position);
                // The flag covers only setText, because afterTextChanged runs inside that call.
                // The cursor then moves to the end before the search is submitted.
                mSettingSuggestion = true;
                mInput.setText(word);
                mSettingSuggestion = false;
                mInput.setSelection(word.length());
                submit(SearchVideoActivity.SearchType.THINK);
            });
        }
        // Added only while it has no parent, so repeated answers do not add it twice.
        if (mRecommendList.getParent() == null) {
            mContainerView.addView(mRecommendList, createRecommendParams());
        }
        mRecommendAdapter.notifyDataSetChanged();
        // With no keyword and no usable suggestions the list stays hidden rather than showing an
        // empty white box.
        mRecommendList.setVisibility(mRecommendItems.isEmpty() ? GONE : VISIBLE);
        mRecommendList.bringToFront();
    }

    private ViewGroup.LayoutParams createRecommendParams() {
        // In a RelativeLayout the list is placed below this bar, which needs the bar to have an
        // id. Other containers get plain full-width, wrap-height params and place the list by
        // their own rules.
        if (mContainerView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getId() != NO_ID) {
                params.addRule(RelativeLayout.BELOW, getId());
            }
            return params;
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void searchRecommendHide() {
        if (mRecommendList != null) {
            mRecommendList.setVisibility(GONE);
        }
    }

    /**
     * Puts the cursor at the end of the current text.
     */
    public void initText() {
        Editable text = mInput.getText();
        // A null Editable puts the cursor at 0.
        mInput.setSelection(text == null ? 0 : text.length());
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void editFocus() {
        // The input is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard for the window that holds the input, found through the input's window
     * token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }
}
