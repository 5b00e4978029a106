/*
 * Checks the study tab's pager, built from the categories the test server provides. The tab is
 * reached two ways: by tapping the main screen's study button, and by starting the main screen
 * with a tabName extra. Both tests wait for a visible StudyFragment whose pager adapter is set,
 * because the adapter is null before then.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;

import org.junit.Test;


/** The study tab: the main screen's study button shows StudyFragment with its tabs built from the served categories. */
public class StudyFragmentTest extends AppHarness {

    /**
     * Scans the activity's top-level fragments and returns the first visible StudyFragment, or
     * null when there is none. A hidden instance the fragment manager still holds is therefore
     * skipped. It is called again on each poll of a wait condition.
     */
    static StudyFragment studyOf(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment && f.isVisible()) {
                return (StudyFragment) f;
            }
        }
        return null;
    }

    @Test
    public void studyButtonShowsCollectionFirstAndBookTabLast() throws Exception {
        Activity main = startApp();
        tap(main.findViewById(R.id.btn_phone_main_study));
        waitFor(() -> studyOf(main) != null && studyOf(main).pagerAdapter != null);
        StudyFragment study = studyOf(main);
        assertNotNull("the study tab shows", study);
        assertNotNull("its tabs are built", study.pagerAdapter);

        // collection, the four served album categories, the book tab
        int n = study.pagerAdapter.getCount();
        // Six pages in all: the collection at index 0, four categories at 1 to 4, and the book tab
        // at 5 (n - 1). Page 2 is the second served category, which the data titles English.
        assertEquals(6, n);
        assertTrue(study.pagerAdapter.getItem(0) instanceof StudyCollectionFragment);
        assertEquals("English", study.pagerAdapter.getPageTitle(2).toString());
        assertTrue(study.pagerAdapter.getItem(n - 1) instanceof StudyAudioBookFragment);
        assertEquals(app.getString(R.string.phone_tab_book), study.pagerAdapter.getPageTitle(n - 1).toString());
    }

    @Test
    public void tabNameStudyOpensTheStudyTab() throws Exception {
        // The app is started once first, then a second MainActivity is started with tabName set to
        // study. That activity must land on the study tab with the collection as its first page.
        startApp();
        Intent intent = new Intent(app, MainActivity.class).putExtra("tabName", "study");
        Activity main = start(intent);
        waitFor(() -> studyOf(main) != null && studyOf(main).pagerAdapter != null);
        assertNotNull("tabName=study shows the study tab", studyOf(main));
        assertTrue(studyOf(main).pagerAdapter.getItem(0) instanceof StudyCollectionFragment);
    }
}
