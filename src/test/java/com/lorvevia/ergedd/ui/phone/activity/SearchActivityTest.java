package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.ListHarness;

import org.junit.Test;

/** The older audio search screen, opened by its route with a keyword. */
public class SearchActivityTest extends ListHarness {

    @Test
    public void routeSearchesAudioForItsKeyword() throws Exception {
        Activity search = route("search/audio/小星星", SearchActivity.class);
        assertRows(1, search.findViewById(R.id.search_songs_list));
    }
}
