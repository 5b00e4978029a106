/*
 * Keeps an ordered list of SearchObserver tabs without duplicates and sends each new search, or a
 * clear, to all of them in the order they registered. Subclasses decide what to do when a tab
 * reports its result through updateSearchResult.
 */
package com.lorvevia.ergedd.view.search.observer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * View that hands each search to its registered result tabs; the tabs report back through
 * {@link #updateSearchResult}.
 */
public abstract class SearchObservableImpl extends LinearLayout {
    private final List<SearchObserver> observers = new ArrayList<>();

    public SearchObservableImpl(Context context) {
        super(context);
    }

    public SearchObservableImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchObservableImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void register(SearchObserver observer) {
        // Null and an already registered observer are ignored, so a tab is notified once per
        // broadcast however often it registers.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(SearchObserver observer) {
        observers.remove(observer);
    }

    public void notifySearchKeyWords(String word, String searchType) {
        // The loop runs over a copy, so an observer may register or unregister during its callback
        // without a ConcurrentModificationException. Such changes take effect from the next
        // broadcast.
        for (SearchObserver observer : new ArrayList<>(observers)) {
            observer.onSearchKeyWords(word, searchType);
        }
    }

    public void notifySearchContentClear() {
        for (SearchObserver observer : new ArrayList<>(observers)) {
            observer.onSearchContentClear();
        }
    }

    /**
     * A tab of the given content type finished the search for keyWord.
     */
    public abstract void updateSearchResult(int type, String keyWord, boolean hasResult);
}
