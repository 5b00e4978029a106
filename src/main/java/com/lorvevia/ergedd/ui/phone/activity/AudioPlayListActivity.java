/*
 * Shows one audio playlist. The playlist is either passed whole as a serialized extra or fetched
 * by a "playlistId" extra, and is shown in a fragment chosen by pay type: a purchase fragment for
 * any type other than NORMAL, otherwise the track list fragment. The same pay-type and ownership
 * rules decide whether the bottom purchase bar is visible and how much room audioMarginBottom
 * leaves for it under the mini player. Payment and user-update events rerun those rules and
 * refresh whichever fragment is current. Source-path tracking adds an album step when the playlist
 * is ready, and finish logs a back step and clears the path.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.ergedd.event.AudioListUpdateEvent;
import com.lorvevia.ergedd.event.AudioRequestEvent;
import com.lorvevia.ergedd.event.RefreshAudioListEvent;
import com.lorvevia.ergedd.event.UserUpdateEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.AudioAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioPlayListActivityFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioPurchaseFragment;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.view.ShareBottomPop;
import com.lorvevia.ergedd.view.audio.AudioMediaController;
import com.lorvevia.ergedd.view.purchase.AudioPurchaseView;

import java.util.ArrayList;
import java.util.List;

import annotation.PageTrack;

import v1.AppContextHolder;

@PageTrack("audio/playlist/:playlistId")
public class AudioPlayListActivity extends UIBaseActivity implements ShareBottomPop.IShareClickListener {
    /**
     * onCreate reads this key with getSerializableExtra and casts the result, so the model passed
     * under it must be Serializable.
     */
    public static final String EXTRA_PLAYLIST = "PARAM_PLAYLIST";

    public ImageView errorImage;
    public ProgressBar loadingProgress;
    public View backButton;
    /**
     * Holds whichever fragment setupPlaylistFragment added, and is null until then. The event
     * handlers, onRestart and onNetworkChanged branch on its runtime type.
     */
    public UIBaseFragment currentFragment;
    /**
     * Set from the extra in onCreate or replaced by the fetched model. It stays null when neither
     * is available, which audioMarginBottom and showShareDialog check for.
     */
    public AudioPlaylistModel playlist;
    public AudioPurchaseView purchaseView;
    public RelativeLayout topBar;
    public ImageView shareButton;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so that
     * flag is added there. A null context makes the call do nothing.
     */
    public static void startIntent(Context context, Intent intent) {
        if (context != null) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Logs an ALBUM_TRACK_EVENT "view" with the playlist name before launching. model must not be
     * null, because its name is read.
     */
    public static void startWithPlaylist(Context context, AudioPlaylistModel model) {
        if (context != null) {
            Intent intent = new Intent(context, AudioPlayListActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PLAYLIST, model);
            TrackUtil.trackEvent(ALBUM_TRACK_EVENT, "view", model.getName(), 1L);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play_list);
        if (getIntent().getSerializableExtra(EXTRA_PLAYLIST) != null) {
            playlist = (AudioPlaylistModel) getIntent().getSerializableExtra(EXTRA_PLAYLIST);
        }
        // initViews has to run before loadInitialData, because the fragment setup and the network
        // callbacks use shareButton, purchaseView and the progress views that initViews looks up.
        initViews();
        initImmersionBar();
        loadInitialData();
    }

    private void loadInitialData() {
        // A non-empty "playlistId" extra takes precedence: any model passed in is then replaced by
        // the fetched one. With neither extra, no fragment is added and the back button is never
        // bound.
        String playlistId = getIntent().getStringExtra("playlistId");
        if (TextUtils.isEmpty(playlistId)) {
            if (playlist != null) {
                reportSourceAlbum(playlist);
                setupPlaylistFragment(playlist);
                bindBackButton();
            }
        } else {
            RetrofitAdapter.getInstance().create(AudioAPI.class).playlist(playlistId)
                    .enqueue(new BaseApiListener<AudioPlaylistModel>() {
                        @Override
                        public void onApiSuccess(AudioPlaylistModel response) {
                            if (response != null) {
                                playlist = response;
                                // The reply can arrive after the page has started finishing. In
                                // that case no fragment transaction is attempted and the page only
                                // finishes.
                                if (!isFinished()) {
                                    reportSourceAlbum(playlist);
                                    setupPlaylistFragment(playlist);
                                    bindBackButton();
                                } else {
                                    finish();
                                }
                            } else {
                                // A null body hides share and closes the page.
                                shareButton.setVisibility(View.GONE);
                                finish();
                            }
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage errorMessage) {
                        }
                    });
        }
    }

    /**
     * On the first call, updatePurchaseVisibility runs while currentFragment is still null, so its
     * fragment-type checks have no effect. needPay tests the field playlist for null but reads the
     * argument's pay type; every caller passes that same field.
     */
    public final void setupPlaylistFragment(AudioPlaylistModel playlistDetail) {
        updatePurchaseVisibility(playlistDetail);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Share is offered only for free (NORMAL) playlists and only when sharing is enabled
        // app-wide.
        boolean needPay = playlist != null && playlistDetail.getPayType() != PayType.NORMAL;
        if (AppContextHolder.isShareEnabled() && !needPay ) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        if (needPay) {
            currentFragment = AudioPurchaseFragment.newInstance(playlistDetail);
        } else {
            currentFragment = AudioPlayListActivityFragment.newInstance(playlistDetail);
        }
        // Uses add, not replace, so each call stacks another fragment under the same tag.
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // which a late network reply can cause.
        fragmentTransaction.add(R.id.fl_container, currentFragment, "tag_fragment_audio_list");
        fragmentTransaction.commitAllowingStateLoss();
        errorImage.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        ((View) loadingProgress.getParent()).setVisibility(View.GONE);
        setActivityTitle(playlistDetail.getName());
    }

    public final void bindBackButton() {
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * The bar shows, and is rendered, unless the user may already play the playlist. For VIP, that
     * means the user status is set and the current user is VIP. For PAY, it means PayRecordManager
     * lists the playlist id as a purchased AUDIO item. For PAY_VIPF, either condition is enough.
     * For example, a PAY_VIPF playlist bought by a non-VIP user hides the bar. Any other type
     * always hides it.
     */
    public final void updatePurchaseVisibility(AudioPlaylistModel playlistDetail) {
        switch (playlistDetail.getPayType()) {
            case VIP:
                if (!Utility.getUserStatus() || !User.getCurrent().isVip()) {
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseView.render(playlistDetail);
                } else {
                    if (currentFragment != null) {
                        if (currentFragment instanceof AudioPlayListActivityFragment) {
                            purchaseView.setVisibility(View.INVISIBLE);
                        }
                    }

                    purchaseView.setVisibility(View.GONE);
                }

                break;
            case PAY:
                if (!PayRecordManager.getInstance().isPurchased(String.valueOf(playlistDetail.getId()), PayRecordManager.Type.AUDIO)) {
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseView.render(playlistDetail);
                } else {
                    if (currentFragment != null) {
                        if (currentFragment instanceof AudioPlayListActivityFragment) {
                        }
                    }

                    purchaseView.setVisibility(View.GONE);
                }
                break;
            case PAY_VIPF:
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlistDetail.getId()), PayRecordManager.Type.AUDIO)
                        || (Utility.getUserStatus() && User.getCurrent().isVip())) {
                    if (currentFragment != null) {
                        if (currentFragment instanceof AudioPlayListActivityFragment) {
                        }
                    }
                    purchaseView.setVisibility(View.GONE);
                } else {
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseView.render(playlistDetail);
                }
                break;
            default:
                if (currentFragment != null) {
                    if (currentFragment instanceof AudioPlayListActivityFragment) {
                    }
                }
                purchaseView.setVisibility(View.GONE);
        }
        // The mini player took its gap before the bar showed: it takes it again once the bar is laid out.
        purchaseView.post(() -> AudioMediaController.getInstance().setMarginBottom(audioMarginBottom()));
    }

    /**
     * Each restart while the purchase fragment is current posts a RefreshAudioListEvent on the
     * default EventBus.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        if (currentFragment != null) {
            if (currentFragment instanceof AudioPurchaseFragment) {
                de.greenrobot.event.EventBus.getDefault().post(new RefreshAudioListEvent());
            }
        }
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    @Override
    public int audioMarginBottom() {
        // Uses the same per-type rules as updatePurchaseVisibility: the bar's measured height when
        // the bar is shown, else 0, and 0 with no playlist. The measured height is only meaningful
        // after the bar has been laid out.
        if (playlist == null) {
            return 0;
        }
        switch (playlist.getPayType()) {
            case VIP:
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    return 0;
                }
                return purchaseView.getMeasuredHeight();
            case PAY:
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    return 0;
                }
                return purchaseView.getMeasuredHeight();
            case PAY_VIPF:
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)
                        || (Utility.getUserStatus() && User.getCurrent().isVip())) {
                    return 0;
                }

                return purchaseView.getMeasuredHeight();
            default:
                return 0;
        }

    }

    @Override
    public boolean audioMediaHasAllShow() {
        return true;
    }

    /**
     * An AudioRequestEvent closes this page through the normal back-press path.
     */
    public void onEventMainThread(AudioRequestEvent event) {
        onBackPressed();
    }

    /**
     * Forwards the event's data to the purchase bar. The null check covers events that arrive
     * before initViews has run.
     */
    public void onEventMainThread(AudioListUpdateEvent event) {
        if (purchaseView != null) {
            purchaseView.setDatas(event.getDatas());
        }
    }

    /**
     * Only SUCC and REPEAT act, and every other status is ignored. Both rerun the bar rules, then
     * refresh the current fragment: the purchase fragment through onDataReady, the list fragment
     * through refreshAdapter.
     */
    public void onEventMainThread(PayAudioStatusEvent evt) {
        switch (evt.status) {
            case SUCC:
            case REPEAT:
                updatePurchaseVisibility(playlist);
                if (currentFragment != null) {
                    if (currentFragment instanceof AudioPurchaseFragment) {
                        ((AudioPurchaseFragment) currentFragment).onDataReady();
                    } else {
                        if (currentFragment instanceof AudioPlayListActivityFragment) {
                            ((AudioPlayListActivityFragment) currentFragment).refreshAdapter();
                        }
                    }
                }
                break;
        }
    }

    public void onEventMainThread(UserUpdateEvent evt) {
        User user = evt.getUser();
        // A missing user counts as "0". Only the exact string "1" triggers an update, so losing
        // VIP status does not change the bar here.
        String is_vip = user != null ? user.getIs_vip() : "0";
        if ("1".equals(is_vip)) {
            updatePurchaseVisibility(playlist);
            if (currentFragment instanceof AudioPurchaseFragment) {
                ((AudioPurchaseFragment) currentFragment).onDataReady();
            } else if (currentFragment instanceof AudioPlayListActivityFragment) {
                ((AudioPlayListActivityFragment) currentFragment).refreshAdapter();
            }
        }
    }

    public final void initViews() {
        errorImage = findViewById(R.id.img_network_error_default);
        loadingProgress = findViewById(R.id.pbar_network_error_loading);
        backButton = findViewById(R.id.topbar_left_action_image);
        purchaseView = findViewById(R.id.audio_purchase_view);
        topBar = findViewById(R.id.top_bar);

        // Sets the top margin to the status bar height so the top bar starts below it. The params
        // are changed in place before the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        params.topMargin = ImmersionBar.getStatusBarHeight(this);

        shareButton = findViewById(R.id.topbar_right_share_image);
        // Logs the click with the playlist id as a string, or null when there is no playlist, plus
        // an overall share counter, then opens the dialog.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlist != null) {
                    StaticsEventUtil.statisCommonTdEvent("audiolist.share.click", "" + playlist.getId());
                } else {
                    StaticsEventUtil.statisCommonTdEvent("audiolist.share.click", null);
                }
                StaticsEventUtil.statisCommonTdEvent("audio.audiolist.share.click.all", null);
                showShareDialog();

            }
        });
    }

    /**
     * Does nothing without a playlist, because createShareData reads it. The dialog offers two
     * targets in the order listed. The anonymous subclass keeps the base share behaviour and adds
     * a per-target and a total log event, and both cancel and an outside tap log the same cancel
     * event.
     */
    public final void showShareDialog() {
        if (playlist == null) {
            return;
        }

        TrackUtil.trackEvent("bank.H5share.share.click");

        List<ShareBottomPop.Target> orderList = new ArrayList<>();
        orderList.add(ShareBottomPop.Target.WECHAT);
        orderList.add(ShareBottomPop.Target.MOMNET);

        ShareBottomPop shareDialog = new ShareBottomPop(true,
                mActivity, createShareData(), orderList, "bank.H5share",this) {
            @Override
            public void shareToMoment(View view) {
                super.shareToMoment(view);
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.moment", null);
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.all", null);
            }

            @Override
            public void shareToWechat(View view) {
                super.shareToWechat(view);
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.wechat", null);
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.all", null);
            }
        };

        shareDialog.setOnCancelListener(new ShareBottomPop.OnCancelListener() {
            @Override
            public void onDialogCancel() {
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.cancle", null);
            }
        });
        shareDialog.setOnOutSideListener(new ShareBottomPop.OnOutSideListener() {
            @Override
            public void onDialogOutSide() {
                StaticsEventUtil.statisCommonTdEvent("audiolist.shareview.click.cancle", null);
            }
        });
        shareDialog.show();

    }

    /**
     * Requires a non-null playlist; it is reached only through showShareDialog, which returns
     * early otherwise. The link is a fixed share path with the playlist id appended.
     */
    public Share createShareData() {
        Share data = new Share();
        data.setTitle(playlist.getName());
        data.setContent(playlist.getDescription());
        data.setImageUrl(playlist.getSquare_image_url());
        data.setUrl("http://share.example/" + "h5/wx-share-audio/#/index/" + playlist.getId());
        return data;
    }


    @Override
    public String getDes() {
        return getResources().getString(R.string.page_audio_album);
    }

    @Override
    public String pageName() {
        return "音频列表页";
    }

    //上报专辑打点
    public final static String ALBUM_TRACK_EVENT = "audio.album";
    /**
     * Acts only when the source path is non-empty and exactly one step short of getSourceSize().
     * It then appends "audioAlbum", marks the path as containing an album list and logs
     * "<path>show" with the playlist id. Example: with getSourceSize() of 3, a 2-step path grows
     * to 3 and is logged, while a 1-step or 3-step path is left alone.
     */
    public final void reportSourceAlbum(AudioPlaylistModel playlistDetail) {
        if (playlistDetail == null) return;
        List<String> sourcePaths = SourceController.getInstance().getSourcePath();
        if (sourcePaths != null && sourcePaths.size() > 0) {
            if (sourcePaths.size() == SourceController.getInstance().getSourceSize() - 1) {
                SourceController.getInstance().addSourcePath("audioAlbum").setContainsAlbumList(true);
                StaticsEventUtil.statisCommonTdEvent(SourceController.getInstance().getSourceToString() + "show", String.valueOf(playlistDetail.getId()));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        List<String> listPath = SourceController.getInstance().getSourcePath();
        if (listPath != null && listPath.size() > 0) {
            if (listPath.size() == SourceController.getInstance().getSourceSize() && SourceController.getInstance().isContainsAlbumList()) {
                StaticsEventUtil.statisCommonTdEvent(SourceController.getInstance().getSourceToString() + "back", null);
            }
        }
        SourceController.getInstance().clearSourcePath();
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork, int networkType) {
        super.onNetworkChanged(hasNetwork, networkType);
        if (hasNetwork) {
            if (currentFragment != null && currentFragment instanceof AudioPlayListActivityFragment) {
                ((AudioPlayListActivityFragment) currentFragment).refreshIfEmpty();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks AudioPlayerService to report its play state every time this page comes to the
        // front.
        AudioPlayerService.notifyPlayState(this);
    }

    /**
     * White status bar with dark icons and a black navigation bar. onCreate applies it after
     * initViews.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void onShareClick() {

    }
}
