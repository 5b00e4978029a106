package com.lorvevia.ergedd.data;

import android.text.SpannableString;

/**
 * One search suggestion. searchType 1 is the typed words themselves, 2 a suggestion; spannStr is
 * the text shown, with the typed words marked.
 */
public class SearchThinkRecommendItemInfo {
    private String suggestion;
    private String requestId;
    private int searchType;
    private SpannableString spannStr;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSpannStr(SpannableString spannStr) {
        this.spannStr = spannStr;
    }
}
