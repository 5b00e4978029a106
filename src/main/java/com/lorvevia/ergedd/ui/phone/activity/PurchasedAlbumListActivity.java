/*
 * Shows the user's purchased albums, switching one screen between loading, list, empty and
 * network-error states. Every onResume shows the spinner and fetches the purchased list through
 * Retrofit; mergeValidityIntoList then folds in a single gifted album with a validity date before
 * the list or empty state is chosen. The empty state fills a three-column grid with up to six
 * random picks from recommendations, taken from the App cache or fetched once and cached there.
 * Taps on purchased rows open a video, audio or e-book screen depending on the type of each row's
 * data object.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.PurchasedAlbumInfo;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.PurRecommendAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.PurchasedAlbumListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;
import com.lorvevia.ergedd.view.PurchasedSpaceItemDecoration;
import com.lorvevia.ergedd.view.pulltorefresh.PtrDefaultHandler;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrPendulumLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import listener.ButtonActionHelper;
import retrofit2.Call;

/**
 * Acts as the back button's click listener and as the purchased list adapter's item listener;
 * recommendation taps go to the separate mButtonActionHelper field instead.
 */
public class PurchasedAlbumListActivity extends UIBaseActivity implements View.OnClickListener, ButtonActionHelper {

    private FrameLayout mTopContainerLayout;
    private View mTopbarView;
    private PtrPendulumLayout mPullRefreshLayout;
    private RecyclerView mRecyclerListView;
    private ImageView mImgNetworkError;
    private ProgressBar mNetworkErrorLoadingBar;
    private LinearLayout mNetWorkErrorLayout;
    private ImageView mImageNetworkEmpty;
    private TextView mTxtNetworkEmpty;
    private LinearLayout mPurchasedRecommendLayout;
    private LinearLayoutManager mPlayListLinearLayoutManager;
    private PurchasedAlbumListAdapter mPlayListAdapter;
    private PurRecommendAdapter mRecommendAdapter;
    private boolean mHasRefreshed = false;
    private boolean mErrorVisiable = false;
    private RelativeLayout mNetWorkErrorOrEmptyLayout;
    /**
     * Created lazily by getRandomInstance and reused for every recommendation shuffle.
     */
    private Random mRandom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initPlaylistList, because the latter attaches the adapter to
        // mRecyclerListView, which initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_layout);
        initStatusBar();
        initViews();
        initPlaylistList();
    }

    /**
     * When an AudioRequestEvent reaches this handler, the screen backs out through the normal back
     * handling.
     */
    public void onEventMainThread(AudioRequestEvent event) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including returns from a detail screen, so the list reflects
        // purchases made elsewhere; the spinner hides the list and any recommendations until the
        // request answers.
        super.onResume();
        showLoading();
        loadPurchasedAlbums();
    }

    /**
     * 合并有效期到课程列表当中
     */
    private List<PurchasedAlbumInfo> mergeValidityIntoList(List<PurchasedAlbumInfo> datas) {

        // A null server list becomes an empty list, so callers always get a non-null list back.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        //添加全部资源的一个数据
        ValidityAlbumInfo validityAlbumInfo = ValidityAlbumUtil.getValidityAlbum();

        // With no gifted album the server list is returned unchanged.
        if (validityAlbumInfo != null) {
            //1-视频、2-音频
            PurchasedAlbumInfo tempInfo = null;
            String albumValidityString = null;
            // Type 1 builds a video "albums" entry and type 2 an audio "playlists" entry; any
            // other type leaves tempInfo null and nothing is merged.
            switch (validityAlbumInfo.getType()) {
                case 1:
                    if (validityAlbumInfo.getVideoAlbum() != null) {
                        tempInfo = new PurchasedAlbumInfo();
                        albumValidityString = fillAlbumInfo(tempInfo, validityAlbumInfo.getVideoAlbum());
                    }
                    break;
                case 2:
                    if (validityAlbumInfo.getAudioAlbum() != null) {
                        tempInfo = new PurchasedAlbumInfo();
                        albumValidityString = fillPlaylistInfo(tempInfo, validityAlbumInfo.getAudioAlbum());
                    }
                    break;
                default:
                    break;
            }
            // An empty validity string, also returned when a fill helper gets null input, skips
            // the merge entirely.
            if (tempInfo != null && !TextUtils.isEmpty(albumValidityString)) {
                boolean find = false;
                // The loop does not break, so every entry with the same data_type and data_id is
                // checked and may be updated.
                for (PurchasedAlbumInfo p : datas) {
                    if (tempInfo.getData_type().equals(p.getData_type()) && tempInfo.getData_id() == p.getData_id()) {  //需不需要重新获取，保证数据实时性
                        Object realData = p.getData();
                        String albumValidity = p.getUpdated_at();
                        if (!TextUtils.isEmpty(albumValidity)) {
                            // Both dates are parsed with the same yyyy-MM-dd pattern, so only the
                            // day part of each string is compared.
                            long albumValidityLongTimer = TimeUtils.getDateFormatLong(albumValidity, "yyyy-MM-dd");
                            long sendAlbumLongTimer = TimeUtils.getDateFormatLong(albumValidityString, "yyyy-MM-dd");

                            LogUtils.d("timers", "sendAlbumLongTimer : " + sendAlbumLongTimer + " ; albumValidityLongTimer : " + albumValidity);

                            // The purchased entry's data is replaced only when its updated_at day
                            // is strictly earlier than the gift's validity day; an equal day keeps
                            // the purchased data.
                            if (albumValidityLongTimer < sendAlbumLongTimer) {
                                LogUtils.d("timers", "赠送的专辑大于购买的专辑的有效期限");
                                //更新 data
                                p.setData(tempInfo.getRealData());
                            }
                        }
                        // A match counts as found even when its data is kept, so a gift already
                        // present in the list is never added a second time.
                        find = true;
                    }
                }
                if (!find) {
                    // An unmatched gift is inserted at index 0, so it appears as the first row.
                    datas.add(0, tempInfo);
                }
            }
        }

        return datas;
    }

    /**
     * @description 填充单个数据
     */
    private String fillAlbumInfo(PurchasedAlbumInfo tempInfo, Album validityAlbum) {
        // Marks the entry as an "albums" row with status 1, keyed by the album id, so
        // mergeValidityIntoList can match it against server rows by type and id.
        if (tempInfo != null && validityAlbum != null) {
            tempInfo.setApp("ergedd");
            tempInfo.setData_type("albums");
            tempInfo.setData_id(validityAlbum.getId());
            tempInfo.setStatus(1);
            // The album goes through PurAlbum so its validity is carried as expires_at, then is
            // stored on the entry as a Gson JsonObject tree.
            PurAlbum purAlbum = toPurAlbum(validityAlbum);
            String json = GsonUtils.getGson().toJson(purAlbum);
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();
            tempInfo.setData(obj);
            // The album's validity string is returned for the date comparison; an empty string is
            // returned when either argument is null.
            return validityAlbum.getValidity();
        }
        return "";
    }

    /**
     * @description 填充单个数据
     */
    private String fillPlaylistInfo(PurchasedAlbumInfo tempInfo, AudioPlaylistModel audioModel) {
        // Same pattern as fillAlbumInfo, but typed "playlists" and built from the audio model
        // itself.
        if (tempInfo != null && audioModel != null) {
            tempInfo.setApp("ergedd");
            tempInfo.setData_type("playlists");
            tempInfo.setData_id(audioModel.getId());
            tempInfo.setStatus(1);

            //音频赠送的有效期
            audioModel.setExpires_at(audioModel.getValidity());
            String json = GsonUtils.getGson().toJson(audioModel);
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();

            tempInfo.setData(obj);
            return audioModel.getValidity();
        }
        return "";
    }

    /**
     * Returns true only when the album was appended; contains uses Album equality, so an equal
     * album already in the list is rejected and false is returned.
     */
    private boolean addUniqueAlbum(List<Album> list, Album subject) {
        if (list == null) {
            return false;
        }
        if (list.contains(subject)) {
            return false;
        } else {
            list.add(subject);
        }
        return true;
    }

    private void initPlaylistList() {
        // The adapter starts empty; loadPurchasedAlbums fills it through replaceAll once the
        // request succeeds.
        mPlayListLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerListView.setLayoutManager(mPlayListLinearLayoutManager);
        mPlayListAdapter = new PurchasedAlbumListAdapter(this, new ArrayList<>());
        mPlayListAdapter.setOnAlbumClickListener(this);
        mRecyclerListView.setAdapter(mPlayListAdapter);
    }

    private void initStatusBar() {
        // Light status bar with dark icons, and a black navigation bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
    }

    private void initViews() {
        initTopBar();
        mPullRefreshLayout = findViewById(R.id.layout_ptr);
        // The pull gesture only retracts the refresh header after 1500 ms; it starts no request,
        // so data is reloaded only by onResume or the retry text.
        mPullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshLayout.refreshComplete();
                    }
                }, 1500);
            }
        });

        mRecyclerListView = findViewById(R.id.rview_phone_playlist_list);

        mNetWorkErrorOrEmptyLayout = findViewById(R.id.data_container_empty_layout);
        mNetWorkErrorLayout = findViewById(R.id.data_empty_layout);
        mImageNetworkEmpty = findViewById(R.id.network_empty_img);
        // Sizes pass through UiUtils conversion so the fixed numbers scale with the screen;
        // showNetworkErrorDetails and setupEmptyPurchaseView later resize this same image for
        // their own states.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageNetworkEmpty.getLayoutParams();
        params.width = UiUtils.getInstance(this).convertValue(590);
        params.height = UiUtils.getInstance(this).convertValue(380);
        mImageNetworkEmpty.setLayoutParams(params);
        mTxtNetworkEmpty = findViewById(R.id.network_empty_title);
        mTxtNetworkEmpty.setTextSize(UiUtils.getInstance(this).convertSpValue(36));


        mImgNetworkError = findViewById(R.id.img_network_error_default);
        mNetworkErrorLoadingBar = findViewById(R.id.pbar_network_error_loading);

        RelativeLayout purRecommendContainer = findViewById(R.id.recommend_empty_layout);
        // Heights in this recommendation area use the vertical conversion, while the other sizes
        // use convertValue.
        purRecommendContainer.getLayoutParams().height = UiUtils.getInstance(this).convertVerValue(550);

        ImageView mImageRecommendEmpty = findViewById(R.id.purchased_network_empty_img);
        mImageRecommendEmpty.getLayoutParams().width = UiUtils.getInstance(this).convertVerValue(360);
        mImageRecommendEmpty.getLayoutParams().height = UiUtils.getInstance(this).convertVerValue(315);
        TextView mTxtRecomendView = findViewById(R.id.purchased_network_empty_title);
        mTxtRecomendView.setTextSize(UiUtils.getInstance(this).convertSpValue(36));


        mPurchasedRecommendLayout = findViewById(R.id.recommend_layout);
        RelativeLayout.LayoutParams layoutPrams = (RelativeLayout.LayoutParams) mPurchasedRecommendLayout.getLayoutParams();
        layoutPrams.leftMargin = UiUtils.getInstance(this).convertValue(34);
        layoutPrams.rightMargin = UiUtils.getInstance(this).convertValue(34);
        mPurchasedRecommendLayout.setLayoutParams(layoutPrams);


        //推荐
        ImageView mTitleIcon = findViewById(R.id.layout_pur_recommend_left_icon);
        LinearLayout.LayoutParams icon = (LinearLayout.LayoutParams) mTitleIcon.getLayoutParams();
        icon.width = UiUtils.getInstance(this).convertValue(17);
        icon.height = UiUtils.getInstance(this).convertValue(43);
        icon.rightMargin = UiUtils.getInstance(this).convertValue(14);
        icon.leftMargin = UiUtils.getInstance(this).convertValue(12);
        mTitleIcon.setLayoutParams(icon);
        TextView mTitleTxt = findViewById(R.id.layout_pur_recommend_title);
        mTitleTxt.setTextSize(UiUtils.getInstance(this).convertSpValue(43));

        RecyclerView recomendRecyclerView = findViewById(R.id.pur_recommend_list);
        recomendRecyclerView.addItemDecoration(new PurchasedSpaceItemDecoration());
        LinearLayout.LayoutParams recomendRecyclerViewLayoutParams = (LinearLayout.LayoutParams) recomendRecyclerView.getLayoutParams();
        recomendRecyclerViewLayoutParams.topMargin = UiUtils.getInstance(this).convertValue(28);
        recomendRecyclerViewLayoutParams.bottomMargin = UiUtils.getInstance(this).convertValue(34);
        recomendRecyclerView.setLayoutParams(recomendRecyclerViewLayoutParams);
        // Three columns, so six recommendations fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recomendRecyclerView.setLayoutManager(layoutManager);
        mRecommendAdapter = new PurRecommendAdapter(this);
        // mButtonActionHelper is a field initializer and is already set when onCreate runs, so
        // recommendation taps go to it rather than to this activity's onItemClick.
        mRecommendAdapter.setListener(mButtonActionHelper);
        recomendRecyclerView.setAdapter(mRecommendAdapter);

        // The empty/error title doubles as the retry button; each state method decides whether it
        // is clickable.
        mTxtNetworkEmpty.setOnClickListener(this);
    }

    private void showNetworkErrorDetails() {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageNetworkEmpty.getLayoutParams();
        // The error picture uses 461 by 487 units, compared with 590 by 380 at setup and 389 by
        // 253 in the empty state.
        params.width = UiUtils.getInstance(this).convertValue(461);
        params.height = UiUtils.getInstance(this).convertValue(487);
        mImageNetworkEmpty.setLayoutParams(params);
        mImageNetworkEmpty.setBackgroundResource(R.drawable.error_network);
        String networkErrorTip = getString(R.string.net_work_error_title);
        SpannableString spanString = new SpannableString(networkErrorTip);
        // Colours the tip text from character index 4 to its end.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#67D585")), 4, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtNetworkEmpty.setText(spanString);
        mTxtNetworkEmpty = findViewById(R.id.network_empty_title);
        mTxtNetworkEmpty.setTextSize(UiUtils.getInstance(this).convertSpValue(36));
        // Makes the title respond to taps, sending them to onClick's retry branch.
        mTxtNetworkEmpty.setClickable(true);

        //推荐布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetWorkErrorOrEmptyLayout.getLayoutParams();
        // addRule keeps rules added earlier, so an ABOVE rule set by setupEmptyPurchaseView stays
        // on these params here too.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.top_container);
        mNetWorkErrorOrEmptyLayout.setLayoutParams(layoutParams);

        // Recommendations belong to the empty state, so the error page hides them and empties
        // their adapter.
        if (mPurchasedRecommendLayout.getVisibility() != View.GONE) {
            mPurchasedRecommendLayout.setVisibility(View.GONE);
            mRecommendAdapter.clearAll();
        }
    }


    private void initTopBar() {
        mTopContainerLayout = (FrameLayout) findViewById(R.id.top_container);
        // Clears the container first, so calling this again replaces the top bar instead of
        // stacking a second one.
        mTopContainerLayout.removeAllViews();

        mTopbarView = LayoutInflater.from(this).inflate(R.layout.activity_album_normal_topbar, null);
        TextView titleTextView = (TextView) mTopbarView.findViewById(R.id.topbar_title);
        titleTextView.setText(R.string.purchase_list_title);

        ((TextView) mTopbarView.findViewById(R.id.topbar_title)).setTextColor(getResources().getColor(R.color.color_67D585));

        mTopContainerLayout.addView(mTopbarView);

        // Routes the back image to this activity's onClick, which finishes the screen.
        setTopbarLeftAction(R.id.topbar_left_action_image, R.drawable.icon_back_green, this);

    }

    private ButtonActionHelper mButtonActionHelper = new ButtonActionHelper() {
        @Override
        public void onItemClick(int position, View view) {
            // Guards against taps arriving before initViews has created the recommendation
            // adapter.
            if (mRecommendAdapter == null) {
                return;
            }
            Album mAlbumModel = mRecommendAdapter.getAlbum(position);
            VideoAlbumActivity.start(PurchasedAlbumListActivity.this, mAlbumModel, mAlbumModel.getName(),
                    mAlbumModel.getVideo_count(), 1);
        }
    };

    @Override
    public String getDes() {
        // Reads the page description string from resources.
        return this.getResources().getString(R.string.page_has_paied);
    }


    private void setupEmptyPurchaseView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageNetworkEmpty.getLayoutParams();
        params.width = UiUtils.getInstance(this).convertValue(389);
        params.height = UiUtils.getInstance(this).convertValue(253);
        mImageNetworkEmpty.setLayoutParams(params);
        mImageNetworkEmpty.setBackgroundResource(R.drawable.icon_empty_network);
        mTxtNetworkEmpty = findViewById(R.id.network_empty_title);
        mTxtNetworkEmpty.setTextSize(UiUtils.getInstance(this).convertSpValue(36));
        // In the empty state the title is plain text, so taps do nothing.
        mTxtNetworkEmpty.setClickable(false);
        mTxtNetworkEmpty.setText("还没有购买哦~");

        //推荐布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetWorkErrorOrEmptyLayout.getLayoutParams();
        // Places the empty message between the top bar and the recommendation block.
        layoutParams.addRule(RelativeLayout.ABOVE, mPurchasedRecommendLayout.getId());
        layoutParams.addRule(RelativeLayout.BELOW, R.id.top_container);
        mNetWorkErrorOrEmptyLayout.setLayoutParams(layoutParams);

        // The recommendations arrive asynchronously, or at once from the App cache.
        requestRecommendAlbums();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_action_image:
                finish();
                break;
            case R.id.network_empty_title:
                // With no network, the spinner shows for 500 ms before the error page, so a tap
                // still gives visible feedback instead of appearing to do nothing.
                if (Utility.isNetWorkError(mActivity)) {
                    showLoadingThenError();
                } else {
                    showLoading();
                    loadPurchasedAlbums();
                }
                break;

            default:
                break;
        }
    }

    private void showErrorPage() {
        mImgNetworkError.setVisibility(View.GONE);
        mNetworkErrorLoadingBar.setVisibility(View.GONE);
        ((ViewGroup) mNetworkErrorLoadingBar.getParent()).setVisibility(View.GONE);
        mPullRefreshLayout.setVisibility(View.GONE);
        mRecyclerListView.setVisibility(View.GONE);
        mNetWorkErrorOrEmptyLayout.setVisibility(View.VISIBLE);
        showNetworkErrorDetails();
    }

    /**
     * @description 呈现空白数据
     */
    private void showEmptyLayout() {
        mPullRefreshLayout.setVisibility(View.GONE);
        mRecyclerListView.setVisibility(View.GONE);
        ((ViewGroup) mNetworkErrorLoadingBar.getParent()).setVisibility(View.GONE);
        mNetworkErrorLoadingBar.setVisibility(View.GONE);
        // The error-or-empty container stays hidden here; setupEmptyPurchaseView only changes its
        // size, text and layout rules and asks for recommendations, whose block showRecommendList
        // makes visible.
        mNetWorkErrorOrEmptyLayout.setVisibility(View.GONE);
        setupEmptyPurchaseView();
    }

    private void showLoading() {
        mImgNetworkError.setVisibility(View.GONE);
        mNetworkErrorLoadingBar.setVisibility(View.VISIBLE);
        ((ViewGroup) mNetworkErrorLoadingBar.getParent()).setVisibility(View.VISIBLE);
        mPullRefreshLayout.setVisibility(View.GONE);
        mRecyclerListView.setVisibility(View.GONE);
        mNetWorkErrorOrEmptyLayout.setVisibility(View.GONE);

        // Clearing the recommendations here means a reload never shows stale picks next to the
        // spinner.
        if (mPurchasedRecommendLayout.getVisibility() != View.GONE) {
            mPurchasedRecommendLayout.setVisibility(View.GONE);
            mRecommendAdapter.clearAll();
        }
    }

    private void showListLayout() {
        mPullRefreshLayout.setVisibility(View.VISIBLE);
        mRecyclerListView.setVisibility(View.VISIBLE);
        mImgNetworkError.setVisibility(View.GONE);
        mNetworkErrorLoadingBar.setVisibility(View.GONE);
        ((ViewGroup) mNetworkErrorLoadingBar.getParent()).setVisibility(View.GONE);
        mNetWorkErrorOrEmptyLayout.setVisibility(View.GONE);
    }

    private void showLoadingThenError() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay can outlast the activity, so views are not touched once it has
                // finished.
                if (isFinished()) {
                    return;
                }
                showErrorPage();
            }
        }, 500);
    }

    private void loadPurchasedAlbums() {
        // A new service is created from the shared Retrofit instance on every load.
        AlbumAPI albumService = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        Call<ApiResponse<List<PurchasedAlbumInfo>>> call = albumService.getMyPurchasedList();
        call.enqueue(new BaseApiListener<List<PurchasedAlbumInfo>>() {
            @Override
            public void onApiSuccess(List<PurchasedAlbumInfo> purchasedAlbumInfos) {

                purchasedAlbumInfos = mergeValidityIntoList(purchasedAlbumInfos);
                // Because the merge never returns null, the empty state appears only when the
                // server and the gift together give no rows.
                if (purchasedAlbumInfos == null || purchasedAlbumInfos.size() == 0) {
                    showEmptyLayout();
                } else {
                    showListLayout();
                    // replaceAll swaps the adapter's whole contents, so repeated resumes do not
                    // add rows twice.
                    mPlayListAdapter.replaceAll(purchasedAlbumInfos);

                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage message) {
                // Any API failure, network or server side, shows the same error page with the
                // retry text.
                showErrorPage();
            }
        });
    }

    private PurAlbum toPurAlbum(Album subject) {
        Gson gson = GsonUtils.getGson();
        // A Gson round trip copies into a new PurAlbum every field whose JSON name matches; fields
        // PurAlbum does not declare are dropped.
        PurAlbum purSubject = gson.fromJson(gson.toJson(subject), PurAlbum.class);
        // PurAlbum's expires_at is set from the Album's validity string.
        purSubject.setExpires_at(subject.getValidity());
        return purSubject;
    }

    @Override
    public void onItemClick(int position, View view) {
        PurchasedAlbumInfo info = mPlayListAdapter.getItem(position);
        // Rows without data are ignored.
        if (info == null || info.getData() == null) {
            return;
        }

        Object dataObj = info.getData();
        // Dispatches on the runtime type of the row's data; a data object of any other type makes
        // the tap do nothing.
        if (dataObj instanceof PurAlbum) {

            PurAlbum mPurAlbum = (PurAlbum) dataObj;
            VideoAlbumActivity.start(PurchasedAlbumListActivity.this, mPurAlbum, mPurAlbum.getName(),
                    mPurAlbum.getVideo_count(), 1);
        } else if (dataObj instanceof AudioPlaylistModel) {

            AudioPlayListActivity.startWithPlaylist(mActivity, (AudioPlaylistModel) dataObj);
        } else if (dataObj instanceof BookAlbumInfo) {

            EBookDetailVipActivity.launchWithInfo(this, (BookAlbumInfo) dataObj);
        }
    }

    private Random getRandomInstance() {
        // Not synchronized; it is reached only from showRecommendList.
        if (mRandom == null) {
            mRandom = new Random();
        }
        return mRandom;
    }

    private List<Album> pickRandomAlbums(List<Album> datas) {
        // Returns at most six albums, and fewer when datas is small or draws keep hitting
        // duplicates; for 30 albums it usually stops after about six or seven draws, and for 4
        // albums it makes 4 draws and keeps at most 4.
        List<Album> selectedAlbums = new ArrayList<>();
        int i = 0;
        // at most datas.size() draws; stops once a new album was added and at least 6 are selected
        while (i < datas.size() && (!addUniqueAlbum(selectedAlbums, datas.get(getRandomInstance().nextInt(datas.size()))) ||
                selectedAlbums.size() < 6)) {
            i++;
        }
        return selectedAlbums;
    }

    private void showRecommendList(List<Album> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The block is made visible before the picks are computed; this method already returned
        // early for a null or empty list.
        if (mPurchasedRecommendLayout.getVisibility() != View.VISIBLE) {
            mPurchasedRecommendLayout.setVisibility(View.VISIBLE);
        }
        List<Album> selectedAlbums = pickRandomAlbums(datas);

        mRecommendAdapter.replaceAll(selectedAlbums);
    }

    private void requestRecommendAlbums() {
        // A cached list from the App skips the network, so later empty states reuse the first
        // successful response.
        List<Album> datas = App.getInstance().getRecommendAlbums();
        if (datas != null && datas.size() > 0) {
            showRecommendList(datas);
            return;
        }

        AlbumAPI albumService = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        // Passes 0, 30 and the current user id in the order the API declares them.
        Call<ApiResponse<List<Album>>> call = albumService.getEmptyPurchasedRecommendList(0, 30, Utility.getUserId());
        call.enqueue(new BaseApiListener<List<Album>>() {
            @Override
            public void onApiSuccess(List<Album> response) {
                // An empty response is neither shown nor cached, so the next empty state asks the
                // server again.
                if (null == response || response.size() == 0) {
                    return;
                }
                showRecommendList(response);

                // Cached only after being shown; the cache holds the full response, not the six
                // random picks.
                App.getInstance().setRecommendAlbums(response);

            }

            @Override
            public void onApiFailure(ApiErrorMessage message) {

            }
        });
    }

    /**
     * Launches this screen from any Context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PurchasedAlbumListActivity.class);
        context.startActivity(intent);
    }

}
