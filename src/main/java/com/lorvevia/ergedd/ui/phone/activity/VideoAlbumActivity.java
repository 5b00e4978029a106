package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import annotation.PageTrack;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumNormalFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoAlbumPurchaseFragment;
import com.lorvevia.ergedd.view.purchase.VideoPurchaseView;

/**
 * A video album's page. A free (NORMAL) album gets a VideoAlbumNormalFragment, its video list;
 * any other pay type gets a VideoAlbumPurchaseFragment (introduce and video tabs) and the purchase
 * button below it. The page type picks the look of the page it was opened from (0 watch, 1 study,
 * 2 listen, 3 animated stars). Opened by route ("ergedd://album/12") only the album id is known.
 */
@PageTrack("album/:albumId")
public class VideoAlbumActivity extends UIBaseActivity {
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_CATEGORY_SOURCE = "category_source";
    public static final String EXTRA_CATEGORY_NAME = "category_name";
    public static final String SOURCE_SEARCH = "search";
    /** The album id a route gives, as a String extra. */
    public static final String EXTRA_ALBUM_ID = "albumId";

    public VideoPurchaseView purchaseView;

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
        setContentView(R.layout.activity_video_album);
        purchaseView = findViewById(R.id.video_purchase_view);
        Intent intent = getIntent();
        Album album = (Album) intent.getSerializableExtra(EXTRA_ALBUM);
        String albumId = intent.getStringExtra(EXTRA_ALBUM_ID);
        if (album == null && !TextUtils.isEmpty(albumId)) {
            album = new Album();
            album.setId(albumId);
        }
        if (album == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            loadAlbum(album);
        }
    }

    /**
     * The album is read again by its id, so its pay type and prices are the server's; when that
     * fails the page shows the album it was given.
     */
    private void loadAlbum(final Album given) {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(String.valueOf(given.getId()))
                .enqueue(new BaseApiListener<Album>() {
                    @Override
                    public void onApiSuccess(Album response) {
                        setupAlbumFragment(response != null ? response : given);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        setupAlbumFragment(given);
                    }
                });
    }

    public void setupAlbumFragment(Album album) {
        if (isFinished()) {
            return;
        }
        Intent intent = getIntent();
        String categorySource = intent.getStringExtra(EXTRA_CATEGORY_SOURCE);
        String categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        Fragment fragment;
        if (album.getPayType() != PayType.NORMAL) {
            fragment = VideoAlbumPurchaseFragment.newInstance(album, categorySource, categoryName);
            // initPrice hides the button again when the user already has the album.
            purchaseView.setVisibility(View.VISIBLE);
            purchaseView.render(album);
        } else {
            purchaseView.setVisibility(View.GONE);
            fragment = VideoAlbumNormalFragment.newInstance(album, intent.getIntExtra(EXTRA_PAGE_TYPE, 0),
                    categorySource, categoryName);
        }
        // The answer can come after the state is saved, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public String pageName() {
        return "video.album";
    }
}
