/*
 * Shows one brand page: it fetches the brand named by the launching intent's "id" extra plus a
 * list of past topics, flattens both into typed FriendModel rows for a six-column grid, and plays
 * albums when rows are tapped. loadPastTopics starts both requests together, and whichever answers
 * second merges into the shared items and topicItems lists, so topic rows end up after the album
 * rows in either order. Tapping a topic replaces brandId and reloads the brand while keeping the
 * topic rows. Album taps pass a network check that may ask for mobile-data consent before playing.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.friend.FriendColorMode;
import com.lorvevia.ergedd.data.friend.FriendModel;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.NewFriendV2Adapter;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.NewFriendV2ItemDecoration;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import listener.OnFriendItemClickListener;

import annotation.PageTrack;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

@PageTrack("home_brand/:id")
public class NewFriendActivityV2 extends UIBaseActivity {

    /**
     * Placeholder over the list; this class passes it the numeric states 1 to 4 through show().
     */
    private PlaceholderView loadingView;
    /**
     * Flattened rows handed to the adapter; each brand response rebuilds them from scratch, and a
     * later topics response appends to them.
     */
    private List<FriendModel> items;
    /**
     * Topic header and topic rows, kept apart from items so that each brand reload can append them
     * again without fetching the topics again.
     */
    private List<FriendModel> topicItems;
    private View backView;
    private RecyclerView recyclerView;
    private NewFriendV2Adapter adapter;
    private ConstraintLayout container;
    /**
     * Brand to load; it starts as the intent's "id" extra and is replaced by the id of a tapped
     * topic.
     */
    private String brandId;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Runs when the user accepts the mobile-data dialog: it turns off the stored prompt setting
     * and clears PlayerConstants.enabled, so later taps in playOrDownloadAlbum take the branch
     * that plays without asking.
     */
    private void onConfirmPlay(Album album, boolean isBanner, View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(this).setMobileDataPromptEnabled(false);
        PlayerLauncher.closePlayer();
        PlayerLauncher.playAlbum(this, album);
        TrackUtil.trackEvent("brand", "direct.click");
        trackAlbumClick(album, isBanner);
        PlayerConstants.enabled = false;
    }

    /**
     * The flag picks the source: true means the model only carries topicsList from the topics
     * call, and false means a full brand from the brand call.
     */
    private synchronized void bindModel(FriendModel model, boolean flag) {
        if (flag) {
            updateTopics(model);
        } else {
            // A missing image, background, color or logo stops the rebuild before items is
            // touched, so the old rows stay in the adapter.
            if (model == null || model.getImage() == null || model.getBg_image() == null || model.getColor() == null || model.getLogo() == null) {
                loadingView.show(3);
                return;
            }
            FriendColorMode color = model.getColor();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the brand's color must be in a form it accepts, such as "#RRGGBB".
            container.setBackgroundColor(Color.parseColor(color.getGlobal_bg_color()));
            setStatusBarColor(color.getGlobal_bg_color());

            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            // Rows are only built when the brand has an album list; without one, the adapter gets
            // an empty list, and a later topics response is not appended either, because
            // updateTopics needs a non-empty items.
            if (model.getAlbums() != null) {
                // The type 1 row carries the banner image, background, logo, color and the album
                // id that onBannerSelected later plays.
                FriendModel imgModel = new FriendModel();
                imgModel.setBg_image(model.getBg_image());
                imgModel.setImage(model.getImage());
                imgModel.setAlbum_id(model.getAlbum_id());
                imgModel.setColor(model.getColor());
                imgModel.setLogo(model.getLogo());
                imgModel.type = 1;
                items.add(imgModel);

                // The type 2 row carries the logo, the color and the description text.
                FriendModel backModel = new FriendModel();
                backModel.setColor(model.getColor());
                backModel.setLogo(model.getLogo());
                backModel.setDescription(model.getDescription());
                backModel.type = 2;
                items.add(backModel);

                List<Album> albumList = model.getAlbums();
                // Example: a brand with 5 albums yields the type 1 row, the type 2 row and five
                // type 3 rows, so 7 rows come before any topics.
                adapter.setAlbumCount(albumList.size());
                for (Album album : model.getAlbums()) {
                    FriendModel albumModel = new FriendModel();
                    albumModel.type = 3;
                    albumModel.album = album;
                    albumModel.setImage(model.getImage());
                    albumModel.setBg_image(model.getBg_image());
                    albumModel.setColor(model.getColor());
                    items.add(albumModel);
                }

                // Covers topics that arrived before this brand response, and also re-adds the
                // topics after a topic tap reloads the brand.
                if (topicItems != null && topicItems.size() > 0) {
                    items.addAll(topicItems);
                }
            }

            adapter.setItems(items);
            // Returns to the top so that a newly chosen topic's brand starts from its banner.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Replaces the stored topic rows and, if brand rows already exist, appends them to the live
     * list; otherwise bindModel appends them when the brand arrives.
     */
    private void updateTopics(FriendModel model) {
        if (topicItems == null) {
            topicItems = new ArrayList<>();
        } else {
            topicItems.clear();
        }
        buildTopicItems(model, topicItems);
        // 列表还没有数据时不追加
        if (items != null && !items.isEmpty()) {
            items.addAll(topicItems);
            adapter.notifyDataSetChanged();
        }
    }

    private void selectTopic(FriendModel.PastTopicsModule topic) {
        brandId = topic.id;
        loadHomeBrands();
    }

    /**
     * Adds nothing for a null or empty topic list; otherwise it adds one type 4 header row and
     * then one type 5 row per topic, so 3 topics give 4 rows.
     */
    private void buildTopicItems(FriendModel model, List<FriendModel> topicItems) {
        if (model.topicsList != null && model.topicsList.size() > 0) {
            FriendModel header = new FriendModel();
            header.type = 4;
            topicItems.add(header);

            for (FriendModel.PastTopicsModule topics : model.topicsList) {
                FriendModel topicsModel = new FriendModel();
                topicsModel.type = 5;
                topicsModel.topics = topics;
                topicItems.add(topicsModel);
            }
        }
    }

    /**
     * Null or empty falls back to the white color resource, and otherwise the brand's color string
     * is passed to ImmersionBar; in both cases titleBarMarginTop moves backView below the status
     * bar.
     */
    private void setStatusBarColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            com.gyf.immersionbar.ImmersionBar.with(this)
                    .statusBarDarkFont(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white)
                    .titleBarMarginTop(backView)
                    .init();
        } else {
            com.gyf.immersionbar.ImmersionBar.with(this)
                    .statusBarDarkFont(true).statusBarDarkFont(true, 0.2f).statusBarColor(colorString)
                    .titleBarMarginTop(backView)
                    .init();
        }
    }

    private void loadPastTopics() {
        // On a network error neither request is made, and the placeholder is set to state 2.
        loadingView.show(1);
        if (Utility.isNetWorkError(this)) {
            loadingView.show(2);
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            // Brand and topics are requested together with no order between the responses;
            // bindModel and updateTopics each handle arriving first or second.
            loadHomeBrands();

            RetrofitAdapter.getInstance().create(AlbumAPI.class).getPastTopics().enqueue(new BaseApiListener<List<FriendModel.PastTopicsModule>>() {
                @Override
                public void onApiSuccess(List<FriendModel.PastTopicsModule> model) {
                    // Wraps the bare topic list in a FriendModel so that it can go through
                    // bindModel's true path.
                    FriendModel friendModel = new FriendModel();
                    friendModel.topicsList = model;
                    bindModel(friendModel, true);
                }

                @Override
                public void onApiFailure(ApiErrorMessage message) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_activity_v2);
        // A missing or empty id closes the page before any view is looked up or any request is
        // made.
        brandId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(brandId)) {
            finish();
            return;
        }
        initViews();
        // Starts with the white default; bindModel recolors the bar once a brand arrives.
        setStatusBarColor(null);
        loadPastTopics();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    private void initViews() {
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vh.toString());
        container = findViewById(R.id.newfriendv2_container);
        backView = findViewById(R.id.newfriendv2_back);
        loadingView = findViewById(R.id.newfriendv2_loadingView);
        recyclerView = findViewById(R.id.newfriendv2_recyclerView);
        recyclerView.addItemDecoration(new NewFriendV2ItemDecoration());
        // Six columns, so the span sizes below divide it evenly: 6 for full-width rows, 3 for two
        // albums per row and 2 for three topics per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewFriendV2Adapter(this, new OnFriendItemClickListener() {
            @Override
            public void onTopicSelected(FriendModel.PastTopicsModule topic) {
                onTopicClick(topic);
            }

            @Override
            public void onAlbumSelected(Album album) {
                playOrDownloadAlbum(album, false);
            }

            @Override
            public void onBannerSelected(FriendModel model) {
                // The banner row only holds an album id, so a bare Album with just that id is
                // built; trackAlbumClick skips banner plays, so the name it lacks is never sent.
                if (model != null) {
                    Album album = new Album();
                    album.setId(model.getAlbum_id());
                    playOrDownloadAlbum(album, true);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: rows of types 1 and 2 each take a full row, five albums take rows of 2,
                // 2 and 1, and six topics fill two rows of three after the full-width header.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 1:
                    case 2:
                    case 4:
                        return 6;
                    case 3:
                        return 3;
                    case 5:
                        return 2;
                    default:
                        return 0;
                }
            }
        });

        backView.setOnClickListener(v -> onBackClick(v));
    }

    private void loadHomeBrands() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getHomeBrands(brandId).enqueue(new BaseApiListener<FriendModel>() {
            @Override
            public void onApiSuccess(FriendModel model) {
                // Set before bindModel, so that bindModel's show(3) for an incomplete brand
                // replaces it.
                loadingView.show(4);
                bindModel(model, false);
            }

            @Override
            public void onApiFailure(ApiErrorMessage message) {
                // A server message is only toasted when it is non-empty; otherwise only the
                // placeholder state changes.
                loadingView.show(2);
                if (message != null && !TextUtils.isEmpty(message.getMessage())) {
                    ToastUtils.showShort(message.getMessage());
                }
            }
        });
    }

    private void onTopicClick(FriendModel.PastTopicsModule topic) {

        // A topic without an id is ignored, since its id becomes brandId for the next brand
        // request.
        if (topic == null || TextUtils.isEmpty(topic.id)) {
            return;
        }
        // Logs the topic title with the value 1 through TrackUtil, then the topic id and title
        // through TrackerBE.
        TrackUtil.trackEvent("brand.topics", "click", topic.title, 1l);
        new TrackerBE.JOBuilder()
                .add("partner_topic_click_topicID", topic.id)
                .add("partner_topic_click_topicName", topic.title)
                .build();

        selectTopic(topic);

    }

    /**
     * There are three outcomes: play at once when Utility allows it; on a cell connection that is
     * allowed, ask first or play directly depending on PlayerConstants.enabled; otherwise post an
     * AudioRequestEvent on the default EventBus.
     */
    private void playOrDownloadAlbum(Album album, boolean isBanner) {
        if (album == null) {
            return;
        }
        if (Utility.allowDownloadOrPlaySong(AppContextHolder.getContext())) {
            PlayerLauncher.playAlbum(this, album);

            TrackUtil.trackEvent("brand", "direct.click");
            trackAlbumClick(album, isBanner);
        } else {
            if (Utility.cellOkDisallowDownloadOrPlaySong(this)) {
                if (PlayerConstants.enabled) {
                    // Each dialog button and each way of dismissing it logs its own statistics
                    // event, and only the OK button plays.
                    new ZZOkCancelDialog.Build()
                            .setTitle(NewFriendActivityV2.this.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(NewFriendActivityV2.this.getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(v -> {
                                onConfirmPlay(album, isBanner, v);
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                                }
                            })
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(this)
                            .show();
                    // Logged as soon as the dialog is shown, whatever the user chooses later.
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);

                } else {
                    // Closes the current player before starting this album, as onConfirmPlay does.
                    PlayerLauncher.closePlayer();
                    PlayerLauncher.playAlbum(this, album);
                    TrackUtil.trackEvent("brand", "direct.click");
                    trackAlbumClick(album, isBanner);
                }

            } else {
                EventBus.getDefault().post(new AudioRequestEvent("视频"));
            }
        }
    }

    private void trackAlbumClick(Album album, boolean isBanner) {
        // Only non-banner plays are tracked here, with the album's id and name.
        if (!isBanner) {
            new TrackerBE.JOBuilder()
                    .add("partner_album_click_albumID", album.getId())
                    .add("partner_album_click_albumName", album.getName())
                    .build();
        }
    }
}
