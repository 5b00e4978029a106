/*
 * Shows the download history screen as two pages, video at index 0 and audio at index 1, and
 * manages an edit mode for deleting selected downloads. Button clicks do not change the toolbar
 * themselves; they post a DeleteActionEvent tagged "TAG_DOWNLOAD", and the DeleteActionEvent
 * handler then applies the toolbar state when that event is delivered. The editMode flag is shared
 * state: updateButtonsForPage uses it to choose between the edit and complete buttons, and
 * updateSelection ignores selection changes while it is false. Whether a page has content is read
 * from the CacheHelper lists and, for video, also from the DownloadHelper video map. onCreate
 * binds views, builds the pager and then attaches listeners, in that order.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.DeleteActionEvent;
import com.lorvevia.ergedd.event.FlushDataEvent;
import com.lorvevia.ergedd.event.RefreshEvent;
import com.lorvevia.ergedd.event.SelectionChangedEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AlbumExtra;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileDownloadFragment;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import de.greenrobot.event.EventBus;

import app.statistics.EventKeys;

/**
 * 下载历史页。
 * 通过 Tab(视频/音频) 切换不同的下载列表。
 *
 * 主要功能：
 * - 使用 ViewPager + SmartTabLayout 管理“视频/音频”两个 Tab
 * - 提供“编辑/完成/删除/全选/取消全选”按钮以及编辑态工具栏
 * - 接收页面内事件（SelectionChanged、DeleteAction、Refresh、FlushData）并更新 UI
 *
 * 组件协同（简述）：
 * - ProfileDownloadFragment（Video / Audio）负责具体渲染与多选
 * - 本页根据 SelectionChangedEvent 更新删除按钮状态与文案（删除(N)、全选/取消全选）
 * - UI 交互通过 EventBus 下发 DeleteActionEvent（如 ACTION_DELETE_ALL_SELECTED / ACTION_DELETE_CONFIRM / ACTION_DELETE_CANCEL）
 */
public class DownloadHistoryActivity extends UIBaseActivity {
    /**
     * One indicator color per tab. Both values are the same, so the indicator looks the same on
     * either tab.
     */
    public static final int[] indicatorColors = new int[]{0xffff8080, 0xffff8080};

    /** 分割线 View。 */
    @BindView(R.id.line)
    View line;
    /** 内容 ViewPager，承载“视频/音频”两个 ProfileDownloadFragment 页面。 */
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mContainerPage;
    /** Tab 容器，显示“视频/音频”标签并可切页。 */
    @BindView(R.id.smart_top_bar_mine)
    SmartTabLayout tab;
    /** 编辑态布局容器（包含“删除(N)/全选/取消全选”）。 */
    @BindView(R.id.rlayout_profile_edit_frame)
    RelativeLayout mEditLayout;
    /** 进入编辑态的“编辑”按钮。 */
    @BindView(R.id.tv_profile_edit)
    ImageView mEditText;
    /** 退出编辑态的“完成”按钮。 */
    @BindView(R.id.tv_profile_edit_complete)
    TextView mCompleteBtn;
    /** “删除(N)”按钮；根据选择数量动态启用/禁用并改变文案与图标。 */
    @BindView(R.id.tv_profile_delete)
    TextView mDeleteText;
    /** “全选/取消全选”按钮；文案与图标随当前页全选状态变化。 */
    @BindView(R.id.tv_profile_select_all)
    TextView mSelectAllText;
    /**
     * Set to true by ACTION_DELETE_ENTER_EDIT and back to false by exitEditMode. It decides which
     * toolbar button is shown and whether selection updates are applied.
     */
    public boolean editMode;
    /**
     * A scratch field that each icon update reuses. It is bounded and attached at once, so its
     * value has no meaning between calls.
     */
    public Drawable compoundDrawable;
    /**
     * Created in initPager. Page lookups by index go through it, so initListeners and the
     * FlushDataEvent handler depend on initPager having run.
     */
    public FragmentPagerItemAdapter pagerAdapter;

    /**
     * 打开下载历史页。
     *
     * @param context 启动上下文
     */
    public static void start(Context context) {
        // A null context does nothing, with no error.
        if (context != null) {
            Intent intent = new Intent(context, DownloadHistoryActivity.class);
            // NEW_TASK lets a non-Activity context, such as an application context, start this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Must run after initPager, because the page listener reads pagerAdapter.
     */
    public final void initListeners() {
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The buttons are recomputed with the current editMode. If the cancel event posted
                // below is delivered here, exitEditMode recomputes them again with editMode false.
                updateButtonsForPage(position);
                // 获取当前的fragment
                Fragment page = pagerAdapter.getPage(position);
                // 切换tab的时候要recover一下
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", 0, "VIDEO_AND_AUDIO", "TAG_DOWNLOAD"));
                // getPage can return null for a page that has not been created yet; instanceof is
                // false for null, so that page is skipped.
                if (page instanceof UIBaseFragment) {
                    // 重新加载一下数据
                    ((UIBaseFragment) page).flushData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Entering edit mode only posts an event. The toolbar changes when
        // ACTION_DELETE_ENTER_EDIT comes back to the handler below.
        mEditText.setOnClickListener(v -> onEnterEditClick(v));

        mCompleteBtn.setOnClickListener(v -> onCancelEditClick(v));

        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the visible label with the all_selected
                // string. If the label reads all_selected, it asks for select-all; otherwise it
                // asks to cancel select-all. The index is -1 because no single item is meant.
                EventBus.getDefault().post(new DeleteActionEvent(
                        getResources().getString(R.string.all_selected).equals(mSelectAllText.getText()) ?
                                "ACTION_DELETE_ALL_SELECTED" :
                                "ACTION_DELETE_CANCEL_ALL_SELECTED",
                        -1, getCurrentTypeName(), "TAG_DOWNLOAD"));
            }
        });

        // 删除事件需要二次确认
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OK button posts anything. Cancel has no listener, so it just closes the
                // dialog and keeps the current selection.
                new ZZOkCancelDialog.Build().setMessage("确认删除选中内容？")
                        .setTitle("提醒").setLayoutId(R.layout.dialog_content).setOkMessage("是").setCancelMessage("否")
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The handler in this class answers ACTION_DELETE_CONFIRM with
                                // exitEditMode, so edit mode ends as soon as the user confirms.
                                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CONFIRM", -1, getCurrentTypeName(), "TAG_DOWNLOAD"));
                            }
                        }).setCancelListener(null).build(mActivity).show();
            }
        });
    }

    /**
     * Pages are added in a fixed order, video then audio. Index 0 and index 1 are assumed by
     * hasDownloadsInCurrentPage, updateButtonsForPage, getCurrentTypeName, initTabIcons and the
     * FlushDataEvent handler.
     */
    public final void initPager() {
        FragmentPagerItems items = new FragmentPagerItems(mActivity);

        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_AUDIO_OR_VIDEO", "TAG_VIDEO");
        bundle.putString("PARAMS_HISTORY_OR_DOWNLOAD", "TAG_DOWNLOAD");
        FragmentPagerItem videoFragmentPagerItem = FragmentPagerItem.of("视频", ProfileDownloadFragment.class, bundle);

        Bundle audioArgs = new Bundle();
        audioArgs.putString("PARAMS_AUDIO_OR_VIDEO", "TAG_AUDIO");
        audioArgs.putString("PARAMS_HISTORY_OR_DOWNLOAD", "TAG_DOWNLOAD");
        FragmentPagerItem audioFragmentPagerItem = FragmentPagerItem.of("音频", ProfileDownloadFragment.class, audioArgs);

        items.add(videoFragmentPagerItem);
        items.add(audioFragmentPagerItem);

        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), items);

        mContainerPage.setAdapter(pagerAdapter);

        // The custom tab provider must be set before setViewPager, because setViewPager builds the
        // tab views.
        tab.setCustomTabView(new com.lorvevia.ergedd.ui.phone.fragment.ProfileTabProvider());
        tab.setViewPager(mContainerPage);

        // Runs after setViewPager, since the tab views it looks up only exist from that point.
        initTabIcons();

        tab.setSelectedIndicatorColors(indicatorColors);
        tab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tab click jumps to its page directly. onPageSelected then resets edit mode and
                // reloads that page.
                mContainerPage.setCurrentItem(position);
            }
        });
    }

    /**
     * True only for a non-null, non-empty cached list.
     */
    public final boolean hasAlbumDownloads() {
        List<AlbumExtra> data = CacheHelper.getLocalAlbumDownloadData();
        return data != null && !data.isEmpty();
    }

    public final boolean hasAudioDownloads() {
        List<AudioModel> data = CacheHelper.getLocalAudioDownloadData();
        return data != null && !data.isEmpty();
    }

    /** 当前页（0 视频，1 音频）是否有下载内容。 */
    public final boolean hasDownloadsInCurrentPage() {
        // A null pager counts as page 0.
        int current = (mContainerPage != null) ? mContainerPage.getCurrentItem() : 0;
        switch (current) {
            case 0: {
                // This logic is repeated in updateButtonsForPage. Change both together, or the
                // edit button and the click guard will disagree about the video page.
                return hasAlbumDownloads() || DownloadHelper.getDownloadBeanVideoMap().size() > 0;
            }
            case 1:
                return hasAudioDownloads();
            default:
                // Any index other than 0 or 1 counts as empty.
                return false;
        }
    }

    public final String getCurrentTypeName() {
        // Unlike the other helpers, this does not check for null. Any index other than 1 maps to
        // "VIDEO".
        int current = (mContainerPage.getCurrentItem());
        return current == 1 ? "AUDIO" : "VIDEO";
    }

    /**
     * editMode is cleared before updateButtonsForPage so that the edit button, not the complete
     * button, is shown when the page has items.
     */
    public final void exitEditMode() {
        editMode = false;
        mEditLayout.setVisibility(View.GONE);
        mCompleteBtn.setVisibility(View.GONE);
        if (mContainerPage != null) {
            updateButtonsForPage(mContainerPage.getCurrentItem());
        }
        // Resets the toolbar to zero selection with delete disabled. enterEditMode changes only
        // text and colors, so it relies on this reset for the icons and the enabled state.
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
        mDeleteText.setEnabled(false);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
        // minimum size first; without them the icon would not show.
        compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
        compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mDeleteText.setCompoundDrawables(compoundDrawable, null, null, null);
    }

    public final void refreshEditButtons() {
        // A null pager is treated as page 0.
        updateButtonsForPage(mContainerPage != null ? mContainerPage.getCurrentItem() : 0);
    }

    /**
     * 根据该页是否有下载内容显示“编辑”或“完成”按钮。
     *
     * @param position 页序号
     */
    public final void updateButtonsForPage(int position) {
        // A position other than 0 or 1 keeps hasItems false, which hides both buttons.
        boolean hasItems = false;
        switch (position) {
            case 0:
                hasItems = hasAlbumDownloads() || DownloadHelper.getDownloadBeanVideoMap().size() > 0;
                break;
            case 1:
                hasItems = hasAudioDownloads();
                break;
        }
        // For example, in edit mode on the audio page with no cached audio, both the edit and
        // complete buttons are hidden, so the only way out of edit mode is switching tabs or
        // leaving the screen.
        if (editMode) {
            mEditText.setVisibility(View.GONE);
            mCompleteBtn.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        } else {
            mEditText.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            mCompleteBtn.setVisibility(View.GONE);
        }
    }

    public final void initTabIcons() {
        // Assumes exactly two tabs, in the order set up by initPager.
        for (int i = 0; i < 2; i++) {
            // Looks up the icon view inside the tab view that ProfileTabProvider created for that
            // position.
            ImageView imageView = (ImageView) tab.getTabAt(i).findViewById(R.id.iv_tab_image);
            if (i == 0) {
                imageView.setImageResource(R.drawable.mine_tab_icon_video);
            } else {
                imageView.setImageResource(R.drawable.mine_tab_icon_audio);
            }
        }
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_download_history);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_history);
        // Must run before any bound field is used below.
        ButterKnife.bind(this);
        // Delete starts disabled until a selection event reports a count above zero.
        mDeleteText.setEnabled(false);
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the deeplink back flag before back navigation runs.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
                StaticsEventUtil.statisCommonTdEvent(EventKeys.DOWNLOAD_HISTORY_BACK, null);
            }
        });

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).navigationBarColor(R.color.black).init();
        // The order matters: initPager creates pagerAdapter and the tab views, initListeners needs
        // them, and refreshEditButtons reads the current page.
        initPager();
        initListeners();
        refreshEditButtons();
        StaticsEventUtil.statisCommonTdEvent(EventKeys.DOWNLOAD_HISTORY_SHOW, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the labels and colors only. The delete button's enabled state and the icons stay as
     * exitEditMode or onCreate left them.
     */
    public final void enterEditMode() {
        editMode = true;
        mEditText.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mCompleteBtn.setVisibility(View.VISIBLE);
        mDeleteText.setText(R.string.delete);
        mSelectAllText.setText(R.string.all_selected);
        mDeleteText.setTextColor(getResources().getColor(R.color.color_FFBFBF));
        mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
    }

    private void onEnterEditClick(View v) {
        // Does nothing when the current page has no downloads, so no event or statistic is sent.
        if (!hasDownloadsInCurrentPage()) return;
        StaticsEventUtil.statisCommonTdEvent(EventKeys.DOWNLOAD_HISTORY_EDIT, null);
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ENTER_EDIT", -1, getCurrentTypeName(), "TAG_DOWNLOAD"));
    }

    private void onCancelEditClick(View v) {
        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL", -1, getCurrentTypeName(), "TAG_DOWNLOAD"));
    }

    /**
     * Events from other screens share this event type, so any tag other than "TAG_DOWNLOAD" is
     * dropped.
     */
    public void onEventMainThread(DeleteActionEvent event) {
        // 过滤，页面只处理下载页的事件
        if (!"TAG_DOWNLOAD".equals(event.getTag())) return;
        // Unknown action strings match no case and are ignored.
        switch (event.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                enterEditMode();
                break;
            // Only the select-all button changes here. The delete count arrives separately,
            // through ACTION_DELETE_VIDEO_SELECTED or SelectionChangedEvent.
            case "ACTION_DELETE_ALL_SELECTED":
                mSelectAllText.setText(R.string.cancel_all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.mine_clear));
                compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_choosed_all_new);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            // Cancelling select-all and a partial selection both return the button to the
            // select-all look.
            case "ACTION_DELETE_CANCEL_ALL_SELECTED":
            case "ACTION_DELETE_NOT_ALL_SELECTED":
                mSelectAllText.setText(R.string.all_selected);
                mSelectAllText.setTextColor(getResources().getColor(R.color.color_text_66));
                compoundDrawable = mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;

            // Only button visibility is recomputed, so the edit button hides once a page has
            // become empty.
            case "ACTION_DELETE_COMPLETE":
                refreshEditButtons();
                break;
            // Edit mode ends here, at the same time the confirm event is delivered.
            case "ACTION_DELETE_CONFIRM":
                exitEditMode();
                break;

            // For example, count 3 gives "删除(3)", the active color and the delete icon, and
            // enables the button; count 0 gives "删除", the pale color, and disables it. Unlike
            // updateSelection, this case is applied even outside edit mode.
            case "ACTION_DELETE_VIDEO_SELECTED":
                mDeleteText.setText(event.count == 0 ? "删除" : "删除(" + event.count + ")");
                mDeleteText.setTextColor(event.count == 0 ? getResources().getColor(R.color.color_FFBFBF) : getResources().getColor(R.color.mine_clear));
                mDeleteText.setEnabled(event.count == 0 ? false : true);
                compoundDrawable = event.count == 0 ? mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect) : mActivity.getResources().getDrawable(R.drawable.icon_setting_delete);
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                mDeleteText.setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            // The same action is posted on every tab switch, so changing tabs always leaves edit
            // mode.
            case "ACTION_DELETE_CANCEL":
                exitEditMode();
                break;
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // 刷新编辑态按钮显隐，并通知刷新数据
        refreshEditButtons();
        // The FlushDataEvent handler in this class reloads the data.
        EventBus.getDefault().post(new FlushDataEvent());
    }

    public void onEventMainThread(FlushDataEvent event) {
        if (pagerAdapter != null) {
            // Only page 0, the video page, is reloaded here. It is null if that page has not been
            // created yet.
            Fragment page = pagerAdapter.getPage(0);
            if (page != null && page instanceof UIBaseFragment)
                ((UIBaseFragment) page).flushData();
        }
    }

    public void onEventMainThread(SelectionChangedEvent e) {
        // allSelected is passed as the album argument.
        updateSelection(e.count, e.allSelected);
    }

    /**
     * album carries whether every item on the page is selected.
     */
    public void updateSelection(int count, boolean album) {
        // 检查是否为编辑模式，如果不是则直接返回，不更新UI
        if (!editMode) return;
        
        // update delete text
        mDeleteText.setText(count == 0 ? "删除" : "删除(" + count + ")");
        // Count 0 uses the pale color and disables delete. Any other count uses the active color
        // and shows the number in the label.
        mDeleteText.setTextColor(count == 0 ? getResources().getColor(R.color.color_FFBFBF) : getResources().getColor(R.color.mine_clear));
        mDeleteText.setEnabled(count != 0);
        compoundDrawable = count == 0 ? mActivity.getResources().getDrawable(R.drawable.icon_delete_unselect) : mActivity.getResources().getDrawable(R.drawable.icon_setting_delete);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mDeleteText.setCompoundDrawables(compoundDrawable, null, null, null);

        // update select text
        mSelectAllText.setText(album ? R.string.cancel_all_selected : R.string.all_selected);
        // true shows the cancel-all label, color and chosen icon. false shows the select-all look,
        // the same state that exitEditMode resets to.
        mSelectAllText.setTextColor(getResources().getColor(album ? R.color.mine_clear : R.color.color_text_66));
        compoundDrawable = album ? mActivity.getResources().getDrawable(R.drawable.icon_choosed_all_new) : mActivity.getResources().getDrawable(R.drawable.icon_cancel_choosed_all_new);
        compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
        mSelectAllText.setCompoundDrawables(compoundDrawable, null, null, null);
    }
}
