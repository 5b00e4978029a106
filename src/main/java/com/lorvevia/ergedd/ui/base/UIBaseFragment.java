package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Context;

import android.widget.Toast;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorvevia.ergedd.api.ApiErrorMessage;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * Base of the app's fragments. It keeps the hosting screen in mActivity, follows whether the page
 * is visible to the user (resumed and shown in its pager), loads the page's data lazily the first
 * time it becomes visible (onLazyAfterView), and tracks the page's start and end under pageName().
 */
public class UIBaseFragment extends Fragment {

    /** A pager page told when it is shown (the home tabs tell their current page). */
    public interface PageStatisListener {
        void onVisible();

        void onPageShow();
    }

    /** A page that reports its statistics level when it becomes visible. */
    public interface VisibleListener {
        void onPageVisible();

        void reportPageLevel();
    }

    protected Activity mActivity;
    protected Context context;

    /** Kept by the pages themselves: whether they count as visible. */
    protected boolean visibile;
    /** True until the page has been visible once. */
    protected boolean firstVisibile = true;

    private boolean userVisibleHint = true;
    private boolean visible;
    private boolean lazyLoaded;
    private PageStatisListener pageStatisListener;
    private VisibleListener visibleListener;

    /** The page told (onPageShow) each time this page becomes visible to the user. */
    public void setListener(PageStatisListener listener) {
        pageStatisListener = listener;
    }

    /** The page told (onPageVisible) each time this page becomes visible to the user. */
    public void setListener(VisibleListener listener) {
        visibleListener = listener;
    }

    /** Shows the message of a failed request. */
    public void showToast(ApiErrorMessage error) {
        if (error != null && context != null) {
            ToastUtils.show(context, error.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** The host shows this page again (bottom tab switch). */
    public void onTabShown() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisibleHint && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleHint = isVisibleToUser;
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && userVisibleHint);
        }
    }

    private void dispatchVisible(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            TrackUtil.onPageStart(mActivity, pageName());
            if (!lazyLoaded && getView() != null) {
                lazyLoaded = true;
                onLazyAfterView();
            }
            if (pageStatisListener != null) {
                pageStatisListener.onPageShow();
            } else if (visibleListener != null) {
                visibleListener.onPageVisible();
            } else {
                onVisible();
            }
            firstVisibile = false;
        } else {
            TrackUtil.onPageEnd(mActivity, pageName());
            onInvisible();
        }
    }

    /** The page became visible to the user. */
    public void onVisible() {
    }

    /** The page is no longer visible to the user. */
    public void onInvisible() {
    }

    /** First time the page is visible with its view made: load its data. */
    public void onLazyAfterView() {
    }

    /** A pager shows this page: its statistics level is set and it is visible. */
    public void onPageShow() {
        setReportLevel1();
        onVisible();
    }

    /** Sets the first level of the play source statistics for this page. */
    public void setReportLevel1() {
    }

    public void onPageVisible() {
        reportPageLevel();
        onVisible();
    }

    /** Sets the page's level in the play source statistics; pages that have one override it. */
    public void reportPageLevel() {
    }

    /** Reload the page's data (e.g. after downloads changed). */
    public void flushData() {
    }

    /** Refresh what the page shows. */
    public void refresh() {
    }

    /** Shows the message of a failed API call. */
    public void showErrorMessage(ApiErrorMessage error) {
        if (error != null && error.getMessage() != null && getContext() != null) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message of an error body the old API returned. */
    public void onApiError(com.lorvevia.ergedd.data.APIError error) {
        if (error != null && error.getMessage() != null && getContext() != null) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Description of the page for the statistics. */
    public String getDes() {
        return "";
    }

    /** Name the page is tracked under. */
    public String pageName() {
        String des = getDes();
        return des == null || des.isEmpty() ? getClass().getSimpleName() : des;
    }
}
