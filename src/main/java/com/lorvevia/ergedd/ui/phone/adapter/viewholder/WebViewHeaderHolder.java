/*
 * Hosts an expandable web view as a list header and shows an error overlay when a page fails. The
 * constructor binds both views, registers itself as the web view's listener and picks the URL from
 * urltype. Tapping the overlay reloads the page, and onPageError shows or hides it.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.ExpandWebView;

public class WebViewHeaderHolder extends RecyclerView.ViewHolder implements ExpandWebView.IWebViewListener {

    @BindView(R.id.my_expandwebview)
    public ExpandWebView mWebview;

    @BindView(R.id.error_page)
    public RelativeLayout mErrorPage;

    public WebViewHeaderHolder(Context context, ViewGroup parent, int urltype) {
        this(LayoutInflater.from(context).inflate(R.layout.layout_webview_header, parent, false), urltype);
    }

    public WebViewHeaderHolder(View itemView, int urltype) {
        super(itemView);
        // Binding must come first, since the lines below dereference mWebview and mErrorPage.
        ButterKnife.bind(this, itemView);
        mWebview.setListener(this);
        mWebview.setmUrl(urltype);
        mErrorPage.setOnClickListener(this::reloadWebView);
    }

    private void reloadWebView(View v) {
        mWebview.reload();
    }

    @Override
    public void onPageError(boolean show) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no space in the header.
        mErrorPage.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
