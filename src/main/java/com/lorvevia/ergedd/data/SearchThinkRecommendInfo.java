package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Search suggestions for the words typed so far.
 */
public class SearchThinkRecommendInfo {
    private String requestId;
    private List<SearchThinkRecommendItemInfo> suggestions;

    public String getRequestId() {
        return requestId;
    }

    public List<SearchThinkRecommendItemInfo> getSuggestions() {
        return suggestions;
    }
}
