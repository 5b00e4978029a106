package com.lorvevia.ergedd.util.track;

/**
 * What a search was and found, for the search statistics: the keyword, where it came from
 * (typed, hot word, ...) and the kind of result.
 */
public class SearchResultTrackBean {
    public String key_word;
    public String keyword_type;
    public String result_type;
}
