/*
 * Image carousel built on a ViewPager that it creates and owns, whose pages are ImageViews made on
 * demand by the inner BannerPagerAdapter. With two or more models the pager count is inflated and
 * each page position is reduced modulo the model count, so both paging and listener callbacks work
 * on model indexes. An XBannerAdapter, if set, loads each page's image. A self-reposting Runnable
 * advances one page every AUTO_PLAY_INTERVAL; touch, attach, detach, visibility changes and
 * setBannerData start or stop it.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.view.xbanner.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one ImageView page per model, filled by the XBannerAdapter. With more than one
 * model it loops without end and turns the page every 3 s unless a finger is on it. Positions
 * given to the listeners are indexes into the model list.
 */
public class XBanner extends RelativeLayout {
    /**
     * Delay in milliseconds both before the first automatic turn and between turns.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;
    /**
     * Pages on each side of the first model when looping, so the user can scroll back as well.
     */
    private static final int LOOP_MIDDLE = 1000;

    /**
     * Created in the constructor and added as the only child, filling the banner.
     */
    private final ViewPager viewPager;
    /**
     * Single source for page count, page content and the index reduction; setBannerData replaces
     * it, and the pager adapter is recreated at the same time.
     */
    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Read by autoPlayTask on each run, so clearing it ends the repost chain even if a callback
     * was already queued.
     */
    private boolean autoPlaying = false;

    /**
     * Moves forward one page with animation, then posts itself again; stopping, or the model count
     * dropping below two, breaks the chain at the next run.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying && models.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inner page listener forwards events to onPageChangeListener after reducing the pager
     * position modulo models.size(), so a pager position of 3001 with 3 models is reported as 1.
     */
    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The isEmpty check avoids a modulo by zero when no models are set.
                if (onPageChangeListener != null && !models.isEmpty()) {
                    onPageChangeListener.onPageScrolled(position % models.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null && !models.isEmpty()) {
                    onPageChangeListener.onPageSelected(position % models.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Replaces the models and starts again at the first one.
     */
    public void setBannerData(List<?> data) {
        // Auto play is stopped first so a task queued for the old data cannot move the new pager.
        stopAutoPlay();
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        // A new adapter each time makes the pager rebuild every page from the new models.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (models.size() > 1) {
            // Starting at models.size() * LOOP_MIDDLE puts the user on model 0 with room to scroll
            // both ways: with 3 models the count is 6000 and the start is 3000, and 3000 % 3 == 0.
            viewPager.setCurrentItem(models.size() * LOOP_MIDDLE, false);
            startAutoPlay();
        }
        // Reports index 0 explicitly; with a single model setCurrentItem is not called here, so
        // this call is what tells the listener about it.
        if (onPageChangeListener != null && !models.isEmpty()) {
            onPageChangeListener.onPageSelected(0);
        }
    }

    /**
     * The adapter fills each page's ImageView from its model.
     */
    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        // Refreshes pages that already exist; because getItemPosition returns POSITION_NONE they
        // are rebuilt and go through loadBanner. Pages made later read bannerAdapter in
        // instantiateItem.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getRealCount() {
        return models.size();
    }

    /**
     * Calls stopAutoPlay first so repeated calls from attach, visibility and touch-up never leave
     * two task chains queued.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        if (models.size() > 1) {
            autoPlaying = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With two or more models the count is models.size() * LOOP_MIDDLE * 2; with one model
            // the page count is the model count, so no looping and no swiping.
            return models.size() > 1 ? models.size() * LOOP_MIDDLE * 2 : models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the virtual pager position to a model index; final so the click listener below
            // reports the same index.
            final int realPosition = position % models.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, models.get(realPosition), v, realPosition);
                    }
                }
            });
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, models.get(realPosition), imageView, realPosition);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes notifyDataSetChanged destroy and recreate every live page instead of keeping
            // stale ImageViews.
            return POSITION_NONE;
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
