package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.AppHarness.tap;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.api.EBookAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.book.BookCategoryInfo;
import com.lorvevia.ergedd.manager.PlayerManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the e-book tests share: waiting for the stand-in server's answers, tapping a list row, a served category. */
final class BookScreens {

    private BookScreens() {
    }

    /** Scrolls row position onto the screen and taps its clickable part. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is shown", row);
        tap(AppHarness.find(row, View::hasOnClickListeners));
    }

    /**
     * A device starts each test's app in a new process; here the shared player would still hold the readers of
     * earlier tests as listeners (Robolectric destroys no activity), and they would act on its sounds.
     */
    static void freshPlayer() throws Exception {
        Field instance = PlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The first book category of that type, as the app asks the server for it. */
    static BookCategoryInfo category(int type) throws Exception {
        return RetrofitAdapter.getInstance().create(EBookAPI.class).requestBookCategory(type).execute().body().getData().get(0);
    }
}
