/*
 * Starts screens no path in the app opens, each the way its own code expects. Test data goes
 * straight into the local database, the download records or the local server before a page is
 * attached, because each page reads it as its view is made. attach starts the app, drains start-up
 * launches and adds the fragment synchronously over the main content view. recreateView then
 * detaches and reattaches that fragment on the same activity. That remakes its view, so tests can
 * check that pagers, tabs and empty states come back once, neither lost nor doubled.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.SearchHistoryStore;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.ui.phone.ListHarness;
import com.lorvevia.ergedd.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity1;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV5;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/**
 * The screens no code of the app starts, started the way their own code expects: the old video search
 * (its static start) and the profile pages, attached to the main screen with the arguments they read.
 */
public class UnstartedFragmentsTest extends ListHarness {


    /**
     * Holds the activity the last attach started. recreateView runs its transactions on this
     * field, so attach must be called first in the same test.
     */
    private FragmentActivity main;

    /** Starts the app and adds the fragment, with these arguments, over the main screen. */
    private <F extends Fragment> F attach(F fragment, Bundle args) throws Exception {
        // Each call starts a fresh app and replaces main. Launches made at start-up are drained
        // before the fragment is added.
        main = (FragmentActivity) startApp();
        while (nextStarted() != null) {
            // only what the page opens counts
        }
        // Arguments are set before the fragment is added, so they are in place when it builds its
        // view. A null bundle leaves it with no arguments.
        fragment.setArguments(args);
        // commitNow adds the fragment at once over android.R.id.content, above the main screen's
        // own views. The 500 ms idle lets its first loads run.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(500);
        return fragment;
    }

    private static Bundle media(String tag) {
        // Holds one string, the media a download or favourites page shows. Tests pass
        // ProfileVideoFragment.TAG or the literal TAG_VIDEO.
        Bundle args = new Bundle();
        args.putString(ProfileDownloadFragment.PARAMS_AUDIO_OR_VIDEO, tag);
        return args;
    }

    /** The pager's one page: the downloads of the media the profile page names. */
    private static ProfileDownloadFragment onlyPage(Fragment host, int pagerId) {
        ViewPager pager = host.getView().findViewById(pagerId);
        // Requires exactly one page, then returns page 0 from the adapter. The cast fails with
        // ClassCastException if the pager holds any other adapter type.
        assertEquals(1, pager.getAdapter().getCount());
        return (ProfileDownloadFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0);
    }

    /** The page's view goes and comes back on the same fragment, as an outer pager's page out of reach and back. */
    private void recreateView(Fragment page) {
        // Detach drops the fragment's view but keeps the instance, and attach makes a new view on
        // that same instance. Both run at once through commitNow, and the idle lets the new view
        // load.
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idle(500);
    }

    /** The tabs' adapter of the page's current view, null until its categories come. */
    private static PagerAdapter tabs(Fragment page) {
        // The lookup runs on every call, because after a recreate the view and its ViewPager are
        // new objects, and the old adapter would give stale counts.
        return ((ViewPager) page.getView().findViewById(R.id.pager_fragment_video_container)).getAdapter();
    }

    private static VideoModel video(int id) {
        // Only id and name are set. The download, favourite and history rows below are all built
        // from such a model.
        VideoModel v = new VideoModel();
        v.setId(id);
        v.setName("video" + id);
        return v;
    }

    /**
     * Its hidden strings: on the video tab it cannot open (the mini player's colour), and 100 ms after it opens it
     * asks for the keyboard under a hidden service name and fails; within those 100 ms it shows the server's hot
     * words. A search asks to hide the keyboard the same way first, and fails before any request.
     */
    @Test
    public void oldVideoSearchShowsHotWordsAndCannotSearch() throws Exception {
        // The audio tab is opened first. The static start only records an intent here, so the
        // search activity is then built from that intent with Robolectric.
        Activity home = startApp();
        tap(home.findViewById(R.id.btn_phone_main_audio));
        idle(500);
        while (nextStarted() != null) {
            // only what the search opens counts
        }
        SearchVideoActivity1.start(home);
        Intent intent = nextStarted();
        assertEquals(SearchVideoActivity1.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchVideoActivity1.class, intent).setup().get();
        ViewGroup hot = search.findViewById(R.id.hot_history_record);
        // Polls up to 200 times with 50 ms of real sleep each, about 10 seconds at most. Each pass
        // idles the main looper without moving its clock, so only tasks already due run.
        for (int i = 0; i < 200 && hot.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle(); // what is due now, the clock kept within the first 100 ms
        }
        // One child view per hot word. The server's log must also show the hot-word request.
        assertEquals("the server's three video hot words", 3, hot.getChildCount());
        assertTrue(server.LocalServer.requests().stream().anyMatch(r -> r.contains("getVideoSearchKeyword")));

        // The request count is taken before the tap, so only requests made after it are checked.
        int before = server.LocalServer.requests().size();
        View word = hot.getChildAt(0).findViewById(R.id.item_search_content);
        // The tap must throw NullPointerException with a message naming inputMethodManager. The
        // 300 ms sleep then gives any background request time to reach the server log.
        NullPointerException e = assertThrows(NullPointerException.class, () -> tap(word));
        assertTrue(e.getMessage(), e.getMessage().contains("inputMethodManager"));
        Thread.sleep(300);
        assertTrue("no search request", server.LocalServer.requests().subList(before, server.LocalServer.requests().size())
                .stream().noneMatch(r -> r.contains("search")));
        // No video search history is stored, so the word tapped was not kept.
        assertNull("nothing kept as history", SearchHistoryStore.getInstance(search).getVideoSearchHistory());
    }

    @Test
    public void videoPageListsDownloadedAlbumsAndOpensOne() throws Exception {
        // Builds a finished download whose local file really exists, three bytes long. updateAlbum
        // then ties it to album 101, so the video page lists exactly one album, and tapping it
        // opens the download screen with that album's one video.
        VideoDownloadInfo entry = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video(1101));
        File file = new File(app.getFilesDir(), "1101.mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        entry.setVideo_local_path(file.getPath());
        entry.setIs_finished(true);
        entry.setSource(0);
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
        Album album = new Album();
        album.setId(101);
        album.setName("album101");
        DownloadHelper.updateAlbum(entry, album, true);

        ProfileVideoFragment page = attach(new ProfileVideoFragment(), null);
        RecyclerView list = onlyPage(page, R.id.pager_mine_video_container).getView().findViewById(R.id.rv_profile_download_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.isShown());
        tap(list.getChildAt(0));
        Intent next = nextStarted();
        assertEquals(DownloadVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("the album's downloaded video", 1, ((java.util.List<?>) next.getSerializableExtra(DownloadVideoActivity.EXTRA_VIDEOS)).size());
    }

    @Test
    public void videoPageShowsItsDownloadsAgainWhenItsViewComesBack() throws Exception {
        // No data is written. After the view is remade, onlyPage must again find exactly one page,
        // and that page's view must be shown.
        ProfileVideoFragment page = attach(new ProfileVideoFragment(), null);
        recreateView(page);
        assertTrue("the downloads page sits in the new pager", onlyPage(page, R.id.pager_mine_video_container).getView().isShown());
    }

    @Test
    public void audioPageListsDownloadedAudios() throws Exception {
        // The connectivity service is shadowed as connected on Wi-Fi before the download is
        // queued. The audio's URL points at the local server.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AudioModel audio = new AudioModel(20101, "song20101", "", server.LocalServer.baseUrl() + "/media/audio/20101.mp3",
                0, 0, 0, "", "", 0, 0, "", 150);
        // The audio record is added before the task. addTask must return true, and waitFor then
        // holds until the finished download appears in the local audio cache.
        DownloadHelper.addAudioRecord(20101);
        assertTrue(DownloadManager2.getInstance().addTask(DownloadHelper.downloadAudio(audio)));
        waitFor(() -> CacheHelper.getLocalAudioDownloadData().size() == 1);

        ProfileAudioFragment page = attach(new ProfileAudioFragment(), null);
        ProfileDownloadFragment downloads = onlyPage(page, R.id.pager_mine_audio_container);
        RecyclerView list = downloads.getView().findViewById(R.id.rv_profile_download_list);
        assertEquals(1, downloads.getCount());
        assertTrue(list.isShown());
    }

    @Test
    public void favouritePageListsFavouriteVideosAndPlaysOne() throws Exception {
        // Two favourite rows go straight into the database. With the video tag as argument the
        // page lists both, and tapping the first must start the video player.
        LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().create(new VideoFavouriteInfo(video(1101)));
        LocalDatabaseHelper.getHelper().getFavoriteVideosDAO().create(new VideoFavouriteInfo(video(1102)));

        ProfileFavouriteFragment page = attach(new ProfileFavouriteFragment(), media(ProfileVideoFragment.TAG));
        RecyclerView list = page.getView().findViewById(R.id.rv_mine_favourite_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.isShown());
        tap(list.getChildAt(0));
        Intent next = nextStarted();
        assertNotNull("a favourite plays", next);
        assertEquals(VideoPlayerActivityV5.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void downloadPageTellsRunningDownloadsAndOpensThem() throws Exception {
        // Registers a running download for video 1101, which is removed in finally whether or not
        // the checks pass. The page's downloading label must be shown with a count of 1 and open
        // the download screen.
        DownloadHelper.addDownloadingTask(video(1101));
        try {
            ProfileDownloadFragment page = attach(new ProfileDownloadFragment(), media("TAG_VIDEO"));
            TextView downloading = page.getView().findViewById(R.id.tv_profile_downloading);
            assertTrue(downloading.isShown());
            assertEquals("正在下载(1)", downloading.getText().toString());
            tap(downloading);
            assertEquals(DownloadVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            DownloadHelper.removeTaskById(1101);
        }
    }

    @Test
    public void downloadAlbumPageListsWatchedAlbumsAndGatesSettings() throws Exception {
        // Writes one album whose last video is flagged auto, and the page's list must show that
        // one row.
        Album album = new Album();
        album.setId(101);
        album.setName("album101");
        album.setUpdateTime(System.currentTimeMillis());
        VideoDownloadInfo last = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video(1101));
        last.setIs_auto(true);
        album.setLast_Video(last);
        LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);

        ProfileDownloadAlbumFragment page = attach(new ProfileDownloadAlbumFragment(), null);
        RecyclerView list = page.getView().findViewById(R.id.rv_profile_download_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.isShown());

        // The settings button on this page is gated too. Nothing starts before the right answer,
        // then the dialog closes and settings starts.
        tap(page.getView().findViewById(R.id.setting));
        Dialog gate = dialog();
        assertTrue(gate instanceof UnlockDialog);
        assertNull(nextStarted());
        answerGate(gate, true);
        assertFalse(gate.isShowing());
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void downloadAlbumPageComesBackWhenItsViewIsMadeAgain() throws Exception {
        // With no data, the remade view must show the empty-list image again.
        ProfileDownloadAlbumFragment page = attach(new ProfileDownloadAlbumFragment(), null);
        recreateView(page);
        assertTrue(page.getView().findViewById(R.id.img_profile_list_empty).isShown());
    }

    @Test
    public void videoTabsAreNotRepeatedWhenTheViewIsMadeAgain() throws Exception {
        VideoFragementV3 page = attach(new VideoFragementV3(), null);
        // The tab count is read once the categories first arrive. After the view is remade and its
        // adapter set again, the count must be the same, not grown by a second copy of the
        // categories.
        waitFor(() -> tabs(page) != null);
        int tabs = tabs(page).getCount();
        recreateView(page);
        waitFor(() -> tabs(page) != null);
        assertEquals(tabs, tabs(page).getCount());
    }
}
