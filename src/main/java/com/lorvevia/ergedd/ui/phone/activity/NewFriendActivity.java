/*
 * Shows a grid of brand entrance items, optionally topped by one brand's album section, and plays
 * albums chosen from it. loadInitialData chains two blocking requests on an IO thread:
 * fetchFriendInfo loads the entrance list, then fetchMainAlbum loads the album of the main
 * entrance. showFriendInfo then turns the result into adapter rows on the main thread. Choosing an
 * entrance runs loadAlbum, which reuses the stored friendInfo, swaps its selected album and
 * rebuilds every row. Only the latest subscription is kept in disposable, and onDestroy disposes
 * that one. playAlbum decides whether to play at once, ask for confirmation first, or post an
 * AudioRequestEvent.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.data.BrandStyle;
import com.lorvevia.ergedd.data.NewFriendAdapterData;
import com.lorvevia.ergedd.data.NewFriendInfo;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.NewFriendAdapter;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.NewFriendItemDecoration;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.placeholder.PlaceholderView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import annotation.PageTrack;

import retrofit2.HttpException;
import retrofit2.Response;

import v1.AppContextHolder;
import common.AppSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import de.greenrobot.event.EventBus;

@PageTrack("brand_album/:title")
public class NewFriendActivity extends UIBaseActivity {

    public ConstraintLayout container;
    public View backButton;
    public PlaceholderView loadingView;
    public RecyclerView recyclerView;
    public NewFriendAdapter adapter;
    public Disposable disposable;
    /**
     * Set only by showFriendInfo, and only when the entrance list is non-empty. onItemClick does
     * nothing while it is null, and fetchAlbum changes it from the IO thread.
     */
    public NewFriendInfo friendInfo;

    /**
     * The status bar is configured by setStatusBarColor in this class instead, both at creation
     * and when a brand color arrives.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_activity);
        initViews();
        // Must run after initViews, because it offsets backButton below the status bar; null
        // selects the white default.
        setStatusBarColor(null);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * One branch plays the adapter's main album when there is one. One opens the BrandEntranceItem
     * carried in obj, and one plays the Album carried in obj; playAlbum itself ignores a null
     * album.
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case 312:
                Album album = adapter.getMainAlbum();
                if (album == null) {
                    return;
                }
                playAlbum(album);
                break;
            case 310:
                BrandEntranceItem brandEntranceItem = (BrandEntranceItem) message.obj;
                if (brandEntranceItem == null) {
                    return;
                }
                onItemClick(brandEntranceItem);
                break;
            case 313:
                album = (Album) message.obj;
                playAlbum(album);
                break;
            default:
                break;
        }
    }

    public final void initViews() {
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vh.toString());
        container = findViewById(R.id.container);
        backButton = findViewById(R.id.backButton);
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new NewFriendItemDecoration());
        // The grid has 6 columns. getSpanSize maps the row types built in showFriendInfo to
        // widths: types 1, 2 and 4 take a full row, albums (type 3) take half, and entrances (type
        // 5) take a third. For example, 7 entrances lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewFriendAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 1:
                    case 2:
                        return 6;
                    case 3:
                        return 3;
                    case 4:
                        return 6;
                    case 5:
                        return 2;
                }
                return 0;
            }
        });
        backButton.setOnClickListener(this::onBackClick);

    }

    public final void loadData() {
        loadInitialData();
    }

    /**
     * Both branches call statusBarDarkFont twice, the second time with a 0.2 alpha. An empty or
     * null color selects the white resource, and any other value is passed to ImmersionBar as a
     * color string.
     */
    public final void setStatusBarColor(String backgroundColor) {
        if (TextUtils.isEmpty(backgroundColor)) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.white)
                    .titleBarMarginTop(backButton)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(backgroundColor)
                    .titleBarMarginTop(backButton)
                    .init();
        }

    }

    /**
     * The two fetch steps run on the IO thread, and the doOn callbacks run on the main thread
     * after observeOn. Errors are shown by onInfoError, and the empty error consumer in subscribe
     * stops RxJava from treating the error as unhandled.
     */
    public final void loadInitialData() {
        disposable = Observable.create(this::fetchFriendInfo)
                .flatMap(this::createMainAlbumObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onInfoError)
                .doOnSubscribe(this::showInfoLoading)
                .doOnDispose(this::onInfoDisposed)
                .doOnNext(this::showFriendInfo)
                .subscribe(info -> { }, throwable -> { });
    }

    /**
     * The inner Observable is subscribed inside flatMap, which sits upstream of subscribeOn, so
     * fetchMainAlbum also runs on the IO thread.
     */
    private ObservableSource<NewFriendInfo> createMainAlbumObservable(NewFriendInfo newFriendInfo) throws Exception {
        return Observable.create(emitter -> fetchMainAlbum(newFriendInfo, emitter));
    }

    /**
     * Offline, it emits an error carrying the check_network text, which onInfoError shows as a
     * toast. If the entrance data is null, it emits an info object without a friend array, which
     * showFriendInfo renders as the empty state. Any exception from the blocking call is caught
     * and sent to onError.
     */
    private void fetchFriendInfo(ObservableEmitter<NewFriendInfo> emitter) throws Exception {
        try {
            if (Utility.isNetWorkError(this)) {
                emitter.onError(new IllegalStateException(getString(R.string.check_network)));
                return;
            }
            NewFriendInfo newFriendInfo = new NewFriendInfo();
            BrandEntranceItem[] friendArray = unwrapResponse(RetrofitAdapter.getInstance().create(ConfigAPI.class).getBrandEntrances(String.valueOf(Utility.getSensitiveStatus())).execute());
            if (friendArray != null) {
                newFriendInfo.setFriendArray(Arrays.asList(friendArray));
            }
            emitter.onNext(newFriendInfo);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Without a main entrance the info passes through unchanged. Otherwise its album id comes from
     * getAlbumId and the fetched album becomes the selected one.
     */
    private void fetchMainAlbum(NewFriendInfo newFriendInfo, ObservableEmitter<NewFriendInfo> emitter) throws Exception {

        try {
            BrandEntranceItem mainAlbum = newFriendInfo.getMainAlbum();
            if (mainAlbum != null) {
                String albumId = getAlbumId(mainAlbum);
                Album album = unwrapResponse(RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(albumId).execute());
                newFriendInfo.setSelectedAlbum(album);
            }
            emitter.onNext(newFriendInfo);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();

    }

    private void showInfoLoading(Disposable disposable) throws Exception {
        loadingView.show(1);
    }

    /**
     * Shows the error state and a toast of the failure message, for example the check_network text
     * when offline.
     */
    private void onInfoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        loadingView.show(2);
        ToastUtils.showShort(throwable.getMessage());
    }

    /**
     * Runs only if dispose() is called on this subscription while it is still active.
     */
    private void onInfoDisposed() throws Exception {
        loadingView.show(4);
    }

    /**
     * Rows are built in a fixed order: header type 1, type 2, one type 3 per album, type 4, then
     * one type 5 per entrance. For example, 2 albums and 4 entrances give 9 rows in the order 1,
     * 2, 3, 3, 4, 5, 5, 5, 5.
     */
    public final void showFriendInfo(NewFriendInfo newFriendInfo) {
        // Content is shown first and then replaced by the empty state when there are no entrances;
        // in that case friendInfo and the adapter stay as they were.
        loadingView.show(4);
        if (newFriendInfo == null
                || newFriendInfo.getFriendArray() == null
                || newFriendInfo.getFriendArray().size() == 0) {
            loadingView.show(3);
            return;
        }
        this.friendInfo = newFriendInfo;
        BrandStyle brandStyle = null;
        List<NewFriendAdapterData> dataList = new ArrayList<>();
        // The brand section, with its background and status bar color, appears only when the
        // selected album has a first brand style with at least one album.
        if (newFriendInfo.getSelectedAlbum() != null && newFriendInfo.getSelectedAlbum().getFitstBrandStyle() != null && newFriendInfo.getSelectedAlbum().getFitstBrandStyle().getAlbums() != null && newFriendInfo.getSelectedAlbum().getFitstBrandStyle().getAlbums().length != 0) {
            brandStyle = newFriendInfo.getSelectedAlbum().getFitstBrandStyle();
            container.setBackgroundColor(Color.parseColor(brandStyle.getBg_color()));
            setStatusBarColor(brandStyle.getBg_color());
            NewFriendAdapterData data;
            data = new NewFriendAdapterData();
            data.setType(1);
            data.setBrandInfo(brandStyle);
            dataList.add(data);
            data = new NewFriendAdapterData();
            data.setType(2);
            data.setBrandInfo(brandStyle);
            dataList.add(data);
            for (Album album : brandStyle.getAlbums()) {
                data = new NewFriendAdapterData();
                data.setType(3);
                data.setBrandInfo(brandStyle);
                data.setAlbum(album);
                dataList.add(data);
            }
            data = new NewFriendAdapterData();
            data.setType(4);
            dataList.add(data);
        }
        for (BrandEntranceItem brand : newFriendInfo.getFriendArray()) {
            NewFriendAdapterData data = new NewFriendAdapterData();
            data.setType(5);
            // brandStyle is still null here when the brand section was skipped, so entrance rows
            // then carry no brand info.
            data.setBrandInfo(brandStyle);
            data.setFriendInfo(brand);
            dataList.add(data);
        }
        adapter.replaceAll(dataList);
        // Scrolls back to the top after each rebuild, so a newly chosen brand is seen from its
        // header.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Overwrites disposable with the new subscription. Unlike the first load, a failure here shows
     * no toast: every terminal callback just shows the content state again.
     */
    public final void loadAlbum(BrandEntranceItem entranceItem) {
        disposable = Observable.<NewFriendInfo>create(emitter -> fetchAlbum(entranceItem, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onAlbumError)
                .doOnSubscribe(this::showAlbumLoading)
                .doOnComplete(this::onAlbumComplete)
                .doOnNext(this::showFriendInfo)
                .doOnDispose(this::onAlbumDisposed)
                .subscribe(info -> { }, throwable -> { });
    }

    /**
     * A null item only completes, with no emission. Otherwise the shared friendInfo is changed in
     * place, and the same object is emitted so that showFriendInfo rebuilds all rows from it.
     */
    private void fetchAlbum(BrandEntranceItem entranceItem, ObservableEmitter<NewFriendInfo> emitter) throws Exception {
        try {
            if (entranceItem != null) {
                String albumId = getAlbumId(entranceItem);
                Album album = unwrapResponse(RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumById(albumId).execute());
                this.friendInfo.setSelectedAlbum(album);
                emitter.onNext(this.friendInfo);
            }
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }


    private void onAlbumError(Throwable throwable) throws Exception {
        loadingView.show(4);
    }

    private void showAlbumLoading(Disposable disposable) throws Exception {
        loadingView.show(1);
    }

    private void onAlbumComplete() throws Exception {
        loadingView.show(4);
    }

    private void onAlbumDisposed() throws Exception {
        loadingView.show(4);
    }

    /**
     * Plays directly when allowDownloadOrPlaySong allows it. When cellOkDisallowDownloadOrPlaySong
     * holds, it shows a confirmation dialog while PlayerConstants.enabled is set, and otherwise
     * closes the player and plays. In every other case it posts an AudioRequestEvent instead of
     * playing.
     */
    public final void playAlbum(Album album) {
        if (album == null) {
            return;
        }
        if (Utility.allowDownloadOrPlaySong(AppContextHolder.getContext())) {
            PlayerLauncher.playAlbum(this, album);
            TrackUtil.trackEvent("brand", "direct.click");
        } else if (Utility.cellOkDisallowDownloadOrPlaySong(this)) {

            if (PlayerConstants.enabled) {
                new ZZOkCancelDialog.Build()
                        .setTitle(getResources().getString(R.string.dataman_dialog_title))
                        .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                        .setPlayRing()
                        .setOkMessage("是")
                        .setCancelMessage("否")
                        .setLayoutId(R.layout.dialog_content)
                        .setOkListener(v -> onPlayDialogOk(album, v))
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
                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
            } else {
                PlayerLauncher.closePlayer();
                PlayerLauncher.playAlbum(this, album);
                TrackUtil.trackEvent("brand", "direct.click");
            }
        } else {
            EventBus.getDefault().post(new AudioRequestEvent("视频"));
        }

    }

    /**
     * Falls back to the first run of digits in the entrance URL when album_id is empty, for
     * example "abc123def45" gives "123". With no digits, the empty album_id is returned as it was.
     */
    public final String getAlbumId(BrandEntranceItem entranceItem) {
        String albumId = entranceItem.getAlbum_id();
        if (TextUtils.isEmpty(albumId)) {
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(entranceItem.getUrl());
            if (matcher.find()) {
                albumId = matcher.group();
            }
        }
        return albumId;
    }

    /**
     * Throws for a non-2xx HTTP status, a missing body, or a body whose isSuccess is false, in
     * that order. The fetch methods catch these and hand them to emitter.onError, so each one ends
     * the load as a failure.
     */
    public final <T> T unwrapResponse(Response<ApiResponse<T>> response) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        if (response.body() == null) {
            throw new NullPointerException("body 为空");
        }
        if (!response.body().isSuccess()) {
            throw new IllegalStateException("获取数据异常 : " + response.body().getMessage());
        }
        return response.body().getData();
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Turns off the dataman dialog setting and clears the static PlayerConstants.enabled flag, so
     * later calls in this process skip the dialog and play at once.
     */
    private void onPlayDialogOk(Album album, View v) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(NewFriendActivity.this).setDatamanDialogEnabled(false);
        PlayerLauncher.closePlayer();
        PlayerLauncher.playAlbum(NewFriendActivity.this, album);
        TrackUtil.trackEvent("brand", "direct.click");
        PlayerConstants.enabled = false;
    }

    /**
     * The click is tracked even when nothing loads: without a friendInfo from a successful first
     * load, loadAlbum would have no object to update.
     */
    public final void onItemClick(BrandEntranceItem brandEntranceItem) {
        TrackUtil.trackEvent("video.home.伙伴", "click", brandEntranceItem.getTitle(), 1L);
        if (friendInfo == null) {
            return;
        }
        loadAlbum(brandEntranceItem);
    }
}
