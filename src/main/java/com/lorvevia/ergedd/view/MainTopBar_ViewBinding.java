/*
 * Connects a MainTopBar to its inflated child views. The constructor looks up each required id,
 * casts it to the field's type and assigns it to the target. It also attaches debounced click
 * listeners that call the bar's handler methods. The description strings passed to the Utils
 * lookups appear in the exception raised when a view is missing or has the wrong type. unbind
 * reverses this work by clearing the fields and detaching each listener, and it may run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class MainTopBar_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MainTopBar target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind can still detach
     * their listeners after those fields are nulled; right_purchased_layout and coin_container
     * have no field on the target at all.
     */
    private View viewSearch;

    private View viewBoughtLayout;

    private View viewTopAgeChoose;

    private View viewRightPurchasedLayout;

    private View viewCoinContainer;

    @UiThread
    public MainTopBar_ViewBinding(MainTopBar target) {
        this(target, target);
    }

    @UiThread
    public MainTopBar_ViewBinding(final MainTopBar target, View source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a click handler.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.iv_fragment_video_title, "field 'title'", TextView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.iv_fragment_video_logo, "field 'logo'", ImageView.class);
        target.titleBanner = Utils.findRequiredViewAsType(source, R.id.title_banner, "field 'titleBanner'", ImageView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", RelativeLayout.class);
        target.mCoinPig = Utils.findRequiredViewAsType(source, R.id.coin_pig, "field 'mCoinPig'", ImageView.class);
        target.ivFragmentLogo = Utils.findRequiredViewAsType(source, R.id.iv_fragment_logo, "field 'ivFragmentLogo'", ImageView.class);
        target.topBarLine = Utils.findRequiredView(source, R.id.top_bar_line, "field 'topBarLine'");
        // A view with a handler is first fetched untyped so the same reference can take the
        // listener, then cast for the field.
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onSearchClcik'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
        viewSearch = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling the handler,
        // which then applies its own disableFor1Second call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClcik(v);
            }
        });
        target.topBarRly = Utils.findRequiredViewAsType(source, R.id.top_bar_rly, "field 'topBarRly'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bought_layout, "field 'boughtLayout' and method 'onBoughtClick'");
        target.boughtLayout = Utils.castView(view, R.id.bought_layout, "field 'boughtLayout'", LinearLayout.class);
        viewBoughtLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBoughtClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_age_choose, "field 'topAgeChoose' and method 'onAgeClicked'");
        target.topAgeChoose = Utils.castView(view, R.id.top_age_choose, "field 'topAgeChoose'", TextView.class);
        viewTopAgeChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgeClicked(v);
            }
        });
        // Also routed to onSearchClcik, so the search listener fires for this area too.
        view = Utils.findRequiredView(source, R.id.right_purchased_layout, "method 'onSearchClcik'");
        viewRightPurchasedLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClcik(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_container, "method 'onCoinClick'");
        viewCoinContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoinClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTopBar target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.logo = null;
        target.titleBanner = null;
        target.bannerContainer = null;
        target.mCoinPig = null;
        target.ivFragmentLogo = null;
        target.topBarLine = null;
        target.search = null;
        target.topBarRly = null;
        target.boughtLayout = null;
        target.topAgeChoose = null;

        // Listeners are detached through the stored references because the target's fields above
        // are already null.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewBoughtLayout.setOnClickListener(null);
        viewBoughtLayout = null;
        viewTopAgeChoose.setOnClickListener(null);
        viewTopAgeChoose = null;
        viewRightPurchasedLayout.setOnClickListener(null);
        viewRightPurchasedLayout = null;
        viewCoinContainer.setOnClickListener(null);
        viewCoinContainer = null;
    }
}
