/*
 * Builds the icon-and-title tab strip shown above a pager. Which page it serves comes from the
 * CommonNav styleable attribute at inflation, and is compared against the Page names. setNabData
 * stores the category list, sizes the tabs and installs a TabProvider on the bound
 * CustomSmartTabLayout. The tab layout then calls back into createNewUI or createOldUI once per
 * position, and these read the stored list and currentPage. Positions index straight into that
 * list, so it must be set before tabs are built and must not change while they are.
 */
package com.lorvevia.ergedd.view.nav;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.view.CustomSmartTabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

/**
 * T is expected to be AlbumCategory or AudioCategoryModel; any other item type fails the cast in
 * createNewUI.
 */
public class CommonNavView<T> extends LinearLayout {
    private final boolean isShowNav = true;
    private final boolean isShowOldUI = false;
    /**
     * Assigned only by setNabData and null until then, so the tab-creating methods must not run
     * before it.
     */
    private List<T> mCategoryplaylists;
    @BindView(R.id.smart_top_bar)
    CustomSmartTabLayout mTabLayout;
    /**
     * Fixed pixel width for each tab, or 0 to keep the layout's own width; recomputed on every
     * setNabData call that gets past its early returns.
     */
    private int tabWidth = 0;
    /**
     * Holds the name of a Page constant and is matched with Page.toString(); it is null if the
     * attribute is absent, and then setNabData ignores all data.
     */
    private String currentPage;
    /**
     * Above this many tabs, the strip stops distributing them evenly and gives each tab a seventh
     * of the screen width.
     */
    private final int limitTabCount = 7;

    public enum Page {
        BBK, BBT, BBX
    }


    public CommonNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the CommonNav styleable; the array is recycled right
        // after the read, as TypedArray requires.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonNav);
        currentPage = ta.getString(0);
        ta.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.audio_smart_tab_bar_new, this);
        // Binding must follow the inflate, because smart_top_bar lives in the inflated layout;
        // mTabLayout is null before this line.
        ButterKnife.bind(this);
        visibity(isShowNav);
    }

    private void visibity(boolean isShowNav) {
        if (Page.BBK.toString().equals(currentPage)) {
            if (isShowNav) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowNav() {
        return isShowNav;

    }

    public boolean isShowOldUI() {
        return isShowOldUI;
    }

    @NonNull
    public View createNewUI(final ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mTabLayout.getContext());
        Resources resources = mTabLayout.getContext().getResources();

        // The view is inflated against the container for its layout params but is not attached;
        // the tab layout adds the returned view itself.
        View inflate = inflater.inflate(R.layout.audio_smart_tab_text_new, container, false);
        ImageView imgSmartTop = inflate.findViewById(R.id.img);
        TextView smartTitle = inflate.findViewById(R.id.tv_tab_title);
        // The item width is forced only when there are more than seven tabs, e.g. on a 1080 px
        // wide screen each tab is 1080 / 7 = 154 px.
        if (tabWidth > 0) {
            LinearLayout tab_item = inflate.findViewById(R.id.tab_item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = tabWidth;
            tab_item.setLayoutParams(params);
        }

        // Fallback icon, kept whenever neither the page nor the id matches a case below.
        int logoDrawable = R.drawable.video_icon_qm_animation;
        T item = mCategoryplaylists.get(position);
        // For these items the icon depends on both the page and the category id; unlisted ids keep
        // the fallback, and a page other than BBK or BBX keeps it for every AlbumCategory.
        if (item instanceof AlbumCategory) {
            if (Page.BBK.toString().equals(currentPage)) {
                switch (((AlbumCategory) item).getId()) {
                    case 1:
                        logoDrawable = R.drawable.video_icon_song;
                        break;
                    case 2:
                        logoDrawable = R.drawable.video_icon_english;
                        break;
                    case 3:
                        logoDrawable = R.drawable.video_icon_story;
                        break;
                    case 4:
                        logoDrawable = R.drawable.video_icon_animation;
                        break;
                    case 5:
                        logoDrawable = R.drawable.video_icon_synthesize;
                        break;
                    case 6:
                        logoDrawable = R.drawable.video_icon_early;
                        break;
                    case -1:
                        logoDrawable = R.drawable.video_icon_choice;
                        break;
                    default:
                        break;

                }

            } else if (Page.BBX.toString().equals(currentPage)) {
                switch (((AlbumCategory) item).getId()) {
                    case -1:
                        logoDrawable = R.drawable.icon_study_hot;
                        break;
                    case -2:
                        logoDrawable = R.drawable.icon_audio_book_tab;
                        break;
                    case 12:
                        logoDrawable = R.drawable.icon_study_combine;
                        break;
                    case 13:
                        logoDrawable = R.drawable.icon_study_country;
                        break;
                    case 14:
                        logoDrawable = R.drawable.icon_study_yishu;
                        break;
                    case 15:
                        logoDrawable = R.drawable.icon_study_kepu;
                        break;
                    case 7:
                        logoDrawable = R.drawable.icon_study_english;
                        break;
                    case 8:
                        logoDrawable = R.drawable.icon_study_mind;
                        break;
                }

            }
            smartTitle.setText(((AlbumCategory) item).getName());
        } else {
            switch (((AudioCategoryModel) item).getId()) {
                case 1:
                    logoDrawable = R.drawable.icon_tab_song;
                    break;
                case 2:
                    logoDrawable = R.drawable.icon_tab_story;
                    break;
                case 7:
                    logoDrawable = R.drawable.icon_tab_country;
                    break;
                case 5:
                    logoDrawable = R.drawable.icon_tab_baike;
                    break;
                case 8:
                    logoDrawable = R.drawable.icon_tab_english;
                    break;
                case 6:
                    logoDrawable = R.drawable.icon_tab_mussic;
                    break;
                default:
                    break;

            }
            smartTitle.setText(((AudioCategoryModel) item).getName());
        }
        imgSmartTop.setImageDrawable(resources.getDrawable(logoDrawable));

        return inflate;
    }

    @NonNull
    public View createOldUI(final ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mTabLayout.getContext());
        Resources resources = mTabLayout.getContext().getResources();

        View inflate = inflater.inflate(R.layout.audio_smart_tab_text_old, container, false);
        TextView smartTitle = inflate.findViewById(R.id.tv_tab_title);

        // Only AlbumCategory items get a title here; other types keep whatever text the old layout
        // defines, and no icon or width is set.
        T item = mCategoryplaylists.get(position);
        if (item instanceof AlbumCategory) {
            smartTitle.setText(((AlbumCategory) item).getName());
        }
        return inflate;
    }

    /**
     * Builds a title tab with a bottom marker chosen by page, or by item type for
     * AudioCategoryModel; an AlbumCategory on a page other than BBK or BBX keeps the layout's
     * default marker.
     */
    private View createTestHomeView(final ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View inflate = inflater.inflate(R.layout.smart_ab_test_layout, container, false);
        TextView smartTitle = inflate.findViewById(R.id.smartTitle);
        ImageView smartBottomTab = inflate.findViewById(R.id.smartBottomTab);
        if (tabWidth > 0) {
            ConstraintLayout tab_item = inflate.findViewById(R.id.tab_item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = tabWidth;
            tab_item.setLayoutParams(params);
        }

        T item = mCategoryplaylists.get(position);
        if (item instanceof AlbumCategory) {
            if (Page.BBK.toString().equals(currentPage)) {
                smartBottomTab.setBackgroundResource(R.drawable.icon_smart_bottom_tab);
            } else if (Page.BBX.toString().equals(currentPage)) {
                smartBottomTab.setBackgroundResource(R.drawable.icon_smart_bottom_tab_bbx);
            }
            smartTitle.setText(((AlbumCategory) item).getName());
        } else {
            smartBottomTab.setBackgroundResource(R.drawable.icon_smart_bottom_tab_bbt);
            String name = ((AudioCategoryModel) item).getName();
            // A name of exactly two characters becomes str_chat + name + str_chat; names of any
            // other length are shown unchanged.
            if (name.length() == 2) {
                name = getContext().getString(R.string.str_chat) + name + getContext().getString(R.string.str_chat);
            }

            smartTitle.setText(name);
        }

        return inflate;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setNabData(List<T> smartTabList) {
        // A null or empty list, or an unknown page, is ignored, and any earlier list, width and
        // tab provider stay in place.
        if (smartTabList == null || smartTabList.size() == 0) {
            return;
        }
        if (currentPage == null) {
            return;
        }
        mCategoryplaylists = smartTabList;
        // With seven or fewer tabs they share the strip width equally; with ten tabs on a 1080 px
        // screen each is 154 px wide, so about seven fit across the screen.
        if (smartTabList.size() <= limitTabCount) {
            tabWidth = 0;
            mTabLayout.setDistributeEvenly(true);
        } else {
            mTabLayout.setDistributeEvenly(false);
            tabWidth = DeviceUtils.getScreenWidth(getContext()) / limitTabCount;
        }
        // The provider is only consulted when the tab layout builds its tabs, so the list and
        // width set above must already be in place by then.
        mTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @NonNull
            @Override
            public View createTabView(@NonNull ViewGroup container, int position, @NonNull PagerAdapter adapter) {
                // Only the BBK page with isShowOldUI true gets the old layout; every other
                // combination returns createNewUI.
                if (isShowNav) {
                    if (Page.BBK.toString().equals(currentPage)) {
                        if (isShowOldUI) {
                            return createOldUI(container, position);
                        } else {
                            return createNewUI(container, position);
                        }
                    } else {
                        return createNewUI(container, position);
                    }
                } else {
                    return createNewUI(container, position);
                }

            }
        });
    }

    public CustomSmartTabLayout getmTabLayout() {
        return mTabLayout;
    }
}
