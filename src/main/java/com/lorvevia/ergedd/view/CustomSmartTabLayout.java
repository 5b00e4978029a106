/*
 * Ties a tab strip to a ViewPager and fades the selected tab's title while the user swipes. Call
 * setViewPager first: it stores the pager and installs a page transformer. The transformer reads
 * the current page's offset and sets the title alpha. Page-change events pass through a proxy
 * around the caller's listener. On each idle state the title is marked selected again. On each
 * page selection every tab is reported to the optional SmartTabSelectedListener.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CustomSmartTabLayout extends SmartTabLayout {

    private ViewPager mViewPager;
    /**
     * Title TextView of the current tab, looked up by R.id.tv_tab_title, so each tab layout must
     * contain a view with that id; refreshed whenever the pager goes idle.
     */
    private TextView selectedTitle;

    public CustomSmartTabLayout(Context context) {
        this(context, null);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The last position seen by the transformer; it is reset to 0 on idle so the first frame of
     * the next swipe can be recognised.
     */
    private float defaultPosition = 0;
    private boolean scrolling = false;
    private ViewPager.PageTransformer mPageTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                return;
            }
            if (position < 0) { //向右滑动
                return;
            }

            if (selectedTitle == null) {
                getSelectedTitle();
            }

            selectedTitle.setSelected(false);
            // On the first frame of a swipe, a jump past 0.5 sets scrolling. For example, a first
            // frame of 0.8 gives alpha 1 - 0.8 = 0.2, while a first frame of 0.1 leaves scrolling
            // false and gives alpha 0.1.
            if (defaultPosition == 0 && position > 0.5) {
                scrolling = true;
            }
            defaultPosition = position;

            float alpha;
            if (scrolling) {
                alpha = 1 - position;
            } else {
                alpha = position;
            }

            // An alpha of exactly 0 is turned into 1, so at a resting offset the title is fully
            // shown rather than invisible.
            if (alpha == 0) {
                alpha = 1;
            }

            selectedTitle.setAlpha(alpha);
        }
    };

    private void getSelectedTitle() {
        View currentView = getTabAt(mViewPager.getCurrentItem());
        selectedTitle = currentView.findViewById(R.id.tv_tab_title);
    }

    /**
     * Only the idle state matters: it re-reads the current tab's title, clears the swipe flags and
     * marks the title selected.
     */
    private void pageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            getSelectedTitle();
            defaultPosition = 0;
            scrolling = false;
            if (selectedTitle != null) {
                selectedTitle.setSelected(true);
            }
        }
    }

    /**
     * Each tab index up to the adapter's count is reported: true for the selected position, false
     * for all others. Nothing is sent while mListener is null.
     */
    private void pageSelected(int position) {
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            View currentView = getTabAt(i);
            if (i != position) {
                if (mListener != null) {
                    mListener.onSelectedChanged(currentView,false);
                }
            } else {
                if (mListener != null) {
                    mListener.onSelectedChanged(currentView,true);
                }
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from the main thread. After
     * 200 ms the current tab's title is marked selected.
     */
    public void defaultSelectedTab() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSelectedTitle();
                if (selectedTitle != null) {
                    selectedTitle.setSelected(true);
                }
            }
        }, 200);
    }

    /**
     * 为了监听scroll状态
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener == null) {
            return;
        }

        // The proxy implements OnPageChangeListener itself, so the cast holds for any listener,
        // including subclasses of the simple listener base class. A null listener is ignored and
        // the previous one stays.
        super.setOnPageChangeListener((ViewPager.OnPageChangeListener) Proxy.newProxyInstance(listener.getClass().getClassLoader(), new Class<?>[]{ViewPager.OnPageChangeListener.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The internal hooks run before the caller's listener is invoked. Every method,
                // including Object ones such as toString, is still forwarded, and its return value
                // is passed back.
                if(method.getName().equals("onPageScrollStateChanged")){
                    pageScrollStateChanged((int) args[0]);
                } else if (method.getName().equals("onPageSelected")) {
                    pageSelected((int) args[0]);
                }
                return method.invoke(listener, args);
            }
        }));
    }

    /**
     * Optional receiver of per-tab selection changes; null disables the callbacks in pageSelected.
     */
    private SmartTabSelectedListener mListener;

    public void setSelectedListener(SmartTabSelectedListener listener) {
        mListener = listener;
    }

    public interface SmartTabSelectedListener {
        void onSelectedChanged(View tabView, boolean isSelected);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        // The pager must be stored before any transform or selection callback, because
        // getSelectedTitle and pageSelected read it. The transformer replaces any one already set
        // on the pager.
        mViewPager = viewPager;
        mViewPager.setPageTransformer(true, mPageTransformer);
    }
}
