/*
 * Holds the hot search keywords as an array, which is null until it is set.
 */
package com.lorvevia.ergedd.data;

/**
 * Hot search words.
 */
public class RecommendVideoHotWords {
    private String[] keywords;

    public String[] getKeywords() {
        return keywords;
    }
}
