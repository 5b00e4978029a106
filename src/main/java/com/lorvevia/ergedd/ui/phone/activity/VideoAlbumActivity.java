package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumNormalFragment;

/**
 * A video album's page: holds a VideoAlbumNormalFragment for the album. The page type picks the
 * look of the page it was opened from (0 watch, 1 study, 2 listen, 3 animated stars).
 */
public class VideoAlbumActivity extends UIBaseActivity {
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_CATEGORY_SOURCE = "category_source";
    public static final String EXTRA_CATEGORY_NAME = "category_name";
    public static final String SOURCE_SEARCH = "search";

    public static void start(Context context, Album album, String name, int count) {
        start(context, album, name, count, 0, null, null);
    }

    public static void start(Context context, Album album, String name, int count, int pageType) {
        start(context, album, name, count, pageType, null, null);
    }

    /**
     * @param fromSearch opened from a search result
     */
    public static void start(Context context, Album album, String name, int count, int pageType, boolean fromSearch) {
        start(context, album, name, count, pageType, fromSearch ? SOURCE_SEARCH : null, null);
    }

    /**
     * @param categorySource where the album list was (e.g. "park")
     * @param categoryName   the name of that list
     */
    public static void start(Context context, Album album, String name, int count, int pageType,
                             String categorySource, String categoryName) {
        if (context == null || album == null) {
            return;
        }
        Intent intent = new Intent(context, VideoAlbumActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_CATEGORY_SOURCE, categorySource);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, Album album, String name, int count, String source) {
        start(context, album, name, count, 0, source, null);
    }

    public static void startWithAlbumType(Context context, Album album, String name, int count, int albumType) {
        start(context, album, name, count, albumType, null, null);
    }

    public static void startWithAlbum(Context context, Album album, String name, int count, int pageType) {
        start(context, album, name, count, pageType, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Album album = (Album) intent.getSerializableExtra(EXTRA_ALBUM);
        if (album == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            VideoAlbumNormalFragment fragment = VideoAlbumNormalFragment.newInstance(album,
                    intent.getIntExtra(EXTRA_PAGE_TYPE, 0),
                    intent.getStringExtra(EXTRA_CATEGORY_SOURCE),
                    intent.getStringExtra(EXTRA_CATEGORY_NAME));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public String pageName() {
        return "video.album";
    }
}
