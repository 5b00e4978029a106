/*
 * Runs SinaEntryActivity through AppHarness's start with a Weibo response error code of 0 in the
 * intent, and checks what follows. That start shows one toast and leaves the activity finishing,
 * and it leaves a saved video search history as it was.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.SearchHistoryStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Weibo's answer after a share comes back to SinaEntryActivity: a toast, then the screen closes. */
public class SinaEntryActivityTest extends AppHarness {

    @Test
    public void shareAnswerShowsAToastAndCloses() throws Exception {
        Activity entry = start(new Intent(app, SinaEntryActivity.class).putExtra("_weibo_resp_errcode", 0));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void successfulShareKeepsTheSearchHistory() throws Exception {
        // Sets a history value before the start, so the read afterwards shows whether handling the
        // answer cleared or rewrote it.
        SearchHistoryStore.getInstance(app).setVideoSearchHistory("小星星--");
        start(new Intent(app, SinaEntryActivity.class).putExtra("_weibo_resp_errcode", 0));
        assertEquals("小星星--", SearchHistoryStore.getInstance(app).getVideoSearchHistory());
    }
}
