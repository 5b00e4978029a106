/*
 * Shows a paged, filtered list of albums for one category passed in the launching intent. onCreate
 * binds the views; initCategory reads the category and sets up the list, adapter and scroll
 * listener; then loadAlbums requests the first page. Each page is filtered through isAlbumAllowed.
 * The first non-empty result replaces the adapter contents and later ones are appended.
 * noMoreData, isLoading and serverOffset are shared by the scroll listener and the request
 * callbacks to stop duplicate or extra requests.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.cooperate.RulesFilter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.AlbumAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v1.AppContextHolder;

import app.statistics.AppConfig2;

public class AlbumCategoryActivity extends UIBaseActivity {

    /**
     * Key under which start stores the Serializable category and initCategory reads it.
     */
    public static final String EXTRA_ALBUM_CATEGORY = "PARMS_ALBUM_CATEGORY";

    public String flowTag = "info.flow.";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar mLoadingBar;
    @BindView(R.id.img_network_error_default)
    public ImageView mEmptyImage;

    public LinearLayoutManager layoutManager;
    public AlbumCategory category;
    public AlbumAdapter adapter;
    /**
     * Set once the server returns an empty or null page; after that, scrolling no longer sends
     * requests.
     */
    public boolean noMoreData = false;
    public boolean isLoading = false;
    /**
     * Counts the raw albums returned, not the ones shown, so it stays in step with the server's
     * positions.
     */
    private int serverOffset = 0;

    /**
     * Requests the next page of 20 albums, using the count of albums received so far as the
     * offset; for example, after 40 received items the request starts at 40. Does nothing while
     * category is null.
     * isLoading stays true until a success arrives, which blocks scroll-triggered loads.
     */
    public final void loadAlbums() {
        if (category == null) {
            return;
        }
        isLoading = true;

        // 按分类分页请求专辑
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getAlbumByCategoryId(
                        category.getId(),
                        "new",
                        serverOffset,
                        20,
                        Utility.getSensitiveStatus(),
                        AppConfig2.areaCode,
                        Utility.getUserId())
                .enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    public void onApiSuccess(Album[] albums) {
                        isLoading = false;

                        // An empty page ends paging. The empty view appears only when nothing has
                        // been shown yet, so an exhausted list stays visible.
                        if (albums == null || albums.length == 0) {
                            noMoreData = true;
                            if (adapter.getItemCount() == 0) {
                                showEmptyView();
                            }
                            return;
                        }
                        // The offset advances before filtering: if 20 albums arrive and 3 fail
                        // isAlbumAllowed, the offset grows by 20 while the adapter gains 17.
                        serverOffset += albums.length;
                        List<Album> allowedAlbums =  new ArrayList<>();
                        for (Album album : Arrays.asList(albums)) {
                            if (isAlbumAllowed(album)) {
                                allowedAlbums.add(album);
                            }
                        }
                        // Because replace or append is chosen by the adapter count, a first page
                        // filtered down to nothing is replaced again by the next page.
                        if (adapter.getItemCount() == 0) {
                            showAlbums(allowedAlbums);
                        } else {
                            appendAlbums(allowedAlbums);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // The empty view is shown on any failure, which hides the list even when
                        // pages were already loaded; the toast appears only for a non-empty
                        // message.
                        showEmptyView();
                        if (error != null) {
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    public final void showAlbums(List<Album> albums) {
        // Replaces the adapter contents and swaps the list in for the empty image, the loading bar
        // and the loading bar's parent view.
        adapter.replaceAlbums(albums);
        recyclerView.setVisibility(View.VISIBLE);
        mEmptyImage.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        mEmptyImage.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);
    }

    public final void initCategory() {
        // Without the extra the activity finishes, and loadAlbums then returns at once because
        // category stays null.
        Object extraCategory = getIntent().getSerializableExtra(EXTRA_ALBUM_CATEGORY);
        if (extraCategory != null) {
            category = (AlbumCategory) getIntent().getSerializableExtra(EXTRA_ALBUM_CATEGORY);
            flowTag = "info.flow." + category.getName();
            title.setText(category.getName());

            recyclerView.setHasFixedSize(true);
            layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new AlbumAdapter(mActivity, category.getId(), 0, "", "", "");
            adapter.setPageSource("album.category");
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A load runs only when items exist, no request is pending, more data remains,
                    // the last visible position is at least itemCount - 2 and the scroll is
                    // downward; with 20 items, reaching position 18 while scrolling down requests
                    // the next page.
                    if (adapter.getItemCount() == 0) {
                        return;
                    }
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    if (noMoreData || isLoading) {
                        return;
                    }
                    // 向下滑动到倒数第二项时加载下一页
                    if (lastPosition < itemCount - 2) {
                        return;
                    }
                    if (dy > 0) {
                        loadAlbums();
                    }
                }
            });
        } else {
            finish();
        }
    }

    public static void start(Context context, AlbumCategory category) {
        // A null category launches nothing.
        if (category == null) {
            return;
        }

        Intent intent = new Intent(context, AlbumCategoryActivity.class);
        intent.putExtra(EXTRA_ALBUM_CATEGORY, category);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_cateory);
        ButterKnife.bind(this);

        // initCategory must run first, because it creates the adapter that loadAlbums relies on.
        initCategory();
        loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        finish();
    }

    /**
     * Rejects null albums. It then looks up a VIDEO rule for the album id: a rule with an empty
     * value rejects the album, while a rule with a value, or no rule at all, allows it.
     */
    public final boolean isAlbumAllowed(Album album) {
        if (album == null) {
            return false;
        }
        RulesFilter.RuleConfig config = RulesFilter.getInstance().getRule(album.getId(), RulesFilter.Type.VIDEO);
        if (config != null) {
            Log.d("Rule===>", config.toString());
            if (TextUtils.isEmpty(config.getValue())) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public final void appendAlbums(List<Album> albums) {
        adapter.appendAlbums(albums);
    }

    /**
     * Redraws every row from the adapter's current data.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
