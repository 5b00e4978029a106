/*
 * Shows a book detail screen built from a header view, a bottom buy bar and a drag container, and
 * reveals the buy panel half a second after creation. The header and bottom bar report back
 * through the EBookActionCallback methods. back closes the screen, useSee only shows a toast, and
 * buy shows a toast and hides the panel without starting any purchase. launch refuses to open the
 * screen when Utility reports a network error.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.DragView;
import com.lorvevia.ergedd.view.ebook.EBookActionCallback;
import com.lorvevia.ergedd.view.ebook.detail.BookBottomView;
import com.lorvevia.ergedd.view.ebook.detail.BookDetailHeaderView;
import com.lorvevia.ergedd.view.ebook.detail.BookDetailView;

public class EBookDetailActivity1 extends UIBaseActivity implements EBookActionCallback {

    public DragView dragView;
    public BookDetailHeaderView headerView;
    public BookBottomView bottomView;

    @Override
    public void back() {
        finish();
    }

    @Override
    public void buy() {
        ToastUtils.showShort("购买...");
        hideBuyPanel();
    }

    @Override
    public void useSee() {
        ToastUtils.showShort("试看");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail_layout1);

        initImmersionBar();
        initViews();
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    public final void initViews() {
        dragView = (DragView) findViewById(R.id.view_drag);

        headerView = (BookDetailHeaderView) findViewById(R.id.header_view);
        headerView.setListener(this);
        // The header is given no book info here.
        headerView.setInfo(null);

        bottomView = (BookBottomView) findViewById(R.id.e_book_detail_bottom_layout);
        bottomView.setListener(this);

        // The drag container takes its top space from the header.
        dragView.setTopSpace(headerView.getTopSpace());

        // The buy panel is revealed 500 ms after setup, posted on the drag view so it runs on the
        // UI thread.
        dragView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBuyPanel(EBookDetailActivity1.this);
            }
        }, 500);
    }

    /**
     * Static helper that lets the anonymous Runnable call the instance method.
     */
    public static void showBuyPanel(EBookDetailActivity1 activity) {
        activity.showBuyPanelNow();
    }

    public final void showBuyPanelNow() {
        // Visibility is only changed when it differs, both here and in hideBuyPanel.
        if (bottomView.getVisibility() != View.VISIBLE) {
            bottomView.setVisibility(View.VISIBLE);
        }
        // Assumes the drag container's second child is a BookDetailView; any other type fails with
        // a ClassCastException.
        BookDetailView view = (BookDetailView) dragView.getChildTwoView();
        view.showBuyLayout();
    }

    public final void hideBuyPanel() {
        if (bottomView.getVisibility() != View.GONE) {
            bottomView.setVisibility(View.GONE);
        }
        BookDetailView view = (BookDetailView) dragView.getChildTwoView();
        view.hideBuyLayout();
    }

    public static void launch(Context context) {
        // On a network error a toast is shown and no activity is started.
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }

        context.startActivity(new Intent(context, EBookDetailActivity1.class));
    }

}
