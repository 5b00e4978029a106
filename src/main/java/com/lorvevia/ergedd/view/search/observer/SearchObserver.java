package com.lorvevia.ergedd.view.search.observer;

/**
 * A search result tab registered with a {@link SearchObservableImpl}.
 */
public interface SearchObserver {

    /**
     * Search for word; searchType is where the search was started from.
     */
    void onSearchKeyWords(String word, String searchType);

    /**
     * Drop the results shown for the last search.
     */
    void onSearchContentClear();
}
