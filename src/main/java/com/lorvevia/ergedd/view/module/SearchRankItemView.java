/*
 * A rank list row that shows a label next to either an icon or a number. It inflates its own
 * layout and binds its three child views when constructed. Each render method then sets the label
 * and leaves exactly one of icon and index visible.
 */
package com.lorvevia.ergedd.view.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;

public class SearchRankItemView extends RelativeLayout {

  @BindView(R.id.icon)
  ImageView icon;

  @BindView(R.id.index)
  TextView index;

  @BindView(R.id.text)
  TextView text;

  public SearchRankItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SearchRankItemView(Context context) {
    super(context);
    init();
  }

  public SearchRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_search_rank_item, this);
    ButterKnife.bind(this);
  }

  public void renderWithIcon(int iconResId, String text) {
    icon.setImageResource(iconResId);
    this.text.setText(text);
    // Both visibilities are set on each call, so a row last rendered with an index now shows only
    // the icon.
    icon.setVisibility(VISIBLE);
    index.setVisibility(GONE);
  }

  public void renderWithIndex(int position, String text) {
    // position is zero-based, so position 0 is shown as "1" and position 9 as "10".
    index.setText(String.valueOf(position + 1));
    this.text.setText(text);
    icon.setVisibility(GONE);
    index.setVisibility(VISIBLE);
  }
}
